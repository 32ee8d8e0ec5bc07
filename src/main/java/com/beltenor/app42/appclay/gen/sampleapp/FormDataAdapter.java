/*
 * Builds the form's field views from the "formJson" string in the app's index data and submits the
 * answers to a remote storage service. The constructor creates the storage service, parses the
 * form and has createViews inflate one view per entry in "fields". Each view is tagged with its
 * kind (TYPE_TAG_KEY) and a required flag (REQUIRED_TAG_KEY), which FormDataActivity reads. The
 * activity maps a view's index back to its field JSON through getItemTitle and getChoiceName.
 * submitFormData inserts the answers on a worker thread and reads back every document in the
 * collection. For polls it counts answers per choice, then calls the activity back on the calling
 * thread. pollChoices holds the choices of the most recently built radio group, and poll counting
 * matches against it.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;
import com.beltenor.app42.paas.sdk.android.ServiceAPI;
import com.beltenor.app42.paas.sdk.android.storage.Storage;
import com.beltenor.app42.paas.sdk.android.storage.StorageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormDataAdapter extends BaseAdapter {

    /**
     * The form's "fields" array. Entry i describes fieldViews element i for as long as the build
     * did not stop early.
     */
    private JSONArray items;
    private Context context;
    private ArrayList<View> fieldViews = new ArrayList<View>();
    private GlobalVar globalObj;
    
    
    private StorageService storageApp42Service;
    /**
     * Replaced by each makeRadioButtons call, so it keeps only the last radio field's choices. It
     * stays null when the form has no radio field.
     */
    private ArrayList<String> pollChoices;
    private ServiceAPI api;


    /**
     * A JSONException is only printed. fieldViews then holds only the fields built before the
     * failure, and none when the form itself can't be read.
     */
    public FormDataAdapter(Context parent){


        context = parent;
        globalObj = (GlobalVar) context.getApplicationContext();
        api = new ServiceAPI("YOUR_API_KEY","YOUR_SECRET_KEY");
        // Built once per adapter and reused by every submitFormData call.
        storageApp42Service = api.buildStorageService();

        JSONObject indexJsonDataOfApp = globalObj.getIndexJsonDataOfApp();
        String str;
		try {
			str = indexJsonDataOfApp.getString("formJson");
			JSONObject formObject=new JSONObject(str);
			// Both are required; a missing one aborts building the form
			formObject.getString("name");
			formObject.getString("description");
		items = formObject.getJSONArray("fields");
        createViews();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
    }
    

    /**
     * Supported field types are text, textarea, radio, checkbox and select. Any other stops the
     * build at that field.
     */
    private void createViews() throws JSONException {
        // A fresh list per call, so views from an earlier build are not kept.
        fieldViews = new ArrayList<View>();
        for(int i=0; i<items.length(); i++){
              JSONObject itemJSON = items.getJSONObject(i);
              String type = itemJSON.getString("type");
              View view = null;
              if(type.equals("text")){

                     view = getTextFieldView(itemJSON);
              }else if(type.equals("radio")){

                     view = getRadioGroupView(itemJSON);
              }else if(type.equals("checkbox")){

                     view = getCheckBoxGroupView(itemJSON);
              }else if(type.equals("textarea")){
                     view = getTextAreaView(itemJSON);
              }else if(type.equals("select")){
                     view = getDropDownBoxView(itemJSON);
              }else{
                     System.err.println("WTF?");
                     throw new JSONException("Unsupported field type " + type);
              }
              // A tap on a field's row moves focus to that row.
              view.setOnClickListener(new View.OnClickListener() {
                    
                    
                    public void onClick(View v) {
                           v.requestFocusFromTouch();
                           v.requestFocus();
                           
                    }
              });
              fieldViews.add(view);
        }
    }

    public ArrayList<View> getCreatedViews(){
        return fieldViews;
    }

    /**
     * The Handler binds to the calling thread, so this must be called from a thread with a Looper,
     * in practice the UI thread. Any exception from inserting, listing or parsing reports failure
     * with a null map. context is cast to FormDataActivity, so the adapter must have been created
     * by one.
     */
    public void submitFormData(final JSONObject data, final String collectionName,final boolean isPoll){
    	final Handler callerThreadHandler=new Handler();
    	Thread t=new Thread(){
    		 public void run(){
    			 		try {
    			 			
    			 			
    						storageApp42Service.insertJSONDocument("AppClay", collectionName, data.toString());
    						Storage storage=storageApp42Service.findAllDocuments("AppClay", collectionName);
	    					// This is null for a plain form, which tells the activity to show its
	    					// thank-you dialog.
	    					final HashMap<String, Integer> pollMap = parsePollResult(storage.getJsonDocList(),data,isPoll);
	    					callerThreadHandler.post(new Runnable() {
	    	    				public void run() {	    					
	    	        				((FormDataActivity) context).onSubmitFormData(true, pollMap);
	    	    				}
	    					});
    					} catch (Exception e) {
    						callerThreadHandler.post(new Runnable() {
	    	    				public void run() {
	    	    					((FormDataActivity) context).onSubmitFormData(false, null);
	    	    				}
	    					});
    			}
    		 }};
    		 t.start();
    
    }

	/**
	 * Counts, for the question key, how many stored documents chose each poll choice. Example:
	 * with choices [Yes, No] and stored answers Yes, No, Yes, maybe, the result is {Yes=2, No=1},
	 * because values outside pollChoices are ignored. An exception stops counting and returns the
	 * partial map. Returns null when isPoll is false.
	 */
	private HashMap<String, Integer> parsePollResult(ArrayList<Storage.JSONDocument> jsonDocList,JSONObject jsonData,boolean isPoll) {
    	
        HashMap<String,Integer> map = null;             
    	if(isPoll){
	    	JSONObject json = null;
	    	Iterator keys = jsonData.keys();
	    	String keyQuestion = "";
	    	map = new HashMap<String, Integer>();
	    	// The last key of the submitted data is taken as the poll question
    		while (keys.hasNext()) {
    			keyQuestion = (String)keys.next();
    		}    	
    		try{
		    	for(int i = 0; i < jsonDocList.size(); i++){
					// Each document is re-parsed from its string form before its value is read.
					json = new JSONObject(jsonDocList.get(i).getJsonDoc().toString());
					String value = Utils.getJsonString(json, keyQuestion);
					if(value!=null && pollChoices.contains(value)){
						if(map.get(value)!=null){
							int count=map.get(value);
							map.put(value,count+1);
						}else{
							map.put(value, 1);
						}
					}
			    }
			}catch(Exception e){
				
			}
    	}
    	return map;
	}
	
	/**
	 * The count and getView both come from the prebuilt views. convertView is ignored because each
	 * view holds the user's input.
	 */
	public int getCount() {
		return fieldViews.size();
	}
    
    /**
     * Returns the raw, untrimmed "title", or "" when the index or key is missing. Those same
     * strings are the keys that saveData writes.
     */
    public String getItemTitle(int index){
        String title="";
		try {
			title = items.getJSONObject(index).getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return title;
    }
    
    /**
     * Returns the raw "choice" text, without trimming, or "" when either index is out of range.
     */
    public String getChoiceName(int itemIndex,int choiceIndex){
        String choiceName="";
        JSONArray choiceArray;
		try {
			choiceArray = items.getJSONObject(itemIndex).getJSONArray("choices");
	        choiceName = (choiceArray.getJSONObject(choiceIndex)).getString("choice");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return choiceName;
    }

	/**
	 * Returns the raw JSON entry for the field, or null on a bad index.
	 */
	public Object getItem(int index) {
		Object item=null;
		try {
			item=items.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		return fieldViews.get(pos);
	}

	/**
	 * is_required is compared as the string "true". Example: a title " Name " with "true" shows "
	 * Name*" and tags the view as required.
	 */
	private View getTextFieldView(JSONObject itemJSON) throws JSONException {
		View convertView;
		String title;
		String is_required;
		TextView txtTitle;
		convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_field, null);
		 title = itemJSON.getString("title").trim();
		 is_required = itemJSON.getString("is_required");
		txtTitle = ((TextView) convertView.findViewById(R.id.title));
		txtTitle.setTextColor(AppContext.textColor);
		if(is_required.equals("true")){
			txtTitle.setText("  "+title+"*");
			 convertView.setTag(R.id.REQUIRED_TAG_KEY,true);
		}
		else{
			 txtTitle.setText("  "+title);
			 convertView.setTag(R.id.REQUIRED_TAG_KEY,false);
		}
		 convertView.setTag(R.id.TYPE_TAG_KEY,"TextField");
		return convertView;
	}

	
	/**
	 * Same as the text field, but it inflates text_area and tags the view "TextArea".
	 */
	private View getTextAreaView(JSONObject itemJSON) throws JSONException {
		View convertView;
		String title;
		String is_required;
		TextView txtTitle;
		convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_area, null);
		 title = itemJSON.getString("title").trim();
		 is_required = itemJSON.getString("is_required");
		txtTitle = ((TextView) convertView.findViewById(R.id.title));
		txtTitle.setTextColor(AppContext.textColor);
		if(is_required.equals("true")){
			txtTitle.setText("  "+title+"*");
			 convertView.setTag(R.id.REQUIRED_TAG_KEY,true);
		}
		else{
			 txtTitle.setText("  "+title);
			 convertView.setTag(R.id.REQUIRED_TAG_KEY,false);
		}
		 convertView.setTag(R.id.TYPE_TAG_KEY,"TextArea");
		return convertView;
	}

	/**
	 * Checkboxes are appended to the inflated root, which must be a LinearLayout, after its title.
	 * They get no ids, so they are later found by their class.
	 */
	private View getCheckBoxGroupView(JSONObject itemJSON) throws JSONException {
		View convertView;
		String title;
		String is_required;
		TextView txtTitle;
		convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.check_box_group, null);
		 title = itemJSON.getString("title").trim();
		 is_required = itemJSON.getString("is_required");
		txtTitle = ((TextView) convertView.findViewById(R.id.title));
		txtTitle.setTextColor(AppContext.textColor);
		if(is_required.equals("true")){
			txtTitle.setText("  "+title+"*");
			 convertView.setTag(R.id.REQUIRED_TAG_KEY,true);
		}
		else{
			 txtTitle.setText("  "+title);
			 convertView.setTag(R.id.REQUIRED_TAG_KEY,false);
		}
		 convertView.setTag(R.id.TYPE_TAG_KEY,"CheckBoxGroup");			
		for (int i=0; i<itemJSON.getJSONArray("choices").length(); i++){
			final String label =  (itemJSON.getJSONArray("choices").getJSONObject(i)).getString("choice").trim();
			CheckBox checkBox=new CheckBox(context);
			checkBox.setText("  "+label);
			checkBox.setTextColor(AppContext.textColor);
			((LinearLayout)convertView).addView(checkBox);
		
		}
		return convertView;
	}

	/**
	 * Text fields and text areas fail when they are blank after trimming. A checkbox group passes
	 * if any box is checked. Other kinds are logged and pass, and radio and drop-down fields are
	 * never tagged as required.
	 */
	public boolean isViewInputValid(View viewToCheck) {
		       if(viewToCheck.getTag(R.id.TYPE_TAG_KEY).equals("TextField")){
		              EditText txt =  ((EditText) viewToCheck.findViewById(R.id.edit_text));
		              if(txt.getText().toString().trim().equalsIgnoreCase("")) return false;                 
		       }else if(viewToCheck.getTag(R.id.TYPE_TAG_KEY).equals("TextArea")){
		              EditText txt =  ((EditText) viewToCheck.findViewById(R.id.edit_text));
		              if(txt.getText().toString().trim().equalsIgnoreCase("")) return false;
		       }else if(viewToCheck.getTag(R.id.TYPE_TAG_KEY).equals("CheckBoxGroup")){
		              
		        	  CheckBox cb;
		        	  View v;
		              ViewGroup ll = (ViewGroup)viewToCheck ;
		              int childcount = ll.getChildCount();
		              for(int j=0;j<childcount;j++){
		                     v = ll.getChildAt(j);
		                     if(v.getClass().getSimpleName().equals("CheckBox")){
		                             cb = (CheckBox) v;
		                             if(cb.isChecked()) return true;
		                     }
		              }
		              return false;
		              
		       }else{
		              System.err.println("INVALID TAG " + viewToCheck.getTag(R.id.TYPE_TAG_KEY));
		       }
		       return true;
		      }

	/**
	 * Radio groups are always tagged not required, and "is_required" is not read.
	 */
	private View getRadioGroupView(JSONObject itemJSON) throws JSONException {
		View convertView;
		String title;
		TextView txtTitle;
		convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.radio_group, null);
		 title = itemJSON.getString("title").trim();
		txtTitle = ((TextView) convertView.findViewById(R.id.title));
		txtTitle.setTextColor(AppContext.textColor);
		 txtTitle.setText("  "+title);
		 convertView.setTag(R.id.REQUIRED_TAG_KEY,false);
		 convertView.setTag(R.id.TYPE_TAG_KEY,"RadioGroup");
			 makeRadioButtons(convertView,itemJSON);
		return convertView;
	}
	
	/**
	 * Each label is trimmed and then given one leading space, which is also the value saveData
	 * stores. Drop-down fields are always tagged not required.
	 */
	private View getDropDownBoxView(JSONObject itemJSON) throws JSONException {
		View convertView;
		String title;
		TextView txtTitle;
		convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drop_down_box, null);
		 title = itemJSON.getString("title").trim();
		txtTitle = ((TextView) convertView.findViewById(R.id.title));
		txtTitle.setTextColor(AppContext.textColor);
		 txtTitle.setText("  "+title);
		 List<String> list = new ArrayList<String>();
		 for (int i=0; i<itemJSON.getJSONArray("choices").length(); i++){
				final String label =  (itemJSON.getJSONArray("choices").getJSONObject(i)).getString("choice").trim();
				list.add(" "+label);
			
			}
		 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
	                this.context, android.R.layout.simple_spinner_item, list);
	        dataAdapter
	                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        Spinner spinner = ((Spinner) convertView.findViewById(R.id.spinner1));
	        spinner.setAdapter(dataAdapter);
		 convertView.setTag(R.id.REQUIRED_TAG_KEY,false);
		 convertView.setTag(R.id.TYPE_TAG_KEY,"DropDownGroup");
		return convertView;
	}

	public ArrayList<String> getPollChoices() {
		
		return pollChoices;
	}

	/**
	 * Resets pollChoices to this field's choices. The first button starts checked, so a built
	 * group with choices always has a selection. Each button's id is its choice index.
	 */
	public void makeRadioButtons(View convertView, JSONObject itemJSON) throws JSONException {
		String label;
		RadioGroup radiogroup = ((RadioGroup)convertView.findViewById(R.id.lineGroup));
		// One LayoutParams object is shared by all the buttons in the group.
		LinearLayout.LayoutParams layoutParams=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		pollChoices = new ArrayList<String>();
		for(int i=0; i<itemJSON.getJSONArray("choices").length(); i++) {
			RadioButton newRadioButton = new RadioButton(context);
			label = itemJSON.getJSONArray("choices").getJSONObject(i).getString("choice").trim();
			try{
				pollChoices.add(label);
				newRadioButton.setText("  "+label);
				newRadioButton.setTextColor(AppContext.textColor);
				if(i==0)
				newRadioButton.setChecked(true);
				newRadioButton.setId(i);
				radiogroup.addView(newRadioButton, layoutParams);					
			}catch(Exception ex){
				Log.v("error", "is "+ex.toString());
			}			
		}
	}
	
}
