/*
 * Handles the widget animation alarm by reading the target widget id from the intent extras and
 * asking WidgetAppProvider to update that widget.
 */
package com.taldelio.fuwapacainwonderland;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WidgetAnimationAlarmReceiver extends BroadcastReceiver {
	
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stays 0 when the intent has no extras. If extras exist but have no widget id, it becomes
		// INVALID_APPWIDGET_ID.
		int appWidgetId=0;
		Bundle extras = intent.getExtras();
		if(extras!=null) { 
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		Log.d("Nowis", "WidgetAnimcationAlarmReceiver.onReceived appWidgetId="+appWidgetId);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
		if (appWidgetManager != null) {
			WidgetAppProvider.updateWidgetAlpaca(context, appWidgetManager, appWidgetId);
		}
	}
	
	
}
