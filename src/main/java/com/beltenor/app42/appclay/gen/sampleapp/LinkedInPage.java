/*
 * Shows a LinkedIn status feed as a list. onCreate applies the theme, background and header, sets
 * up the banner ad and starts loading. Loading reads token and tokenSecret from the linkedIn
 * object of the app's index JSON and, if both exist, shows a progress dialog and calls
 * LinkdinService. The service calls back onStatusList or onError on the UI thread, and both
 * dismiss the dialog. onStatusList then binds the entries through a LazyAdapter.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedInPage extends Activity {

	private LazyAdapter lazyAdapter;
	private ListView listView;
	private ArrayList<LinkdinStatusInfo> statusList;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.list_item1);
		if (AppContext.isBackground) {
			LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		AppContext.setHeaderTheme((TextView) findViewById(R.id.page_header),
				"LinkedIn");
		buildAdView();
		// The dialog must exist before loadLinkdinStatus, since showLoadingDialog and both
		// callbacks use it.
		progressDialog = new ProgressDialog(this);
		loadLinkdinStatus();
	}

	private void showLoadingDialog() {
		progressDialog.setMessage("Loading linkdin info....");
		progressDialog.show();
	}

	private void loadLinkdinStatus() {
		JSONObject jsonObj = ((GlobalVar) getApplicationContext())
				.getIndexJsonDataOfApp();
		// Both start as null so that a missing linkedIn object or key skips the fetch, and no
		// dialog is ever shown.
		String accessToken = null, accessTokenSecret = null;
		try {
			JSONObject linkedJsonObj = jsonObj.getJSONObject("linkedIn");
			accessToken = linkedJsonObj.getString("token");
			accessTokenSecret = linkedJsonObj.getString("tokenSecret");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (accessToken != null && accessTokenSecret != null) {
			showLoadingDialog();
			LinkdinService service = new LinkdinService();
			service.loadLinkdinStatus(accessToken, accessTokenSecret, this);
		}
	}

	private void buildAdView() {
		// Unlike the home screen, this sets up only the banner view with no interstitial, and it
		// hides the ad container when refreshTime is not positive.
		if (Utils.refreshTime > 0) {
			Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad3);
			Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
		} else {
			LinearLayout addLayout = (LinearLayout) findViewById(R.id.addlayout);
			addLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new adapter for each result list and looks up the ListView at this point.
	 */
	public void onStatusList(ArrayList<LinkdinStatusInfo> statusList) {
		this.statusList = statusList;
		progressDialog.dismiss();
		lazyAdapter = new LazyAdapter(this, statusList);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(lazyAdapter);
	}

	/**
	 * Only closes the dialog; the error text is not shown and the list stays empty.
	 */
	public void onError(String error) {
		progressDialog.dismiss();
	}
}
