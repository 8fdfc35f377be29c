package com.valrolin.banglaalarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class BanglaAlarmActivity extends Activity {

	// Initialize Widget component.
	private Button button;
	private Toast mToast;
	private EditText hour;
	private EditText separator1;
	private EditText minute;
	private EditText separator2;
	private EditText am_pm;

	// Clock state shown on the built in clock.
	private int hour_counter;
	/**
	 * minute_counter stays in 0-59 and hour_counter is the shown 12-hour value, 1-12.
	 */
	private int minute_counter;
	private int custome_hour;
	/**
	 * True means PM: setCurrentClockTime sets it for hours 12 and up, and setAlarm maps it to
	 * Calendar.PM.
	 */
	private boolean am_pm_boolean = true;
	private boolean toogleButton = true;
	public static final String PREFS_NAME = "MyPrefsFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_cool_alarm);


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


		button = (Button) findViewById(R.id.one_shot);
		button.setOnClickListener(mOneShotListener);

		hour = (EditText) findViewById(R.id.hour_display);
		separator1 = (EditText) findViewById(R.id.middle1_displays);
		minute = (EditText) findViewById(R.id.minute_display);
		separator2 = (EditText) findViewById(R.id.middle2_displays);
		am_pm = (EditText) findViewById(R.id.am_pm_display);

		// Set the font for built in clock.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/SutonnyMJ.ttf");

		button.setTypeface(tf);
		hour.setTypeface(tf);
		separator1.setTypeface(tf);
		minute.setTypeface(tf);
		separator2.setTypeface(tf);
		am_pm.setTypeface(tf);

		// Whether an alarm is pending comes from the PendingIntent lookup, not from the saved
		// preferences.
		if (isAlarmRunning()) {
			button.setText("Stop Alarm");
			getAndSetAlarmData();
			hideOperationButton();

		} else {
			setCurrentClockTime();
			showOperationButton();
		}

	}

	/**
	 * The 'mOneShotListener' toggles the alarm: when an alarm is running it
	 * is cancelled, otherwise a new one shot alarm is set and saved.
	 */

	private OnClickListener mOneShotListener = new OnClickListener() {
		public void onClick(View v) {

			// If alarm is allready running then do the below job.

			if (isAlarmRunning()) {
				cancelAlarm();

				showOperationButton();
				button.setText("সেট এলার্ম");

			} else {
				// In this we set a new OneShot Alarm. After setting a perfect
				// Alarm, saveAlarmData() method saves
				// the alarm data as a persistent data.

				// Create an Intent for the alarm receiver.
				Intent intent = new Intent(BanglaAlarmActivity.this,
						AlarmReceiver.class);

				// Pending Intents for broadcasting purpose
				PendingIntent sender = PendingIntent.getBroadcast(
						BanglaAlarmActivity.this, 0, intent, 0);
				// Alarm set and broadcast on 'sender'
				setAlarm(sender);

				button.setText("এলার্ম বন্ধ করুন");
				// Saved after scheduling so getAndSetAlarmData can show the alarm time when the
				// activity is created again.
				saveAlarmData();

				hideOperationButton();
			}
		}
	};

	/**
	 * The 'setAlarm(PendingIntent sender)' method sets the alarm at the time
	 * shown on the built in clock. If that time has already passed today the
	 * alarm is set for tomorrow.
	 */

	public void setAlarm(PendingIntent sender) {
		// Worked Date for set an perfect alarm.
		Calendar calNow = Calendar.getInstance();
		Calendar calSet = (Calendar) calNow.clone();

		int am_pm_value;
		int make_hour;

		if (am_pm_boolean) {
			am_pm_value = Calendar.PM;
		} else {
			am_pm_value = Calendar.AM;
		}

		// Calendar.HOUR runs 0-11, but the clock shows 1-12.
		if (hour_counter == 12) {
			// 12 PM becomes HOUR 0 with PM, which is noon; 12 AM becomes HOUR 0 with AM, which is
			// midnight.
			make_hour = 0;
		} else {
			// No change needed.
			make_hour = hour_counter;
		}

		Log.d("Settime",make_hour+"-"+minute_counter+"-"+am_pm_value);
		// Set the calSet value hour,minute,second
		calSet.set(Calendar.AM_PM, am_pm_value);
		// Example: 7:30 PM sets AM_PM 1 and HOUR 7, giving 19:30 today.
		calSet.set(Calendar.HOUR, make_hour);
		calSet.set(Calendar.MINUTE, minute_counter);
		calSet.set(Calendar.SECOND, 0);
		calSet.set(Calendar.MILLISECOND, 0);

		// If calSet is not after calNow, the time has passed today.

		if (calSet.compareTo(calNow) <= 0) {
			Log.d("NewDate", isAlarmRunning() + "");
			// Today Set time passed, count to tomorrow
			calSet.add(Calendar.DATE, 1);
		}

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP takes wall clock milliseconds and wakes the device when the time comes.
		am.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), sender);

	}

	/**
	 * The 'setCurrentClockTime() ' method sets the built in clock to the
	 * actual device time in 12 hour format.
	 */

	public void setCurrentClockTime() {
		// Current hour and minute.

		Calendar cal = Calendar.getInstance();
		// getHours returns 0-23 in the local time zone.
		hour_counter = cal.getTime().getHours();
		minute_counter = cal.getTime().getMinutes();

		custome_hour = hour_counter;
		if (minute_counter < 10) {
			minute.setText("0" + minute_counter);
		} else {
			minute.setText("" + minute_counter);
		}
		// Example: 13 becomes 1 PM, 12 stays 12 PM and 0 becomes 12 AM.
		if (hour_counter >= 12) {
			if (hour_counter % 12 == 0)
				hour_counter = 12;
			else {
				hour_counter = hour_counter % 12;
			}
			am_pm.setText("পিএম");
			am_pm_boolean = true;
			hour.setText("" + hour_counter);
		} else {
			if (hour_counter == 0)
				hour_counter = 12;
			am_pm.setText("এএম");
			am_pm_boolean = false;
			hour.setText("" + hour_counter);
		}

	}

	/**
	 * The 'onClickUpAndDownButton(View view)' method checks where user
	 * click and calls a new method named setManualClock().
	 * 
	 * @param view
	 */
	public void onClickUpAndDownButton(View view) {

		// 'operation' tells whether to increase or decrease and
		// 'clock_manual' tells which part of the clock to change.
		boolean operation;
		String clock_manual;

		// Each arrow id sets a direction and a field; any other id does nothing.
		switch (view.getId()) {
		case R.id.hour_plus:
			operation = true;
			clock_manual = "hour";

			setManualClock(operation, clock_manual);

			break;

		case R.id.hour_minus:
			operation = false;
			clock_manual = "hour";

			setManualClock(operation, clock_manual);

			break;

		case R.id.minute_plus:
			operation = true;
			clock_manual = "minute";

			setManualClock(operation, clock_manual);
			break;

		case R.id.minute_minus:
			operation = false;
			clock_manual = "minute";

			setManualClock(operation, clock_manual);
			break;

		case R.id.am_pm_plus:
			operation = true;
			clock_manual = "am_pm";

			setManualClock(operation, clock_manual);
			break;

		case R.id.am_pm_minus:
			operation = false;
			clock_manual = "am_pm";

			setManualClock(operation, clock_manual);
			break;
		}

	}

	/**
	 * The 'setManualClock(boolean operation, String clock_manual)' method
	 * implements hour, minute and am_pm or pm increase and decrease
	 * functionality. Using this method user change the current clock to his
	 * desire value.
	 * 
	 * @param operation
	 * @param clock_manual
	 */

	public void setManualClock(boolean operation, String clock_manual) {

		if (operation) {
			if (clock_manual == "hour") {

				// Hour wraps from 12 back to 1.
				if (hour_counter < 12) {
					hour_counter++;
					hour.setText("" + hour_counter);
				} else {

					hour_counter = 1;
					hour.setText("" + hour_counter);
				}
			} else if (clock_manual == "minute") {
				// Minute wraps from 59 back to 0, shown with two digits.
				if (minute_counter < 59) {
					minute_counter++;
					if (minute_counter < 10)
						minute.setText("0" + minute_counter);
					else
						minute.setText("" + minute_counter);
				} else {
					minute_counter = 0;
					if (minute_counter < 10)
						minute.setText("0" + minute_counter);
					else
						minute.setText("" + minute_counter);
				}
			} else if (clock_manual == "am_pm") {
				// AM/PM only toggles, so plus and minus do the same thing.
				if (am_pm_boolean) {
					am_pm.setText("এএম");
					am_pm_boolean = false;
				}

				else {
					am_pm.setText("পিএম");
					am_pm_boolean = true;
				}
			}
		} else {
			if (clock_manual == "hour") {
				// Hour wraps from 1 up to 12.
				if (hour_counter > 1) {
					hour_counter--;
					hour.setText("" + hour_counter);
				} else {
					hour_counter = 12;
					hour.setText("" + hour_counter);
				}
			} else if (clock_manual == "minute") {
				// Minute wraps from 0 up to 59.
				if (minute_counter > 0) {
					minute_counter--;
					if (minute_counter < 10)
						minute.setText("0" + minute_counter);
					else
						minute.setText("" + minute_counter);
				} else {
					minute_counter = 59;
					if (minute_counter < 10)
						minute.setText("0" + minute_counter);
					else
						minute.setText("" + minute_counter);
				}

			} else if (clock_manual == "am_pm") {
				if (am_pm_boolean) {
					am_pm.setText("এএম");
					am_pm_boolean = false;
				} else {
					am_pm.setText("পিএম");
					am_pm_boolean = true;
				}

			}
		}
	}

	/**
	 * This function can be used to check if alarm is running or not, by
	 * looking for an existing pending broadcast for the alarm receiver.
	 * 
	 * @return true or false appropriately
	 */

	public boolean isAlarmRunning() {
		boolean alarmUp = false;
		// The lookup only finds the alarm if this intent and request code 0 match the ones used
		// when scheduling.
		Intent intent = new Intent(BanglaAlarmActivity.this, AlarmReceiver.class);
		// Only look up an existing PendingIntent, never create one.
		alarmUp = (PendingIntent.getBroadcast(BanglaAlarmActivity.this, 0,
				intent, PendingIntent.FLAG_NO_CREATE) != null);

		return alarmUp;
	}

	/**
	 * This function can be use to cancel a running alarm. Here alarm is running
	 * means already a alarm is scheduled. It cancels both the alarm set by
	 * AlarmManager and the broadcast PendingIntent.
	 */

	public void cancelAlarm() {

		Intent intent = new Intent(BanglaAlarmActivity.this, AlarmReceiver.class);

		// Pending Intents for broadcasting purpose
		PendingIntent sender = PendingIntent.getBroadcast(BanglaAlarmActivity.this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// Cancels any alarms that matches this Intent comparison.
		am.cancel(sender);
		// AlarmManager.cancel alone leaves the PendingIntent in place; cancelling it as well makes
		// isAlarmRunning return false afterwards.
		sender.cancel();
	}

	public void saveAlarmData() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Stores the 12-hour display value, with AM/PM saved as a separate string.
		editor.putInt("hour", hour_counter);
		editor.putInt("minute", minute_counter);
		if (am_pm_boolean) {
			editor.putString("am_pm", "PM");
		} else {
			editor.putString("am_pm", "AM");
		}
		// commit writes synchronously before returning.
		editor.commit();
		Log.d("Save", hour_counter + "");
	}

	public void getAndSetAlarmData() {
		int saved_hour, saved_minute;
		String saved_am_pm;
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// With nothing saved, this shows hour 0, minute 00 and "NotFound". The counters take the
		// saved time too, so setting again after a stop uses the time shown.
		saved_hour = settings.getInt("hour", 0);
		saved_minute = settings.getInt("minute", 0);
		saved_am_pm = settings.getString("am_pm", "NotFound");
		hour_counter = saved_hour;
		minute_counter = saved_minute;
		am_pm_boolean = saved_am_pm.equals("PM");
		if (saved_minute < 10) {
			this.minute.setText("0" + saved_minute);
		} else {
			this.minute.setText("" + saved_minute);
		}
		this.hour.setText("" + saved_hour);
		this.am_pm.setText("" + saved_am_pm);

		Log.d("Temp", saved_hour + "-" + saved_minute + "-" + saved_am_pm);

	}

	/**
	 * The adjust buttons stay hidden while an alarm is pending, so the shown time can't be
	 * changed.
	 */
	public void hideOperationButton() {

		findViewById(R.id.hour_plus).setVisibility(View.INVISIBLE);
		findViewById(R.id.hour_minus).setVisibility(View.INVISIBLE);

		findViewById(R.id.minute_plus).setVisibility(View.INVISIBLE);
		findViewById(R.id.minute_minus).setVisibility(View.INVISIBLE);
		findViewById(R.id.am_pm_plus).setVisibility(View.INVISIBLE);
		findViewById(R.id.am_pm_minus).setVisibility(View.INVISIBLE);

	}

	public void showOperationButton() {

		findViewById(R.id.hour_plus).setVisibility(View.VISIBLE);
		findViewById(R.id.hour_minus).setVisibility(View.VISIBLE);

		findViewById(R.id.minute_plus).setVisibility(View.VISIBLE);
		findViewById(R.id.minute_minus).setVisibility(View.VISIBLE);
		findViewById(R.id.am_pm_plus).setVisibility(View.VISIBLE);
		findViewById(R.id.am_pm_minus).setVisibility(View.VISIBLE);

	}

	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the state is checked again; with no alarm
		// pending, the clock is reset to the current time.
		if (isAlarmRunning()) {
			button.setText("Stop Alarm");
			hideOperationButton();

		} else {

			button.setText("সেট  এলার্ম");

			setCurrentClockTime();

			showOperationButton();

		}

		Log.d("onResume", "called");

	}

	public void onStop() {
		super.onStop();
	}
}
