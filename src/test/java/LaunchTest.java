/*
 * Robolectric tests of the launcher activity check the tabs, dialogs and theme values it builds
 * from the back end's index JSON. Each test first runs AppRun.server() and then launches the app.
 * Several tests point the app at a BackEndServer that TestData.serverWith builds on a copy of the
 * data with one string swapped, or at TestData.closedPort(). Those servers are stopped in a
 * finally block, so their port and threads end whatever the asserts do. Wherever a result is read
 * only after waiting, the test goes through AppRun.idleUntil first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackEndServer;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.SampleAppActivity;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * Runs before every test, so a test that wants other data calls AppRun.pointAt afterwards with
	 * another port.
	 */
	@Before
	public void backEnd() throws Exception {
		AppRun.server();
	}

	@Test
	public void tabsComeUpWithTheIndexJsonContent() {
		SampleAppActivity launcher = AppRun.launch();
		// The three tabs are the ones opened by name below: Home, Menu and Settings.
		assertEquals(3, AppRun.tabCount(launcher));
		Activity home = AppRun.tab(launcher, "Home");
		assertEquals("Sample App", ((TextView) home.findViewById(R.id.appNameTextView)).getText().toString());
		WebView content = (WebView) home.findViewById(R.id.webViewForHomePage);
		// The home page HTML is checked through the shadow's record of the last
		// loadDataWithBaseURL call, so the page must be loaded that way for this check to see it.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Welcome to Sample App"));
		Activity menu = AppRun.tab(launcher, "Menu");
		GridView grid = (GridView) menu.findViewById(R.id.menu_grid_view);
		// Waits for the adapter, since calling getCount on a null adapter in the loop below would
		// throw.
		AppRun.idleUntil(() -> grid.getAdapter() != null);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			items.add(grid.getAdapter().getItem(i));
		// These are the eleven labels in grid order; MapTest and SocialTest tap positions 4 and 5,
		// which are Map and Social here.
		assertEquals(Arrays.asList("Products", "Services", "Gallery", "Media", "Map", "Social", "About us", "Poll",
				"Our Story", "Opening Hours", "Contact Us"), items);
		Activity settings = AppRun.tab(launcher, "Settings");
		assertTrue(((CheckBox) settings.findViewById(R.id.update_checkbox)).isChecked());
	}

	@Test
	public void backEndDownGivesTheNetworkErrorAndOkCloses() throws Exception {
		// closedPort returns a port whose socket was already closed, so the connection fails and
		// the network error dialog is expected.
		AppRun.pointAt(TestData.closedPort());
		SampleAppActivity launcher = AppRun.launch();
		assertEquals("Error in Network Connection!", shadowOf(AppRun.dialog()).getMessage().toString());
		AppRun.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing OK finishes the launcher, and no tab is built on this path.
		AppRun.idleUntil(launcher::isFinishing);
		assertEquals(0, AppRun.tabCount(launcher));
	}

	@Test
	public void anotherServerVersionAsksAndSkipBuildsTheTabs() throws Exception {
		// Swapping 1.0 for 2.0 changes the appVersion served in the index JSON, and the update
		// dialog then shows before any tab exists.
		BackEndServer other = TestData.serverWith("\"appVersion\": \"1.0\"", "\"appVersion\": \"2.0\"");
		try {
			AppRun.pointAt(other.getPort());
			SampleAppActivity launcher = AppRun.launch();
			assertEquals("New version is available", shadowOf(AppRun.dialog()).getTitle().toString());
			assertEquals(0, AppRun.tabCount(launcher));
			// The negative button is the skip choice; after it, the same three tabs come up.
			AppRun.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			AppRun.idleUntil(() -> AppRun.tabCount(launcher) == 3);
		} finally {
			other.stop();
		}
	}

	@Test
	public void aBadAdIntervalShowsNoAdsAndAnIndexWithoutAppVersionGivesTheNetworkError() throws Exception {
		// The interval "soon" is not a number, yet the home tab is still expected, only with the
		// ad layout gone.
		BackEndServer badAds = TestData.serverWith("\"adRefreshInterval\": \"30\"", "\"adRefreshInterval\": \"soon\"");
		BackEndServer noVersion = TestData.serverWith("\"appVersion\": \"1.0\"", "\"version\": \"1.0\"");
		try {
			AppRun.pointAt(badAds.getPort());
			Utils.refreshTime = 0;
			Activity home = AppRun.tab(AppRun.launch(), "Home");
			assertEquals("Sample App", ((TextView) home.findViewById(R.id.appNameTextView)).getText().toString());
			assertEquals(View.GONE, home.findViewById(R.id.addlayout).getVisibility());
			// Renaming the appVersion key removes it from the index JSON, and the launch then ends
			// in the same network error as an unreachable server.
			AppRun.pointAt(noVersion.getPort());
			AppRun.launch();
			assertEquals("Error in Network Connection!", shadowOf(AppRun.dialog()).getMessage().toString());
		} finally {
			// Each server owns its own port, so the order of the two stops does not matter.
			noVersion.stop();
			badAds.stop();
		}
	}

	@Test
	public void menuWithoutItsDashboardClosesTheDialogAndShowsNoItems() {
		SampleAppActivity launcher = AppRun.launch();
		// Changing appName after launch makes the Menu's dashboard request name an app that has no
		// folder; BackEndServer.local answers that with 404.
		AppContext.appName = "NoSuchApp";
		Activity menu = AppRun.tab(launcher, "Menu");
		// The latest dialog is the one shown when the Menu tab opens; the test waits until it is
		// closed.
		AppRun.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(((GridView) menu.findViewById(R.id.menu_grid_view)).getAdapter());
	}

	@Test
	public void themeLetterPicksTheLookAndAnUnknownOneKeepsIt() {
		// isBackground is fixed to false before the theme calls, so the values asserted are those
		// for that case.
		AppContext.isBackground = false;
		AppContext.setThemeProperties("l");
		assertEquals(R.layout.tab_indicator_green, AppContext.getTabLayout());
		assertEquals(R.drawable.green, AppContext.headerimage);
		assertEquals(R.drawable.cell_style_green, AppContext.cellBackground);
		assertEquals(R.style.GreenTheme, AppContext.appThemeStyle);
		// An unknown letter keeps cellBackground at the green value set by "l", but it resets the
		// tab layout and the window style to the defaults asserted below.
		AppContext.setThemeProperties("z");
		assertEquals(R.drawable.cell_style_green, AppContext.cellBackground);
		assertEquals(R.layout.tab_indicator, AppContext.getTabLayout());
		assertEquals(R.style.WindowTitleBackground, AppContext.appThemeStyle);
	}
}
