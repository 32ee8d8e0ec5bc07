/*
 * Runs the app once under Robolectric as a JUnit test, either from a test runner or from main. The
 * back end is started before the launch, so the app's base URL and HTTP proxy properties already
 * point at it when the app starts. If the launch ends on a dialog, its text is printed and the run
 * stops. Otherwise each tab's activity is started in the order of AppRun.TABS, and its screen is
 * printed.
 */
import android.app.Activity;
import android.widget.GridView;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;
import com.beltenor.app42.appclay.gen.sampleapp.SampleAppActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app on Robolectric against the stand-in back end, as the phone's launcher
 * would, starts its three tabs and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// The process exits with 1 if any test failed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		System.out.println("Back end (stand-in) at http://localhost:" + AppRun.server().getPort() + "/");
		SampleAppActivity launcher = AppRun.launch();
		if (AppRun.dialog() != null) {
			System.out.println("The app shows a dialog:\n" + AppRun.describe(AppRun.dialog().getWindow().getDecorView()));
			return;
		}
		for (String label : AppRun.TABS) {
			final Activity screen = AppRun.tab(launcher, label);
			// The Menu grid gets its adapter only later, and describe lists no rows while the
			// adapter is null, so the looper is run until the adapter is set.
			if (label.equals("Menu"))
				AppRun.idleUntil(() -> ((GridView) screen.findViewById(R.id.menu_grid_view)).getAdapter() != null);
			System.out.println("===== " + label + " =====");
			System.out.print(AppRun.describe(screen.getWindow().getDecorView()));
		}
	}
}
