/*
 * Contact screen that collects a subject and a message and passes them to an email app, addressed
 * to a contact address read from the app's index JSON. onCreate applies the shared theme and
 * background from AppContext, sets up or hides the ad banner, and reads the address.
 * onSubmitClicked takes a View, as a click handler does, and either shows a blocking alert when a
 * field is blank or opens an ACTION_SEND chooser.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

public class ContactUs extends Activity {
	private String email;
	private final String ContactTxt="contact";
	private final String EmailTxt="email";
	private final String ContactUsTxt="Contact Us";
	private EditText subject, message;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the views inflated from the layout pick
		// it up.
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.contact_us);
		if(AppContext.isBackground){
			LinearLayout mainParent = (LinearLayout)findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		
		buildAdView();
		subject = (EditText) findViewById(R.id.editText1);
		message = (EditText) findViewById(R.id.editText2);
		// Read once here from the "contact" object's "email" entry; openSendEmailIntent sends to
		// this address as the only recipient.
		email = Utils.getContents(((GlobalVar)getApplicationContext()).getIndexJsonDataOfApp(), ContactTxt, EmailTxt);
		TextView textView1=(TextView)findViewById(R.id.textView1);
		TextView textView2=(TextView)findViewById(R.id.textView2);
		textView1.setTextColor(AppContext.textColor);
		textView2.setTextColor(AppContext.textColor);
		
		
		TextView headerTxt=(TextView)findViewById(R.id.page_header);
		AppContext.setHeaderTheme(headerTxt,ContactUsTxt);
	}
	
	private void buildAdView(){
		// A positive refresh time turns the banner on and stores it in the static Utils.mIMAdView,
		// which each activity that builds an ad overwrites; otherwise the whole ad container is
		// hidden.
		if(Utils.refreshTime>0){
			Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad2);			
			Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
		}else{
			LinearLayout layout = (LinearLayout)findViewById(R.id.addlayout);
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * This method get call when submit button is clicked 
	 * It checks for valid data and call method to redirect to email activity.
	 */
	public void onSubmitClicked(View v) {
	
		// Both fields are trimmed first, so a field holding only spaces counts as blank: a subject
		// of "   " with any message shows the alert and sends nothing.
		if(subject.getText().toString().trim().equalsIgnoreCase("")|| 
				message.getText().toString().trim().equalsIgnoreCase("")){
			showAlertDialog();
		}else{
		openSendEmailIntent();
		}
	}
	/**
	 * This method invoked when data is valid and opens a chooser to send the mail to the configured contact address
	 */
	private void openSendEmailIntent(){
	   
		 /* Create the Intent */
	       final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

	       /* Fill it with Data */
	       emailIntent.setType("message/rfc822");
	       // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
	       // one-element array.
	       emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
	       emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject.getText().toString());
	       emailIntent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());

	       /* Send it off to the Activity-Chooser */
	        
	        try {
	        	 // If no activity can handle the chooser intent, the exception below is caught and
	        	 // a short toast is shown instead of the app crashing.
	        	 startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "There are no email clients installed.",
						Toast.LENGTH_SHORT).show();
			}
	       
		
	}
	/**
	 * This method shows a dialog box when the fields are blank
	 */
	private void showAlertDialog(){
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(ContactUs.this);
		// The dialog cannot be cancelled with Back, and the OK listener is empty, so pressing OK
		// only closes it. The text is coloured with AppContext's text colour through an HTML font
		// tag.
		alt_bld.setMessage(Html.fromHtml("<font color='"+AppContext.getTextColor()+"'>"+"<b>"+"All the fields are mandatory!"+ "</b>"+"</font>"))
		.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(Html.fromHtml("<font color='"+AppContext.getTextColor()+"'>"+"<b>"+"Error ! "+ "</b>"+"</font>"));
		alert.setIcon(R.drawable.icon);
		alert.show();
	}
}
