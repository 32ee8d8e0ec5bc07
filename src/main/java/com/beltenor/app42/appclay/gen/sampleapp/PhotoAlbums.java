/*
 * Lists every album in the app-wide index JSON and opens the one the user taps. parseAlbumArray
 * fills two arrays of equal length from the "albums" array: the album names, and each album's
 * Flickr nsid or null. buildAlbumListView feeds the names to the list and uses the tapped position
 * to index both arrays. Albums with a usable Flickr id open FlickrGallery, and all others open
 * Photo, which reloads the album's photos by name.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbums extends Activity
{
    private ListView        list;
    private String[]        albums;
    private String[]        flickrIds;
    private ListAdapter     adapter;
    private JSONObject      globalJsonObject;
    private GlobalVar       globalVar;
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(AppContext.appThemeStyle);
        setContentView(R.layout.list_item1);   
           if(AppContext.isBackground)
          {
              LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
              mainParent.setBackgroundDrawable(AppContext.drawableBackground);
          }
        buildAdView();
        // Runs before buildAlbumListView, because the adapter and the click handler read the
        // arrays filled here.
        parseAlbumArray();
        AppContext.setHeaderTheme((TextView) findViewById(R.id.page_header), "Gallery");
        buildAlbumListView();
    }


    private void parseAlbumArray()
    {
        globalVar=(GlobalVar)getApplicationContext();
        globalJsonObject = globalVar.getIndexJsonDataOfApp();   
        try
        {           
            JSONArray jsonArrayForAlbum = globalJsonObject.getJSONArray("albums");
            albums = new String[jsonArrayForAlbum.length()];
           // Sized like albums so that list position i maps to flickrIds[i].
           flickrIds = new String[jsonArrayForAlbum.length()];          
            for (int i = 0; i < jsonArrayForAlbum.length(); i++)
            {
                JSONObject jsonObjectForAlbums = jsonArrayForAlbum.getJSONObject(i);
               
                albums[i] = jsonObjectForAlbums.getString("name");                  
                try
                {
                  // org.json's getJSONObject throws on a missing or non-object "flickr" value
                  // rather than returning null. For albums without Flickr data, it is the catch
                  // below that stores null.
                  if(jsonObjectForAlbums.getJSONObject("flickr")!= null)
                  {
                  flickrIds[i] = jsonObjectForAlbums.getJSONObject("flickr").getString("nsid");                 
                  }
                  else
                  {
                     flickrIds[i] = null;                    
                  }
                }
                catch (Exception ex)
                {
                    flickrIds[i] = null;
                 
                }    
            }
           
        }
        catch (JSONException e)
        {
            // A failure on the "albums" array leaves both arrays unset. A failure on one entry
            // stops the loop and leaves later slots null.
            e.printStackTrace();
        }
    }

    private void buildAlbumListView()
    {
        adapter = new ListAdapter(PhotoAlbums.this,albums);     
        list = (ListView)findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Three cases fall through to Photo: no id, an empty id, and the text "null",
                // which is what getString gives for a JSON null nsid.
                if (flickrIds[position] != null && !flickrIds[position].equals("null") && !flickrIds[position].equals(""))
                {
                    Intent intent=new Intent(PhotoAlbums.this,FlickrGallery.class);
                    intent.putExtra("albumName", albums[position] );
                    intent.putExtra("flickrId",flickrIds[position]);
                    startActivityForResult(intent, 0); 
                }
                else
                {
                    Intent intent=new Intent(PhotoAlbums.this,Photo.class);
                    intent.putExtra("albumName", albums[position]);
                    startActivityForResult(intent, 0);                       
                }
            }
        });
    }
    private void buildAdView()
    {
        // Same switch as on the other screens: the ad view is used only when Utils.refreshTime is
        // positive, otherwise its container is hidden.
        if (Utils.refreshTime > 0)
        {
            Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
            Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
        }
        else
        {
            LinearLayout addLayout = (LinearLayout) findViewById(R.id.addlayout);
            addLayout.setVisibility(View.GONE);
        }
        
    }
    protected void onStop()
    {
        super.onStop();
        // Clears only this activity's field. The ListView keeps its own reference to the adapter
        // given in buildAlbumListView.
        adapter=null;
    }
    protected void onDestroy()
    {
        super.onDestroy();
        adapter=null;
    }
}
