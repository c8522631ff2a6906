/*
 * Runs a home-screen app widget that shows a four-digit clock, a "full" marker and an animated
 * alpaca body for each widget instance. onUpdate sets click broadcasts back to this provider,
 * starts a repeating once-a-minute alarm aimed at WidgetTimetickAlarmReceiver, then draws the
 * clock and an alpaca frame. onReceive sends bubble clicks to MainActivity, and sends body clicks
 * to startAnimation, which plays a sound and sets a fast repeating alarm aimed at
 * WidgetAnimationAlarmReceiver. updateWidgetAlpaca advances one frame per call and cancels that
 * alarm once the frame lookup returns -1. The chosen alpaca for each widget is kept in shared
 * preferences keyed by widget id, while frame_index and animation_state are static and shared by
 * every instance in the process.
 */
package com.taldelio.fuwapacainwonderland;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.util.Calendar;

/**
 * Gets the framework's widget broadcasts through super.onReceive, and also its own click actions,
 * which carry the widget id as an extra.
 */
public class WidgetAppProvider extends AppWidgetProvider {
	/**
	 * Click actions are matched exactly in onReceive, so these strings must stay the same as the
	 * actions set on the PendingIntents in onUpdate.
	 */
	public static final String ACTION_CLICK_BUBBLE = "com.taldelio.fuwapacainwonderland.ACTION_CLICK_BUBBLE";
	public static final String ACTION_CLICK_BODY = "com.taldelio.fuwapacainwonderland.ACTION_CLICK_BODY";
	public static final String ACTION_ANIMATION = "com.taldelio.fuwapacainwonderland.ACTION_ANIMATION";
	private static final String TAG = "Nowis";
	/**
	 * Frames per second of the body animation; the animation alarm period is 1000 / FPS = 250 ms.
	 */
	private static final int FPS = 4;
	/**
	 * One counter shared by every widget instance. startAnimation resets it to 0, and
	 * updateWidgetAlpaca increments it before each lookup, so the first frame drawn after a reset
	 * uses index 1.
	 */
	private static int frame_index = 0;
	/**
	 * Only ever incremented, once per body click. Fuwapaca ids use it modulo 3 to pick one of
	 * three sequences, and the friend ids ignore it.
	 */
	private static int animation_state = 0;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Log.d(TAG, "WidgerAppProvider.onUpdate appWidgetIds.length=" + appWidgetIds.length) ;
		
		// start the alarm to update the widget
		startTimetickAlarm(context);
		
		final int len = appWidgetIds.length;
		
		for (int i = 0; i < len; i++) {
			int appWidgetId = appWidgetIds[i];
			Log.d(TAG, "WidgerAppProvider.onUpdate appWidgetId=" + appWidgetId) ;
			
			// A full RemoteViews, so the updateAppWidget call below replaces the whole widget
			// view, click handlers included.
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);
			
			// Broadcast back to this provider when the bubble is clicked
			Intent intent = new Intent(context, WidgetAppProvider.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.setAction(ACTION_CLICK_BUBBLE);
			// The widget id is used as the request code because PendingIntent matching ignores
			// extras. With a shared code, every instance would resolve to the same PendingIntent,
			// and flags 0 would keep the first widget id. The bubble and body intents stay apart
			// because their actions differ.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
			views.setOnClickPendingIntent(R.id.bubble, pendingIntent);
			
			// Broadcast back to this provider when the body is clicked
			intent = new Intent(context, WidgetAppProvider.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.setAction(ACTION_CLICK_BODY);
			pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
			views.setOnClickPendingIntent(R.id.body, pendingIntent);
			
			// Inform the android that we have modified the view and need to refresh it 
			appWidgetManager.updateAppWidget(appWidgetId, views) ;

			// The click intents are installed first; the clock and alpaca updates are partial and
			// only change images and visibility.
			updateWidgetClock(context, appWidgetManager, appWidgetId);
			updateWidgetAlpaca(context, appWidgetManager, appWidgetId);
			
		}
	}
	
