/*
 * Shows a list of items that the launching screen passes as a JSON string, optionally with icons
 * and a filter box, and opens ProductDetailed for a tapped item. onCreate reads the extras and
 * turns the JSON into three index-aligned lists (names, ids, image URLs), sorted by id. It then
 * builds the ad strip, the header, the list and the search box. Typing in the box swaps in a new
 * adapter over filtered copies of those lists and sets searchTag, so later clicks read the
 * filtered lists. A click looks up the item's content and image by id in the parsed JSON array
 * that the activity keeps.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListNew extends Activity 
{
 private String title;
 private ArrayList<String>  arrChildList ;
 private ArrayList<String>  arrChildIds;
 private ArrayList<String>  searchChildList ;
 private ArrayList<String>  searchChildIds;
 private ArrayList<String>  searchChildUrls;
 private boolean isSearchEnable;
 private ListView list;
 private EditText search;
 private boolean searchTag;
 private boolean isIconList;
 private JSONArray jsonChildArray;
 private TreeMap<String, String> treeMap;
 private ArrayList<String>  arrChildUrls;
 
 public ProductListNew()
 {
 	isSearchEnable = false;
 	searchTag = false;
 	isIconList = false;
 }
 
 @Override
 public void onCreate(Bundle savedInstanceState) 
 {
     super.onCreate(savedInstanceState);
     // The theme has to be applied before setContentView inflates the layout, or the views come up
     // with the old theme.
     setTheme(AppContext.appThemeStyle);
     setContentView(R.layout.list_layout);
     if(AppContext.isBackground)
     {
         LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
         mainParent.setBackgroundDrawable(AppContext.drawableBackground);
     }
	 // Parsing must come first: the header needs title and the list needs the filled arrays. The
	 // search view comes after buildListView because filtering replaces the adapter on list.
	 parseContentFromIntent();
	 buildAdView();
	 AppContext.setHeaderTheme((TextView)findViewById(R.id.page_header), title);
	 buildListView();
	 buildSearchView();
 }

 private void parseContentFromIntent()
 {
	HashMap<String,String> hashItems = new HashMap<String,String>();
	String jsonArrString;
	Intent intent = this.getIntent();
	// The activity needs extras to start. A flag that is absent reads as false, so a caller that
	// sends only subItems and subListTitle gets a plain list with no search box.
	Bundle bundle = intent.getExtras();
	title = bundle.getString("subListTitle");
	isIconList = bundle.getBoolean("isThumbnail");
	isSearchEnable = bundle.getBoolean("isSearch");
	jsonArrString = bundle.getString("subItems");
	try {
		// If parsing fails, the exception is only printed and the arrays stay unset.
		jsonChildArray = new JSONArray(jsonArrString);		
		arrChildList = new ArrayList<String>();
		arrChildIds  = new ArrayList<String>();
		arrChildUrls = new ArrayList<String>();
		for (int i = 0; i < jsonChildArray.length(); i++) {
			JSONObject jsonListInfo = jsonChildArray.getJSONObject(i);
			// A repeated id keeps only the last name put into the map.
			hashItems.put(jsonListInfo.getString("id"), jsonListInfo.getString("name"));
		}
		// TreeMap orders the entries by id as strings, not as numbers: ids "2", "10" and "9" come
		// out as 10, 2, 9.
		treeMap = new TreeMap<String, String>(hashItems);
		update(treeMap);
	} catch (JSONException e) {
		e.printStackTrace();
	}
		
 }
 
 private void buildListView()
 {
	 list = (ListView)findViewById(R.id.list);
	 if(isIconList)
	   list.setAdapter(new ActionListAdapter(this,R.id.list, arrChildList,arrChildUrls));
	 else
	   list.setAdapter(new CustomListAdapter(this,arrChildList));
	 // position indexes whichever lists the adapter currently holds, and searchTag picks the
	 // matching set.
	 list.setOnItemClickListener(new AdapterView.OnItemClickListener()
	 {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(ProductListNew.this,ProductDetailed.class);
				if(searchTag)
				{
		 			intent.putExtra("productName",searchChildList.get(position));
					// childContent holds the content text at index 0 and the image path, or null,
					// at index 1.
					String[] childContent = getSubListArray(searchChildIds.get(position));
					intent.putExtra("content", childContent[0]);
					intent.putExtra("imageUrl", childContent[1]);
				}
				else
				{
		 			intent.putExtra("productName",arrChildList.get(position));
					String[] childContent = getSubListArray(arrChildIds.get(position));
					intent.putExtra("content", childContent[0]);
					intent.putExtra("imageUrl", childContent[1]);
				}
					
		 			
		 		startActivityForResult(intent, 0);
			}
	    });
 }
 
 private void buildSearchView()
 {
	search = (EditText)findViewById(R.id.search);
	if(isSearchEnable)
	{
		// The search lists exist only when search is enabled, and that is the only case in which
		// showSearchList can run.
		searchChildIds   = new ArrayList<String>();
		searchChildList  = new ArrayList<String>();
		searchChildUrls = new ArrayList<String>();
	 	EnableSearchView();
	}
	else
		search.setVisibility(View.GONE);
	 
 }
 
 private void EnableSearchView()
 {
	 
	  search.addTextChangedListener(new TextWatcher()
	  {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			showSearchList(s,start,before,count,search);
		}
	  
	});
	 
 }
 
 /**
  * Runs on every text change. It rebuilds the filtered lists in the same order as the full lists,
  * using a case-sensitive substring match.
  */
 private void showSearchList(CharSequence s, int start, int before, int count, EditText search)
 {
	 int textlength = search.getText().toString().trim().length(); 
	 // searchTag stays true after the first change, even if the box is cleared. Empty text copies
	 // every item, so positions still line up.
	 searchTag = true;
	 searchChildList.clear(); 
	 searchChildIds.clear();
	 searchChildUrls.clear();
	 int size  =  arrChildList.size();
	 for (int i = 0; i < size; i++) 
	 { 
	      // Compares the trimmed typed length, as the match below uses trimmed text. Empty
	      // text matches every item.
	      if (textlength <= arrChildList.get(i).length())
	      { 
	           if(arrChildList.get(i).contains( search.getText().toString().trim()))
	           { 
	        	   searchChildList.add(arrChildList.get(i));
	        	   searchChildIds.add(arrChildIds.get(i));
	        	   searchChildUrls.add(arrChildUrls.get(i));
	           } 
	       } 
	  } 
	// A new adapter over the refilled lists replaces the old one on each change.
	if(isIconList)
	   list.setAdapter(new ActionListAdapter(this,R.id.list, searchChildList,searchChildUrls));
	else
	list.setAdapter(new CustomListAdapter(this,searchChildList));
 }
 


