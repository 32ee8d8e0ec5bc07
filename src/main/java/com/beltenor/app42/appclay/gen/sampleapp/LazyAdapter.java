/*
 * Binds a list of status entries to rows of custom_row_view, each showing a name, a status line
 * and a picture. Rows are recycled through a ViewHolder kept in the view tag, so findViewById runs
 * only when a row is first inflated. Pictures with a URL go through ImageLoader; entries without
 * one get the app icon.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<LinkdinStatusInfo> statusList;
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    public LazyAdapter(Activity a, ArrayList<LinkdinStatusInfo> statusList) {
        activity = a;
        this.statusList = statusList;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The ImageLoader is built on the application context rather than the activity.
        imageLoader=new ImageLoader(activity.getApplicationContext(),70);
    }

    public int getCount() {
        return statusList.size();
    }

    /**
     * Returns the position itself, not the status object; callers needing the entry must index the
     * list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        // A fresh row is inflated and its holder stored as the tag only when there is no recycled
        // view; a recycled row reuses its tag.
        if(convertView==null){
            vi = inflater.inflate(R.layout.custom_row_view, null);
            holder = new ViewHolder();
            holder.text1 = (TextView)vi.findViewById(R.id.nameTextView);
            holder.text2 = (TextView)vi.findViewById(R.id.statusTextView);
            holder.image = (ImageView)vi.findViewById(R.id.icon);
            holder.text2.setClickable(false);
           vi.setTag( holder );
        }
        else 
        	holder = (ViewHolder)vi.getTag();
        LinkdinStatusInfo status = statusList.get( position );
        holder.text1.setTextColor(AppContext.textColor);
        holder.text1.setText(status.getName().trim());
        holder.text2.setTextColor(AppContext.textColor);
        // The status is trimmed and then given one leading space before display.
        holder.text2.setText(" " + status.getStatus().trim());
        if(status.getPicUrl() != null){
             // The image tag is set on every bind, and cleared when there is no URL, so a recycled
             // row never keeps the previous entry's URL.
             holder.image.setTag(status.getPicUrl());
	         imageLoader.DisplayImage(status.getPicUrl(), activity, holder.image);
        }
        else{
        	holder.image.setTag(null);
        	holder.image.setImageResource(R.drawable.icon);
        }
        return vi;
    }
    
    public static class ViewHolder{
    	public  TextView text1;
        public  TextView text2;
        public  ImageView image;
    }
}
