package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Intent;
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

import java.lang.reflect.InvocationTargetException;

/**
 * This call handles a Webview for showing web pages, youtube videos and Hiding and showing a progress bar.
 * It contains a inner webview class, so that links are opened inside the webview instead of the browser.
 * It has a webChromeClient class so that gives a full screen view for youtube videos
 *
 */
public class CustomPage extends Activity {
	private ProgressBar progressBar;
	private WebView webView;
	private String title;
	private String contents;
	private FrameLayout video_Frame;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.webview);
		
		// The background drawable is applied only when the app is configured with one.
		if(AppContext.isBackground){
			FrameLayout mainParent = (FrameLayout)findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
			}
		buildAdView();
		   Intent intent = getIntent();
		    Bundle bundle = intent.getExtras();
		     // The starting intent must carry "title" and "content" extras. The content is HTML
		     // rendered below.
		     title=bundle.getString("title");
		     contents=bundle.getString("content");
		  TextView pageHeader= (TextView) findViewById(R.id.page_header);
		  AppContext.setHeaderTheme(pageHeader,title);
		 
		webView = (WebView) findViewById(R.id.webView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView.setWebViewClient(new MyWebClient());
		 
		 // The frame that hosts full-screen video is the page's root frame, so a custom view added
		 // to it covers the page.
		 video_Frame = (FrameLayout) findViewById(R.id.main_parent);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled so embedded players in the supplied HTML can run.
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);

		// The client is kept in a field so onPause can close an open full-screen video.
		mWebChromeClient = new MyWebChromeClient();
		webView.setWebChromeClient(mWebChromeClient);
		
		// The HTML string is loaded with no base URL, decoded as UTF-8.
		webView.loadDataWithBaseURL(null, contents,
				"text/html", "UTF-8", null);
	}
	
	private void buildAdView(){
		if(Utils.refreshTime>0){
			Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad3);
			Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
		}else{
			LinearLayout layout = (LinearLayout)findViewById(R.id.addlayout);
			layout.setVisibility(View.GONE);
		}
	}

	
	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	// To stop the video or audio
	protected void onPause() {
		super.onPause();
		// Full-screen video is closed before timers are paused. pauseTimers affects every WebView
		// in the process; onResume restores it with resumeTimers.
		mWebChromeClient.onHideCustomView();
		webView.pauseTimers();
            try {
                
                // WebView.onPause is called by reflection so this also runs where the method is
                // not public. Any failure is ignored, so pausing is best effort.
                Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
            } catch(ClassNotFoundException cnfe) {   
            } catch(NoSuchMethodException nsme) {
            } catch(InvocationTargetException ite) {
            } catch (IllegalAccessException iae) {
            }
	}

	@Override
	// To resume the activity and play the video or audio
	protected void onResume() {
		super.onResume();
		webView.resumeTimers();
                try {
                    // Same reflective call for onResume; every exception is ignored.
                    Class.forName("android.webkit.WebView")
                        .getMethod("onResume", (Class[]) null)
                        .invoke(webView, (Object[]) null);
              } catch(Exception e) {
            }
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private MyWebChromeClient mWebChromeClient = null;

	/**
	 * Shows full-screen video by hiding the WebView and placing the supplied view in video_Frame.
	 * Only one custom view is held at a time.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		private View mCustomView = null;
		private View mVideoProgressView;
		private CustomViewCallback mCustomViewCallback;
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Open the content at the URL within the same web browser.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
		    
			webView.setVisibility(View.GONE);

			// if a view already exists then immediately terminate the new one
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
		    
			// Returns quietly when nothing is shown, so onPause and onCloseWindow can call it
			// unconditionally.
			if (mCustomView == null) {
				return;
			}
			mCustomView.setVisibility(View.GONE);
			video_Frame.removeView(mCustomView);
			mCustomView = null;
			// Tells the WebView the custom view is gone before the page is shown again.
			mCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public View getVideoLoadingProgressView() {

			// The loading view is built once and reused for later videos.
			if (mVideoProgressView == null) {
				LinearLayout linlay = new LinearLayout(CustomPage.this);
				ProgressBar progress = new ProgressBar(CustomPage.this);

				linlay.addView(progress);

				mVideoProgressView = linlay;

			}

			return mVideoProgressView;
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Window progress runs 0 to 10000, while newProgress runs 0 to 100; for example 45
			// becomes 4500.
			CustomPage.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
					newProgress * 100);
		}

		@Override
		public void onCloseWindow(WebView window) {
			// Closing the page window also closes any full-screen video.
			CustomPage.this.mWebChromeClient.onHideCustomView();
		}
	}

	/**
	 * This class contains the overriden webviewclient to avoid browser to open
	 * 
	 */
	public class MyWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		/**
		 * Returning true after loadUrl keeps links inside this WebView instead of an external
		 * browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Open the content at the URL within the same web browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// The bar is hidden after the first finished page and is not shown again for later
			// pages.
			progressBar.setVisibility(View.GONE);
		}
	}
}