/**
 * Scans the array for the first element whose id matches. It returns its content and imagePath,
 * with null when imagePath is missing or JSON null. If no id matches, both slots are null. A
 * missing content key throws, is printed, and the array comes back unfilled.
 */
private String[] getSubListArray(String parentId) {

	String childContent[] = new String[2];
	try {
		for (int i = 0; i < jsonChildArray.length(); i++) {
			JSONObject jsonListInfo = jsonChildArray.getJSONObject(i);
			if (jsonListInfo.getString("id").equals(parentId)) {
				childContent[0] = jsonListInfo.getString("content");
				if (!(jsonListInfo.isNull("imagePath")) && (jsonListInfo.has("imagePath"))) {
					childContent[1] = jsonListInfo.getString("imagePath");
				} else {
					childContent[1] = null;
				}
				break;
			}
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}

	return childContent;
}

/**
 * Returns imagePath from the first element that has this id and a non-null imagePath, or null if
 * there is none. A match without an image does not stop the scan.
 */
private String getImageUrls(String parentId) {

	try {
		for (int i = 0; i < jsonChildArray.length(); i++) {
			JSONObject jsonListInfo = jsonChildArray.getJSONObject(i);
			if (jsonListInfo.getString("id").equals(parentId)
					&& !(jsonListInfo.isNull("imagePath")) && (jsonListInfo.has("imagePath"))) {
				return jsonListInfo.getString("imagePath");
			}
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}

	return null;
}
/**
 * Name and icon rows. imageUrls must be index-aligned with names.
 */
private class ActionListAdapter extends ArrayAdapter<String> {
	private Context context;
	private ArrayList<String> imageUrls;
	private ArrayList<String> dataForCategory;
    public ImageLoader imageLoader; 
    /**
     * The inflater is looked up once per adapter and reused for each new row.
     */
    private LayoutInflater inflater=null;
 	public ActionListAdapter(Context context, int textViewResourceId,
			ArrayList<String> names , ArrayList<String> imageUrls ) {
		super(context, textViewResourceId, names);
		this.imageUrls = imageUrls;
		dataForCategory = names;
		imageLoader=new ImageLoader(context,50); 
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if (view == null)
		{
			view = inflater.inflate(R.layout.custom_list_item, null);
			// The cell background is set only when a row is inflated, since recycled rows already
			// have it.
			view.setBackgroundResource(AppContext.cellBackground); 
		}

		ImageView itemIcon = ((ImageView) view.findViewById(R.id.item_pic));
		TextView itemName = (TextView) view.findViewById(R.id.text11);
		if (itemIcon != null) {
			// A recycled row drops the earlier item's picture, which a row without one would keep.
			itemIcon.setTag(null);
			itemIcon.setImageDrawable(null);
			try {
				// A null URL throws on trim, and the empty catch swallows that, so the row is left
				// with no icon.
				String url = imageUrls.get(position).trim();
				if ((url != null) && (!url.equals(""))){
					// The tag is set to the URL before the image is requested for this view.
					itemIcon.setTag(url);
			   	   imageLoader.DisplayImage(url, ProductListNew.this, itemIcon); 
				}	   
			} catch (Exception e) {
			}
		}
		if (itemName != null) {
			itemName.setTextColor(AppContext.textColor);
		    // The leading spaces pad the name away from the icon.
		    itemName.setText("   "+dataForCategory.get(position).trim());
		}

		return view;
	}

}

/**
 * Text-only rows. Each item's id is its position, and the ViewHolder saves a findViewById call on
 * recycled rows.
 */
private class CustomListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> dataForCategory;
    private LayoutInflater inflater=null;
    
    public CustomListAdapter(Activity context,ArrayList<String> names) {
        activity = context;
        dataForCategory = names;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    public int getCount() {
        return dataForCategory.size();
    }
 
    public Object getItem(int position) {
        return dataForCategory.get(position);
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.custom_row_view_for_list_of_projects, null);
            vi.setBackgroundResource(AppContext.cellBackground);  
 
            holder = new ViewHolder();
            holder.text1 = (TextView) vi.findViewById(R.id.text11);
            // The text colour is set only at inflate time, because the holder's view is reused
            // with that colour already applied.
            holder.text1.setTextColor(AppContext.textColor);
            vi.setTag(holder);
        } 
        else
            holder = (ViewHolder) vi.getTag();
 
         
        // Setting all values in listview
        holder.text1.setText("  "+dataForCategory.get(position).trim());
        return vi;
    }
    public class ViewHolder {
        public TextView text1;
 
      }
}
@Override
protected void onStop()
{
	super.onStop();
	
}
@Override
protected void onDestroy()
{
	super.onDestroy();
     
}

/**
 * Walks the map in ascending id order and appends to all three lists together, which keeps them
 * index-aligned: names, ids and image URLs at the same positions.
 */
private void update(TreeMap<String, String> sortedMap) {

	for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
		arrChildList.add(entry.getValue());
		arrChildIds.add(entry.getKey());
		arrChildUrls.add(getImageUrls(entry.getKey()));
	}
}

private void buildAdView()
{
	// Utils.refreshTime comes from the app's downloaded settings. Zero or less hides the ad
	// container.
	if(Utils.refreshTime>0)
	{
		Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
	    Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad4);
	    Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
	}
	else
	{
 	  ((LinearLayout) findViewById(R.id.addlayout)).setVisibility(View.GONE); 
	}
}
}
