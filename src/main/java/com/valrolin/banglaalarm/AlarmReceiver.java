package com.valrolin.banglaalarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Receives the alarm broadcast scheduled by the Alarm Manager. It shows a
 * notification and starts the alarming activity.
 */

@SuppressWarnings("unused")
public class AlarmReceiver extends BroadcastReceiver {

    //Initialize Handler.
    private Handler handler = new Handler();

    private NotificationManager manager;


    /**
     * The 'onReceive(Context, Intent)' method is called with the application context and
     * the Intent being received when the broadcast is received.
     * It notifies user by making a notification and also starts your alarming activity.
     * The notification is cleared when the user taps it.
     * At last it removes the notification 3 seconds after showing it.
     */


    public void onReceive(Context context, Intent intent) {
        // Tapping the notification opens the main screen.
        PendingIntent Sender = PendingIntent.getActivity(context, 0, new Intent(context, BanglaAlarmActivity.class), 0);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification noti = new Notification(android.R.drawable.ic_dialog_info, "Alarming...", System.currentTimeMillis());
        noti.setLatestEventInfo(context, "It's Time To", "WAKE UP...!!!", Sender);
        // Assigning the flag replaces any flags already set, so the notification is cleared when
        // tapped.
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        // R.string.app_name is only used as the notification id here; the cancel in the Runnable
        // must pass the same id.
        manager.notify(R.string.app_name, noti);
        // Runs the cancel Runnable 3000 ms later on the Handler created with this receiver.
        handler.postDelayed(cancelNotification, 3000);

        Intent alarmingIntent = new Intent(context, AlarmingActivity.class);
        // A receiver has no activity task of its own, so the activity must be started in a new
        // task.
        alarmingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alarmingIntent);

    }

    /**
     * Cancels the notification sent to the user.
     */

    private final Runnable cancelNotification = new Runnable() {
        public void run() {
            manager.cancel(R.string.app_name);

        }
    };

    public void StartSpinSound()
    {
    }

}
