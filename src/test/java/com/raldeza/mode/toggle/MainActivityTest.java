/*
 * Robolectric tests that drive MainActivity through its lifecycle and taps, checking that the
 * ringer mode reported by the system AudioManager matches the drawable shown in imageView1. Each
 * test that cares about the starting mode sets it on the application's AudioManager before
 * building the activity. The tap tests also read the activity's mVibrate and mp fields through
 * their shadows to check the feedback vibration lengths and the click player's state.
 */
package com.raldeza.mode.toggle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private AudioManager audio;

	@Before
	public void setUp() {
		// The host's media player plays no file: tell it the click's length.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.raldeza.mode.toggle/" + R.raw.click),
				new ShadowMediaPlayer.MediaInfo(30, 0));
		audio = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
	}

	private static int shownImage(MainActivity activity) {
		ImageView image = (ImageView) activity.findViewById(R.id.imageView1);
		// Compares by the resource id the drawable was created from, so assertions can use
		// R.drawable ids directly.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensShowingTheCurrentMode() {
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.ringer_vib, shownImage(activity));
	}

	@Test
	public void tapsCycleRingVibrateSilentRing() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowVibrator vibrator = shadowOf(activity.mVibrate);
		android.view.View button = activity.findViewById(R.id.imageButton1);

		// First tap from normal: expects vibrate mode, the vibrating icon, a 300 ms buzz and the
		// click player started.
		button.performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(R.drawable.ringer_vib, shownImage(activity));
		assertEquals(300, vibrator.getMilliseconds());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());

		button.performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.ringer_off, shownImage(activity));
		// getMilliseconds holds the latest buzz, so entering silent must have produced a 50 ms
		// one.
		assertEquals(50, vibrator.getMilliseconds());

		button.performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(R.drawable.ringer_on, shownImage(activity));
	}

	@Test
	public void resumeFollowsAModeChangedElsewhere() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// The mode changes while the activity is paused, so only a refresh in resume can make the
		// image follow it.
		screen.pause();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		screen.resume();
		assertEquals(R.drawable.ringer_off, shownImage(screen.get()));
	}

	@Test
	public void leavingTheScreenReleasesTheClickPlayer() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.pause().stop().destroy();
		// END means the click player was released during the teardown.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.get().mp).getState());
	}
}
