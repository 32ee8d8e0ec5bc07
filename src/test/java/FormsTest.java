/*
 * Robolectric tests of the form screen that Menu's eighth grid item opens, run against the local
 * back end that starts before each test. Each test edits the index JSON held by GlobalVar after
 * launch and before the Menu tab opens. field builds the field definitions, row and type fill in
 * the rows, and submit reads the result dialog. Stored answers are then read straight from App42
 * storage in the AppClay database, and each test uses its own collection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;
import com.beltenor.app42.appclay.gen.sampleapp.GlobalVar;
import com.beltenor.app42.appclay.gen.sampleapp.SampleAppActivity;
import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.storage.StorageService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	private final StorageService storage = new StorageService();

	@Before
	public void backEnd() throws Exception {
		AppRun.server();
	}

	/** Launches the app with the form (null: the sample poll) stored in `collection`, and opens the Menu's form item. */
	private Activity form(String type, String fields, String collection) throws Exception {
		SampleAppActivity launcher = AppRun.launch();
		JSONObject index = ((GlobalVar) launcher.getApplication()).getIndexJsonDataOfApp();
		index.put("name", collection);
		if (type != null) {
			index.put("formBuilderType", type);
			index.put("formJson", "{\"name\":\"Feedback\",\"description\":\"d\",\"fields\":[" + fields + "]}");
		}
		return AppRun.tap(AppRun.tab(launcher, "Menu"), R.id.menu_grid_view, 7);
	}

	/**
	 * Builds one field definition with is_required as the string "true" or "false"; for example,
	 * field("radio", "Rating", false, "Good", "Bad") gives choices
	 * [{"choice":"Good"},{"choice":"Bad"}].
	 */
	private static String field(String type, String title, boolean required, String... choices) {
		StringBuilder c = new StringBuilder();
		for (String choice : choices)
			c.append(c.length() > 0 ? "," : "").append("{\"choice\":\"").append(choice).append("\"}");
		return "{\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"is_required\":\"" + required + "\",\"choices\":[" + c + "]}";
	}

	/**
	 * Each field becomes one child row of form_fields_layout, in the order of its definition.
	 */
	private static ViewGroup row(Activity form, int i) {
		return (ViewGroup) ((ViewGroup) form.findViewById(R.id.form_fields_layout)).getChildAt(i);
	}

	private static void type(Activity form, int i, String text) {
		((EditText) row(form, i).findViewById(R.id.edit_text)).setText(text);
	}

	/** Submits and returns the message of the dialog that comes up, closing it. */
	private static String submit(Activity form) {
		form.findViewById(R.id.submit_btn).performClick();
		// Waits because the dialog comes up only after the submission has been handled.
		AppRun.idleUntil(() -> AppRun.dialog() != null);
		String message = shadowOf(AppRun.dialog()).getMessage().toString();
		AppRun.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return message;
	}

	@Test
	public void customFormIsStoredAsOneDocumentOfTheAnswers() throws Exception {
		Activity form = form("custom", field("text", "Name", true) + "," + field("textarea", "Comments", false) + ","
				+ field("radio", "Rating", false, "Good", "Bad") + "," + field("checkbox", "Topics", true, "Food", "Drinks", "Music")
				+ "," + field("select", "Colour", false, "Red", "Blue"), "FormsTestCustom");
		type(form, 0, "Ada");
		type(form, 1, "Nice");
		((ViewGroup) row(form, 2).findViewById(R.id.lineGroup)).getChildAt(1).performClick();
		row(form, 3).getChildAt(2).performClick();
		row(form, 3).getChildAt(3).performClick();
		((Spinner) row(form, 4).findViewById(R.id.spinner1)).setSelection(1);
		assertEquals("'Thanks for submitting!'", submit(form));
		// The form closes itself once the thanks dialog is dismissed.
		AppRun.idleUntil(form::isFinishing);
		// Checkbox answers are stored as an array in choice order, and the select answer keeps the
		// leading space seen in the expected document.
		assertEquals("{\"Name\":\"Ada\",\"Comments\":\"Nice\",\"Rating\":\"Bad\",\"Topics\":[\"Drinks\",\"Music\"],\"Colour\":\" Blue\"}",
				storage.findAllDocuments("AppClay", "FormsTestCustom").getJsonDocList().get(0).getJsonDoc());
	}

	@Test
	public void requiredTextTextareaAndCheckBoxGroupMustBeFilledRadioSelectAndOptionalOnesNeedNot() throws Exception {
		Activity form = form("survey", field("text", "Name", true) + "," + field("textarea", "Why", true) + ","
				+ field("checkbox", "Topics", true, "Food", "Drinks") + "," + field("text", "Phone", false) + ","
				+ field("radio", "Rating", true, "Good") + "," + field("select", "Colour", true, "Red"), "FormsTestSurvey");
		String mandatory = "'Fields with asterisk (*) are mandatory.'";
		assertEquals(mandatory, submit(form));
		type(form, 0, "Ada");
		// Whitespace alone does not count as filling a required textarea.
		type(form, 1, "  ");
		assertEquals(mandatory, submit(form));
		type(form, 1, "Because");
		// Both required text fields are filled, but no box of the required checkbox group is
		// ticked, so the form is still refused.
		assertEquals(mandatory, submit(form));
		// Refused submissions store nothing, so the collection does not exist yet and the lookup
		// throws.
		assertThrows(App42Exception.class, () -> storage.findAllDocuments("AppClay", "FormsTestSurvey"));
		row(form, 2).getChildAt(1).performClick();
		// One ticked box is enough; the required radio and select fields and the optional Phone
		// field are never touched.
		assertEquals("'Thanks for submitting!'", submit(form));
		assertEquals(1, storage.findAllDocuments("AppClay", "FormsTestSurvey").getJsonDocList().size());
	}

	@Test
	public void formStopsAtAnUnknownFieldTypeAndOpensWithoutFieldsWhenItHasNone() throws Exception {
		Activity form = form("custom", field("text", "Name", true) + "," + field("date", "When", false) + ","
				+ field("text", "Phone", false), "FormsTestUnknown");
		// Building stops at the unknown date field, so only Name gets a row and Phone, which comes
		// after it, gets none.
		assertEquals(1, ((ViewGroup) form.findViewById(R.id.form_fields_layout)).getChildCount());
		SampleAppActivity launcher = AppRun.launch();
		((GlobalVar) launcher.getApplication()).getIndexJsonDataOfApp().put("formJson", "{\"name\":\"Poll\"}");
		Activity empty = AppRun.tap(AppRun.tab(launcher, "Menu"), R.id.menu_grid_view, 7);
		assertEquals(0, ((ViewGroup) empty.findViewById(R.id.form_fields_layout)).getChildCount());
	}

	@Test
	public void unknownFormTypeGivesACustomItemWithNoDataAndKeepsTheOtherItemsInPlace() throws Exception {
		SampleAppActivity launcher = AppRun.launch();
		((GlobalVar) launcher.getApplication()).getIndexJsonDataOfApp().put("formBuilderType", "quiz");
		Activity menu = AppRun.tab(launcher, "Menu");
		GridView grid = (GridView) menu.findViewById(R.id.menu_grid_view);
		AppRun.idleUntil(() -> grid.getAdapter() != null);
		// The unknown type still takes item 8, labelled custom, and the items after it keep their
		// places.
		assertTrue(AppRun.describe(grid).endsWith("  8. custom\n  9. Our Story\n  10. Opening Hours\n  11. Contact Us\n"));
		grid.performItemClick(null, 7, 7);
		// Tapping that item only shows a toast and starts no activity.
		assertEquals("No data is available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void pollCountsTheChosenOptionsOverEveryStoredDocument() throws Exception {
		String question = "Which feature do you use most?";
		for (int i = 0; i < 100; i++)
			storage.insertJSONDocument("AppClay", "FormsTestPoll", "{\"" + question + "\":\"Map\"}");
		storage.insertJSONDocument("AppClay", "FormsTestPoll", "{\"" + question + "\":\"Gallery\"}");
		storage.insertJSONDocument("AppClay", "FormsTestPoll", "{\"" + question + "\":\"Other\"}");
		storage.insertJSONDocument("AppClay", "FormsTestPoll", "{\"Name\":\"Map\"}");
		Activity form = form(null, null, "FormsTestPoll");
		((ViewGroup) row(form, 0).findViewById(R.id.lineGroup)).getChildAt(2).performClick();
		form.findViewById(R.id.submit_btn).performClick();
		AppRun.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Activity poll = AppRun.follow(form);
		// Other and the Name document are not counted: 101 + 1 gives 102 votes, 1/102 rounds to
		// 0.98% and 101/102 rounds to 99.02%.
		assertEquals("Poll Result\n" + question + "\nGallery (1,  0.98%)\nMap (101,  99.02%)\nTotal Vote : 102\n",
				AppRun.describe(poll.getWindow().getDecorView()));
		// Child 1 of poll_layout is Map's row, whose bar shows its count out of the total.
		ProgressBar bar = (ProgressBar) ((ViewGroup) poll.findViewById(R.id.poll_layout)).getChildAt(1).findViewById(R.id.poll_option);
		assertEquals(101, bar.getProgress());
		assertEquals(102, bar.getMax());
	}
}
