/*
 * Tests of the Media list opened from the Menu check the two audio rows and the video row. Each
 * audio row plays through its own MediaPlayer and switches its button between Play and Stop. The
 * third row plays a video in a VideoView on the same screen. The set-up registers both mp3 URLs
 * with ShadowMediaPlayer and sets the create listener before the list opens, so every player the
 * app makes is both known and recorded.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.VideoView;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	/**
	 * Filled by the create listener in the set-up in creation order, so state(i) reads the i-th
	 * player the app made, not the i-th row.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private ListView list;

	/** The device's part: the two audio files last 5 s and are ready at once; players are kept as made. */
	@Before
	public void openMedia() throws Exception {
		AppRun.server();
		for (String file : new String[] { "welcome.mp3", "interview.mp3" })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(file)), new ShadowMediaPlayer.MediaInfo(5000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		list = (ListView) MenuPagesTest.open(MenuPagesTest.menu(), "Media").findViewById(R.id.list);
	}

	private static String url(String file) {
		// These URLs must equal the ones the app builds from the appclay.baseURL system property,
		// or the registered media info and the asserted data sources would not match.
		return System.getProperty("appclay.baseURL") + "media/" + file;
	}

	/** Taps the row on the screen, idles the player's start, and gives that row's button text. */
	private String tap(int row) {
		View view = list.getChildAt(row);
		// The row's view is clicked, and its position is used as both position and id.
		list.performItemClick(view, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return ((Button) view.findViewById(R.id.BtnToClick)).getText().toString();
	}

	private State state(int player) {
		return shadowOf(players.get(player)).getState();
	}

	@Test
	public void audioPlaysAndStopsAndVideoPlaysInTheVideoView() {
		assertEquals("Media\n  1. Welcome Message\n  1. Play\n  2. Customer Interview\n  2. Play\n  3. Store Tour\n  3. Play\n",
				AppRun.describe(list.getRootView()));
		assertEquals("Stop", tap(0));
		assertEquals(DataSource.toDataSource(url("welcome.mp3")), shadowOf(players.get(0)).getDataSource());
		assertEquals(State.STARTED, state(0));
		// Tapping the second row while the first one plays ends the first player and resets its
		// button to Play.
		assertEquals("Stop", tap(1));
		assertEquals("Play", ((Button) list.getChildAt(0).findViewById(R.id.BtnToClick)).getText().toString());
		assertEquals(State.END, state(0));
		assertEquals(State.STARTED, state(1));
		assertEquals("Play", tap(1));
		assertEquals(State.END, state(1));
		tap(2);
		VideoView video = (VideoView) list.getRootView().findViewById(R.id.surface_view);
		assertEquals(View.VISIBLE, video.getVisibility());
		// The video URI uses the same base URL as the audio files.
		assertEquals(url("tour.mp4"), shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void audioThatPlayedToTheEndShowsPlayAndPlaysAgainOnTheNextTap() {
		tap(0);
		// Idling 6 s, longer than the 5000 ms registered for the file, lets the first player
		// complete, and its button returns to Play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("Play", ((Button) list.getChildAt(0).findViewById(R.id.BtnToClick)).getText().toString());
		assertEquals("Stop", tap(0));
		// Playing again makes a new player, so its state is read at index 1 rather than 0.
		assertEquals(State.STARTED, state(1));
	}
}