    @Override 
    public void onReceive(Context context, Intent intent) { 
    	// super dispatches the standard update, delete, enable and disable broadcasts to the on*
    	// callbacks. An update broadcast therefore runs onUpdate and then also reaches
    	// markWidgetUsed below.
    	super.onReceive(context, intent) ;
    	
    	String action = intent.getAction();
    	Log.d(TAG, "WidgetAppProvider.onReceived action=" + action);
    	final Bundle extras = intent.getExtras();
        // A broadcast with no extras, or no widget id extra, yields INVALID_APPWIDGET_ID instead.
        final int appWidgetId = extras == null ? AppWidgetManager.INVALID_APPWIDGET_ID
                : extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
        
        Log.d(TAG, "onReceive action=" + action + " widget_id=" + appWidgetId);
        
    	if(ACTION_CLICK_BUBBLE.compareTo(action) == 0) {
    		startMainActivity(context) ;
		} else if(ACTION_CLICK_BODY.compareTo(action) == 0) {
			// Each click moves to the next fuwapaca sequence: starting from 0, the first click
			// gives state 1, so 1 % 3 selects the second sequence.
			animation_state++;
			startAnimation(context, appWidgetId);
		} else if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.compareTo(action) == 0) {
			// user use this widget feture and mark as used
			markWidgetUsed(context);
		}
    }
    
	// kick starts the AlarmReceiver every 1 minute.
	private void startTimetickAlarm(Context context)
	{
		Log.d(TAG, "WidgetAppProvider.startTimetickAlarm") ;
		Intent alarmIntent = new Intent(context, WidgetTimetickAlarmReceiver.class);
		// Request code 0 with no action or extras. stopTimetickAlarm rebuilds the same intent so
		// its cancel matches this one. Setting it again with an equal PendingIntent replaces the
		// earlier alarm instead of adding a second one.
		PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0) ;
		
		AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// We want the alarm to go off at the start of the next minute
		long now_ms = System.currentTimeMillis();
		// Rounds up to the next whole minute of epoch time. For example, now_ms = 125000 gives
		// 125000 % 60000 = 5000, then 60000 - 5000 = 55000, so next_min_ms = 180000. On an exact
		// boundary it gives the minute after, not now.
		long next_min_ms = now_ms + (1000 * 60 - now_ms % (1000 * 60));
		// RTC_WAKEUP fires even if the device sleeps. From API 19 on, the platform may deliver
		// repeating alarms inexactly.
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, next_min_ms, 1000 * 60, resultPendingIntent);
	}
	
	/**
	 * Cancels the minute alarm; it is called from onDisabled once the last instance is removed.
	 */
	private void stopTimetickAlarm(Context context)
	{
		Log.d(TAG, "WidgetAppProvider.stopTimetickAlarm") ;
		Intent alarmIntent = new Intent(context, WidgetTimetickAlarmReceiver.class);
		// Must equal the PendingIntent from startTimetickAlarm (same receiver class, request code
		// 0, no action) or cancel would match nothing.
		PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0) ;
		
		AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		alarms.cancel(resultPendingIntent);
	}
	
	protected static void updateWidgetClock(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) 
	{
		Log.d(TAG, "WidgetAppProvider.updateWidgetClock ");
		
		// Names every instance of this provider, for the getAppWidgetIds call at the end.
		ComponentName thisWidget = new ComponentName(context, WidgetAppProvider.class);
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		
		// The update below changes the views of every instance of this provider, not only
		// appWidgetId; as a partial update it keeps their click intents and alpaca.
		if(isFull(context)) {
			views.setViewVisibility(R.id.full, View.VISIBLE) ;
		} else {
			views.setViewVisibility(R.id.full, View.GONE) ;
		}
		
		// Digit positions 1 to 4 are hour tens, hour ones, minute tens and minute ones. At 09:47
		// they give 0, 9, 4 and 7, each mapped to its digit drawable.
		views.setImageViewResource(R.id.h10, getDigitDrawable(getCurrentTime(1)));
		views.setImageViewResource(R.id.h1, getDigitDrawable(getCurrentTime(2)));
		views.setImageViewResource(R.id.m10, getDigitDrawable(getCurrentTime(3)));
		views.setImageViewResource(R.id.m1, getDigitDrawable(getCurrentTime(4)));
		appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
	}
	
	/**
	 * Sets the widget_used flag in the shared "Cocos2dxPrefsFile" preferences the first time a
	 * widget update arrives. Later calls find it true and write nothing.
	 */
	private void markWidgetUsed(Context context) 
	{
		final String PREFS_NAME = "Cocos2dxPrefsFile" ;
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit() ;

		boolean widget_used = settings.getBoolean("widget_used", false) ;
		if(!widget_used) {
			// mark used.
			editor.putBoolean("widget_used", true) ;
			// commit writes synchronously on this thread before returning.
			editor.commit() ;
		}
	}
	
    protected static void updateWidgetAlpaca(Context context, AppWidgetManager appWidgetManager, int appWidgetId) 
    {
		Log.d(TAG, "WidgetAppProvider.updateWidgetAlpaca");
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		// Incremented before the lookup. A call from onUpdate also advances this shared counter,
		// even if no animation is running.
		frame_index++ ;

    	// Falls back to 101 when this widget has no saved choice.
    	int alpaca_id = getSelectedAlpacaId(context, appWidgetId) ;
		int drawable_res_id = getAnimationDrawable(alpaca_id, animation_state, frame_index) ;
		// -1 means frame_index is past the end of the current sequence, or the id has no frames.
		if(drawable_res_id != -1) {
			// A partial update of only this widget, so its click intents and clock stay as they
			// were.
			views.setImageViewResource(R.id.body, drawable_res_id);
			appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views) ;			
		} else {
			// no more animation frames, stop the animation alarm
			Intent alarmIntent = new Intent(context, WidgetAnimationAlarmReceiver.class);
			alarmIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Matches the PendingIntent from startAnimation by receiver class and request code 0.
			// The extra is not part of matching, so this cancels the single animation alarm
			// whichever widget started it.
			PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0) ;
			AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// cancel will disable the alarm
			alarms.cancel(resultPendingIntent);
		}
    }

	/**
	 * Stores the choice under "widget_selected_alapca" plus the id; for example, widget 7 uses key
	 * "widget_selected_alapca7". getSelectedAlpacaId and deleteSelectedAlpacaId must build the
	 * same key.
	 */
	static void saveSelectedAlpacaId(Context context, int appWidgetId, int alpaca_id) 
	{
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
		
		prefs.putInt("widget_selected_alapca" + appWidgetId, alpaca_id);
		prefs.commit() ;
	}

	static int getSelectedAlpacaId(Context context, int appWidgetId) 
	{
		SharedPreferences prefs = context.getSharedPreferences(
				"Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		
		// 101 is the first fuwapaca row, so a widget with no saved choice animates that alpaca.
		int alpaca_id = prefs.getInt("widget_selected_alapca" + appWidgetId, 101) ;
		
		return alpaca_id ;
	}
	
	/**
	 * Called from onDeleted for each removed instance, so preferences keep no entries for widgets
	 * that are gone.
	 */
	static void deleteSelectedAlpacaId(Context context, int appWidgetId) 
	{
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
		
		prefs.remove("widget_selected_alapca" + appWidgetId);
		prefs.commit() ;
	}
	
	private void startAnimation(Context context, int appWidgetId)
	{
		// Restarts the shared counter so the new animation plays from its start.
		frame_index = 0 ;
		Intent alarmIntent = new Intent(context, WidgetAnimationAlarmReceiver.class);
		alarmIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Request code 0 is shared by all widgets, so only one animation alarm exists.
		// FLAG_UPDATE_CURRENT swaps in this click's widget id, so a click on another widget moves
		// the running animation to it.
		PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT) ;
		
		// Repeat the animation alarm at the frame rate
		AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The first tick is due at once, then one every 250 ms, until updateWidgetAlpaca cancels
		// it.
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 / FPS, resultPendingIntent);
			
		// animation playing sound
		int alpaca_id = getSelectedAlpacaId(context, appWidgetId) ;
		int sound_res = getAnimationSound(alpaca_id) ;
		// A new player is created for each click, so sounds from quick clicks can overlap.
		MediaPlayer mPlay = MediaPlayer.create(context, sound_res) ;
		mPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releasing on completion frees the player's resources, since nothing else keeps a
				// reference to it.
				mp.release();
			}
		});
		mPlay.start();
	}
	
	/**
	 * Ids above 100 use the fuwapaca table, and others use the friend table. For example, 101 maps
	 * to fuwapaca row 0 and 5 maps to friend row 4.
	 */
	protected static int getAnimationDrawable(int alpaca_id, int state, int frame_index) 
	{
		int ret_value = -1 ;
		
		if(alpaca_id > 100) {
			// fuwapaca
			ret_value = getAnimationDrawableFuwapaca(alpaca_id, state, frame_index) ;
		} else {
			// Alpaca Friends
			ret_value = getAnimationDrawableAlpacaFriend(alpaca_id, state, frame_index) ;
		}
		
		return ret_value ;
	}
	
	/**
	 * Ids 1 to 22 each have their own sound. Any other id, fuwapaca ids 101 to 104 included, gets
	 * se15.
	 */
	private static int getAnimationSound(int alpaca_id) 
	{
		int ret_value = R.raw.se15 ;
		
		switch(alpaca_id) {
		case 1: 
			ret_value = R.raw.alpaca_sound_01 ; 
			break ;
		case 2: 
			ret_value = R.raw.alpaca_sound_02 ; 
			break ;
		case 3: 
			ret_value = R.raw.alpaca_sound_03 ; 
			break ;
		case 4: 
			ret_value = R.raw.alpaca_sound_04 ; 
			break ;
		case 5: 
			ret_value = R.raw.alpaca_sound_05 ; 
			break ;
		case 6: 
			ret_value = R.raw.alpaca_sound_06 ; 
			break ;
		case 7: 
			ret_value = R.raw.alpaca_sound_07 ; 
			break ;
		case 8: 
			ret_value = R.raw.alpaca_sound_08 ; 
			break ;
		case 9: 
			ret_value = R.raw.alpaca_sound_09 ; 
			break ;
		case 10: 
			ret_value = R.raw.alpaca_sound_10 ; 
			break ;
		case 11: 
			ret_value = R.raw.alpaca_sound_11 ; 
			break ;
		case 12: 
			ret_value = R.raw.alpaca_sound_12 ; 
			break ;
		case 13: 
			ret_value = R.raw.alpaca_sound_13 ; 
			break ;
		case 14: 
			ret_value = R.raw.alpaca_sound_14 ; 
			break ;
		case 15: 
			ret_value = R.raw.alpaca_sound_15 ; 
			break ;
		case 16: 
			ret_value = R.raw.alpaca_sound_16 ; 
			break ;
		case 17: 
			ret_value = R.raw.alpaca_sound_17 ; 
			break ;
		case 18: 
			ret_value = R.raw.alpaca_sound_18 ; 
			break ;
		case 19: 
			ret_value = R.raw.alpaca_sound_19 ; 
			break ;
		case 20: 
			ret_value = R.raw.alpaca_sound_20 ; 
			break ;
		case 21: 
			ret_value = R.raw.alpaca_sound_21 ; 
			break ;
		case 22: 
			ret_value = R.raw.alpaca_sound_22 ; 
			break ;
		default:
			ret_value = R.raw.se15 ; 
			break ;
		}
		
		return ret_value ;
	}
	
	/**
	 * Four rows of twelve frames, one row per id from 101 to 104; the sequence is picked by state
	 * % 3.
	 */
	private static int getAnimationDrawableFuwapaca(int alpaca_id, int state, int frame_index) 
	{
		int ret_value = -1 ;
		
		int state_count = 3 ;
		int [][] frame_drawable = {
				{
					R.drawable.fuwapaca_01_01, R.drawable.fuwapaca_01_02, R.drawable.fuwapaca_01_03, R.drawable.fuwapaca_01_04,
					R.drawable.fuwapaca_01_05, R.drawable.fuwapaca_01_06, R.drawable.fuwapaca_01_07, R.drawable.fuwapaca_01_08,
					R.drawable.fuwapaca_01_09, R.drawable.fuwapaca_01_10, R.drawable.fuwapaca_01_11, R.drawable.fuwapaca_01_12, 
				},
				{
					R.drawable.fuwapaca_02_01, R.drawable.fuwapaca_02_02, R.drawable.fuwapaca_02_03, R.drawable.fuwapaca_02_04,
					R.drawable.fuwapaca_02_05, R.drawable.fuwapaca_02_06, R.drawable.fuwapaca_02_07, R.drawable.fuwapaca_02_08,
					R.drawable.fuwapaca_02_09, R.drawable.fuwapaca_02_10, R.drawable.fuwapaca_02_11, R.drawable.fuwapaca_02_12,
				},
				{
					R.drawable.fuwapaca_03_01, R.drawable.fuwapaca_03_02, R.drawable.fuwapaca_03_03, R.drawable.fuwapaca_03_04,
					R.drawable.fuwapaca_03_05, R.drawable.fuwapaca_03_06, R.drawable.fuwapaca_03_07, R.drawable.fuwapaca_03_08,
					R.drawable.fuwapaca_03_09, R.drawable.fuwapaca_03_10, R.drawable.fuwapaca_03_11, R.drawable.fuwapaca_03_12,
				},
				{
					R.drawable.fuwapaca_04_01, R.drawable.fuwapaca_04_02, R.drawable.fuwapaca_04_03, R.drawable.fuwapaca_04_04,
					R.drawable.fuwapaca_04_05, R.drawable.fuwapaca_04_06, R.drawable.fuwapaca_04_07, R.drawable.fuwapaca_04_08,
					R.drawable.fuwapaca_04_09, R.drawable.fuwapaca_04_10, R.drawable.fuwapaca_04_11, R.drawable.fuwapaca_04_12,
				},
			};
		
		// Any other id above 100 returns -1, which ends the animation on the first tick.
		if(alpaca_id == 101 || alpaca_id == 102 || alpaca_id == 103 || alpaca_id == 104) {
			int base_frame = 0 ;
			
			if(state % state_count == 0) {
				base_frame = 0 ;
				// Post-increment compares the old value, so the n-th test in the chain matches
				// frame_index n, counting from 0. This sequence has 11 entries that alternate
				// columns 1 and 2, and frame_index 11 or more gives -1.
				if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][1] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][2] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][1] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][2] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][1] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][2] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][1] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][2] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][1] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][2] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][1] ;
				else base_frame++ ;
			}
			else if(state % state_count == 1) {
				base_frame = 0 ;
				// 13 entries: columns 3 to 8 twice, then column 1. For example, state 4 and
				// frame_index 3 give 4 % 3 = 1, so the fourth entry, column 6.
				if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][3] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][4] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][5] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][6] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][7] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][8] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][3] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][4] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][5] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][6] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][7] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][8] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][1] ;
				else base_frame++ ;
			}
			else if(state % state_count == 2) {
				base_frame = 0 ;
				// 9 entries that alternate columns 10 and 11, so frame_index 9 or more gives -1.
				if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][10] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][11] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][10] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][11] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][10] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][11] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][10] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][11] ;
				else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 101][10] ;
				else base_frame++;
			}
		}
		
		return ret_value ;
	}
	
	/**
	 * 22 rows for ids 1 to 22, taken as alpaca_id - 1. Ids below 1 return -1.
	 */
	private static int getAnimationDrawableAlpacaFriend(int alpaca_id, int state, int frame_index) 
	{
		int ret_value = -1 ;
		
		if(alpaca_id >= 1) {
			int [][] frame_drawable = {
					{R.drawable.main_fuwapacafd_01, R.drawable.main_fuwapacafd_01_02},
					{R.drawable.main_fuwapacafd_02, R.drawable.main_fuwapacafd_02_02},
					{R.drawable.main_fuwapacafd_03, R.drawable.main_fuwapacafd_03_02},
					{R.drawable.main_fuwapacafd_04, R.drawable.main_fuwapacafd_04_02},
					{R.drawable.main_fuwapacafd_05, R.drawable.main_fuwapacafd_05_02},
					{R.drawable.main_fuwapacafd_06, R.drawable.main_fuwapacafd_06_02},
					{R.drawable.main_fuwapacafd_07, R.drawable.main_fuwapacafd_07_02},
					{R.drawable.main_fuwapacafd_08, R.drawable.main_fuwapacafd_08_02},
					{R.drawable.main_fuwapacafd_09, R.drawable.main_fuwapacafd_09_02},
					{R.drawable.main_fuwapacafd_10, R.drawable.main_fuwapacafd_10_02},
					{R.drawable.main_fuwapacafd_11, R.drawable.main_fuwapacafd_11_02},
					{R.drawable.main_fuwapacafd_12, R.drawable.main_fuwapacafd_12_02},
					{R.drawable.main_fuwapacafd_13, R.drawable.main_fuwapacafd_13_02},
					{R.drawable.main_fuwapacafd_14, R.drawable.main_fuwapacafd_14_02},
					{R.drawable.main_fuwapacafd_15, R.drawable.main_fuwapacafd_15_02},
					{R.drawable.main_fuwapacafd_16, R.drawable.main_fuwapacafd_16_02},
					{R.drawable.main_fuwapacafd_17, R.drawable.main_fuwapacafd_17_02},
					{R.drawable.main_fuwapacafd_18, R.drawable.main_fuwapacafd_18_02},
					{R.drawable.main_fuwapacafd_19, R.drawable.main_fuwapacafd_19_02},
					{R.drawable.main_fuwapacafd_20, R.drawable.main_fuwapacafd_20_02},
					{R.drawable.main_fuwapacafd_21, R.drawable.main_fuwapacafd_21_02},
					{R.drawable.main_fuwapacafd_22, R.drawable.main_fuwapacafd_22_02},
				};
			
			int base_frame = 0 ;
			// 13 entries that alternate columns 0 and 1, starting with 0, whatever the state.
			// frame_index 13 or more gives -1. After a reset, indices 1 to 12 play, which is 12
			// frames, or 3 seconds at 4 FPS.
			if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][0] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][1] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][0] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][1] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][0] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][1] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][0] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][1] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][0] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][1] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][0] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][1] ;
			else if(base_frame++ == frame_index) ret_value = frame_drawable[alpaca_id - 1][0] ;
			else base_frame++ ;
		}
		
		return ret_value ;
	}
	
    // Checks whether the full time stored by the game has passed
    private static boolean isFull(Context context)
    {
		// check if full
		String path = context.getFilesDir().getAbsolutePath() + File.separator + "persist.data";
		// Before the game's first run there is no store, and so no full time.
		if(!new File(path).exists())
			return false;
		// Opens the game's persist.data file as an SQLite database and reads key/value rows from
		// its config table, with the key in column 0 and the value in column 1.
		SQLiteDatabase db = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT * FROM config", null);
		// On an empty table, isAfterLast is already true, so the loop is skipped and full_time
		// stays 0.
		c.moveToFirst();
		long full_time = 0 ;
		
	    while (!c.isAfterLast()) {
	        String key = c.getString(0);
	        
	        if(key.compareTo("game-bg-eat-full-time") == 0) {
                String key_string = c.getString(1) ; // saved value
                
                // A value of "no", in any letter case, stops the scan and leaves full_time at 0
                // unless an earlier row set it.
                if(key_string.compareToIgnoreCase("no") == 0)
                	break ;
                
                try {
                	full_time = Long.parseLong(key_string) ;
                	// The stored value is in seconds; for example, "12345" becomes 12,345,000 ms.
                	full_time = full_time * 1000 ; // to millisecond
                } catch (Exception e) {
                	// A value that is not a number also stops the scan, the same way "no" does.
                	break ;
                }
	        }
	        c.moveToNext();
	    }
	    
	    c.close() ;
	    db.close() ;

    	Log.d(TAG, "isFull fullTime=" + String.valueOf(full_time));
		// 0 means no full time was found. Otherwise the widget counts as full only once the
		// current time is strictly past the stored time.
		if (full_time != 0) {
			Calendar calendar = Calendar.getInstance();
			long nowTime = calendar.getTimeInMillis(); // java time use
														// milliseconds
			if (nowTime > full_time) // full
				return true;
		}

		return false;
    }
    
	/**
	 * Uses the 24-hour HOUR_OF_DAY. At 21:05, digits 1 to 4 give 2, 1, 0 and 5. Any other digit
	 * value returns 0.
	 */
	protected static int getCurrentTime(int digit) {
		int ret = 0;

		Calendar c = Calendar.getInstance();

		int h = c.get(Calendar.HOUR_OF_DAY) / 10;
		if (digit == 1) {
			ret = h;
		}
		h = c.get(Calendar.HOUR_OF_DAY) % 10;
		if (digit == 2) {
			ret = h;
		}
		int m = c.get(Calendar.MINUTE) / 10;
		if (digit == 3) {
			ret = m;
		}
		m = c.get(Calendar.MINUTE) % 10;
		if (digit == 4) {
			ret = m;
		}

		return ret;
	}

	/**
	 * Maps 0 to 9 to their digit drawables; any other value falls back to n0.
	 */
	protected static int getDigitDrawable(int n) {
		int ret = R.drawable.n0;

		switch (n) {
		case 0:
			ret = R.drawable.n0;
			break;
		case 1:
			ret = R.drawable.n1;
			break;
		case 2:
			ret = R.drawable.n2;
			break;
		case 3:
			ret = R.drawable.n3;
			break;
		case 4:
			ret = R.drawable.n4;
			break;
		case 5:
			ret = R.drawable.n5;
			break;
		case 6:
			ret = R.drawable.n6;
			break;
		case 7:
			ret = R.drawable.n7;
			break;
		case 8:
			ret = R.drawable.n8;
			break;
		case 9:
			ret = R.drawable.n9;
			break;
		}

		return ret;
	}
	
	protected PendingIntent getPendingSelfIntent(Context context, String action, int appWidgetId) {
		Intent intent = new Intent(context, getClass());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.setAction(action);
		// Unlike onUpdate, the request code here is 0. Calls with the same action but different
		// widget ids therefore resolve to one PendingIntent, and with flags 0 it keeps the extras
		// it was first created with.
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}
	
	private void startMainActivity(Context context)
	{
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// Needed because this starts an activity from a receiver context, which is not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
		context.startActivity(intent);
	}
	
	@Override
    public void onDeleted(Context context, int[] appWidgetIds) 
    {
    	super.onDeleted(context, appWidgetIds);
    	
    	Log.d(TAG, "onDeleted") ;
        // Clears the saved alpaca choice of each removed instance.
        final int N = appWidgetIds.length;
        for (int i=0; i<N; i++) {
            WidgetAppProvider.deleteSelectedAlpacaId(context, appWidgetIds[i]);
        }
    }
    
	@Override 
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		Log.d(TAG, "onDisabled") ;
		// Runs when the last instance is removed, so the minute alarm stops only when no widget is
		// left to refresh.
		stopTimetickAlarm(context);
	}
	
	@Override 
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		// Only logs; the minute alarm is started from onUpdate.
		Log.d(TAG, "onEnabled") ;
	}
}
