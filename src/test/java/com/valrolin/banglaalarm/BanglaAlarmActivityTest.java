/*
 * Robolectric tests for the main alarm screen: the opening clock display, wrapping of the adjust
 * buttons, scheduling with AlarmManager, saved preferences, reopening while an alarm is pending,
 * and stopping. Each test moves the JVM default time zone so that the current time is a chosen
 * hour and minute. keepZone and restoreZone save and restore that zone around every test. The
 * static helpers openAt, click and scheduled are also called from AlarmTest.
 */
package com.valrolin.banglaalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class BanglaAlarmActivityTest {

    /**
     * The six buttons the tests expect visible while no alarm is set and invisible once one is.
     */
    static final int[] ADJUST = {R.id.hour_plus, R.id.hour_minus, R.id.minute_plus,
            R.id.minute_minus, R.id.am_pm_plus, R.id.am_pm_minus};

    private TimeZone zone;

    @Before
    public void keepZone() {
        zone = TimeZone.getDefault();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the device's time zone so that it is now hour:minute there, then opens the main screen. */
    static BanglaAlarmActivity openAt(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        // getTimeInMillis is epoch time, so the remainder is the UTC time of day whatever the
        // default zone is; for UTC 10:00 and a wanted 13:05, offset = 47,100,000 − 36,000,000 =
        // 11,100,000 ms.
        long offset = (hour * 60 + minute) * 60000L - Calendar.getInstance().getTimeInMillis() % day;
        // Fold into [−12 h, +12 h) so the offset stays a plausible zone offset; for UTC 23:00 and
        // a wanted 01:00 the raw −22 h becomes +2 h.
        if (offset < -day / 2) offset += day;
        if (offset >= day / 2) offset -= day;
        // This changes the default for the whole JVM, which is why restoreZone puts the saved zone
        // back.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
        return Robolectric.buildActivity(BanglaAlarmActivity.class).setup().get();
    }

    static void click(BanglaAlarmActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static ScheduledAlarm scheduled(BanglaAlarmActivity activity) {
        // Yields null when nothing is scheduled, which the stop test relies on.
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    private static void assertClock(BanglaAlarmActivity activity, String hour, String minute, String amPm) {
        assertEquals(hour, text(activity, R.id.hour_display));
        assertEquals(minute, text(activity, R.id.minute_display));
        assertEquals(amPm, text(activity, R.id.am_pm_display));
    }

    private static String text(BanglaAlarmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertAdjust(BanglaAlarmActivity activity, int visibility) {
        for (int id : ADJUST) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    /** Midnight today or tomorrow in the device's time zone, plus the given hours. */
    private static long at(int days, int hours) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, days);
        cal.add(Calendar.HOUR_OF_DAY, hours);
        return cal.getTimeInMillis();
    }

    @Test
    public void mainScreenOpensWithTheCurrentTimeInTwelveHourForm() {
        BanglaAlarmActivity activity = openAt(13, 5);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/SutonnyMJ.ttf"),
                ((TextView) activity.findViewById(R.id.hour_display)).getTypeface());
        assertClock(activity, "1", "05", "পিএম");
        assertAdjust(activity, View.VISIBLE);
    }

    @Test
    public void midnightHourShowsTwelveAm() {
        assertClock(openAt(0, 30), "12", "30", "এএম");
    }

    @Test
    public void adjustButtonsWrap() {
        BanglaAlarmActivity activity = openAt(1, 0);

        // From 1:00 AM: hour 1→12, minute 00→59, AM→PM; the next three clicks undo each step
        // through the same wrap.
        click(activity, R.id.hour_minus);
        click(activity, R.id.minute_minus);
        click(activity, R.id.am_pm_plus);
        assertClock(activity, "12", "59", "পিএম");
        click(activity, R.id.hour_plus);
        click(activity, R.id.minute_plus);
        click(activity, R.id.am_pm_minus);
        assertClock(activity, "1", "00", "এএম");
    }

    @Test
    public void setSchedulesPassedTimeTomorrowAndSavesIt() {
        BanglaAlarmActivity activity = openAt(1, 0);
        // 12 AM is midnight, which at 1:00 AM has already passed, so the alarm goes to the next
        // day.
        click(activity, R.id.hour_minus);
        click(activity, R.id.one_shot);

        ScheduledAlarm alarm = scheduled(activity);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 12 AM has passed today: tomorrow's midnight.
        assertEquals(at(1, 0), alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        SharedPreferences prefs = activity.getSharedPreferences(BanglaAlarmActivity.PREFS_NAME, 0);
        // The hour is saved in twelve-hour form with the half of day kept apart.
        assertEquals(12, prefs.getInt("hour", -1));
        assertEquals(0, prefs.getInt("minute", -1));
        assertEquals("AM", prefs.getString("am_pm", null));
        assertEquals("এলার্ম বন্ধ করুন", text(activity, R.id.one_shot));
        assertAdjust(activity, View.INVISIBLE);
    }

    @Test
    public void setTwelvePmIsNoonToday() {
        BanglaAlarmActivity activity = openAt(1, 0);
        click(activity, R.id.am_pm_plus);
        // 12 PM is noon, still ahead at 1:00 AM, so it stays on today.
        click(activity, R.id.hour_minus);
        click(activity, R.id.one_shot);

        assertEquals(at(0, 12), scheduled(activity).getTriggerAtMs());
    }

    @Test
    public void reopenedWhilePendingShowsTheSavedAlarm() {
        BanglaAlarmActivity first = openAt(13, 5);
        // 1:04 PM is already past at 1:05 PM, so the pending alarm is for tomorrow.
        click(first, R.id.minute_minus);
        click(first, R.id.one_shot);

        // Opened without openAt, so the zone and saved preferences from the first screen still
        // apply.
        BanglaAlarmActivity activity = Robolectric.buildActivity(BanglaAlarmActivity.class).setup().get();
        assertEquals("Stop Alarm", text(activity, R.id.one_shot));
        assertClock(activity, "1", "04", "PM");
        assertAdjust(activity, View.INVISIBLE);

        // Stop, then set again untouched: the alarm is at the time shown.
        click(activity, R.id.one_shot);
        click(activity, R.id.one_shot);
        // The reset alarm is again in the past today, so it lands on tomorrow at 13:04.
        assertEquals(at(1, 13) + 4 * 60000L, scheduled(activity).getTriggerAtMs());
    }

    @Test
    public void stopCancelsTheAlarmAndItsPendingIntent() {
        BanglaAlarmActivity activity = openAt(13, 5);
        click(activity, R.id.one_shot);
        click(activity, R.id.one_shot);

        assertNull(scheduled(activity));
        // FLAG_NO_CREATE returns null only when no matching PendingIntent exists, proving stop
        // cancelled it as well as the alarm.
        assertNull(PendingIntent.getBroadcast(activity, 0, new Intent(activity, AlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE));
        assertEquals("সেট এলার্ম", text(activity, R.id.one_shot));
        assertAdjust(activity, View.VISIBLE);
    }
}
