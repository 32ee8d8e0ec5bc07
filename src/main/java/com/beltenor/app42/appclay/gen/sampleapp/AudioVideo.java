/*
 * Lists the media entries from the app's index JSON and plays the tapped one. A "video" entry
 * plays in the screen's VideoView, and any other type plays through a MediaPlayer whose row button
 * reads "Stop" while it plays. onCreate fills the names, urls and types arrays through parseMedia
 * before it builds the adapter. onItemClick, stopAudio and onPause share the player, the playing
 * row's index and that row's button, and every tap first stops whatever is playing.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the app's "media" entries. A tap plays an audio entry, or stops it when it is the one
 * playing; a video entry plays in the VideoView.
 */
public class AudioVideo extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Starts empty so that the adapter still gets an array, with no rows, when the index has no
	 * media array.
	 */
	private String[] names = new String[0];
	private String[] urls;
	private String[] types;
	private MediaPlayer mediaPlayer;
	/**
	 * Index of the row whose audio is playing, or -1 when none is; a video entry never sets it.
	 */
	private int playingIndex = -1;
	private Button playingButton;
	private VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.audio_video);
		if (AppContext.isBackground) {
			LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		AppContext.setHeaderTheme((TextView) findViewById(R.id.page_header), "Media");
		// parseMedia replaces names with a new array, so it must run before the adapter is given
		// names.
		parseMedia();
		videoView = (VideoView) findViewById(R.id.surface_view);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new AdapterForAudio(this, names));
		list.setOnItemClickListener(this);
	}

	private void parseMedia() {
		try {
			JSONArray media = ((GlobalVar) getApplicationContext()).getIndexJsonDataOfApp().getJSONArray("media");
			names = new String[media.length()];
			urls = new String[media.length()];
			types = new String[media.length()];
			for (int i = 0; i < media.length(); i++) {
				JSONObject entry = media.getJSONObject(i);
				names[i] = entry.getString("name");
				urls[i] = entry.getString("url");
				types[i] = entry.getString("type");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void buildAdView() {
		// With a positive refresh interval, the ad view goes into the shared Utils field, where
		// Utils.showAd loads ads into it; otherwise the whole ad area is hidden.
		if (Utils.refreshTime > 0) {
			Utils.mIMAdView = (IMAdView) findViewById(R.id.imAdview);
			Utils.mIMAdView.setBackgroundResource(R.drawable.defaultad3);
			Utils.mIMAdView.setAppId("YOUR_INMOBI_APP_ID");
		} else {
			LinearLayout addLayout = (LinearLayout) findViewById(R.id.addlayout);
			addLayout.setVisibility(View.GONE);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read before stopAudio, which resets playingIndex to -1, so a tap on the playing audio
		// row only stops it.
		boolean wasPlaying = position == playingIndex;
		stopAudio();
		videoView.stopPlayback();
		videoView.setVisibility(View.GONE);
		if (wasPlaying)
			return;
		if ("video".equals(types[position])) {
			videoView.setVisibility(View.VISIBLE);
			videoView.setVideoURI(Uri.parse(urls[position]));
			videoView.start();
			return;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(urls[position]);
			// prepareAsync returns before the stream is ready, so playback starts here once
			// preparation ends.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					stopAudio();
				}
			});
			mediaPlayer.prepareAsync();
			playingIndex = position;
			playingButton = (Button) view.findViewById(R.id.BtnToClick);
			playingButton.setText("Stop");
		} catch (Exception e) {
			// Releases a player whose source or preparation failed, and leaves the row showing
			// Play.
			stopAudio();
		}
	}

	private void stopAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (playingButton != null)
			playingButton.setText("Play");
		playingButton = null;
		playingIndex = -1;
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopAudio();
		videoView.stopPlayback();
	}
}
