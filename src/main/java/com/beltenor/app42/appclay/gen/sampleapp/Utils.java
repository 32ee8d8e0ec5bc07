package com.beltenor.app42.appclay.gen.sampleapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state and helpers of all screens: the ad views and their refresh, image and JSON
 * loading, and the settings kept in SharedPreferences.
 */
public class Utils {
	private static final String PREFS = "appclay";
	private static final String UPDATE_KEY = "updatePrompt";
	private static final String PUSH_KEY = "pushEnabled";
	/** Seconds between ad loads; zero or less hides the ad areas. */
	public static long refreshTime;
	public static IMAdView mIMAdView;
	public static IMAdInterstitial mIMAdInterstitial;
	public static boolean stop_Ad;

	/**
	 * Loads an ad now and again every refreshTime seconds on the caller's thread, until stop_Ad is
	 * set.
	 */
	public static void showAd() {
		stop_Ad = false;
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				if (stop_Ad)
					return;
				if (mIMAdView != null)
					mIMAdView.loadNewAd();
				if (mIMAdInterstitial != null)
					mIMAdInterstitial.loadNewAd();
				handler.postDelayed(this, refreshTime * 1000);
			}
		});
	}

	/**
	 * The Handler binds to the calling thread's Looper, so call this from a thread that has one,
	 * normally the UI thread. The download runs on a new thread, and the bitmap is applied back on
	 * the caller's thread. A null bitmap leaves the view unchanged.
	 */
	public static void loadImageFromUrl(final ImageView view,final String url) {
        final Handler callerThreadHandler = new Handler();
        Thread getImageThread = new Thread() {

            @Override
            public void run() {

                final Bitmap bitmap = loadBitmap(url);

                // we have fetched the bitmap from the url now use the handler
                // from the caller thread to post back the bitmap and display it
                callerThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        };
        getImageThread.start();
	}
	
	/**
	 * Returns null on any failure, including a bad URL or data that can't be decoded.
	 */
	public static Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // any failure leaves the bitmap null
        }
        return bitmap;
    }
	

	/**
	 * Returns null when the key is missing.
	 */
	public static String getJsonString(JSONObject json, String key) {
		String answerStr=null;
		try {
			answerStr = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
            return answerStr ;
	}

	/**
	 * The string field of the object under key; null when either is missing.
	 */
	public static String getContents(JSONObject json, String key, String field) {
		JSONObject object = json.optJSONObject(key);
		return object == null ? null : getJsonString(object, field);
	}

	/**
	 * GETs the URL and parses the body as one JSON object; null on any failure.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			in.close();
			return new JSONObject(body);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fetches the dashboard JSON on a new thread and hands the icon path of each key to the menu
	 * on the caller's thread, or calls its onError when the JSON can't be had.
	 */
	public static void loadDashboardIcons(final Menu menu, final String url) {
		final Handler callerThreadHandler = new Handler();
		new Thread() {
			public void run() {
				final JSONObject json = getJSONfromURL(url);
				final HashMap<String, String> iconMap = new HashMap<String, String>();
				if (json != null) {
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						iconMap.put(key, json.optString(key));
					}
				}
				callerThreadHandler.post(new Runnable() {
					public void run() {
						if (json != null)
							menu.onMenuIconsFetched(iconMap);
						else
							menu.onError();
					}
				});
			}
		}.start();
	}

	/**
	 * Empties the image cache that ImageLoader keeps.
	 */
	public static void clearCache(Context context) {
		File[] files = ImageLoader.getCacheDir(context).listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}

	/** Whether a new version on the server brings up the update prompt; on by default. */
	public static boolean getUpdateStatus(Context context) {
		return prefs(context).getBoolean(UPDATE_KEY, true);
	}

	public static void setUpdateStatus(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(UPDATE_KEY, enabled).commit();
	}

	/** Whether the push subscription on App42 was made. */
	public static boolean isPushEnable(Context context) {
		return prefs(context).getBoolean(PUSH_KEY, false);
	}

	public static void updatePushStatus(Context context) {
		prefs(context).edit().putBoolean(PUSH_KEY, true).commit();
	}

	/**
	 * The name of the device's first Google account, or "" when it has none.
	 */
	public static String getAccountId(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
