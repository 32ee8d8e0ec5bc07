/*
 * Builds the app's home grid of menu entries from the index JSON that GlobalVar holds, and opens
 * the matching screen when an entry is tapped. onCreate shows a progress dialog and starts icon
 * loading. onMenuIconsFetched then stores the icon map, parses the menu into the parallel vectors
 * vctr_Menu_Text and vctr_Custom_Url, and binds the grid adapter. Entries are appended in a fixed
 * order: enabled lists, built-in pages, the form entry, custom pages and Contact Us. onItemClick
 * relies on that order: lists are matched by position, most other entries by their text, and
 * custom pages by their offset past customMenuSize.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu extends Activity implements AdapterView.OnItemClickListener{
	private GridView gridMenu;
	private HashMap<String, String> iconMap;
	private int grid_width;
	
	private Vector<String>vctr_Menu_Text;
	private Vector<String>vctr_Custom_Url;
	private GlobalVar globalVar;
	private JSONObject jsonObj;
	private JSONArray jsonParentArray;
	private ProgressDialog progressDialog;
	private TreeMap<String, String> treeMap;
	private ArrayList<String>arrParentList;
	private ArrayList<String>arrParentIds;
	private GridMenuAdapter gridAdapter;
	private String form_label = "";

	private final String TXT_GALLERY="Gallery";
	private final String TXT_MEDIA="Media";
	private final String TXT_MAP="Map";
	private final String TXT_SOCIAL="Social";
	private final String TXT_ABOUT="About us";
	private final String TXT_CONTACT_US = "Contact Us";
	/**
	 * str_Menutxt and json_Menu run parallel: the flag json_Menu[i] in "appMenu" enables the entry
	 * str_Menutxt[i], and i is also the key getIconUrl uses.
	 */
	private final String [] str_Menutxt= {"List",TXT_GALLERY,TXT_MEDIA,TXT_MAP,TXT_SOCIAL,TXT_ABOUT};
	private final String []json_Menu={"keepList","keepGallery","keepMedia","keepMap","keepSocial","keepAboutUs"};
	/**
	 * Starts at -1 and is incremented once per list, built-in entry and form entry, so it ends as
	 * the grid index of the last of them. Custom pages begin at customMenuSize + 1.
	 */
	private int customMenuSize=-1;
	private Vector<String> vctr_Custom_Txt;
	private Vector<String> custom_Contents;
	private boolean isSearchEnabled=false;
	private boolean isThumbnailList=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.grid_menu);

		if(AppContext.isBackground){
			LinearLayout mainParent=(LinearLayout)findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		globalVar=(GlobalVar)getApplicationContext();
		jsonObj=globalVar.getIndexJsonDataOfApp();

		TextView header = (TextView) findViewById(R.id.page_header);
		AppContext.setHeaderTheme(header, Utils.getJsonString(jsonObj, "displayName"));
		gridMenu=buildGridView();
		progressDialog=new ProgressDialog(this);
		showProgressDialog();
		// The menu is not built here; onMenuIconsFetched builds it once the icon map is available.
		Utils.loadDashboardIcons(this,new Config().getBaseURL()+AppContext.DashboardPath+Uri.encode(AppContext.appName));
	}




	private void showProgressDialog(){
		progressDialog.setMessage("Please wait.......");
		progressDialog.show();
	}

	private void buildAdView() {
		if(Utils.refreshTime>0){
			Utils.mIMAdView  = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
		}else{
			LinearLayout layout=(LinearLayout)findViewById(R.id.addlayout);
			layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Needs iconMap set first, because every appended entry looks up its icon URL there. A
	 * JSONException stops the parse and leaves the entries added so far.
	 */
	private void parseJsonMenu(){
		try {
			JSONObject jsonObjectForAppMenu=jsonObj.getJSONObject("appMenu");
			vctr_Menu_Text=new Vector<String>();
			vctr_Custom_Url=new Vector<String>();
			for (int i = 0; i < str_Menutxt.length; i++) {
				if(jsonObjectForAppMenu.getBoolean(json_Menu[i])){
					// Index 0 expands into one item per enabled list. Because it is processed
					// first, lists take positions 0 onward, which isListClicked relies on.
					if(i!=0){
						
						vctr_Menu_Text.add(str_Menutxt[i]);
						vctr_Custom_Url.add(getIconUrl(i));
						customMenuSize++;
					}else{
						parseAllListContents();
					}
				}
			}
			if(jsonObjectForAppMenu.getBoolean("keepForm")){

				updateFormInVector();
			}
			parseCustomPages();
			vctr_Menu_Text.add(TXT_CONTACT_US);
			// Contact Us always goes last, after the custom pages, and is found by its text rather
			// than its position.
			vctr_Custom_Url.add(iconMap.get("Contact"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps a str_Menutxt index to its icon URL. Index 0 and any unknown index return "".
	 */
	private String getIconUrl(int keyIcon){
		String urlOfIcon="";
		
		switch (keyIcon) {
		case 1:
			urlOfIcon=iconMap.get("Gallery");
			break;
		case 2:
			urlOfIcon=iconMap.get("Media");
			break;
		case 3:
			urlOfIcon=iconMap.get("Map");
			break;
		case 4:
			urlOfIcon=iconMap.get("Social");
			break;
		case 5:
			urlOfIcon=iconMap.get("About");
			break;

		default:
			break;
		}
		return urlOfIcon;
	}
	/**
	 * Collects enabled lists as id → name and adds one grid entry per list, ordered by id. A
	 * repeated id keeps only the last name put into the map.
	 */
	private void parseAllListContents() {
		HashMap<String, String>hashItems=new HashMap<String, String>();
		try {
			jsonParentArray=jsonObj.getJSONArray("lists");

			arrParentList=new ArrayList<String>();
			arrParentIds=new ArrayList<String>();
			for (int i = 0; i < jsonParentArray.length(); i++) {
				JSONObject jsonListInfo=jsonParentArray.getJSONObject(i);
				boolean isEnabled=jsonListInfo.getBoolean("status");
				if(isEnabled){
					hashItems.put( jsonListInfo.getString("id"),  jsonListInfo.getString("name"));
				}
			}
			// The TreeMap sorts ids as strings, not numbers. Example: ids "9" and "10" come out as
			// "10", "9".
			treeMap = new TreeMap<String, String>(hashItems);
			update(treeMap);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < arrParentList.size(); i++) {
			vctr_Menu_Text.add(arrParentList.get(i));
			vctr_Custom_Url.add(iconMap.get("List%$%"+arrParentIds.get(i)));
			customMenuSize++;
		}
	}
	/**
	 * java.util.Map is written in full because the Map activity in this package hides the
	 * java.util name.
	 */
	private void update(TreeMap<String, String> sortedMap) {
		for (java.util.Map.Entry<String, String> id : sortedMap.entrySet()) {
			arrParentList.add(id.getValue());
			arrParentIds.add(id.getKey());
		}

	}


	/**
	 * Adds one form entry, whose label depends on "formBuilderType". If that key cannot be read,
	 * the type stays "" and the final branch adds an entry titled "custom".
	 */
	private void updateFormInVector() {

		String formDataTabName = "";
		String name = "";
		try {
			formDataTabName = jsonObj.getString("formBuilderType");
		
			String str=jsonObj.getString("formJson");
			JSONObject jsonForm=new JSONObject(str);
			name=jsonForm.getString("name");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// form_label records the text the form entry is given, so onItemClick can recognise it.
		if(formDataTabName.equals("poll")){
			customMenuSize++;
			form_label = "Poll";
			vctr_Menu_Text.add("Poll");
			vctr_Custom_Url.add(iconMap.get("Poll"));


		}else if(formDataTabName.equals("survey")){
			customMenuSize++;
			vctr_Menu_Text.add("Survey");
			form_label = "Survey";
			vctr_Custom_Url.add(iconMap.get("Survey"));
		}else if(formDataTabName.equals("custom")){
			customMenuSize++;
			vctr_Menu_Text.add(name);
			form_label = name;
			vctr_Custom_Url.add(iconMap.get("Custom"));
		}else {
			customMenuSize++;
			vctr_Menu_Text.add("custom");
			form_label = "empty";
			vctr_Custom_Url.add(iconMap.get("Custom"));
		}
	}

	
	private GridView buildGridView(){
		GridView grid=(GridView) findViewById(R.id.menu_grid_view);
		if(AppContext.isBackground)
		{
			grid.setBackgroundDrawable(AppContext.drawableBackground);
		}
		Display display = getWindowManager().getDefaultDisplay(); 
		// Column width is one fifth of the display width, capped at 240 px. Example: 1080 px gives
		// 216, and 1440 px gives 288, which is capped to 240.
		grid_width=display.getWidth()/5; 
		if(grid_width>240) grid_width=240;

		
		grid.setColumnWidth(grid_width);
		return grid;
	}
	
	/**
	 * Order matters: iconMap must be set before parseJsonMenu runs, and the adapter is built only
	 * after both vectors are complete.
	 */
	void onMenuIconsFetched(HashMap<String, String> iconMap){
		this.iconMap=iconMap;
		parseJsonMenu();
		progressDialog.dismiss();	
		gridAdapter=new GridMenuAdapter(this, vctr_Menu_Text, vctr_Custom_Url, grid_width);
		gridMenu.setAdapter(gridAdapter);
		gridMenu.setOnItemClickListener(this);
	}
	void onError(){
		progressDialog.dismiss();
	}
	/**
	 * Besides returning the list's items, sets isSearchEnabled and isThumbnailList for that list.
	 * Returns an empty array when no id matches or the list has no items.
	 */
	private JSONArray getSubListArray(String parentId){
		JSONArray subItemArry=new JSONArray();
		try {
			for (int i = 0; i < jsonParentArray.length(); i++) {
				JSONObject jsonListInfo=jsonParentArray.getJSONObject(i);
				if(jsonListInfo.getString("id").equals(parentId)){
					subItemArry=jsonListInfo.getJSONArray("items");
					isSearchEnabled=jsonListInfo.getBoolean("isSearch");
					isThumbnailList=jsonListInfo.getBoolean("isThumbnail");
					break;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subItemArry;
	}
	/**
	 * Lists occupy the first positions because index 0 is processed first in parseJsonMenu. This
	 * stays false until parseAllListContents has run.
	 */
	private boolean isListClicked(int position){
		boolean isListClicked=false;
		if(arrParentList!=null){
			if(position<arrParentList.size()
					)
				isListClicked=true;
		}
		return isListClicked;
	}




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The list branch is checked first, so a list whose name matches a built-in label still
		// opens as a list.
		if(isListClicked(position)){
		
			Intent intent=new Intent(this,ProductListNew.class);
			// getSubListArray also sets isSearchEnabled and isThumbnailList, so it must run before
			// the two putExtra calls that read them.
			intent.putExtra("subItems", getSubListArray(arrParentIds.get(position)).toString());
			intent.putExtra("subListTitle", arrParentList.get(position));
			intent.putExtra("isSearch",isSearchEnabled);
			intent.putExtra("isThumbnail",isThumbnailList);
			startActivityForResult(intent, 0);
		}else if((vctr_Menu_Text.get(position)).equalsIgnoreCase(TXT_GALLERY)){
			
			Intent productIntent = new Intent(this, PhotoAlbums.class);
			startActivityForResult(productIntent, 0);
			
		}else if ((vctr_Menu_Text.get(position)).equalsIgnoreCase(TXT_MEDIA)){
			Intent productIntent = new Intent(this, AudioVideo.class);
			startActivityForResult(productIntent, 0);

		}else if((vctr_Menu_Text.get(position)).equalsIgnoreCase(TXT_MAP)) {
			Intent productIntent = new Intent(this, Map.class);
			startActivityForResult(productIntent, 0);
		}else if((vctr_Menu_Text.get(position)).equalsIgnoreCase(TXT_SOCIAL)) {
			Intent productIntent = new Intent(this, LinkedInPage.class);
			startActivityForResult(productIntent, 0);
		}else if((vctr_Menu_Text.get(position)).equalsIgnoreCase(TXT_ABOUT)) {
			Intent productIntent = new Intent(this, AboutUs.class);
			startActivityForResult(productIntent, 0);
		}else if((vctr_Menu_Text.get(position)).equalsIgnoreCase(TXT_CONTACT_US)) {
			Intent productIntent = new Intent(this, ContactUs.class);
			startActivityForResult(productIntent, 0);
		}else if((vctr_Menu_Text.get(position)).equalsIgnoreCase(form_label)) {
			onFormsIconClicked(form_label);
		} 
		else if(position>customMenuSize){ 
			// custom pages follow the lists, built-in items and form entry
			Intent productIntent = new Intent(this, CustomPage.class);
			// Example: with customMenuSize 4, position 5 opens custom page 0 and position 6 opens
			// page 1.
			productIntent.putExtra("title",vctr_Custom_Txt.get(position-customMenuSize-1));
			productIntent.putExtra("content",custom_Contents.get(position-customMenuSize-1));
			startActivityForResult(productIntent, 0);
		}
		else{
			Toast.makeText(this, "No data is available", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Opens the form screen, passing isPoll true only for the "Poll" label, compared ignoring
	 * case.
	 */
	private void onFormsIconClicked(String label){
		Intent productIntent = new Intent(this, FormDataActivity.class);
		if(label.equalsIgnoreCase("Poll")){
			productIntent.putExtra("isPoll", true);
		}else{
			productIntent.putExtra("isPoll", false);
		}
		startActivity(productIntent);
	}
	
	/**
	 * Adds enabled pages in ascending numeric id order. indexOf returns the first page with a
	 * given id, so duplicate ids add that first page once per duplicate.
	 */
	private void parseCustomPages() {
		vctr_Custom_Txt=new Vector<String>();
		custom_Contents=new Vector<String>();
		Vector<JSONObject> vctjson=new Vector<JSONObject>();
		Vector<Integer> vctSortIds=new Vector<Integer>();
		Vector<Integer> vctIds=new Vector<Integer>();
		try {
			JSONArray pageArr = jsonObj.getJSONArray("pages");

			for (int i = 0; i < pageArr.length(); i++) {
				JSONObject pageJson = pageArr.getJSONObject(i);
				if(pageJson.getBoolean("status")){
					vctjson.add(pageJson);
					vctIds.add(pageJson.getInt("id"));
					vctSortIds.add(pageJson.getInt("id"));
					
				}
			}
			// add the enabled pages in ascending id order
			Collections.sort(vctSortIds);
			for (int j = 0; j < vctSortIds.size(); j++) {
				int pos=vctIds.indexOf(vctSortIds.elementAt(j));
				addCustomPages(vctjson.get(pos));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The two text vectors and the URL vector grow together here. A missing "icon" adds the title
	 * and content but no URL, which shifts later URL entries relative to their titles.
	 */
	private void addCustomPages(JSONObject jsonPage){
		try {
			// Titles are trimmed. vctr_Custom_Txt and custom_Contents share indexes with the
			// custom-page positions in the grid.
			vctr_Custom_Txt.add(jsonPage.getString("title").trim());
			vctr_Menu_Text.add(jsonPage.getString("title").trim());
			custom_Contents.add(jsonPage.getString("content"));
			JSONObject  jsonIcon= jsonPage.getJSONObject("icon");
			vctr_Custom_Url.add(jsonIcon.getString("iconPath"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses a still-visible progress dialog so it does not stay shown after the activity
		// leaves the screen.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.stop_Ad=true;
	}
}
