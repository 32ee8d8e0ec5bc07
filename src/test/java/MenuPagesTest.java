/*
 * Robolectric tests that reach each page through the Menu. menu() launches the app and waits for
 * the grid's adapter. open() finds a label's index in that adapter and taps it. screen() turns a
 * window into the text AppRun.describe gives, and the asserts compare that text whole. Several
 * tests rewrite one string of the index JSON with TestData.serverWith to get another order, a
 * missing image or a repeated id. They point the app at that server before launching and stop it
 * in finally. menu() and open() are package-level statics, so MediaTest reuses them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackEndServer;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.Products;
import com.beltenor.app42.appclay.gen.sampleapp.SampleAppActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lists, product pages, custom pages, About us and Contact us, opened from the Menu grid. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
	@Before
	public void backEnd() throws Exception {
		AppRun.server();
	}

	/** Launches the app and opens the Menu tab with its grid. */
	static Activity menu() {
		Activity menu = AppRun.tab(AppRun.launch(), "Menu");
		GridView grid = (GridView) menu.findViewById(R.id.menu_grid_view);
		// open() reads the grid's adapter, so callers get the activity only after the adapter is
		// set.
		AppRun.idleUntil(() -> grid.getAdapter() != null);
		return menu;
	}

	/** Taps the Menu grid item with this label and starts what it asked for. */
	static Activity open(Activity menu, String label) {
		GridView grid = (GridView) menu.findViewById(R.id.menu_grid_view);
		// i counts up from 0 until an item equals the label, and that index is the position
		// tapped: 0 for Products up to 10 for Contact Us, in the order LaunchTest asserts.
		int i = 0;
		while (!grid.getAdapter().getItem(i).equals(label))
			i++;
		return AppRun.tap(menu, R.id.menu_grid_view, i);
	}

	private static String screen(Activity activity) {
		return AppRun.describe(activity.getWindow().getDecorView());
	}

	private static String thumbnail(Activity list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.list);
		// getView with no convertView builds a fresh row even for positions not on screen, and the
		// thumbnail URL is read from the ImageView's tag.
		return (String) rows.getAdapter().getView(row, null, rows).findViewById(R.id.item_pic).getTag();
	}

	@Test
	public void listShowsItemsWithThumbnailsAndOpensTheItemPageWithItsImage() {
		Activity list = open(menu(), "Products");
		assertEquals("Products\n  1. Apple Pie\n  2. Banana Bread\n  3. Cherry Tart\n", screen(list));
		ImageView thumbnail = (ImageView) ((ListView) list.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.item_pic);
		// The tag already holds the full image URL before the picture arrives, which is why the
		// test then waits for the drawable.
		assertEquals(System.getProperty("appclay.baseURL") + "images/sample/item2.png", thumbnail.getTag());
		AppRun.idleUntil(() -> thumbnail.getDrawable() != null);
		Activity item = AppRun.tap(list, R.id.list, 1);
		assertEquals("Banana Bread\nhtml: <p>Banana Bread: moist, with walnuts.</p>\n", screen(item));
		// The item text is not loaded with loadData, so that record stays null while describe
		// still shows the html line.
		assertNull(shadowOf((WebView) item.findViewById(R.id.webViewForHomePage)).getLastLoadData());
		ImageView image = (ImageView) item.findViewById(R.id.imageViewForHomePageImage);
		AppRun.idleUntil(() -> image.getDrawable() != null);
	}

	@Test
	public void itemsGoInIdOrderAndSearchFiltersCaseSensitivelyAndOpensTheFoundItem() throws Exception {
		// Changing Apple Pie's id from 1 to 4 moves it after Banana Bread and Cherry Tart, which
		// shows the list is ordered by id, not by its place in the file.
		BackEndServer other = TestData.serverWith("\"id\": \"1\", \"name\": \"Apple Pie\"", "\"id\": \"4\", \"name\": \"Apple Pie\"");
		try {
			AppRun.pointAt(other.getPort());
			Activity list = open(menu(), "Products");
			assertEquals("Products\n  1. Banana Bread\n  2. Cherry Tart\n  3. Apple Pie\n", screen(list));
			EditText search = (EditText) list.findViewById(R.id.search);
			search.setText("b");
			// Lower-case b matches nothing, because Banana Bread has a capital B, so only the
			// title and the search text remain.
			assertEquals("Products\nb\n", screen(list));
			search.setText("P");
			// P is inside Apple Pie but not at its start, so the filter matches anywhere in the
			// name, and neither Banana Bread nor Cherry Tart has a P.
			assertEquals("Products\nP\n  1. Apple Pie\n", screen(list));
			// The thumbnail URL carries this server's port because the {base} text in the copied
			// JSON is replaced with the serving server's URL.
			assertEquals("http://localhost:" + other.getPort() + "/images/sample/item1.png", thumbnail(list, 0));
			assertEquals("Apple Pie\nhtml: <p>Apple Pie: baked fresh every morning.</p>\n", screen(AppRun.tap(list, R.id.list, 0)));
		} finally {
			other.stop();
		}
	}

	@Test
	public void aRecycledRowForAnItemWithoutImageDropsTheEarlierPicture() throws Exception {
		// Removing the imagePath that points at item2.png leaves Banana Bread, row 1 in id order,
		// with no picture.
		BackEndServer other = TestData.serverWith(", \"imagePath\": \"{base}images/sample/item2.png\"", "");
		try {
			AppRun.pointAt(other.getPort());
			ListView rows = (ListView) open(menu(), "Products").findViewById(R.id.list);
			View row = rows.getAdapter().getView(0, null, rows);
			ImageView picture = (ImageView) row.findViewById(R.id.item_pic);
			AppRun.idleUntil(() -> picture.getDrawable() != null);
			// Row 0's view is passed back as convertView for row 1, so the picture and tag must be
			// cleared, or row 0's image would show for an item without one.
			rows.getAdapter().getView(1, row, rows);
			assertNull(picture.getDrawable());
			assertNull(picture.getTag());
		} finally {
			other.stop();
		}
	}

	@Test
	public void listWithoutSearchOrThumbnailsOpensAnItemWithoutImage() {
		Activity list = open(menu(), "Services");
		// Services has search and thumbnails off, so its search box is gone and its rows have no
		// item_pic view at all.
		assertEquals(View.GONE, list.findViewById(R.id.search).getVisibility());
		assertNull(((ListView) list.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.item_pic));
		Activity item = AppRun.tap(list, R.id.list, 1);
		assertEquals("Catering\nhtml: <p>Catering: for parties of ten or more.</p>\n", screen(item));
		assertEquals(View.GONE, item.findViewById(R.id.imageViewForHomePageImage).getVisibility());
	}

	@Test
	public void productsScreenListsTheListsAndOpensOne() {
		// Products is started directly with an Intent from the launched activity, not through the
		// Menu, and it lists the lists themselves.
		Activity products = AppRun.start(new Intent(AppRun.launch(), Products.class));
		assertEquals("List\n  1. Products\n  2. Services\n", screen(products));
		assertEquals("Services\n  1. Delivery\n  2. Catering\n", screen(AppRun.tap(products, R.id.list, 1)));
	}

	@Test
	public void aRepeatedListIdGivesOneRowAndAListWithoutItemsOpensEmpty() throws Exception {
		// Products gets the id 2 that Services also has, and its items key is renamed to entries.
		// The screen then shows one row, named Services, and that list opens with no items both
		// here and from the Menu.
		BackEndServer other = TestData.serverWith("{\"id\": \"1\", \"name\": \"Products\", \"status\": true, \"isSearch\": true, \"isThumbnail\": true, \"items\"",
				"{\"id\": \"2\", \"name\": \"Products\", \"status\": true, \"isSearch\": true, \"isThumbnail\": true, \"entries\"");
		try {
			AppRun.pointAt(other.getPort());
			Activity products = AppRun.start(new Intent(AppRun.launch(), Products.class));
			assertEquals("List\n  1. Services\n", screen(products));
			assertEquals(1, ((ListView) products.findViewById(R.id.list)).getAdapter().getCount());
			assertEquals("Services\n", screen(AppRun.tap(products, R.id.list, 0)));
			assertEquals("Services\n", screen(open(menu(), "Services")));
		} finally {
			other.stop();
		}
	}

	@Test
	public void appNameWithASpaceStillGetsItsMenu() throws Exception {
		SampleAppActivity launcher = AppRun.launch();
		// Builds a data root whose app folder name contains a space, holding only a copy of the
		// dashboard JSON. The server's root is the folder two levels above it.
		Path app = Files.createDirectories(Files.createTempDirectory("data").resolve("apps/Sample App"));
		Files.copy(Paths.get("stubs/data/apps/SampleApp/dashboardJSON.json"), app.resolve("dashboardJSON.json"));
		BackEndServer other = BackEndServer.start(0, app.getParent().getParent().toFile());
		try {
			AppRun.pointAt(other.getPort());
			// BackEndServer.query decodes the name parameter, and the SAFE pattern allows spaces,
			// so the server finds apps/Sample App/dashboardJSON.json.
			AppContext.appName = "Sample App";
			GridView grid = (GridView) AppRun.tab(launcher, "Menu").findViewById(R.id.menu_grid_view);
			// The test passes once the adapter is set; no items are asserted.
			AppRun.idleUntil(() -> grid.getAdapter() != null);
		} finally {
			other.stop();
		}
	}

	@Test
	public void customPagesAndAboutUsShowTheirHtml() {
		Activity menu = menu();
		// Each page shows its title and the HTML from the index JSON; the About us item opens a
		// page titled About Us.
		assertEquals("Our Story\nhtml: <h3>Our Story</h3><p>A small bakery that grew into a neighbourhood favourite.</p>\n",
				screen(open(menu, "Our Story")));
		assertEquals("Opening Hours\nhtml: <h3>Opening Hours</h3><p>Mon-Fri 9:00-18:00, Sat 10:00-14:00.</p>\n",
				screen(open(menu, "Opening Hours")));
		assertEquals("About Us\nhtml: <h2>About Sample App</h2><p>Sample App shows what an app built from the index JSON can do.</p>\n",
				screen(open(menu, "About us")));
	}

	@Test
	public void contactUsWantsBothFieldsThenSendsThroughTheChooser() {
		Activity contact = open(menu(), "Contact Us");
		((EditText) contact.findViewById(R.id.editText1)).setText("Opening times");
		((EditText) contact.findViewById(R.id.editText2)).setText("  ");
		// The second field holds only spaces, and that is rejected like an empty field.
		contact.findViewById(R.id.button1).performClick();
		assertEquals("All the fields are mandatory!", shadowOf(AppRun.dialog()).getMessage().toString());
		// No chooser is started while a field is blank.
		assertNull(shadowOf(contact).getNextStartedActivity());
		AppRun.dialog().dismiss();
		((EditText) contact.findViewById(R.id.editText2)).setText("Are you open on Sunday?");
		contact.findViewById(R.id.button1).performClick();
		Intent chooser = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send Intent in EXTRA_INTENT, whose first EMAIL address, subject
		// and text are checked.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("contact@sampleapp.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Opening times", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Are you open on Sunday?", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
