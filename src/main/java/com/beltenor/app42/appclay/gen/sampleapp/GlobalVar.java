package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Application;

import org.json.JSONObject;

/**
 * The application object: keeps the app's theme and its index JSON for every screen.
 */
public class GlobalVar extends Application {
	private String themeOfApp;
	private JSONObject indexJsonDataOfApp;

	public void setThemeOfApp(String themeOfApp) {
		this.themeOfApp = themeOfApp;
	}

	public JSONObject getIndexJsonDataOfApp() {
		return indexJsonDataOfApp;
	}

	public void setIndexJsonDataOfApp(JSONObject indexJsonDataOfApp) {
		this.indexJsonDataOfApp = indexJsonDataOfApp;
	}
}
