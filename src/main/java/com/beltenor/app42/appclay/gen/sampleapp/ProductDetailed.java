/*
 * Shows one product from the launching intent's extras: a header with its name, an optional image,
 * and an HTML description in a WebView. The WebView runs JavaScript and keeps followed links
 * inside itself through MyWebClient, which also hides the loading spinner when a page finishes.
 * MyWebChromeClient lets embedded video go full screen by swapping the WebView for the framework's
 * custom view inside the root FrameLayout. It restores the WebView on hide, on window close and on
 * every pause. onPause and onResume also pause and resume WebView timers and call the WebView's
 * own onPause and onResume by reflection.
 */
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.lang.reflect.InvocationTargetException;

public class ProductDetailed extends Activity
{

    private WebView webViewForText;
    private String  content;
    private String  imageUrl;
    private ImageView itemImage;
    private ProgressBar progressBar;   
    private MyWebChromeClient mWebChromeClient = null;
    private FrameLayout video_Frame;
   
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(AppContext.appThemeStyle);
        setContentView(R.layout.product_detailed);
          if(AppContext.isBackground)
          {
              FrameLayout mainParent = (FrameLayout) findViewById(R.id.main_parent);
              mainParent.setBackgroundDrawable(AppContext.drawableBackground);
          }
        buildAdView();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() must be non-null here, because the header is read before the guarded block
        // below.
        AppContext.setHeaderTheme((TextView) findViewById(R.id.page_header), bundle.getString("productName"));
        imageUrl = null;
        try
        {
            content = bundle.getString("content");
             imageUrl= bundle.getString("imageUrl");
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }   
       
        itemImage = (ImageView)findViewById(R.id.imageViewForHomePageImage);
          webViewForText = (WebView)findViewById(R.id.webViewForHomePage);  

          progressBar = (ProgressBar) findViewById(R.id.progressBar1);
          // The root layout doubles as the container for full-screen video views.
          video_Frame=(FrameLayout)findViewById(R.id.main_parent);
          WebSettings webSettings = webViewForText.getSettings();
          webSettings.setAllowFileAccess(true);
          webSettings.setJavaScriptEnabled(true);
          webViewForText.setWebViewClient(new MyWebClient());
          mWebChromeClient = new MyWebChromeClient();
          webViewForText.setWebChromeClient(mWebChromeClient);
          // With a null base URL, relative links and images in the content resolve against
          // about:blank. The HTML is decoded as UTF-8.
          webViewForText.loadDataWithBaseURL(null,content, "text/html", "UTF-8",null); 
          // loadDataWithBaseURL returns before the page renders, so the image fetch starts
          // alongside the page load.
          setLayoutAfterLoading();
        
    }

    private void buildAdView()
    {
        if (Utils.refreshTime > 0)
        {
            Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
            Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad2);
            Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
        }
        else
        {
            LinearLayout addLayout = (LinearLayout) findViewById(R.id.addlayout);
            addLayout.setVisibility(View.GONE);
        }
        
    }
    private void setLayoutAfterLoading()
    {
       
        // A null or empty URL hides the image view so it takes no room.
        if (imageUrl == null || imageUrl.equalsIgnoreCase(""))
        {
            itemImage.setVisibility(View.GONE);
        }
        else
        {
            Utils.loadImageFromUrl(itemImage, imageUrl);
        }       
    }
    public class MyWebClient extends WebViewClient
    {
       
       
       
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }
       
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL here and returning true keeps tapped links inside this WebView
            // instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }
       
       
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // This also fires for the initial HTML, so the spinner disappears once the description
            // has rendered.
            progressBar.setVisibility(View.GONE);
        }
       
    }
   
    private class MyWebChromeClient extends WebChromeClient
    {

        /**
         * Non-null only while a full-screen view is shown. onHideCustomView uses it as its guard.
         */
        private View mCustomView=null;
        private  CustomViewCallback mCustomViewCallback;           
        private  View  mVideoProgressView;         
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
       
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            webViewForText.setVisibility(View.GONE);
            // Only one custom view at a time: a second request is refused at once through its
            // callback.
            if (mCustomView != null)
            {
                callback.onCustomViewHidden();
                return;
            }
            video_Frame.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            video_Frame.setVisibility(View.VISIBLE);
        }
        public void onHideCustomView()
        {
            // This guard makes the method do nothing when no view is shown, so onPause and
            // onCloseWindow can call it at any time.
            if (mCustomView == null)
                return;
            mCustomView.setVisibility(View.GONE);
            video_Frame.removeView(mCustomView);
            mCustomView = null;
            // Tells the framework the view is gone so playback can leave full-screen mode.
            mCustomViewCallback.onCustomViewHidden();
            webViewForText.setVisibility(View.VISIBLE);
        }
       
 
        public View getVideoLoadingProgressView()
        {
            // Built once, lazily, and reused for every later video load.
            if (mVideoProgressView == null)
            {
                LinearLayout linlay = new LinearLayout(ProductDetailed.this);
                ProgressBar progress = new ProgressBar(ProductDetailed.this);
                linlay.addView(progress);
                mVideoProgressView = linlay;
            }
            return mVideoProgressView;
        }
       
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }
       
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Window progress runs from 0 to 10000, so page progress from 0 to 100 is multiplied
            // by 100: 45 becomes 4500.
            ProductDetailed.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
        }
       
        public void onCloseWindow(WebView window)
        {
            mWebChromeClient.onHideCustomView();
        }
       
    }

   
 
   
    protected void onStop()
    {
        super.onStop();
    }

   
    protected void onPause()
    {
        super.onPause();
        // Leaving the screen ends any full-screen video before the WebView is paused.
        mWebChromeClient.onHideCustomView();       
        // pauseTimers acts on all WebViews in the process, and resumeTimers in onResume undoes it.
        webViewForText.pauseTimers();
        try
        {
            // Looked up at run time, so a platform without a public WebView.onPause simply skips
            // this step. Every reflection failure is ignored.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[])null).invoke(webViewForText,(Object[]) null);               
        }
        catch (ClassNotFoundException cnfe){}
        catch (NoSuchMethodException nsme){}
        catch (InvocationTargetException ite){}
        catch (IllegalAccessException iae){}
       
       
          }

   
    protected void onResume()
    {
        super.onResume();
        webViewForText.resumeTimers();   
        try
        {
            // Mirrors onPause: the same run-time lookup, with failures ignored.
            Class.forName("android.webkit.WebView").getMethod("onResume", (Class[])null).invoke(webViewForText,(Object[]) null);         
        }
        catch (ClassNotFoundException cnfe){}
        catch (NoSuchMethodException nsme){}
        catch (InvocationTargetException ite){}
        catch (IllegalAccessException iae){}
       
    }
   
    protected void onDestroy()
    {
       super.onDestroy();
    }
   
}
