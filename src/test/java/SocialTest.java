/*
 * Robolectric tests of the Social screen, Menu grid item 5, whose list shows status updates for a
 * LinkedIn access token. BackEndServer answers those requests from its linkedin/TOKEN folder. One
 * test checks names, statuses and pictures. The other swaps the token so that the server answers
 * 401 and the list stays empty.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackEndServer;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	@Before
	public void backEnd() throws Exception {
		AppRun.server();
	}

	/** Taps Menu's "Social" and starts the screen it asks for. */
	private static Activity social() {
		return AppRun.tap(AppRun.tab(AppRun.launch(), "Menu"), R.id.menu_grid_view, 5);
	}

	@Test
	public void statusUpdatesShowNameStatusAndPicture() {
		ListView list = social().findViewById(R.id.list);
		AppRun.idleUntil(() -> list.getAdapter() != null);
		assertEquals("  1. Ada Lovelace\n  1. Preparing the spring product launch.\n"
				+ "  2. Alan Turing\n  2. Looking for beta testers for our new app.\n", AppRun.describe(list));
		ImageView ada = list.getAdapter().getView(0, null, list).findViewById(R.id.icon);
		AppRun.idleUntil(() -> ada.getDrawable() != null);
		// The low 24 bits of the top-left pixel identify the downloaded picture, while the second
		// person's row shows the icon drawable resource.
		assertEquals(0xb48c78, ((BitmapDrawable) ada.getDrawable()).getBitmap().getPixel(0, 0) & 0xffffff);
		ImageView alan = list.getAdapter().getView(1, null, list).findViewById(R.id.icon);
		assertEquals(R.drawable.icon, shadowOf(alan.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unknownTokenDismissesTheDialogAndLeavesTheListEmpty() throws Exception {
		// The token is replaced in the index JSON, so the app sends one with no linkedin folder
		// and gets the 401 error XML.
		BackEndServer other = TestData.serverWith("sample-linkedin-token", "unknown-token");
		try {
			AppRun.pointAt(other.getPort());
			ListView list = social().findViewById(R.id.list);
			Dialog loading = ShadowDialog.getLatestDialog();
			// The loading dialog is captured before idling, so the wait is on that dialog and not
			// on a later one.
			AppRun.idleUntil(() -> !loading.isShowing());
			assertEquals(0, list.getCount());
		} finally {
			other.stop();
		}
	}
}
