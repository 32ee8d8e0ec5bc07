/*
 * Turns parallel vectors of labels and page paths into grid cells, each a square image over a
 * centered caption. Each cell's image URL is the configured base URL plus the custom page path
 * plus that position's entry in vctr_Custm_Url. The labels vector sets the count, so the page
 * vector must be at least as long.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class GridMenuAdapter extends BaseAdapter{

	/**
	 * Captions by position; its size is the adapter count, and each entry is trimmed before
	 * display.
	 */
	private Vector<String>vctr_Icon_Text;
	/**
	 * Per-position path suffixes appended to preCustomUrl to form each cell's image URL.
	 */
	private Vector<String>vctr_Custm_Url;
	private String preCustomUrl;
	private Context mContext;
	private int gridWidth;
	private final int GridSpace=10;
	private Vector<Integer>vctr_Icon_Img;

	public GridMenuAdapter(Context c,Vector<String>iconText,Vector<String> vctr_pages, int deviceWidth){
		mContext=c;
		vctr_Icon_Text=iconText;
		vctr_Custm_Url = vctr_pages;
		// The fixed 10 px space is taken off the width passed in, so a 300 px width gives 290 px
		// square images.
		gridWidth = deviceWidth - GridSpace;
		// The base and custom-page prefix is built once here, not on every getView call.
		preCustomUrl = new Config().getBaseURL()+AppContext.customPagePath;
	}
	
	public int getCount() {
		return vctr_Icon_Text.size();
	}

	public Object getItem(int position) {
		// Returns the raw, untrimmed caption for the position.
		return vctr_Icon_Text.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Each call builds a new vertical layout and does not reuse convertView. The image is sized
	 * gridWidth by gridWidth, and the caption is 15 sp and limited to two lines.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout linLay = new LinearLayout(mContext);
		linLay.setBackgroundColor(Color.TRANSPARENT);
		linLay.setOrientation(LinearLayout.VERTICAL);
		linLay.setGravity(Gravity.CENTER);
		linLay.setPadding(0, 20, 0, 0);

		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, gridWidth));
		// Throws if vctr_Custm_Url is shorter than the caption vector at this position.
		Utils.loadImageFromUrl(imageView, preCustomUrl + vctr_Custm_Url.get(position));
		TextView tvSerNumber = new TextView(mContext);
		tvSerNumber.setText(vctr_Icon_Text.get(position).trim());
		tvSerNumber.setGravity(Gravity.CENTER);
	    tvSerNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
	    tvSerNumber.setMaxLines(2);
	    tvSerNumber.setTextColor(AppContext.textColor);
	     
	    linLay.addView(imageView);
	    linLay.addView(tvSerNumber);
	     
		return linLay;
	
	}

	public void onSetAlpha(){
		
	}
	
}
