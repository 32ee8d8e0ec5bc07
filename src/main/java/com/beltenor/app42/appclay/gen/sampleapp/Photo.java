/*
 * Shows one photo album as a grid of thumbnails and opens a slider on the tapped photo. onCreate
 * reads the album name from the launching intent and scans the app-wide index JSON held by
 * GlobalVar for albums whose name matches, ignoring case. From those albums it fills three
 * parallel lists of large-image URLs, thumbnail URLs and titles, where index i of each list is the
 * same photo. The grid's ImageAdapter reads the thumbnail list, and each cell downloads its image
 * on a worker thread and posts it back to the thread that asked. The static grid_width is set when
 * the grid is built and sizes both the columns and the scaled thumbnails.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo extends Activity
{

    private String                    albumName;
    private GridView                  gallery;
    private ImageAdapter imageAdapter;
    /**
     * Parallel to PhotoUrlsForThumbnailImage and titleImage. This list and titleImage are handed
     * whole to AlbumSlider when a cell is tapped.
     */
    private ArrayList<String>         PhotoUrlsForlargeImage;
    private ArrayList<String>         PhotoUrlsForThumbnailImage;
    private ArrayList<String>         titleImage;
    /**
     * Static so that the static loadBitmap can scale to it. It stays 0 until buildGridView runs,
     * and all instances of this activity share it.
     */
    private static int                grid_width;
    private GlobalVar                 globalVar;


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(AppContext.appThemeStyle);
        PhotoUrlsForlargeImage = new ArrayList<String>();
        PhotoUrlsForThumbnailImage = new ArrayList<String>();
        titleImage = new ArrayList<String>();
        setContentView(R.layout.gallery);
          if(AppContext.isBackground)
          {
              LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
              mainParent.setBackgroundDrawable(AppContext.drawableBackground);
          }     
        buildAdView();     
        
        globalVar = (GlobalVar)getApplicationContext();
        // getAlbumName stores the name in albumName, which parseAlbumUrls matches against, so
        // it must run first.
        AppContext.setHeaderTheme((TextView) findViewById(R.id.page_header), getAlbumName());
        // Must run before buildGridView, since the adapter's count and the click handler both read
        // the lists filled here.
        parseAlbumUrls();
        gallery = buildGridView();
      }

  
    private void buildAdView()
    {
        // A positive Utils.refreshTime turns ads on and publishes the layout's ad view through the
        // static Utils.mIMAdView. Otherwise the ad container is set to GONE so it takes no space.
        if (Utils.refreshTime > 0)
        {
            Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
            Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad3);
            Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
        }
        else
        {
            LinearLayout addLayout = (LinearLayout) findViewById(R.id.addlayout);
            addLayout.setVisibility(View.GONE);
        }

    }

  
    private GridView buildGridView()
    {
       imageAdapter = new ImageAdapter(this);
      
       GridView grid = (GridView) findViewById(R.id.album_grid_view);
      
        Display display = getWindowManager().getDefaultDisplay();
       // A quarter of the screen width, capped at 240 pixels. A 720-pixel-wide display gives 180,
       // while 1080 gives 270 and is clamped to 240.
       grid_width = (display.getWidth()/4);
        if(grid_width>240)
            grid_width=240;
        grid.setColumnWidth(grid_width);
        grid.setAdapter(imageAdapter);     
           grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               // position indexes the same photo in all three lists, so AlbumSlider gets the full
               // large-image and title lists plus the index to start from.
               public void onItemClick(AdapterView<?> parent, View v, int position, long id)
              {
                   Intent intent = new Intent(Photo.this, AlbumSlider.class);
                   intent.putExtra("imageIndex", position);
                   intent.putStringArrayListExtra( "imageUrls", PhotoUrlsForlargeImage);
                   intent.putStringArrayListExtra("imageTitles", titleImage);
                  startActivity(intent);
              }
          });
       return grid;
    }

  
    private String getAlbumName()
    {
        Intent photoAlbumIntent = getIntent();
        // getExtras() must be non-null. A missing albumName key leaves albumName null, and
        // equalsIgnoreCase(null) then matches no album, so the grid is empty.
        albumName = photoAlbumIntent.getExtras().getString("albumName");
        return albumName;
    }

   
    private void parseAlbumUrls()
    {
        JSONObject indexJsonDataOfApp = globalVar.getIndexJsonDataOfApp();
       
        try
        {
            JSONArray arrayForAllAlbumsArray = indexJsonDataOfApp.getJSONArray("albums");
            for (int i = 0; i < arrayForAllAlbumsArray.length(); i++)
            {
                JSONObject jsonObjectForAlbums = arrayForAllAlbumsArray.getJSONObject(i);
                String name = jsonObjectForAlbums.getString("name");
                // Every album whose name matches contributes its photos, so two albums with the
                // same name are merged into one grid.
                if (name.equalsIgnoreCase(albumName))
                {
                    JSONArray jsonArrayForAllPhotoDescription = jsonObjectForAlbums.getJSONArray("photos");                   
                    for (int j = 0; j < jsonArrayForAllPhotoDescription.length(); j++)
                    {
                        JSONObject jsonObjectForImageUrls = jsonArrayForAllPhotoDescription.getJSONObject(j);
                        // Each photo object must carry imagePath, thumbnailPath and title. One
                        // entry goes into each list per photo, so indexes line up across the three
                        // lists.
                        PhotoUrlsForlargeImage.add(jsonObjectForImageUrls.getString("imagePath"));                     
                        PhotoUrlsForThumbnailImage.add(jsonObjectForImageUrls.getString("thumbnailPath"));
                        titleImage.add(jsonObjectForImageUrls.getString("title"));                       
                    }                   
                }               
            }           
        }
        catch (JSONException e1)
        {
            // A JSON error stops parsing here and keeps whatever photos were already appended.
            e1.printStackTrace();
        }  
    }


    public static void loadImageFromUrl(final ImageView view, final String url)
    {
       
        // Created on the calling thread, so the bitmap is posted back to that thread. The caller
        // therefore needs a Looper, as the UI thread has when getView calls this.
        final Handler callerThreadHandler = new Handler();
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                callerThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download yields null and leaves the ImageView blank.
                        if (bitmap != null)
                           view.setImageBitmap(bitmap);
                    }
                });
            }
        }.start();

    }

    public static Bitmap loadBitmap(String url)
    {
        Bitmap bitmap = null;
        try
        {
            // Blocks on the network, which is why loadImageFromUrl only calls it from a worker
            // thread.
            InputStream in = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Scaled to a grid_width square, whatever the source aspect ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, grid_width, grid_width, true);
        }
        catch (Exception e)
        {}
        // Every exception is swallowed. A failure while opening or decoding returns null. A
        // failure while scaling, such as grid_width still being 0, returns the unscaled bitmap.
        return bitmap;
    }
   
    protected void onStop()
    {
        super.onStop();
        Log.d("method called", "Stop method called");
    }
   
    protected void onDestroy()
    {
        super.onDestroy();
        gallery=null;
        imageAdapter=null;
    }   

    public class ImageAdapter extends BaseAdapter
    {
        private Context        mContext;
        int                    mGalleryItemBackground;
        ArrayList<Drawable>    drawablesFromUrl=new ArrayList<Drawable>();

        public ImageAdapter(Context c)
        {
            mContext = c;
        }

        public int getCount()
        {
            // The thumbnail list decides how many cells the grid shows.
            return PhotoUrlsForThumbnailImage.size();
        }

       
        public Object getItem(int position)
        {
            return PhotoUrlsForThumbnailImage.get(position);
        }

      
        public long getItemId(int position)
        {
            // Every item reports id 0, so the click handler uses position instead.
            return 0;
        }

       
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // convertView is never reused. Each call builds a new ImageView and starts a new
            // download, so a cell scrolled back into view fetches its thumbnail again.
            ImageView i = new ImageView(mContext);
           
            loadImageFromUrl(i, PhotoUrlsForThumbnailImage.get(position));
           
            return i;
        }
    }
}
