/*
 * Shows the app's home screen from the index JSON held by the GlobalVar application object. It
 * loads a navigation icon, an optional header image, HTML content in a WebView and the display
 * name. onCreate styles the header and background and sets up ads before it wires the WebView and
 * fills the layout, and it registers for push when Utils reports push is off. The WebView's timers
 * and onPause/onResume follow both window focus and the activity lifecycle. MyWebChromeClient
 * swaps the WebView for a full-screen custom view inside video_Frame and back again.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity {

	private WebView webViewForText;
	private ImageView imageViewForHomePageImage;
	private ImageView imageViewForNavigationIcon;
	private String pathForHomeImage,pathForNavigationImage;
	private String content;
	JSONObject jsonObj,jsonObjectForIndexJson;
	Drawable drawableForHomeImage,drawableForNavigationIcon;
	GlobalVar globalObj;
	FrameLayout video_Frame;
	WebSettings webSettings;
	private MyWebChromeClient mWebChromeClient = null;
	/**
	 * Set in onCreate from the app_name resource and passed to push registration. Being static, it
	 * stays readable from elsewhere after this activity has been created.
	 */
	public static String appName;
	ProgressBar progressBar;
	TextView textViewForAppName;
	JSONArray jsonArrayForIndexJson;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		showBackground();
		buildAdView();
		globalObj=(GlobalVar)getApplicationContext();
		appName = getResources().getString(R.string.app_name);
		jsonObj=globalObj.getIndexJsonDataOfApp();
		textViewForAppName=(TextView)findViewById(R.id.appNameTextView);
		final ImageView navigationImageView=(ImageView)findViewById(R.id.imageViewForNavigationBackground);
		textViewForAppName.setTextColor(AppContext.headerColor);
		navigationImageView.setBackgroundResource(AppContext.headerimage);
		// Converts 44 dp to pixels for the header height. At a density of 2.0 this gives 88 px.
		final int dipValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams layoutparamsForMenuNavigation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dipValue);
		navigationImageView.setLayoutParams(layoutparamsForMenuNavigation);
		imageViewForHomePageImage = (ImageView) findViewById(R.id.imageViewForHomePageImage);
		imageViewForNavigationIcon = (ImageView) findViewById(R.id.navigationIcon);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		video_Frame = (FrameLayout) findViewById(R.id.main_parent);
		webViewForText = (WebView) findViewById(R.id.webViewForHomePage);
		webSettings = webViewForText.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webViewForText.setWebViewClient(new MyWebClient());
		mWebChromeClient = new MyWebChromeClient();
		webViewForText.setWebChromeClient(mWebChromeClient);
		// Must run after every view lookup above, because it writes to the icon, the header image,
		// the WebView and the name text view.
		setLayoutAfterLoading();
		if(Utils.isPushEnable(this) == false)
		{
		  App42ServiceApi.instance().registerForPushNotification(this, Utils.getAccountId(this), appName);
		}
	}
	
	/**
	 * Always applies the home background colour to home_parent. It lays the shared background
	 * drawable over main_parent only when AppContext.isBackground is set.
	 */
	private void showBackground()
	{
		 LinearLayout Parent = (LinearLayout)findViewById(R.id.home_parent);
		 Parent.setBackgroundColor(AppContext.getHomeBackground());
		
		 if(AppContext.isBackground)
		 {
			 FrameLayout mainParent = (FrameLayout)findViewById(R.id.main_parent);
			 mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		 }
	}
	
	/**
	 * With a positive Utils.refreshTime it fills the shared banner and interstitial in Utils and
	 * shows an ad. Otherwise it hides the ad container entirely.
	 */
	private void buildAdView(){
		if(Utils.refreshTime > 0)
		{
		    Utils.mIMAdView =(IMAdView)findViewById(R.id.imAdview);
		    Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad3);
		    Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
			/** Create an Interstitial Ad*/
			Utils.mIMAdInterstitial = new IMAdInterstitial(this, "YOUR_INMOBI_APP_ID");
			Utils.showAd();
		}
		else
		{
			LinearLayout addLayout = (LinearLayout)findViewById(R.id.addlayout);
			addLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills the two image paths and the HTML content from jsonObj. isNull is true both for a
	 * missing key and for JSON null, so either case gives a null path. Any JSONException, such as
	 * a missing homePage or content, is printed and leaves the fields unset from that point on.
	 */
	private void parseJson(){
		pathForNavigationImage = null;
		try {
			if(jsonObj.isNull("navigationIconPath"))
			{
				pathForNavigationImage = null;
			}
			else if(!jsonObj.has("navigationIconPath"))
			{
				pathForNavigationImage = null;
			}
			else
			   pathForNavigationImage =jsonObj.getString("navigationIconPath");
			
			JSONObject jsonObjectForHomePage= jsonObj.getJSONObject("homePage");
			if(jsonObjectForHomePage.isNull("imagePath"))
			{
				pathForHomeImage = null;
			}
			else if(!jsonObjectForHomePage.has("imagePath"))
			{
				pathForHomeImage = null;
			}
			else
			  pathForHomeImage = jsonObjectForHomePage.getString("imagePath");
			content =jsonObjectForHomePage.getString("content");			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}
	
	
	/**
	 * parseJson must come first, since the image loads and the WebView read the fields it sets.
	 * The content is loaded as text/html in UTF-8 with no base URL.
	 */
	private void setLayoutAfterLoading() {
		parseJson();
		Utils.loadImageFromUrl(imageViewForNavigationIcon,pathForNavigationImage);
		Utils.loadImageFromUrl(imageViewForHomePageImage,pathForHomeImage);
		webViewForText.loadDataWithBaseURL(null,content, "text/html", "UTF-8", null);
		try {
			textViewForAppName.setText(jsonObj.getString("displayName"));
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		// An empty or absent image path removes the header image from the layout instead of
		// leaving a blank space.
		if(pathForHomeImage==null || pathForHomeImage.equalsIgnoreCase("")){
			imageViewForHomePageImage.setVisibility(View.GONE);
		
		}
	}

	/**
	 * On gaining focus it resumes the WebView and its timers, then calls the page's setflashfocus
	 * script. On losing focus it pauses the WebView and its timers.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)  
	{  
	    if(hasFocus)
	    {
	        // WebView.onResume is reached by reflection, so any lookup or invocation failure is
	        // swallowed and the timers still resume.
	        try {  
	            Class.forName("android.webkit.WebView")  
	            .getMethod("onResume", (Class<?>[]) null)  
	            .invoke(webViewForText, (Object[]) null);  
	         } catch(Exception ignored) {  
	         }  
	        webViewForText.resumeTimers();
	        webViewForText.loadUrl("javascript:setflashfocus()");
	    }
	    else
	    {
	        try {  
	            Class.forName("android.webkit.WebView")  
	            .getMethod("onPause", (Class<?>[]) null)  
	            .invoke(webViewForText, (Object[]) null);  

	         } catch(Exception ignored) {  
	         }  
	        
	        webViewForText.pauseTimers();
	    }

	    super.onWindowFocusChanged(hasFocus);  
	}

	@Override
	protected void onStop() {
		super.onStop();
	
	}

	@Override
	protected void onPause() {
		super.onPause();	
		mWebChromeClient.onHideCustomView();
		
		webViewForText.pauseTimers();
		try {  
            Class.forName("android.webkit.WebView")  
            .getMethod("onPause", (Class<?>[]) null)  
            .invoke(webViewForText, (Object[]) null);  

         } catch (ClassNotFoundException e) {  
        
         } catch (NoSuchMethodException e) {  
	
         } catch (InvocationTargetException e) {  
	
         } catch (IllegalAccessException e) {  
	
         }
	}

	@Override
	protected void onResume() {
		super.onResume();
		webViewForText.resumeTimers();
		try {  
            Class.forName("android.webkit.WebView")  
            .getMethod("onResume", (Class<?>[]) null)  
            .invoke(webViewForText, (Object[]) null);  

         } catch (ClassNotFoundException e) {  
        
         } catch (NoSuchMethodException e) {  
	
         } catch (InvocationTargetException e) {  
	
         } catch (IllegalAccessException e) {  
	
         }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the shared ad state in Utils as stopped once the home screen is gone.
		Utils.stop_Ad = true;
	}
	
	public class MyWebClient extends WebViewClient{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {	
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Keeps every navigated link inside this WebView. Returning true tells the WebView the
		 * load has already been handled.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading spinner after the first page finishes. It stays hidden for later
			// loads.
			progressBar.setVisibility(View.GONE);
		}


	}

	/**
	 * Tracks at most one custom view (for example full-screen video) at a time, along with the
	 * callback to notify when it closes.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		private View mCustomView=null;
		private CustomViewCallback mCustomViewCallback;
		private View mVideoProgressView;

		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {		
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView progress runs from 0 to 100 and the window progress feature expects 0 to
			// 10000. A progress of 45 is therefore sent as 4500.
			Home.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) { 

			webViewForText.setVisibility(View.GONE);

			// If a custom view is already showing, the new one is declined at once through its own
			// callback.
			if (mCustomView != null) {
				callback.onCustomViewHidden();			
				return;
			}

			video_Frame.addView(view);
			mCustomView = view;
			mCustomViewCallback = callback;
			video_Frame.setVisibility(View.VISIBLE);
		}


		@Override
		public void onHideCustomView() {
			// Returns early when nothing is showing, so onPause and onCloseWindow may call it at
			// any time.
			if (mCustomView == null) 
				return; 
			mCustomView.setVisibility(View.GONE); 
			video_Frame.removeView(mCustomView);
			mCustomView = null;  
			// Clears mCustomView before notifying the callback. The WebView is shown again only
			// after the custom view has been removed from video_Frame.
			mCustomViewCallback.onCustomViewHidden();			
			webViewForText.setVisibility(View.VISIBLE);
		}

		@Override
		public void onCloseWindow(WebView window) {
			mWebChromeClient.onHideCustomView();
		}
		
		@Override
		public View getVideoLoadingProgressView() {
			// The spinner layout is built on first request and the same instance is returned after
			// that.
			if (mVideoProgressView == null) {
				LinearLayout linlay = new LinearLayout(Home.this);
				ProgressBar progress = new ProgressBar(Home.this);
				linlay.addView(progress);
				mVideoProgressView = linlay;
			}
			return mVideoProgressView;
		}
	
	}

}
