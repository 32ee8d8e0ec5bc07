/*
 * Shows one checkbox bound to the launch-time new-version prompt setting, which Utils keeps in
 * SharedPreferences. Each change is written at once.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;

/**
 * The Settings tab: turns the new-version prompt at launch on and off.
 */
public class Settings extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.settings);
		if (AppContext.isBackground) {
			LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		AppContext.setHeaderTheme((TextView) findViewById(R.id.page_header), "Settings");
		CheckBox updateBox = (CheckBox) findViewById(R.id.update_checkbox);
		updateBox.setTextColor(AppContext.textColor);
		// Ticked by default, because the stored value defaults to true. It is set before the
		// listener is attached, so loading it does not write it back.
		updateBox.setChecked(Utils.getUpdateStatus(this));
		updateBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Commits on every toggle, so the next launch sees the choice.
				Utils.setUpdateStatus(Settings.this, isChecked);
			}
		});
	}
}
