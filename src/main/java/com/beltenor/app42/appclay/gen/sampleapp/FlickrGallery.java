package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.util.ArrayList;

/**
 * Shows a grid of Flickr thumbnails for one account; tapping one opens AlbumSlider at that photo.
 */
public class FlickrGallery extends Activity {
	private GridView gallery;
	private String flickrId;
	/**
	 * This is static, so it is shared by all instances; each buildGridView recomputes it.
	 */
	private static int grid_width;
	private ProgressDialog progressDialog;
	private ArrayList<String> thumbUrls;
	private ArrayList<String> imageUrls;
	private ArrayList<String> titles;
	private ImageAdapter imageAdapter;
	private String albumName;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.gallery);
		if(AppContext.isBackground){
			LinearLayout mainParent = (LinearLayout)findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		
		buildAdView();
		// Must run before the header is themed, because that uses albumName. The intent must carry
		// "albumName" and "flickrId" extras.
		getIntentContent();
		TextView pageHeader= (TextView) findViewById(R.id.page_header);
		AppContext.setHeaderTheme(pageHeader,albumName);
		
		gallery = (GridView) findViewById(R.id.album_grid_view);
		
		// The grid is configured before photos arrive; its adapter is set only in onPhotoList.
		buildGridView();
		// The dialog is created before loading starts, because both callbacks dismiss it.
		progressDialog = new ProgressDialog(this);
		loadFlickrPhotos();
	}
	/**
	 * This method takes and holds the title and flickrId through the intent or via the bundle
	 */
	private void getIntentContent(){
		Intent photoAlbumIntent = getIntent();
		Bundle bundle = photoAlbumIntent.getExtras();
		albumName = bundle.getString("albumName");	
		flickrId = bundle.getString("flickrId");
	}
	/**
	 * This method loads the public photos of the desired flickr account via FlickrService
	 */
	private void loadFlickrPhotos(){
		progressDialog.setMessage("Loading photos");
		progressDialog.show();
		FlickrService service = new FlickrService();
		// Returns at once. Results arrive later on this thread through onPhotoList or onError.
		service.loadFlickrPhotoUrls("YOUR_FLICKR_API_KEY", "YOUR_FLICKR_SECRET", flickrId, this);
	}
	private void buildAdView(){
		if(Utils.refreshTime>0){
			Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad3);			
			Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
		}else{
			LinearLayout layout = (LinearLayout)findViewById(R.id.addlayout);
			layout.setVisibility(View.GONE);
		}
	}
	/**
	 * This method builds Grid view and sets the click listener on it.
	 * The adapter will be set afterwards
	 */
	private void buildGridView(){
		Display display = getWindowManager().getDefaultDisplay();
		// Four columns, capped at 240 px each; for example 720 px gives 180, and 1080 px gives
		// 270, capped to 240.
		grid_width = display.getWidth() / 4;
		if(grid_width>240){
			grid_width = 240;
		}
		gallery.setColumnWidth(grid_width);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Items exist only after onPhotoList, so the URL and title lists are filled
				// whenever a click can happen.
				Intent intent = new Intent(FlickrGallery.this,AlbumSlider.class);
				intent.putExtra("imageIndex", position);
				intent.putStringArrayListExtra("imageUrls", imageUrls);
				intent.putStringArrayListExtra("imageTitles", titles);
				 startActivity(intent);
				
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("method called", "Stop method called");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
		gallery = null;
		imageAdapter = null;
	}

	/**
	 * Reads thumbUrls, which is set only in onPhotoList; the adapter is created after that. Every
	 * item id is 0.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return thumbUrls.size();
		}

		public Object getItem(int position) {
			return thumbUrls.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView img = new ImageView(mContext);
			img.setPadding(0,20,0,0);
			// A missing thumbnail URL shows the app icon instead.
			if (thumbUrls.get(position) != null) {
				Utils.loadImageFromUrl(img,thumbUrls.get(position));
			} else {
				img.setBackgroundResource(R.drawable.sample_app_icon);
			}
			return img;
		}
	}
	/**
	 * @param String error
	 * This call back method called if error comes while loading flickr photos via FlickrService
	 */
	public void onError(String string) {
		// On error the dialog is dismissed and the grid stays empty.
		progressDialog.dismiss();
		
	}
	/**
	 * @param photoList the loaded photos
	 * This call back method called when flickr photos are loaded via FlickrService
	 */
	public void onPhotoList(ArrayList<FlickrPhotoInfo> photoList) {
		// The three lists are rebuilt in the same order, so index i names the same photo in
		// thumbnails, titles and full images. An empty result gives an empty grid.
		progressDialog.dismiss();
		// A list that arrives after onDestroy is dropped, since the grid is gone.
		if(gallery == null) return;
		int size = photoList.size();
		thumbUrls = new ArrayList<String>();
		imageUrls = new ArrayList<String>();
		titles = new ArrayList<String>();
		FlickrPhotoInfo picInfo = null;
		for(int i=0;i<size;i++){
			picInfo = photoList.get(i);
			thumbUrls.add(picInfo.getThumbUrl());
			titles.add(picInfo.getTitle());
			imageUrls.add(picInfo.getImagesUrl());
		}	
		imageAdapter = new ImageAdapter(FlickrGallery.this);
		gallery.setAdapter(imageAdapter);
		
	}
}
