/*
 * Shows one image at a time from an album passed in the launching Intent and moves through it when
 * the user swipes sideways. onCreate reads the start index, image URLs and titles from the extras,
 * puts the current title in the header and loads the first image. getParameters has to run first
 * because the header and the album size read its lists. SwipeDetector, attached to the root
 * layout, records the touch-down and touch-up points and calls back into AnimateandSlideShow. That
 * method updates the shared currentimageindex, replaces the title and bitmap, and plays an
 * animation.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.util.ArrayList;

public class AlbumSlider extends Activity {
	/**
	 * Grows without limit on forward swipes; after onCreate only its value modulo albumSize is
	 * used to pick an image.
	 */
	private int currentimageindex = 0;
	/**
	 * Set by the detector just before AnimateandSlideShow reads it: true steps forward, false
	 * steps back.
	 */
	private boolean leftSwipe = false;
	private int albumSize = 0;
	private int imageSize = 0;
	private ArrayList<String> imageUrls;
	private ArrayList<String> imageTitles;
	private TextView header;
	private ImageView slidingimage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.album_slider);
		if (AppContext.isBackground) {
			RelativeLayout mainParent = (RelativeLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		getParameters();
		buildAlbumHeader();
		albumSize = imageUrls.size();
		slidingimage = (ImageView) findViewById(R.id.ImageView3_Left);
		String url = imageUrls.get(currentimageindex);
		Utils.loadImageFromUrl(slidingimage, url);
		SwipeDetector swipeDetector = new SwipeDetector();
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.main_parent);
		lowestLayout.setOnTouchListener(swipeDetector);

	}

	private void buildAlbumHeader() {
		this.header = (TextView) findViewById(R.id.page_header);
		AppContext.setHeaderTheme(header,
				imageTitles.get(currentimageindex));
	}

	private void getParameters() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching Intent must carry imageIndex, imageUrls and imageTitles, with the two
		// lists the same length and the index inside them.
		currentimageindex = bundle.getInt("imageIndex");
		imageUrls = bundle.getStringArrayList("imageUrls");
		imageTitles = bundle.getStringArrayList("imageTitles");
	}

	private void buildAdView() {
		if (Utils.refreshTime > 0) {
			Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView
					.setAppId("YOUR_INMOBI_APP_ID");
		} else {
			LinearLayout addlayout = (LinearLayout) findViewById(R.id.addlayout);
			addlayout.setVisibility(View.GONE);
		}
	}

	public class SwipeDetector implements View.OnTouchListener {

		static final String logTag = "ActivitySwipeDetector";
		/**
		 * Measured in the pixel coordinates of the touch events; a movement must exceed 100 to
		 * count as a swipe.
		 */
		static final int MIN_DISTANCE = 100;
		private float downX, downY, upX, upY;

		public void onRightToLeftSwipe() {
			Log.i(logTag, "RightToLeftSwipe!");
			leftSwipe = true;
			AnimateandSlideShow();

		}

		public void onLeftToRightSwipe() {
			Log.i(logTag, "LeftToRightSwipe!");
			leftSwipe = false;
			AnimateandSlideShow();

		}

		public void onTopToBottomSwipe() {
			Log.i(logTag, "onTopToBottomSwipe!");
		}

		public void onBottomToTopSwipe() {
			Log.i(logTag, "onBottomToTopSwipe!");
		}

		public boolean onTouch(View v, MotionEvent event) {
			// the down event is consumed so that the up event is delivered
			boolean retValue=true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				upX = event.getX();
				upY = event.getY();

				// deltaX is down minus up, so a finger moving right gives a negative value; down
				// at 300 and up at 150 gives +150, a right-to-left swipe that shows the next
				// image.
				float deltaX = downX - upX;
				float deltaY = downY - upY;

				// horizontal swipe detection
				if (Math.abs(deltaX) > MIN_DISTANCE) {
					if (deltaX < 0) {
						this.onLeftToRightSwipe();
						retValue=true;
						break;
					}
					if (deltaX > 0) {
						this.onRightToLeftSwipe();
						retValue=true;
						break;
					}
				} else {
					// Horizontal movement of 100 or less ends handling here and returns false.
					Log.i(logTag,
							"Swipe was only " + Math.abs(deltaX)
									+ " long, need at least " + MIN_DISTANCE);
					retValue=false;
					break;
				}

				// vertical swipe detection
				if (Math.abs(deltaY) > MIN_DISTANCE) {
					if (deltaY < 0) {
						this.onTopToBottomSwipe();
						retValue=true;
						break;
					}
					if (deltaY > 0) {
						this.onBottomToTopSwipe();
						retValue=true;
					}
				} else {
					Log.i(logTag,
							"Swipe was only " + Math.abs(deltaX)
									+ " long, need at least " + MIN_DISTANCE);
					retValue=false;
				}

				break;
			}
			default:
			{
				retValue=false;
			}
			}

			return retValue;
		}
	}

	private void AnimateandSlideShow() {
		// Stepping back from index 0 wraps to the last image, so with albumSize 4, 0 becomes 3;
		// stepping forward from 3 gives 4, and 4 % 4 shows image 0.
		if (leftSwipe)
			currentimageindex=currentimageindex + 1;
		else if (currentimageindex > 0)
			currentimageindex = currentimageindex-1;
		else
			currentimageindex = (albumSize - 1);
		slidingimage = (ImageView) findViewById(R.id.ImageView3_Left);
		int index = currentimageindex % albumSize;
		this.header.setText(imageTitles.get(index).trim());
		String url = imageUrls.get(index);
		slidingimage.setImageBitmap(Utils.loadBitmap(url));
		final Animation rotateimage = AnimationUtils.loadAnimation(this,
				R.anim.custom_anim);
		slidingimage.startAnimation(rotateimage);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("method called", "Stop method called");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		slidingimage=null;
	}

}
