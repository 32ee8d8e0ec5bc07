/*
 * Shows a form built from the app's stored form JSON, collects the user's answers and submits
 * them. onCreate applies the theme and background, sets up or hides the ad area, and titles the
 * header with the form's "name". It then has a FormDataAdapter build the field views and adds them
 * to the form layout in order. On submit, required fields are checked, the button is made
 * unclickable and the answers go into a JSON object keyed by field title, which the adapter
 * submits off the UI thread. The adapter reports back through onSubmitFormData: a plain form shows
 * a thank-you dialog, a poll opens PollResult with the vote counts, and a failure shows an error
 * dialog.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormDataActivity extends Activity {

	private LinearLayout formLayout;
	/**
	 * Title of the last radio group that saveData read; it is passed to PollResult as the
	 * "question" extra.
	 */
	private String question;
	private ProgressDialog progressDialog;
	private FormDataAdapter adapter;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;
	/**
	 * Assigned in getHeaderTitle, which onCreate calls, so it is set before saveData can use it.
	 */
	private GlobalVar globalObj;
	private boolean isPoll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the inflated layout picks it up.
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.form_data);
		if (AppContext.isBackground) {
			LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		formLayout = (LinearLayout) findViewById(R.id.form_fields_layout);
		isPoll = getIntent().getBooleanExtra("isPoll", false);
		TextView textHeader = (TextView) findViewById(R.id.page_header);
		String headerTitle = getHeaderTitle();
		AppContext.setHeaderTheme(textHeader, headerTitle);

		// The adapter's constructor builds every field view, so it must exist before
		// addViewsToLayout runs.
		adapter = new FormDataAdapter(FormDataActivity.this);
		addViewsToLayout();
	}

	/**
	 * Reads the "formJson" string from the index data, parses it and returns its "name". A
	 * JSONException leaves "" as the title. It also assigns globalObj as a side effect.
	 */
	private String getHeaderTitle() {
		globalObj = (GlobalVar) getApplicationContext();
		JSONObject indexJsonDataOfApp = globalObj.getIndexJsonDataOfApp();
		String str;
		String title = "";
		try {
			str = indexJsonDataOfApp.getString("formJson");
			JSONObject formObject = new JSONObject(str);
			title = formObject.getString("name");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return title;
	}

	/**
	 * Wraps the text in the theme's text colour, in bold and in single quotes, so "Error!"
	 * displays as 'Error!'.
	 */
	private CharSequence getFormattedText(String str) {
		Spanned formatedString = Html.fromHtml("<font color='"
				+ AppContext.getTextColor() + "'><b>" + "'" + str + "'"
				+ "</b></font>");
		return formatedString;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert = null;
		switch (id) {
		case SUCCESS:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getFormattedText("Thanks for submitting!"))
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}

							});
			alert = builder.create();
			break;
		case FAILURE:

			AlertDialog.Builder alert_failure = new AlertDialog.Builder(this);
			alert_failure.setMessage(
					getFormattedText("There is an error in submitting form"))
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}

							});
			alert = alert_failure.create();
			break;
		default:
			alert = null;
			break;
		}

		return alert;
	}

	/**
	 * When Utils.refreshTime is positive, the ad view is stored in the static Utils.mIMAdView.
	 * Otherwise the whole ad container is hidden.
	 */
	private void buildAdView() {
		if (Utils.refreshTime > 0) {

			Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad4);
			Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
		} else {
			LinearLayout addlayout = (LinearLayout) findViewById(R.id.addlayout);
			addlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Views are added in adapter order, so child index i of formLayout corresponds to field i of
	 * the form JSON.
	 */
	private void addViewsToLayout() {
		ArrayList<View> views = adapter.getCreatedViews();
		int len = views.size();
		for (int i = 0; i < len; i++) {
			View v = views.get(i);
			formLayout.addView(v);
		}
	}

	/**
	 * Each answer is keyed by its field title, so two fields with the same title leave only the
	 * later answer. View i is mapped back to field i through the adapter's getItemTitle and
	 * getChoiceName.
	 */
	public void saveData() throws JSONException {
		// The index data's top-level "name" becomes the storage collection name.
		JSONObject jsonObj = globalObj.getIndexJsonDataOfApp();
		final JSONObject data = new JSONObject();
		ArrayList<View> createdViews = adapter.getCreatedViews();
		for (int i = 0; i < createdViews.size(); i++) {
			View v = createdViews.get(i);
			EditText txt;
			if (v.getTag(R.id.TYPE_TAG_KEY).equals("TextField")) {

				txt = (EditText) v.findViewById(R.id.edit_text);
				data.put(adapter.getItemTitle(i), txt.getText());

			} else if (v.getTag(R.id.TYPE_TAG_KEY).equals("TextArea")) {
				txt = (EditText) v.findViewById(R.id.edit_text);
				data.put(adapter.getItemTitle(i), txt.getText());
			} else if (v.getTag(R.id.TYPE_TAG_KEY).equals("DropDownGroup")) {

				Spinner sp = (Spinner) v.findViewById(R.id.spinner1);
				// Spinner labels carry a leading space from the adapter, so a choice "Red" is
				// stored as " Red".
				String selectedValue = sp.getSelectedItem().toString();
				data.put(adapter.getItemTitle(i), selectedValue);
			} else if (v.getTag(R.id.TYPE_TAG_KEY).equals("RadioGroup")) {
				// Reassigned for every radio group, so with several groups the last one is sent as
				// the poll question.
				question = adapter.getItemTitle(i);
				RadioButton r;
				View childAt;
				String selectedValue = "";
				ViewGroup lineGroup = (ViewGroup) v.findViewById(R.id.lineGroup);

				// radioIndex counts only RadioButton children, so it equals the choice's position
				// in "choices". The stored value is the raw choice text, without the two-space
				// display prefix. If nothing is checked, "" is stored.
				int radioIndex = 0;
				for (int j = 0; j < lineGroup.getChildCount(); j++) {
					childAt = lineGroup.getChildAt(j);
					if (childAt.getClass().getSimpleName().equals("RadioButton")) {
						r = (RadioButton) childAt;
						if (r.isChecked()) {
							selectedValue = adapter.getChoiceName(i, radioIndex);
							break;
						}
						radioIndex++;
					}

				}
				data.put(question, selectedValue);

			} else if (v.getTag(R.id.TYPE_TAG_KEY).equals("CheckBoxGroup")) {
				String key = adapter.getItemTitle(i);
				JSONArray val = new JSONArray();
				// Checkboxes are direct children of the group view, next to its title, so children
				// that are not CheckBox are skipped. The result is a JSONArray of the checked
				// choices, which is empty if none are checked.
				ViewGroup ll = (ViewGroup) v;
				int childcount = ll.getChildCount();
				View childAt;
				CheckBox checkBox;
				int checkBoxIndex = 0;
				for (int j = 0; j < childcount; j++) {
					childAt = ll.getChildAt(j);
					if (childAt.getClass().getSimpleName().equals("CheckBox")) {
						checkBox = (CheckBox) childAt;
						if (checkBox.isChecked()) {
							val.put(adapter.getChoiceName(i, checkBoxIndex));
						}
						checkBoxIndex++;
					}

				}
				data.put(key, val);
			} else {
				System.err.println("INVALID TAG "
						+ v.getTag(R.id.TYPE_TAG_KEY));
			}
		}
		// The handler posts the result to this thread, so it cannot run before this method
		// returns. The progress dialog therefore exists by the time onSubmitFormData dismisses it.
		adapter.submitFormData(data, jsonObj.getString("name"), isPoll);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Submitting..");
		progressDialog.show();
	}

	/**
	 * The submit button becomes clickable again on both success and failure. pollMap is non-null
	 * only for a successful poll submission.
	 */
	public void onSubmitFormData(boolean isSuccess,
			HashMap<String, Integer> pollMap) {
		((Button) findViewById(R.id.submit_btn)).setClickable(true);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (isSuccess) {
			if (pollMap == null) {
				showDialog(SUCCESS);
			} else {
				Intent intent = new Intent(FormDataActivity.this,
						PollResult.class);
				intent.putExtra("question", question);
				intent.putExtra("pollMap", pollMap);
				startActivity(intent);
			}
		} else {
			showDialog(FAILURE);
		}
	}

	/**
	 * Stops at the first required field whose input fails the adapter's check. Every view the
	 * adapter builds sets REQUIRED_TAG_KEY, and equals(true) compares against a boxed Boolean.
	 */
	public void OnSubmitClicked(View view) throws JSONException {

		for (int i = 0; i < formLayout.getChildCount(); i++) {
			View v = formLayout.getChildAt(i);
			if (v.getTag(R.id.REQUIRED_TAG_KEY).equals(true)
					&& !adapter.isViewInputValid(v)) {
				showFormIncompleteAlert();
				return;
			}
		}
		((Button) findViewById(R.id.submit_btn)).setClickable(false);
		saveData();
	}

	/**
	 * Shows an alert whose OK button only closes it. The method always returns false.
	 */
	private boolean showFormIncompleteAlert() {

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(
				FormDataActivity.this);
		alt_bld.setMessage(getFormattedText("Fields with asterisk (*) are mandatory."))
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
		AlertDialog alert = alt_bld.create();
		// Title for AlertDialog
		alert.setTitle(getFormattedText("Error!"));
		// Icon for AlertDialog
		alert.setIcon(R.drawable.icon);
		alert.show();
		return false;
	}
}
