/*
 * Robolectric tests of the map screen, which is opened as Menu grid item 4. Both tests grant
 * coarse location and feed fixes through the shadow LocationManager. They read the markers from
 * the MapView's first overlay, a Customizedoverlay. The first test checks that only the first fix
 * is added and that the map is fitted to all markers. It also checks that a tap on a marker opens
 * that marker's dialog, and that Back finishes the screen and removes its location listener. The
 * second test covers the path where the map coordinates cannot be fetched.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;
import com.beltenor.app42.appclay.gen.sampleapp.Customizedoverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	@Before
	public void backEnd() throws Exception {
		AppRun.server();
	}

	@Test
	public void firstFixAddsCurrentLocationFitsAllMarkersTapShowsOneBackLeaves() {
		// The permission is granted before the map screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Activity map = AppRun.tap(AppRun.tab(AppRun.launch(), "Menu"), R.id.menu_grid_view, 4);
		MapView view = (MapView) map.findViewById(R.id.map_view);
		LocationManager location = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(51.4);
		fix.setLongitude(-0.2);
		shadowOf(location).simulateLocation(fix);
		AppRun.idleUntil(() -> !view.getOverlays().isEmpty());
		fix.setLatitude(40); // a later fix changes nothing
		shadowOf(location).simulateLocation(fix);
		AppRun.idleUntil(() -> true);
		Customizedoverlay markers = (Customizedoverlay) view.getOverlays().get(0);
		// Four markers are expected, and the last one, at index 3, is the current location taken
		// from the first fix at 51.4, -0.2.
		assertEquals(4, markers.size());
		assertEquals("Current Location", markers.getItem(3).getTitle());
		assertEquals(R.drawable.pin_green, shadowOf(markers.getItem(3).getMarker(0)).getCreatedFromResId());
		MapController controller = view.getController();
		// GeoPoint values are microdegrees. The half spans of 58905 and 54978 around the centre
		// reach from 51398845 to 51516655 in latitude and from -201078 to -91122 in longitude.
		// That box holds the fix at 51400000,-200000 and the tapped point at 51515500,-92200.
		assertEquals("51457750,-146100", controller.getCenter().toString());
		assertEquals(117810, controller.getLatitudeSpan());
		assertEquals(109956, controller.getLongitudeSpan());
		// This point falls on the Warehouse marker, so onTap returns true and opens its title and
		// snippet in a dialog.
		assertTrue(markers.onTap(new GeoPoint(51515500, -92200), view));
		assertEquals("Warehouse", shadowOf(AppRun.dialog()).getTitle().toString());
		assertEquals("Pick-ups by appointment", shadowOf(AppRun.dialog()).getMessage().toString());
		assertTrue(map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(map.isFinishing());
		// Destroying the activity must unregister its location listener, leaving the shadow's
		// listener list empty.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(map);
		assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void backEndDownShowsTheErrorAndThenOnlyTheCurrentLocation() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Activity menu = AppRun.tab(AppRun.launch(), "Menu");
		AppRun.idleUntil(() -> ((GridView) menu.findViewById(R.id.menu_grid_view)).getAdapter() != null);
		// The grid is first loaded from the working server. The app is then pointed at a closed
		// port, so only the map screen's own request fails.
		AppRun.pointAt(TestData.closedPort());
		Activity map = AppRun.tap(menu, R.id.menu_grid_view, 4);
		assertEquals("Error in Network Connection!", shadowOf(AppRun.dialog()).getMessage().toString());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(51.4);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		MapView view = (MapView) map.findViewById(R.id.map_view);
		AppRun.idleUntil(() -> !view.getOverlays().isEmpty());
		Customizedoverlay markers = (Customizedoverlay) view.getOverlays().get(0);
		// With no coordinates loaded, the only marker is the current location from the fix.
		assertEquals(1, markers.size());
		assertEquals("Current Location", markers.getItem(0).getTitle());
	}
}
