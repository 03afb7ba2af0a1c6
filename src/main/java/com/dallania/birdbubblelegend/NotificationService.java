/*
 * Background service that checks once a minute whether to post a reminder notification, with a
 * longer gap after each one. The "BubbleShoot" preferences store the time of the last reminder
 * (PROMPT_TIME) and a step into DAYS (PROMPT_DAY). A reminder fires once the whole days since that
 * time reach the current step's value, and the step then advances. The gaps are 2, 2, 4 and then
 * every 4 days, because the step stays at the last entry. Tapping the notification opens
 * MainActivity.
 */
package com.dallania.birdbubblelegend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service{

	/**
	 * Static, so it resets only when the process restarts; MainActivity reads it to avoid starting
	 * the service again.
	 */
	public static boolean has_start = false;

	public static final String PROMPT_TIME = "prompt_time";
	public static final String PROMPT_DAY = "prompt_day";
	public static final int DAYS[] = { 2, 2, 4,4 };
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int ret = super.onStartCommand(intent, flags, startId);
		has_start = true;

		sharedPreferences = this.getSharedPreferences("BubbleShoot",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				long nowtime = System.currentTimeMillis();
				long ltime = sharedPreferences.getLong(PROMPT_TIME, 0);
				// On the very first run no time is stored, so the current time becomes the base
				// for counting days.
				if (ltime == 0) {
					ltime = nowtime;
					editor.putLong(PROMPT_TIME, nowtime);
					editor.commit();
				}
				// Whole days elapsed, using 86,400,000 ms per day with integer division; 47 hours
				// gives 1, 48 hours gives 2.
				int flag = (int) ((nowtime - ltime) / (1000 * 24 * 3600));
				int index = sharedPreferences.getInt(PROMPT_DAY, 0);
				if (index < 0) {
					index = 0;
					flag = 0;
					editor.putInt(PROMPT_DAY, index);
					editor.putLong(PROMPT_TIME, nowtime);
					editor.commit();
				}
				// Example: at step 0, two days after the base time, the step becomes 1, the base
				// resets to now and a notification is posted; the next one needs DAYS[1] = 2 more
				// days.
				if (flag >= DAYS[index]) {
					index++;
					// The step is capped at the last index, so after the third reminder every
					// later one waits DAYS[3] = 4 days.
					if (index > DAYS.length - 1) {
						index = DAYS.length - 1;
					}
					editor.putInt(PROMPT_DAY, index);
					editor.putLong(PROMPT_TIME, nowtime);
					editor.commit();
					addNotificaction();
				}
			}
		};
		// Runs first immediately and then every 60,000 ms on the Timer's own thread.
		timer.schedule(task, new Date(), 1 * 60 * 1000);
		return ret;
	}

	private void addNotificaction() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification n = new Notification();
		n.icon = R.drawable.cloud;
		n.tickerText = "Bubble Bear!";
		n.defaults = Notification.DEFAULT_SOUND;
		
		n.audioStreamType = -1;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_ONE_SHOT);

		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_item);
		n.contentView = remoteViews;
		n.contentIntent = pendingIntent;
		// Every reminder uses id 1, so a new one replaces any earlier notification still shown.
		nm.notify(1, n);
	}
}
