// Stand-in for Google Analytics v3's EasyTracker: one tracker; each hit is logged with its kept fields, nothing leaves the machine.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * The context is ignored, so no analytics.xml settings are read, unlike the library's EasyTracker.
 */
public class EasyTracker {
	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;
	private final Map<String, String> mFields = new TreeMap<String, String>();
	
	public static EasyTracker getInstance(Context context) {
		if(instance == null) instance = new EasyTracker();
		return instance;
	}
	
	public void set(String key, String value) {
		mFields.put(key, value);
	}
	
	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(mFields);
		hit.putAll(params);
		Log.i(TAG, "hit " + hit);
	}
	
	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getName());
	}
	
	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getName());
	}
}
