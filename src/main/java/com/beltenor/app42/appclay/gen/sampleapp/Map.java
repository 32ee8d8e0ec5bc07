/*
 * Shows a map with one marker per coordinate record fetched from the app's server, plus a marker
 * for the device's first reported location. onCreate fetches the coordinates synchronously, sizing
 * the shared arrays pt, markerNames and descs with one extra slot, and only then registers the
 * location listener. On the first network-provider fix, updateLocation fills that extra slot,
 * rebuilds the overlay with every point and centres and zooms the map to enclose them. The
 * getLocation flag lets the back key close the screen only while no overlay rebuild is running.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Map extends MapActivity {

	private MapView mapView;
	private LocationManager locationManager;
	private MapController mapController;
	private List<Overlay> mapOverlays;
	private Drawable drawable;
	private Drawable drawable1;
	private Customizedoverlay itemizedOverlay;
	/**
	 * Marker positions in microdegrees: server coordinates at indexes 0 to mapCords.length()-1,
	 * then the device location in the last slot.
	 */
	private GeoPoint[] pt;
	private JSONArray mapCords;
	private String appName;
	/**
	 * markerNames and descs run parallel to pt, so index i of each describes the same marker.
	 */
	private String[] markerNames;
	private String[] descs;
	
	/**
	 * False only while updateLocation rebuilds the overlay; onKeyDown refuses the back key in that
	 * state.
	 */
	private boolean getLocation=true;
	private Location currentLocation;
	private LocationListener locationListener;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.map);

		if(AppContext.isBackground){
		LinearLayout mainParent=(LinearLayout)findViewById(R.id.main_parent);
		mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		// Must run before the listener is registered below, because updateLocation writes into the
		// arrays this call creates.
		parseGeoPointCords();
		TextView pageHeader=(TextView)findViewById(R.id.page_header);
		AppContext.setHeaderTheme(pageHeader, "Map");
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);
		mapOverlays = mapView.getOverlays();
		drawable = this.getResources().getDrawable(R.drawable.red_pin);
		drawable1  = this.getResources().getDrawable(R.drawable.pin_green);
		// Placeholder overlay built with the red pin as its default marker; updateLocation
		// replaces it.
		itemizedOverlay = new Customizedoverlay(drawable, this);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new GPSLocationListener();
		// Zero minimum time and distance request every update, but the listener acts only on the
		// first one.
		locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	}



	
	/**
	 * Reads the "mapData" array from the server response. A null response gives an empty array,
	 * which leaves one slot for the device location.
	 */
	private void parseGeoPointCords(){

		appName=getResources().getString(R.string.app_name);
		JSONObject jsonFromURL=getJSONfromURL(new Config().getBaseURL()+"deliver/mapCoordinates?name="+Uri.encode(appName));
		try {
			// Without coordinates only the current location is marked.
			mapCords=jsonFromURL==null ? new JSONArray() : jsonFromURL.getJSONArray("mapData");
			// Example: 3 server coordinates give arrays of length 4, with index 3 left for the
			// device location.
			pt=new GeoPoint[mapCords.length()+1];
			markerNames=new String[mapCords.length()+1];
			descs=new String[mapCords.length()+1]; 
			for(int i=0;i<mapCords.length();i++){
				JSONObject jsonObj=mapCords.getJSONObject(i);
				// Degrees become integer microdegrees, truncated toward zero. Example: 48.8583701
				// becomes 48858370.
				int latitude=(int) (jsonObj.getDouble("latitude")*1E6);
				int longitude=(int) (jsonObj.getDouble("longitude")*1E6);
				GeoPoint point=new GeoPoint(latitude,longitude);
				pt[i]=point;
				markerNames[i]=jsonObj.getString("markerName");
				descs[i]=jsonObj.getString("description");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}


	}




	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Does nothing until a location has been stored, then adds it as the final point and rebuilds
	 * the markers and viewport from all points.
	 */
	public void updateLocation()
	{
		if(currentLocation!=null)
		{			
			getLocation=false;
			
			int currentLatitude = (int) (currentLocation.getLatitude()*1E6);
			int currentLongitude = (int) (currentLocation.getLongitude()*1E6);
			Log.d("Current Location",currentLatitude+"  "+currentLongitude);
			GeoPoint point=new GeoPoint(currentLatitude,currentLongitude);
			// mapCords.length() is the reserved last index of pt, markerNames and descs.
			pt[mapCords.length()]= point;
			markerNames[mapCords.length()]="Current Location";
			descs[mapCords.length()]= "This is my current location";
			// A fresh overlay is built so markers from an earlier call are not kept.
			itemizedOverlay = new Customizedoverlay(drawable, this);
			// These extremes start at the opposite integer limits so the first point sets all
			// four.
			int minLat = Integer.MAX_VALUE;
			int maxLat = Integer.MIN_VALUE;
			int minLon = Integer.MAX_VALUE;
			int maxLon = Integer.MIN_VALUE;

			int j=0;
			for( GeoPoint point1 : pt ) 
			{
				minLat = Math.min(point1.getLatitudeE6(), minLat);
				minLon = Math.min(point1.getLongitudeE6(), minLon);
				maxLat = Math.max(point1.getLatitudeE6(), maxLat);
				maxLon = Math.max(point1.getLongitudeE6(), maxLon);

				GeoPoint point2=new GeoPoint(point1.getLatitudeE6(), point1.getLongitudeE6());
				OverlayItem overlayitem = null;
				// j counts from 1, so j == pt.length holds only for the last element, the device
				// location.
				j++;
				// the last point is the current location and gets the green marker
				if(j==pt.length)
				{
					overlayitem = new OverlayItem(point2, markerNames[j-1], descs[j-1]);
					// A marker set through setMarker needs explicit bounds; a drawable's bounds
					// start empty, so without this line the green pin would not be drawn.
					drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
					overlayitem.setMarker(drawable1);
					itemizedOverlay.addOverlay(overlayitem);
				}
				else						
				{
					overlayitem = new OverlayItem(point2, markerNames[j-1], descs[j-1]);
					itemizedOverlay.addOverlay(overlayitem);
				}
				
			}
			// Removes the previous overlay before the new one is added, so the map holds a single
			// marker overlay.
			mapOverlays.clear();
			mapView.invalidate();
			mapOverlays.add(itemizedOverlay);
			// Example: latitudes 10,000,000 and 12,000,000 give a centre of 11,000,000 and a span
			// of 2,000,000 × 1.02 = 2,040,000, a 2% margin so edge markers stay in view.
			int centerLat = (maxLat + minLat)/ 2;
			int centerLon = (maxLon + minLon)/ 2;
			int spanLat = (int) (Math.abs(minLat - maxLat) * 1.02);
			int spanLon = (int) (Math.abs(minLon - maxLon) * 1.02);        
			GeoPoint ppt = new GeoPoint(centerLat, centerLon);
			mapController = mapView.getController();         
			mapController.setCenter(ppt);         
			mapController.zoomToSpan(spanLat, spanLon); 
			Log.d("Center for map",centerLat+"   "+centerLon);
			Log.d("Center for span",spanLat+"  "+spanLon);
			Log.d("Map Class","Setting zoom span");
		}
		getLocation=true;
	}
	
	/**
	 * Only onLocationChanged does anything. The provider status callbacks are left empty.
	 */
	private class GPSLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			System.out.println("location found");
			// Only the first fix is used; later fixes are ignored because currentLocation is then
			// non-null.
			if(currentLocation==null)
			{
				
				System.out.println("setting current location");
				currentLocation= location;
				updateLocation();
			}

		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		
		}

	}

	/**
	 * Posts to the URL, reads the whole body as text and parses it as a JSON object. It returns
	 * null when parsing fails.
	 */
	public JSONObject getJSONfromURL(String url){

		//initialize
		InputStream is = null;
		String result = "";
		JSONObject jsonObject = null;

		//http post
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
		}catch(Exception e){
			Log.e("log_tag", "Error in http connection "+e.toString());
			// On a connection failure an error dialog is shown and is stays null. The read step
			// below then throws, and result stays "".
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(Map.this);
			alt_bld.setMessage("Error in Network Connection!")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog alert = alt_bld.create();
			// Title for AlertDialog
			alert.setTitle("Error!");
			// Icon for AlertDialog
			alert.setIcon(R.drawable.icon);
			alert.show();
		}
		//convert response to string
		try{
			// Reads the body as ISO-8859-1 with an 8-character buffer, appending "\n" after each
			// line.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			
			result=sb.toString();
			
			if(result == null)
				System.out.println("No data available");
		}catch(Exception e){
			Log.e("log_tag", "Error converting result "+e.toString());
		}

		//parse json data
		try{
			// An empty or non-JSON result throws here, so the method returns null.
			// parseGeoPointCords treats null as no coordinates.
			jsonObject = new JSONObject(result);
		}catch(JSONException e){
			Log.e("log_tag", "Error parsing data "+e.toString());
		}
		return jsonObject;
	}
	/**
	 * Shows the ad view only when Utils.refreshTime is positive; otherwise its container is
	 * hidden.
	 */
	private void buildAdView() {
		if(Utils.refreshTime>0){
			Utils.mIMAdView  = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
		}else{
			LinearLayout layout=(LinearLayout)findViewById(R.id.addlayout);
			layout.setVisibility(View.GONE);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity only while getLocation is true. Otherwise a toast is shown, and
		// returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if(getLocation)
			{
				finish();
				return true;
			}
			else
			{
				Toast.makeText(Map.this,"Please Wait page is loading", Toast.LENGTH_SHORT).show();
				return false;
			}

		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates so the listener no longer fires after the activity is destroyed.
		locationManager.removeUpdates(locationListener);
	}



}
