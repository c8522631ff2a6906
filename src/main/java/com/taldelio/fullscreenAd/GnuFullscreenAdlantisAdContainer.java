/*
 * Wraps an Adlantis interstitial behind the container interface. loadFullscreenAd builds a new ad
 * object from the publisher id given to setPublisherId, so that id must be set first. Each load
 * replaces the previous object and attaches a listener that maps Adlantis events to the owner's
 * callbacks. The isFullscreenAdAvailable flag is cleared when a load starts and on failure, set
 * when an ad is received, and it gates showFullscreenAd.
 */
package com.taldelio.fullscreenAd;

import android.content.Context;
import android.util.Log;

import jp.adlantis.android.AdRequestNotifier;
import jp.adlantis.android.AdlantisInterstitialAd;
import jp.adlantis.android.InterstitialAdListener;

public class GnuFullscreenAdlantisAdContainer extends GnuFullscreenAdContainer {
	GnuFullscreenAdListener mFullscreenAdListener;
	int alreadyShown;
	boolean isFullscreenAdAvailable;

	AdlantisInterstitialAd interstitialAd;
	String type;
	String appId;
	String appSignature;
	Context mContext;
	String mPublisherId;
	private String mFakePackageName;

	public GnuFullscreenAdlantisAdContainer(Context context) {
		super(context);
		alreadyShown = 0;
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
		
		
		Log.d("Gnu","Adlandtis.setPublisherId :" + mPublisherId);
	}

	@Override
	public void setPackageName(String fakePackageName) {
		mFakePackageName = fakePackageName;
	}
	
	@Override
	public void loadFullscreenAd() {
		// Cleared first so that a show call made between now and onReceiveAd does nothing.
		isFullscreenAdAvailable = false;
		
		interstitialAd = new AdlantisInterstitialAd(mContext, mPublisherId);
		
		interstitialAd.addRequestListener(new InterstitialAdListener() {
			
			@Override
			public void onTouchAd(AdRequestNotifier notifier) {
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdClicked();
				}
			}
			
			@Override
			public void onReceiveAd(AdRequestNotifier notifier) {
				// Set before notifying, so a listener that calls show from
				// onFullscreenAdLoadSuccess finds the ad available.
				isFullscreenAdAvailable = true;
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdLoadSuccess();
				}
				
			}
			
			@Override
			public void onPresentScreen(AdRequestNotifier notifier) {
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdStart();
				}
			}
			
			@Override
			public void onFailedToReceiveAd(AdRequestNotifier notifier) {
				isFullscreenAdAvailable = false;
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdLoadFailed();
				}
			}
			
			@Override
			public void onDismissScreen(AdRequestNotifier notifier) {
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdEnd();
				}
			}
		});
		
		// Only fetches the ad; showFullscreenAd displays it once onReceiveAd has set the flag.
		interstitialAd.requestAd();
	}

	@Override
	public boolean isFullscreenAdAvailable() {
		return isFullscreenAdAvailable;
	}

	@Override
	public void showFullscreenAd(boolean onlyIcon) {
		// Also keeps show from reaching interstitialAd before the first load, since the flag
		// starts false.
		if (isFullscreenAdAvailable) {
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
