/*
 * Top-level list screen. It reads the app's index JSON from the application object and takes its
 * "lists" array. It shows the list names in ascending string order of id. Tapping a row starts
 * ProductListNew, passing the chosen list's "items" array as a JSON string and its name as the
 * title. Names and ids are kept as parallel arrays, so a row position maps straight to the id used
 * to find that list's items.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Products extends Activity 
{
	 private TreeMap<String, String> treeMap;
	 private String[] arrParentList;
     private String[] arrParentIds ;
     private ListAdapter adapter;
     private JSONObject jsonObject;
	 private JSONArray jsonParentArray;
	 private GlobalVar globalVar;
	 private String title;
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalVar = (GlobalVar) getApplicationContext();
		// SampleAppActivity stores this object after fetching it, before this screen can be
		// opened.
		jsonObject = globalVar.getIndexJsonDataOfApp();
		
		 HashMap<String,String> hashItems = new HashMap<String,String>();
			try {
				jsonParentArray = jsonObject.getJSONArray("lists");				
				for (int i = 0; i < jsonParentArray.length(); i++) {
					JSONObject jsonListInfo = jsonParentArray.getJSONObject(i);
					// If an id is repeated, the map keeps the last name for it.
					hashItems.put(jsonListInfo.getString("id"), jsonListInfo.getString("name"));
				 }
				// title is set only inside the try, so a parse error leaves the header without a
				// title.
				title = "List";
				treeMap = new TreeMap<String, String>(hashItems);
				update(treeMap);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 
		 setContentView(R.layout.list_item1);
         if(AppContext.isBackground)
         {
             LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
             mainParent.setBackgroundDrawable(AppContext.drawableBackground);
         }
		 buildAdView();
		 AppContext.setHeaderTheme((TextView)findViewById(R.id.page_header), title);
		 
	     adapter = new ListAdapter(this,arrParentList);
	    
	     ListView list = (ListView)findViewById(R.id.list);
	     list.setAdapter(adapter);
	 	 list.setOnItemClickListener(new AdapterView.OnItemClickListener()
	 	 {
	 		public void onItemClick(AdapterView<?> parent, View view, 
	 				 int position, long id)
	 		{
	 			Intent intent = new Intent(Products.this,ProductListNew.class);
	 			// Extras carry the array as a string, which ProductListNew parses again. No
	 			// isThumbnail or isSearch extras are sent, so that screen reads both as false.
	 			intent.putExtra("subItems", getSubListArray(arrParentIds[position]).toString());
	 			intent.putExtra("subListTitle",arrParentList[position]);
	 			startActivityForResult(intent, 0);
	 			
	 		}
	 	 });
	 
}
	 
	 /**
	  * Returns the "items" array of the first list with this id, or an empty array if none matches
	  * or it has no items.
	  */
	 private JSONArray getSubListArray(String parentId){
			
			JSONArray subItemArry = new JSONArray();
			try {
				for (int i = 0; i < jsonParentArray.length(); i++) {
					JSONObject jsonListInfo = jsonParentArray.getJSONObject(i);
					if(jsonListInfo.getString("id").equals(parentId)){
						subItemArry = jsonListInfo.getJSONArray("items");
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return subItemArry;
	}
	
	/**
	 * Copies the sorted entries into two arrays of the map's size, so that row i shows
	 * arrParentList[i] and looks up items by arrParentIds[i].
	 */
	private void update(TreeMap<String, String> sortedMap) {

		// One row per distinct id, since a repeated id leaves fewer entries than lists.
		arrParentList = new String[sortedMap.size()];
		arrParentIds  = new String[sortedMap.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
			arrParentList[i] = entry.getValue();
			arrParentIds[i]  = entry.getKey();
			i++;
		}
	}
	
	private void buildAdView()
	{
		
		// Utils.refreshTime comes from the adRefreshInterval setting. A value of zero or less
		// hides the ad container.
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
	@Override
	protected void onStop()
	{
		super.onStop();
		// Only the activity's field is cleared here; the ListView keeps its own reference to the
		// adapter it was given.
		adapter = null;
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		adapter = null;
	     
	}
}
