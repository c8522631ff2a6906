/*
 * Wraps Chartboost's static interstitial API behind the container interface, using the fixed
 * location "Default" for caching, checking and showing. setFullscreenAdListener builds the
 * delegate and setPublisherId splits the credentials, so both must run before loadFullscreenAd,
 * which starts the SDK and caches an interstitial. The delegate forwards load success, load
 * failure, dismissal and clicks; no start or watch-progress event is forwarded.
 */
package com.taldelio.fullscreenAd;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class GnuFullscreenChartboostAdContainer extends
		GnuFullscreenAdContainer {
	GnuFullscreenAdListener mFullscreenAdListener;
	boolean isFullscreenAdAvailable;

	ChartboostDelegate chartBoostDelegate;
	String appId;
	String appSignature;
	Context mContext;
	String pubId;

	public GnuFullscreenChartboostAdContainer(Context context) {
		super(context);
		isFullscreenAdAvailable = false;
		mContext = context;
	}

	@Override
	public void setFullscreenAdListener(GnuFullscreenAdListener adListener) {
		mFullscreenAdListener = adListener;
		// The delegate reads mFullscreenAdListener at call time, and it is registered with the SDK
		// only in loadFullscreenAd.
		chartBoostDelegate = new ChartboostDelegate() {
			@Override
			public void didCacheInterstitial(String arg0) {
				isFullscreenAdAvailable = true;
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdLoadSuccess();
				}
			}

			@Override
			public void didFailToLoadInterstitial(String location,
					CBError.CBImpressionError error) {
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdLoadFailed();
				}
			}

			@Override
			public void didDismissInterstitial(String arg0) {
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdEnd();
				}
			}

			@Override
			public void didClickInterstitial(String location) {
				if (mFullscreenAdListener != null) {
					mFullscreenAdListener.onFullscreenAdClicked();
				}
			}
		};
	}

	@Override
	public void setPublisherId(String id) {
		pubId = id;
		// id is "appId|appSignature"
        // id must contain '|': "abc|def" gives appId "abc" and appSignature "def". Without '|',
        // indexOf returns -1 and substring throws.
        appId = id.substring(0, id.indexOf("|"));
        appSignature = id.substring(id.indexOf("|")+1);
	}

	@Override
	public void setPackageName(String PackageName) {

	}

	@Override
	public void loadFullscreenAd() {
		// The context is cast to Activity here and in showFullscreenAd, so a non-Activity context
		// throws ClassCastException. The onCreate and onStart calls run the SDK's lifecycle steps
		// for that activity before the cache request.
		Chartboost.startWithAppId((Activity) mContext, appId, appSignature);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(chartBoostDelegate);
		Chartboost.onCreate((Activity) mContext);
		Chartboost.onStart((Activity) mContext);
		Chartboost.cacheInterstitial("Default");
	}

	@Override
	public boolean isFullscreenAdAvailable() {
		return Chartboost.hasInterstitial("Default");
	}

	@Override
	public void showFullscreenAd(boolean onlyIcon) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			// Posted through runOnUiThread, so the show runs on the UI thread whichever thread
			// calls showFullscreenAd.
			public void run() {
				Chartboost.showInterstitial("Default");
			}
		});
	}

	@Override
	public void pauseFullscreenAd() {
	}

	@Override
	public void resumeFullscreenAd() {
	}

}
