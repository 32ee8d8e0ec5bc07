import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackEndServer;
import com.beltenor.app42.appclay.gen.sampleapp.SampleAppActivity;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs the app as the phone would, with Robolectric as the device: the stand-in back end, the
 * launcher's start, and the tab activities that the TabHost would start. Start and the tests use it.
 */
public class AppRun {
	public static final String[] TABS = { "Home", "Menu", "Settings" };
	private static BackEndServer server;

	/** Starts the stand-in back end on stubs/data once, and points the app and the HTTP proxy at it. */
	public static BackEndServer server() throws IOException {
		if (server == null)
			server = BackEndServer.start(0, new File("stubs/data"));
		pointAt(server.getPort());
		return server;
	}

	public static void pointAt(int port) {
		System.setProperty("appclay.baseURL", "http://localhost:" + port + "/");
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Launches SampleAppActivity and waits until its tabs or a dialog other than the progress dialog are up. */
	public static SampleAppActivity launch() {
		final SampleAppActivity activity = Robolectric.buildActivity(SampleAppActivity.class).setup().get();
		idleUntil(() -> tabCount(activity) > 0 || dialog() != null);
		return activity;
	}

	/** How many of the app's tabs are built; Robolectric's TabHost keeps the specs to itself. */
	public static int tabCount(SampleAppActivity activity) {
		int count = 0;
		for (String label : TABS)
			if (shadowOf(activity.getTabHost()).getSpecByTag("tab" + label) != null)
				count++;
		return count;
	}

	/** The showing alert dialog, leaving out progress dialogs; null when none. */
	public static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
	}

	/** Starts the activity of the tab with this label from the tab's intent, as the TabHost would. */
	public static Activity tab(SampleAppActivity launcher, String label) {
		return start(tabIntent(launcher, label));
	}

	public static Intent tabIntent(SampleAppActivity launcher, String label) {
		TabHost.TabSpec spec = shadowOf(launcher.getTabHost()).getSpecByTag("tab" + label);
		return shadowOf(spec).getContentAsIntent();
	}

	/** Starts the activity that `from` asked for last. */
	public static Activity follow(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Taps item i of the list or grid with this id once it has its adapter, as a user would, and starts what that asks for. */
	public static Activity tap(Activity from, int id, int i) {
		AdapterView<?> view = (AdapterView<?>) from.findViewById(id);
		idleUntil(() -> view.getAdapter() != null);
		view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
		return follow(from);
	}

	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper, letting background work post its results, until the condition holds (10 s at most). */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** What a screen shows: its texts, check boxes, loaded HTML and the rows of its lists and grids. */
	public static String describe(View view) {
		StringBuilder out = new StringBuilder();
		describe(view, "", out);
		return out.toString();
	}

	private static void describe(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof CheckBox)
			out.append(indent).append(((CheckBox) view).isChecked() ? "[x] " : "[ ] ");
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(view instanceof CheckBox ? "" : indent).append(((TextView) view).getText().toString().trim()).append('\n');
		if (view instanceof WebView) {
			ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
			if (page != null)
				out.append(indent).append("html: ").append(page.data.trim()).append('\n');
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				describe(adapter.getView(i, null, list), indent + "  " + (i + 1) + ". ", out);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				describe(group.getChildAt(i), indent, out);
		}
	}
}
