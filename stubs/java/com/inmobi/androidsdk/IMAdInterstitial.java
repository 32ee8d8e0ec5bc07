// Stand-in for the ad SDK: a full-screen ad that counts loads and shows nothing.
package com.inmobi.androidsdk;

import android.app.Activity;

public class IMAdInterstitial {
	private final Activity activity;
	private final String appId;
	private int loadCount;

	public IMAdInterstitial(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	public void loadNewAd() {
		loadCount++;
	}

	public int getLoadCount() {
		return loadCount;
	}
}
