/*
 * Robolectric tests of the Home tab's push registration and ads, and of the Settings checkbox.
 * Each runs against the local back end or a copy of its test data with one value replaced through
 * TestData.serverWith. Home first registers with GCM, and only on a later visit subscribes the
 * first Google account on App42, after which Utils records push as enabled. Ads load once at the
 * start and then every refresh interval until Home is destroyed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import backend.BackEndServer;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.Home;
import com.beltenor.app42.appclay.gen.sampleapp.SampleAppActivity;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;
import com.beltenor.app42.paas.sdk.android.push.PushNotificationService;
import com.google.android.gcm.GCMRegistrar;
import com.inmobi.androidsdk.IMAdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Before
	public void backEnd() throws Exception {
		AppRun.server();
	}

	@Test
	public void homeRegistersWithGcmThenSubscribesOnApp42Once() {
		SampleAppActivity launcher = AppRun.launch();
		// Subscriptions use the name of the first Google account, so one is added before Home
		// opens.
		shadowOf(AccountManager.get(launcher)).addAccount(new Account("sam@example.com", "com.google"));
		AppRun.tab(launcher, "Home");
		// After the first visit the device has a GCM token but is not yet subscribed.
		assertNotEquals("", GCMRegistrar.getRegistrationId(launcher));
		assertTrue(PushNotificationService.getSubscriptions("SampleApp").stream().noneMatch(s -> s.getUserName().equals("sam@example.com")));
		AppRun.tab(launcher, "Home");
		AppRun.idleUntil(() -> Utils.isPushEnable(launcher));
		assertTrue(PushNotificationService.getSubscriptions("SampleApp").stream().anyMatch(s -> s.getUserName().equals("sam@example.com")
				&& s.getDeviceToken().equals(GCMRegistrar.getRegistrationId(launcher))));
		// Once push is recorded as enabled, a visit to Home does not set userID again.
		AppContext.userID = null;
		AppRun.tab(launcher, "Home");
		assertNull(AppContext.userID);
	}

	@Test
	public void homeLoadsAdsEveryRefreshIntervalUntilDestroyed() {
		SampleAppActivity launcher = AppRun.launch();
		ActivityController<Home> home = Robolectric.buildActivity(Home.class, AppRun.tabIntent(launcher, "Home")).setup();
		assertEquals(View.VISIBLE, home.get().findViewById(R.id.addlayout).getVisibility());
		IMAdView ad = (IMAdView) home.get().findViewById(R.id.imAdview);
		// The first ad load is posted at once, so one idle gives one load.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ad.getLoadCount());
		// The test data's interval is 30 seconds, so another 30 seconds give the second load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(2, ad.getLoadCount());
		home.pause().stop().destroy();
		// Destroying Home ends the refresh loop, so a further minute adds no load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(2, ad.getLoadCount());
	}

	@Test
	public void noRefreshIntervalHidesEveryAdArea() throws Exception {
		// An interval of 0 makes refreshTime 0, and each screen then hides its ad area.
		BackEndServer other = TestData.serverWith("\"adRefreshInterval\": \"30\"", "\"adRefreshInterval\": \"0\"");
		try {
			AppRun.pointAt(other.getPort());
			SampleAppActivity launcher = AppRun.launch();
			for (String label : new String[] { "Home", "Menu" })
				assertEquals(View.GONE, AppRun.tab(launcher, label).findViewById(R.id.addlayout).getVisibility());
		} finally {
			other.stop();
		}
	}

	@Test
	public void settingsTurnsTheNewVersionPromptOffAndOn() throws Exception {
		// The server reports a newer version, so launch shows the update prompt.
		BackEndServer other = TestData.serverWith("\"appVersion\": \"1.0\"", "\"appVersion\": \"2.0\"");
		try {
			AppRun.pointAt(other.getPort());
			SampleAppActivity launcher = AppRun.launch();
			AppRun.dialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
			// The tabs come only after the prompt is dismissed.
			AppRun.idleUntil(() -> AppRun.tabCount(launcher) == 3);
			CheckBox prompt = (CheckBox) AppRun.tab(launcher, "Settings").findViewById(R.id.update_checkbox);
			// Unticks the prompt, which is ticked by default, so the next launch builds its three
			// tabs without a dialog.
			prompt.performClick();
			assertEquals(3, AppRun.tabCount(AppRun.launch()));
			assertNull(AppRun.dialog());
			prompt.performClick();
			// Once the box is ticked again, a launch waits at the prompt with no tabs.
			assertEquals(0, AppRun.tabCount(AppRun.launch()));
			assertEquals("New version is available", shadowOf(AppRun.dialog()).getTitle().toString());
		} finally {
			other.stop();
		}
	}
}
