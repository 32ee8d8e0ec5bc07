/*
 * Turns a string array into list rows, one row per element, with each row's id equal to its
 * position.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;

/**
 * Text rows in the theme's cell background and text colour.
 */
public class ListAdapter extends BaseAdapter {
	private String[] items;
	private LayoutInflater inflater;

	public ListAdapter(Activity activity, String[] items) {
		this.items = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The shown text is the item trimmed, with two leading spaces added, so " Map " shows as "
	 * Map".
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Background and text colour are set only on a newly inflated row, since a recycled
		// convertView already has them.
		if (vi == null) {
			vi = inflater.inflate(R.layout.custom_row_view_for_list_of_projects, null);
			vi.setBackgroundResource(AppContext.cellBackground);
			((TextView) vi.findViewById(R.id.text11)).setTextColor(AppContext.textColor);
		}
		((TextView) vi.findViewById(R.id.text11)).setText("  " + items[position].trim());
		return vi;
	}
}
