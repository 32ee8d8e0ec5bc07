/*
 * Supplies one row per audio name to a list, filling each row's text from the array given to the
 * constructor and reusing recycled rows through a ViewHolder stored as the row's tag.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;

/**
 * It is used to display audio names as list rows
 * 
 *
 */
public class AdapterForAudio extends BaseAdapter {

	
	/**
	 * The inflater is static, so every new adapter replaces the one used by all instances.
	 */
	private static LayoutInflater inflater=null;
	private String[] audioArr;

	public AdapterForAudio(Activity activity,String [] audioNames) {
		
		this.audioArr =audioNames;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	public AdapterForAudio (){}
	
	
	@Override
	public int getCount()
	{
		return audioArr.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the audio name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		ViewHolder holder;
		// A row is inflated only when no recycled view is supplied; recycled rows already carry
		// their holder as a tag, so the view lookups happen once per row view.
		if(convertView==null){
			vi = inflater.inflate(R.layout.text_for_audio, null);
			holder = new ViewHolder();
			holder.text1 = (TextView) vi.findViewById(R.id.tvViewRow);
			holder.but1 = (Button) vi.findViewById(R.id.BtnToClick);
			vi.setTag(holder);
		}
		else{
			holder =(ViewHolder) vi.getTag();
			
		}
		
		holder.text1.setTextColor(Color.GRAY);
		holder.text1.setText(audioArr[position]);
		
		return vi;
	}
	
	public static class ViewHolder{

	        public TextView text1;
	        public Button but1;
	    }

}
