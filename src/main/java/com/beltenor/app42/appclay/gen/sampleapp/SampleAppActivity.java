/*
 * Launcher screen. It shows a progress dialog while a background task fetches the app's index JSON
 * from the configured base URL, keyed by the app name. The task stores the theme colour, the ad
 * refresh interval and the "clayApp" object in shared state, and downloads a background image when
 * the theme uses one. Back on the UI thread, a missing response or version shows an error dialog
 * that closes the app. A differing version, when Utils.getUpdateStatus allows, offers an update;
 * otherwise the three tabs are built. Tabs are built only after the shared theme and ad settings
 * are set, because the screens inside them read those values.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleAppActivity extends TabActivity
{
	private ProgressDialog Dialog;
	private JSONObject jsonObj;
	private JSONObject jsonObjectForIndexJson;
	public static String appName;
	private Config config;
	private String appVersion;
	private String colorString;
	private GlobalVar globalObj;
	private String appUrl;
	private String releaseVersion;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Resources res = getResources();
		Dialog = new ProgressDialog(this) ;
		appName = res.getString(R.string.app_name);
		// The name also goes into AppContext, where other screens read it.
		AppContext.appName = appName;
		appVersion = res.getString(R.string.app_version);
		config = new Config();
        Utils.clearCache(this);
	    // The layout stays unset until the task ends in onPostExecute or the Skip button is
	    // pressed.
	    new LoadHomePageImage().execute();
	}

	public void setlayout()
	{
		setContentView(R.layout.main);
		setTabs();
	}

	private void setTabs()
	{
		addTab("Home", R.drawable.tab_home, Home.class);
		addTab("Menu", R.drawable.tab_menu, Menu.class);
		addTab("Settings", R.drawable.tab_contact, Settings.class);
	}

	/**
	 * Each tab gets the tag "tab" plus its label and a custom indicator. The indicator is inflated
	 * against the tab widget without attaching it, so it gets that parent's layout params, and
	 * addTab then attaches it.
	 */
	private void addTab(String label, int drawableId, Class<?> c)
	{
		TabHost tabHost = getTabHost();
		Intent intent = new Intent(this, c);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + label);
		View tabIndicator = LayoutInflater.from(this).inflate(
				AppContext.getTabLayout(),
				getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(label);
		title.setTextColor(AppContext.getTabTextColor());
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}
	
	private class LoadHomePageImage extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute()
		{
			Dialog.setMessage("Loading Data.....");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			try {
				// Uri.encode percent-escapes the name for the query, so "My App" is sent as
				// My%20App.
				jsonObjectForIndexJson = Utils.getJSONfromURL(config.getBaseURL()+"deliver/indexJSON?name="+Uri.encode(appName));
                // jsonObj is cleared so that a failed lookup of clayApp stores null instead of a
                // stale object.
                jsonObj = null;
				if(jsonObjectForIndexJson==null){
					Log.d("hello", "there is no data in json");
				} else {
					try {
						jsonObj = jsonObjectForIndexJson.getJSONObject("clayApp");
						colorString = jsonObj.getString("color");
						appUrl = jsonObj.getString("appURL");
						System.out.println("Url"+appUrl);
						releaseVersion = jsonObj.getString("appVersion");
					    // The interval arrives as a string. A non-number throws and is caught
					    // here, leaving Utils.refreshTime unchanged. Because releaseVersion is
					    // read first, a bad interval does not cause the error dialog.
					    long refreshInterval = Long.parseLong(jsonObj.getString("adRefreshInterval"));
					    Utils.refreshTime = refreshInterval;
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
					}
					// This runs even after a partial parse, so colorString and jsonObj may be null
					// here.
					globalObj = (GlobalVar) getApplicationContext();
					globalObj.setThemeOfApp(colorString);
					AppContext.setThemeProperties(colorString);
					globalObj.setIndexJsonDataOfApp(jsonObj);
					loadBackGroundImage();
				}
			} catch (Exception e) {
			}
			return null;
		}

        /**
         * Runs on the background thread. If the download fails, isBackground is cleared so the
         * screens skip the background image; on success the bitmap is wrapped for use as a view
         * background.
         */
        private void loadBackGroundImage() {
            if(AppContext.isBackground)
            {
                 Config config = new Config();
                 String url = config.getBaseURL()+AppContext.customPagePath+AppContext.backgroundRepo+AppContext.backgroundImage;
                 Bitmap bitmap = Utils.loadBitmap(url);
                 if(bitmap==null) {
                     AppContext.isBackground = false;
                 } else {
                     AppContext.drawableBackground = new BitmapDrawable(bitmap);
                 }
            }
        }

        @Override
		protected void onProgressUpdate(Void... unused) {
			if (Dialog.isShowing()) {
				Dialog.dismiss();
			}
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			// A null releaseVersion covers both a failed fetch and any parse failure before the
			// version was read.
			Dialog.dismiss();
			// Without clayApp or one of its fields up to appVersion the app can't be built either.
			if(jsonObjectForIndexJson==null || releaseVersion==null) {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(SampleAppActivity.this);
				alt_bld.setMessage("Error in Network Connection!")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
				AlertDialog alert = alt_bld.create();
				alert.setTitle("Error!");
				alert.setIcon(R.drawable.icon);
				alert.show();
			} 
			else {
				// The versions are compared as exact strings after trimming the server value, so
				// app_version "1.0" against "1.1 " gives "1.1", which differs and offers the
				// update.
				if((!appVersion.equals(releaseVersion.trim()))&& (Utils.getUpdateStatus(SampleAppActivity.this))) {
					createUpdateDialog();
				}
				else {
					setlayout();
			 	 }
			}
		}

		/**
		 * Update opens appUrl in a viewer and does not build the tabs. Skip builds the tabs as in
		 * the normal path.
		 */
		public void createUpdateDialog() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					SampleAppActivity.this);
			alertbox.setTitle("New version is available");
			alertbox.setIcon(R.drawable.icon);
			alertbox.setPositiveButton("Update", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					final Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(appUrl));
					startActivity(viewIntent);
				}
				});
			alertbox.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					setlayout();
				}
			});
			alertbox.show();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
