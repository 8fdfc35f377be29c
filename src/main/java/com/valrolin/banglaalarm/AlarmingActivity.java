package com.valrolin.banglaalarm;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.io.IOException;

/**
 * The screen AlarmReceiver starts when the alarm time comes. It sounds the
 * device's alarm tone over and over until the user stops it.
 */

public class AlarmingActivity extends Activity {

	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarming);

		// Play the default alarm tone on the alarm stream, looping.
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_ALARM);
		player.setLooping(true);
		try {
			player.setDataSource(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.d("Alarming", "No alarm tone: " + e);
		}

		Button stop = (Button) findViewById(R.id.stop_alarm);
		stop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Silence the alarm and close the screen.
				player.release();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The sound also stops when the screen goes away.
		player.release();
	}
}
