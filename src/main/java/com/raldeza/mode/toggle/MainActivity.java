package com.raldeza.mode.toggle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class MainActivity extends Activity {
	private AudioManager mAudioManager;
	private int mPhoneMode; //which mode are we in?
	MediaPlayer mp;
	Vibrator mVibrate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mp = MediaPlayer.create(this, R.raw.click); //for click sound

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mVibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		setContentView(R.layout.activity_main);

		checkPhoneMode();
		setButtonClickListener();
	}

	/**
	 * A ringer mode other than these three leaves the previous value in place; before any read the
	 * field is 0, and no tap branch matches it.
	 */
	private void checkPhoneMode() { //figure out which mode the phone is currently in.
		//save to a class wide variable so we can reference to it anywhere

		switch (mAudioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			mPhoneMode = 1; // silent
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			mPhoneMode = 2; //vibrate
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			mPhoneMode = 3; //ring
			break;

		}
	}

	private void setButtonClickListener() {
		ImageButton toggleButton = (ImageButton) findViewById(R.id.imageButton1);

		toggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {  //pretty simple really just get the current state and create the next one

				// The click and the 50 ms buzz play on every tap before the mode changes, so the
				// click can still be heard when switching into silent.
				mp.start(); // click sound
				//give haptic feedback
				mVibrate.vibrate(50);

				// Each tap advances ring to vibrate, vibrate to silent, silent to ring, so three
				// taps return to the starting mode.
				if (mPhoneMode == 1){ //silent
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					mPhoneMode = 3; //ring

				} else if (mPhoneMode == 2){ //vibrate

					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					mPhoneMode = 1; //silent

				} else if (mPhoneMode == 3){ //ring
					mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					mPhoneMode = 2; //vibrate
					// Vibrate mode gets a second, longer 300 ms buzz so entering it feels
					// different from the 50 ms tap buzz.
					mVibrate.vibrate(300);
				}
				toggleUi();
			}
		});
	}

	private void toggleUi() { //update the phone state image.
		ImageView image = (ImageView) findViewById(R.id.imageView1);
		Drawable pic;

		if (mPhoneMode == 1){
			pic = (Drawable) getResources().getDrawable((R.drawable.ringer_off));
		} else if (mPhoneMode == 2) {
			pic = (Drawable) getResources().getDrawable((R.drawable.ringer_vib));
		}else {
			// Any value other than 1 or 2, including 0, shows the ringing image.
			pic = (Drawable) getResources().getDrawable((R.drawable.ringer_on));
		} 

		image.setImageDrawable(pic);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ringer mode can be changed outside this screen while it is hidden, so it is read
		// again here before the image is redrawn.
		checkPhoneMode();
		toggleUi();

	}

	@Override
	protected void onDestroy() {
		mp.release(); // the click player is made again in the next onCreate
		super.onDestroy();
	}
}
