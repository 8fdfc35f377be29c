/*
 * Robolectric tests for the alarm firing and for the alarm-sounding screen. The first test sets a
 * one-shot alarm on the main screen, fires the scheduled PendingIntent by hand and checks the
 * notification and the launched activity. The other two share openAlarming, which registers the
 * alarm tone with ShadowMediaPlayer and captures the MediaPlayer that AlarmingActivity creates
 * into the player field.
 */
package com.valrolin.banglaalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private MediaPlayer player;

    @Test
    public void alarmGoingOffNotifiesAndStartsTheAlarmingScreen() throws Exception {
        BanglaAlarmActivity activity = Robolectric.buildActivity(BanglaAlarmActivity.class).setup().get();
        BanglaAlarmActivityTest.click(activity, R.id.one_shot);
        // Deliver the scheduled broadcast as the AlarmManager would.
        BanglaAlarmActivityTest.scheduled(activity).operation.send();
        // Run the queued broadcast on the main looper so its effects exist before the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = shadowOf(manager).getNotification(R.string.app_name);
        assertEquals("Alarming...", noti.tickerText.toString());
        assertEquals("It's Time To", shadowOf(noti).getContentTitle().toString());
        assertEquals("WAKE UP...!!!", shadowOf(noti).getContentText().toString());
        // Equality means FLAG_AUTO_CANCEL is the only flag set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, noti.flags);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Tapping the notification opens the main screen; it does not set the alarm off again.
        noti.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BanglaAlarmActivity.class.getName(), started.getComponent().getClassName());

        // Paused looper time does not move during the earlier idles, so these two steps fix the
        // notification's removal at exactly 3000 ms: still posted after 2999 ms, gone one
        // millisecond later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNotNull(shadowOf(manager).getNotification(R.string.app_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(shadowOf(manager).getNotification(R.string.app_name));
    }

    /** Registers the device's alarm sound with the host and opens the alarming screen. */
    private ActivityController<AlarmingActivity> openAlarming() {
        Context context = RuntimeEnvironment.getApplication();
        // MediaInfo(5000, 0) is a 5000 ms tone with no preparation delay, so prepare and start in
        // onCreate run at once against a known source.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Each MediaPlayer created from here on is stored in player; the activity creates one, so
        // the field holds that player after setup.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        return Robolectric.buildActivity(AlarmingActivity.class).setup();
    }

    @Test
    public void alarmingScreenPlaysTheAlarmToneUntilStopped() {
        AlarmingActivity activity = openAlarming().get();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(player).getTheAudioStreamType());

        activity.findViewById(R.id.stop_alarm).performClick();
        // END is the state ShadowMediaPlayer reports after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmToneStopsWhenTheScreenIsDestroyed() {
        // destroy drives onDestroy, whose release alone must bring the player to END.
        openAlarming().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
