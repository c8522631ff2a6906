/*
 * Redraws the widget clock whenever its alarm broadcast arrives, by handing the receiving context
 * and the widget manager to WidgetAppProvider.updateWidgetClock.
 */
package com.taldelio.fuwapacainwonderland;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WidgetTimetickAlarmReceiver extends BroadcastReceiver {
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Nowis","WidgetTimetickAlarmReceiver.onReceived");
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		WidgetAppProvider.updateWidgetClock(context, appWidgetManager, 0);
	}
}
