/*
 * Robolectric tests of the photo gallery that Menu's third grid item opens; it lists a local album
 * and a Flickr album, both served by the local back end. album opens one of the two. shown waits
 * for an ImageView's bitmap and reduces it to its top-left colour and its size. swipe drags across
 * the slider and reports what the slider then shows. The last two tests close a loading album
 * early and point the app at a server with a different Flickr user id.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackEndServer;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;
import com.beltenor.app42.appclay.gen.sampleapp.FlickrGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	@Before
	public void backEnd() throws Exception {
		AppRun.server();
	}

	/** Opens Menu's Gallery and there album `row`. */
	private static Activity album(int row) {
		Activity albums = AppRun.tap(AppRun.tab(AppRun.launch(), "Menu"), R.id.menu_grid_view, 2);
		assertEquals("  1. Summer Trip\n  2. Flickr Photos\n", AppRun.describe(albums.findViewById(R.id.list)));
		return AppRun.tap(albums, R.id.list, row);
	}

	/** The image the view shows once it has come: its colour and size. */
	private static String shown(View view) {
		ImageView image = (ImageView) view;
		AppRun.idleUntil(() -> image.getDrawable() != null);
		Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Masking with 0xffffff drops the alpha, leaving six hex digits such as f07828 for the
		// colour.
		return String.format("%06x %dx%d", b.getPixel(0, 0) & 0xffffff, b.getWidth(), b.getHeight());
	}

	/** The slider's title and image after a touch from x to x + dx; dx 0 is a tap, which moves nothing. */
	private static String swipe(Activity slider, int dx) {
		View parent = slider.findViewById(R.id.main_parent);
		long t = SystemClock.uptimeMillis();
		// A down event at x 200 and an up event at 200 + dx 50 ms later, on the same row.
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200 + dx, 300, 0));
		return ((TextView) slider.findViewById(R.id.page_header)).getText() + " " + shown(slider.findViewById(R.id.ImageView3_Left));
	}

	@Test
	public void albumThumbnailsOpenTheSliderAndSwipesWrapRound() {
		Activity photo = album(0);
		GridView grid = photo.findViewById(R.id.album_grid_view);
		assertEquals(3, grid.getAdapter().getCount());
		// The thumbnails are smaller than the slider's 160x120 images of the same photos.
		assertEquals("f07828 80x80", shown(grid.getAdapter().getView(2, null, grid)));
		Activity slider = AppRun.tap(photo, R.id.album_grid_view, 1);
		// Thumbnail 1 opens the slider on Harbour.
		assertEquals("Harbour 285078 160x120", swipe(slider, 0));
		assertEquals("Beach 50aae6 160x120", swipe(slider, 150));
		// A second rightward drag reaches Sunset, which has the colour of thumbnail 2, so the
		// steps run round the end of the album; the leftward drags retrace them.
		assertEquals("Sunset f07828 160x120", swipe(slider, 150));
		assertEquals("Beach 50aae6 160x120", swipe(slider, -150));
		assertEquals("Harbour 285078 160x120", swipe(slider, -150));
	}

	@Test
	public void flickrAlbumShowsTheUsersPhotos() {
		Activity gallery = album(1);
		GridView grid = gallery.findViewById(R.id.album_grid_view);
		// The Flickr list arrives later, so the adapter is set only once the list has loaded.
		AppRun.idleUntil(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("1e6e32 75x75", shown(grid.getAdapter().getView(2, null, grid)));
		assertEquals("City Lights fac828 100x75", swipe(AppRun.tap(gallery, R.id.album_grid_view, 1), 0));
	}

	@Test
	public void flickrAlbumClosedWhileLoadingDropsItsDialogAndTheLateList() {
		Activity albums = AppRun.tap(AppRun.tab(AppRun.launch(), "Menu"), R.id.menu_grid_view, 2);
		((ListView) albums.findViewById(R.id.list)).performItemClick(null, 1, 1);
		Activity gallery = Robolectric.buildActivity(FlickrGallery.class, shadowOf(albums).getNextStartedActivity()).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The gallery is destroyed while its photo list is still loading.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(gallery);
		assertFalse(loading.isShowing());
		long end = System.currentTimeMillis() + 2000;
		// Gives the late response two seconds to arrive; the test fails if handling it after
		// destroy throws.
		AppRun.idleUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void unknownFlickrUserLeavesTheGridEmpty() throws Exception {
		// The same test data with the Flickr user id replaced, so the back end has no photos for
		// the user the app asks about.
		BackEndServer other = TestData.serverWith("12345678@N00", "87654321@N00");
		try {
			AppRun.pointAt(other.getPort());
			Activity gallery = album(1);
			Dialog loading = ShadowDialog.getLatestDialog();
			AppRun.idleUntil(() -> !loading.isShowing());
			assertEquals(0, ((GridView) gallery.findViewById(R.id.album_grid_view)).getCount());
		} finally {
			// The server is stopped even when an assertion fails.
			other.stop();
		}
	}
}
