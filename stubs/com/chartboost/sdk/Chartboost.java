// Stand-in for the Chartboost SDK: no network. cacheInterstitial succeeds later on the main thread when the app id
// and signature given to startWithAppId are non-empty, and fails otherwise; a cached location shows once, as the
// plain placeholder (a tap is a click, closing it a dismiss).
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdPlaceholder;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static Activity sActivity;
	private static String sAppId;
	private static String sAppSignature;
	private static ChartboostDelegate sDelegate;
	private static final Set<String> sCached = new HashSet<String>();

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		sActivity = activity;
		sAppId = appId;
		sAppSignature = appSignature;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void cacheInterstitial(final String location) {
		final boolean ok = sAppId != null && sAppId.length() > 0 && sAppSignature != null && sAppSignature.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					sCached.add(location);
				}
				if (sDelegate == null) {
					return;
				}
				if (ok) {
					sDelegate.didCacheInterstitial(location);
				} else {
					sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
				}
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return sCached.contains(location);
	}

	public static void showInterstitial(final String location) {
		if (!sCached.remove(location)) {
			return;
		}
		new AdPlaceholder() {
			@Override
			public void onClick() {
				if (sDelegate != null) sDelegate.didClickInterstitial(location);
			}

			@Override
			public void onClose() {
				if (sDelegate != null) sDelegate.didDismissInterstitial(location);
			}
		}.show(sActivity, "Chartboost");
	}
}
