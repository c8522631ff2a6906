/*
 * Wraps a Google Mobile Ads interstitial behind the container interface. setPublisherId creates
 * the InterstitialAd and sets its unit id, so it must run before loadFullscreenAd. Loading
 * attaches a listener that maps the SDK's callbacks to the owner's. Availability and showing both
 * ask the SDK's isLoaded rather than the flag the callbacks keep.
 */
package com.taldelio.fullscreenAd;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GnuFullscreenAdmobAdContainer extends GnuFullscreenAdContainer {
	GnuFullscreenAdListener mFullscreenAdListener;
	int mSpotId;
	boolean isFullscreenAdAvailable;

	private InterstitialAd interstitialAd;
	String mPublisherId;
	private String mFakePackageName;
	Context mContext;

	public GnuFullscreenAdmobAdContainer(Context context) {
		super(context);
		isFullscreenAdAvailable = false;
		mContext = context;
		
	}

	@Override
	public void setFullscreenAdListener(GnuFullscreenAdListener adListener) {
		mFullscreenAdListener = adListener;
	}

	@Override
	public void setPublisherId(String id) {
		mPublisherId = id;
		interstitialAd = new InterstitialAd(mContext);
		interstitialAd.setAdUnitId(id);
		
		Log.d("Gnu","Admob.setPublisherId :" + mPublisherId);
	}

	@Override
	public void setPackageName(String fakePackageName) {
		mFakePackageName = fakePackageName;
	}
	
	@Override
	public void loadFullscreenAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdOpened() {
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdStart();
				}
				// Once an ad opens, a fresh InterstitialAd is built and loaded, so the next ad is
				// fetched while the current one is on screen. The shown object keeps its own
				// listener and still reports its close.
				setPublisherId(mPublisherId);
				loadFullscreenAd();
			}
			
			@Override
			public void onAdLoaded() {
				isFullscreenAdAvailable = true;
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdLoadSuccess();
				}
			}
			
			@Override
			public void onAdLeftApplication() {
				// Leaving the app, as a tap on the ad does, is reported as a click.
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdClicked();
				}
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				isFullscreenAdAvailable = false;
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdLoadFailed();
				}
			}
			
			@Override
			public void onAdClosed() {
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdEnd();
				}
			}
		});
	}

	@Override
	public boolean isFullscreenAdAvailable() {
		return interstitialAd.isLoaded();
	}

	@Override
	public void showFullscreenAd(boolean onlyIcon) {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void pauseFullscreenAd() {

	}

	@Override
	public void resumeFullscreenAd() {

	}

}
