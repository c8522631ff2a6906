/*
 * Turns an alarm broadcast into a posted notification. onReceive reads the title and text extras,
 * builds the notification on a channel from Android O up or with the older builder below it, and
 * posts it with a tap intent that starts MainActivity.
 */
package com.taldelio.fuwapacainwonderland;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Fired by the alarm of MainActivity.setNotification: posts its title and text; a tap opens the game.
 * One notification id, so a newer one replaces the one shown.
 */
public class NotificationAlarmReceiver extends BroadcastReceiver {
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_TEXT = "text";
	private static final String CHANNEL_ID = "game";
	
	/**
	 * NewApi is suppressed because the channel calls run only behind the SDK_INT check below.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 and flags 0 mean that each notification reuses one matching PendingIntent
		// to MainActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
		Notification.Builder builder;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel is created on every broadcast; re-creating a channel with an existing id
			// does not fail.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.icon)
			.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
			.setContentText(intent.getStringExtra(EXTRA_TEXT))
			.setContentIntent(contentIntent)
			.setAutoCancel(true);
		manager.notify(0, builder.build());
	}
}
