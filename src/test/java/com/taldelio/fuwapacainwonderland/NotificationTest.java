/*
 * Schedules the notification alarm through MainActivity.setNotification, fires its PendingIntent
 * by hand, and reads the shadow notification manager. It checks that a repeated notification
 * replaces the first instead of adding one, and that cancelAllNotification removes the pending
 * alarm.
 */
package com.taldelio.fuwapacainwonderland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** A8: the alarm posts the latest title and text, the tap opens the game; cancel drops the alarm. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	@Test
	public void alarmPostsTheLatestNotificationAndCancelDropsIt() throws Exception {
		AppTest.launch();
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		MainActivity.setNotification("Fuwapaca", "I'm hungry", 60);
		// The delay of 60 must put the trigger more than 55000 ms ahead, which leaves slack for
		// time spent running the code.
		assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 55000);
		// getNextScheduledAlarm removes the alarm from the shadow's list, and
		// peekNextScheduledAlarm leaves it there. Sending the operation delivers the broadcast,
		// and idle runs the receiver.
		alarms.getNextScheduledAlarm().operation.send();
		AppTest.idle();
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("Fuwapaca", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("I'm hungry", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		ShadowPendingIntent tap = shadowOf(shown.contentIntent);
		assertTrue(tap.isActivityIntent());
		assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());

		MainActivity.setNotification("Fuwapaca", "Come and play", 60);
		alarms.getNextScheduledAlarm().operation.send();
		AppTest.idle();
		// There is still one notification, because every post uses the same id.
		assertEquals(1, notifications.size());
		assertEquals("Come and play", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Schedules one more alarm and cancels it at once, so the shadow should hold none.
		MainActivity.setNotification("Fuwapaca", "Later", 60);
		MainActivity.cancelAllNotification();
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
