/*
 * Shows the app's About Us HTML in a WebView screen, with an optional ad strip and a progress bar
 * that disappears once the page finishes loading. onCreate applies the shared theme and background
 * from AppContext, sets up the ad area and header, then loads HTML taken from the app's index
 * JSON. MyWebClient keeps clicked links inside the same WebView. MyWebChromeClient swaps the
 * WebView for a full-screen custom view, such as a video, inside the main_parent frame and back
 * again. onPause and onResume pause and resume the WebView and its timers, and onPause also closes
 * any custom view still showing.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

/**
 * It is used to show the About Us content of the application in a WebView
 * 
 * 
 */
public class AboutUs extends Activity {

	private WebView webView;
	private FrameLayout video_Frame;
	private MyWebChromeClient mWebChromeClient = null;
	private ProgressBar progressBar;

	/**
	 * It is called when activity is initially created
	 * 
	 * @param savedInstanceState
	 *            : used to provide information of current instance
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views pick up its style
		// attributes.
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.webview);
		if (AppContext.isBackground) {
			FrameLayout mainParent = (FrameLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		TextView header = (TextView) findViewById(R.id.page_header);
		AppContext.setHeaderTheme(header, "About Us");
		buildWebView();
		progressBar=(ProgressBar)findViewById(R.id.progressBar1);
		// video_Frame points at the same main_parent frame that holds the whole layout, so a
		// custom view is added as one more child of the root while the WebView is hidden.
		video_Frame=(FrameLayout)findViewById(R.id.main_parent);
		
	}

	/**
	 * It is used to compose the WebView that shows the About Us content
	 */
	private void buildWebView() {
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new MyWebClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		 mWebChromeClient = new MyWebChromeClient();
		 webView.setWebChromeClient(mWebChromeClient);
		
		// The HTML is read from the application's index JSON through Utils.getContents under the
		// aboutUs and content keys.
		webView.loadDataWithBaseURL(null,Utils.getContents(((GlobalVar)getApplicationContext()).getIndexJsonDataOfApp(),"aboutUs","content"), "text/html", "UTF-8", null);
		
		
	}

	/**
	 * It is used to display ad layout to the user
	 */
	private void buildAdView() {
		// When Utils.refreshTime is positive, the ad view is kept in the static Utils.mIMAdView,
		// so each screen built replaces the one stored before it; otherwise the ad container is
		// removed from the layout.
		if (Utils.refreshTime > 0) {
			Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView
					.setAppId("YOUR_INMOBI_APP_ID");
		} else {
			LinearLayout addlayout = (LinearLayout) findViewById(R.id.addlayout);
			addlayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private class MyWebChromeClient extends WebChromeClient {
		private View mCustomView=null;
		private WebChromeClient.CustomViewCallback mCustomViewCallback;
		private View mVideoProgressView;


		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 view.loadUrl(url);
			return true;

		}
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {}

		 @Override
		 public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 while the window progress scale runs from 0 to 10000,
			// so 50 percent becomes 5000.
			AboutUs.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
		 }

		 @Override
		 public void onShowCustomView(View view, CustomViewCallback callback) {
		     webView.setVisibility(View.GONE);

			// Only one custom view is shown at a time; a second request is refused at once by
			// telling its callback the view is hidden.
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
			// Returns early when nothing is shown, which lets onPause and onCloseWindow call this
			// without checking first.
			if (mCustomView == null)
				return;
			mCustomView.setVisibility(View.GONE);
			video_Frame.removeView(mCustomView);
			mCustomView = null;
			// The callback is told only after the view is removed, and then the WebView is shown
			// again in its place.
			mCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}

	
		 @Override
		 public View getVideoLoadingProgressView() {
			 // The loading view is built once and reused for later videos.
			 if (mVideoProgressView == null) {
				 LinearLayout linlay=new LinearLayout(AboutUs.this);
				 ProgressBar progress=new ProgressBar(AboutUs.this);
				 linlay.addView(progress);
				 mVideoProgressView=linlay;
			}
		  return mVideoProgressView;
		 }
		 
		 
		 
		 
		 @Override
		 public void onCloseWindow(WebView window) {
			 
			 mWebChromeClient.onHideCustomView();
		 }

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any full-screen custom view is closed before the WebView pauses.
		mWebChromeClient.onHideCustomView();
		// pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
		// process, which is why onResume calls resumeTimers.
		webView.pauseTimers();
		
		try {
			// WebView.onPause is called by reflection, and any failure to find or invoke it is
			// ignored so the activity still pauses.
			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(webView, (Object[]) null);

		} catch (Exception e) {
		 }
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.resumeTimers();
		try {
			// Matches the reflective onPause call, but a failure here is printed instead of
			// ignored.
			Class.forName("android.webkit.WebView")
					.getMethod("onResume", (Class[]) null)
					.invoke(webView, (Object[]) null);
		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * It is a custom WebClient extended from WebViewClient
	 */
	public class MyWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this view and returning true keeps link clicks inside this screen
			// instead of handing them to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bar stays visible only until the first page finishes; nothing here shows it
			// again for later pages.
			progressBar.setVisibility(View.GONE);
		}
	}

}
