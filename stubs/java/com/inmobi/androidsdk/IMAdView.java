// Stand-in for the ad SDK: a banner view that counts ad loads and draws nothing.
package com.inmobi.androidsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IMAdView extends View {
	private String appId;
	private int loadCount;

	public IMAdView(Context context) {
		super(context);
	}

	public IMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void loadNewAd() {
		loadCount++;
		setContentDescription("ad " + loadCount);
	}

	public int getLoadCount() {
		return loadCount;
	}
}
