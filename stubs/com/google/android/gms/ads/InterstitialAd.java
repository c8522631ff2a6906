// Stand-in for AdMob's InterstitialAd: no network. A load succeeds later on the main thread when the ad unit id is
// non-empty, and fails otherwise; show() puts a loaded ad up as the plain placeholder (opened, a tap leaves the
// application, closed) and uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void loadAd(AdRequest request) {
		final boolean ok = mAdUnitId != null && mAdUnitId.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = ok;
				AdPlaceholder.reportLoad(mAdListener, ok);
			}
		});
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		mLoaded = false;
		AdPlaceholder.showAdMob(mContext, mAdListener);
	}
}
