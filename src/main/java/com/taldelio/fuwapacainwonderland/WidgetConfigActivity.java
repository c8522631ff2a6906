/*
 * Lets the user pick an alpaca for a newly placed home-screen widget, then draws that widget and
 * reports the choice back to the widget host. onCreate reads the widget id from the launching
 * intent and fills a grid from WidgetConfigGridViewAdapter. On a tap, it saves the chosen id
 * through WidgetAppProvider and then calls updateWidgetAfterConfig. That static method builds the
 * widget's RemoteViews from the clock digits and the saved alpaca, and wires two tap targets back
 * to WidgetAppProvider as broadcasts.
 */
package com.taldelio.fuwapacainwonderland;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RemoteViews;

public class WidgetConfigActivity extends Activity {
	GridView mGridView;
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The result is set to canceled first so that backing out without a tap tells the widget
		// host the setup failed, which makes the host drop the widget.
		setResult(RESULT_CANCELED);
        setContentView(R.layout.widget_config_layout);
        
        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new WidgetConfigGridViewAdapter(this));
        gridView.setClickable(true);
        
		// Find the widget id from the intent. 
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If they gave us an intent without the widget id, just bail.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's items are boxed alpaca ids, so this cast yields the id shown in
				// the tapped cell, not its position.
				Integer alpaca_id = (Integer) parent.getItemAtPosition(position);
				Log.e("Nowis","select "+alpaca_id+" mAppWidgetId="+mAppWidgetId);
				
				// Saving has to come before the redraw because updateWidgetAfterConfig reads the
				// id back through getSelectedAlpacaId.
				WidgetAppProvider.saveSelectedAlpacaId(WidgetConfigActivity.this, mAppWidgetId, alpaca_id);
				
				// It is the responsibility of the configuration activity to update the app widget
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WidgetConfigActivity.this);
				updateWidgetAfterConfig(WidgetConfigActivity.this, appWidgetManager, mAppWidgetId);

				// Make sure we pass back the original appWidgetId
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}
		});
        
     }
	/**
	 * Static and driven only by its arguments, so it can run without this activity; it replaces
	 * the whole widget view in one updateAppWidget call.
	 */
	protected static void updateWidgetAfterConfig(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		Log.d("Nowis","WidgetConfigActivity.updateWidgetAfterConfig appWidgetId="+appWidgetId);
		
		RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout);
		views.setImageViewResource(R.id.h10, WidgetAppProvider.getDigitDrawable(WidgetAppProvider.getCurrentTime(1)));
		views.setImageViewResource(R.id.h1,  WidgetAppProvider.getDigitDrawable(WidgetAppProvider.getCurrentTime(2)));
		views.setImageViewResource(R.id.m10, WidgetAppProvider.getDigitDrawable(WidgetAppProvider.getCurrentTime(3)));
		views.setImageViewResource(R.id.m1,  WidgetAppProvider.getDigitDrawable(WidgetAppProvider.getCurrentTime(4)));
		
		int selected_alpaca_id = WidgetAppProvider.getSelectedAlpacaId(context, appWidgetId);
		int drawable_res_id = WidgetAppProvider.getAnimationDrawable(selected_alpaca_id, 0, 0);
		// A result of -1 means there is no drawable for this alpaca, and the body then keeps the
		// image given in the layout.
		if(drawable_res_id != -1){
			views.setImageViewResource(R.id.body, drawable_res_id);
		}


		Intent toWidgetAppProvider = new Intent(context, WidgetAppProvider.class);
		toWidgetAppProvider.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		toWidgetAppProvider.setAction(WidgetAppProvider.ACTION_CLICK_BUBBLE);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				appWidgetId,
				toWidgetAppProvider, 
				0);
		views.setOnClickPendingIntent(R.id.bubble, pendingIntent);
		

		Intent toWidgetAppProvider2 = new Intent(context, WidgetAppProvider.class);
		toWidgetAppProvider2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		toWidgetAppProvider2.setAction(WidgetAppProvider.ACTION_CLICK_BODY);
		// Both pending intents use the widget id as request code; their different actions keep
		// them distinct, so this one does not replace the bubble's.
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context,
				appWidgetId,
				toWidgetAppProvider2, 
				0);
		views.setOnClickPendingIntent(R.id.body, pendingIntent2);
		

		
		appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}
