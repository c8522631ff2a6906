// Stand-in for BugSense's BugSenseHandler (crash reporting): logs the session start, reports nothing.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {
	public static boolean I_WANT_TO_DEBUG = false;
	private static boolean logging = false;
	private static String logFilter = null;
	
	public static void setLogging(boolean on) {
		logging = on;
	}
	
	public static void setLogging(String filter) {
		logFilter = filter;
	}
	
	/**
	 * Only writes a log line, unlike BugSense, which sets an uncaught-exception handler; crashes
	 * here go to no handler.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		Log.i("BugSense", "session " + apiKey + " for " + context.getPackageName() + " debug=" + I_WANT_TO_DEBUG + " logging=" + logging + " filter=" + logFilter);
	}
}
