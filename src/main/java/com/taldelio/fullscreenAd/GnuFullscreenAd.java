/*
 * Picks one of several fullscreen ad providers from a semicolon-separated list, builds the
 * matching container and forwards that container's events to a caller's listener. The constructor
 * either reuses a container already loaded for the same view id, kept in a static table shared by
 * every instance, or parses the list and starts with its first entry. Parsing configures the
 * container and posts a message so the load runs in a later pass of the looper. A load failure
 * moves on to the next entry. Ad end times are saved to shared preferences so callers can limit
 * how often an ad is shown.
 */
package com.taldelio.fullscreenAd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Date;
import java.util.Hashtable;

public class GnuFullscreenAd {
	public final static int UNKNOWN = -1;
	public final static int MALE = 0;
	public final static int FEMALE = 1;

	private GnuFullscreenAdContainer mGnuFullscreenAdContainer;

	private Context mContext;
	private GnuFullscreenAdListener mExternalGnuFullscreenAdListener;

	private String mAdCodeLine;
	private int mPriority;
	public String mAdType;
	private String mViewId;
	private String[] mAdCodeReceived;
	private boolean isFullscreenAdAvailable = false;
	/**
	 * Static, so containers outlive any one instance. It is keyed by view id and holds the last
	 * container configured for that id.
	 */
	private static Hashtable<String, GnuFullscreenAdContainer> FullscreenAdContainerTable;

	/*
	 * Constructors
	 */
	public GnuFullscreenAd(Context context, String id,
			GnuFullscreenAdListener FullscreenAdListener,
			String fullscreen_ad_provider) {
		if (FullscreenAdContainerTable == null) {
			FullscreenAdContainerTable = new Hashtable<String, GnuFullscreenAdContainer>();
		}
		mContext = context;
		mExternalGnuFullscreenAdListener = FullscreenAdListener;
		mPriority = 0;
		mViewId = id;
		GnuFullscreenAdContainer lastContainer = FullscreenAdContainerTable
				.get(mViewId);
		// A reused container is rebound to this instance's listener, so its callbacks reach only
		// the newest owner, and its loaded ad is handed on as a load success in a later pass of
		// the looper, as a load's result arrives. mAdCodeReceived stays null here, so a later load
		// failure has no fallback.
		if (lastContainer != null && lastContainer.isFullscreenAdAvailable()) {
			Log.d("Gnu", "lastContainer mViewId = " + mViewId + ", adtype = "
					+ lastContainer.getAdType());
			mAdType = lastContainer.getAdType();
			lastContainer.setFullscreenAdListener(internalGnuFullscreenAdListener);
			mGnuFullscreenAdContainer = lastContainer;
			getAdCodeHandler.post(new Runnable() {
				@Override
				public void run() {
					internalGnuFullscreenAdListener.onFullscreenAdLoadSuccess();
				}
			});
		} else {
			this.loadAdWithAllString(fullscreen_ad_provider);
		}

	}

	/**
	 * Each ';'-separated entry is one provider line, tried in list order. mPriority starts at 0,
	 * so the first entry loads first, and the array is kept for the failure fallback.
	 */
	private void loadAdWithAllString(String all_received) {
		mAdCodeReceived = all_received.split(";");
		if (mAdCodeReceived != null && mAdCodeReceived.length != 0) {
			this.loadAdWithString(mAdCodeReceived[mPriority]);
		}
	}

	/**
	 * Strips trailing whitespace, then reads the '&'-separated fields by position and ignores
	 * their names: "ad_type=nend&id=42&pkg=a.b" gives type "nend", publisher id "42" and package
	 * "a.b". A line not starting with "ad_type" loads nothing.
	 */
	private void loadAdWithString(String received) {
		received = received.replaceAll("\\s+$", "");
		Log.d("Gnu", received);
		if (received.startsWith("ad_type")) {
			String[] parameters;
			parameters = received.split("&");

			int index = parameters[0].indexOf('=');

			mAdType = parameters[0].substring(index + 1);
			Log.d("Gnu", "ad_type=" + mAdType);

			// Only these four type strings create a container, and compareTo == 0 is an exact,
			// case-sensitive match.
			if (mAdType.compareTo("admob") == 0) {
				mGnuFullscreenAdContainer = new GnuFullscreenAdmobAdContainer(
						mContext);
			} else if (mAdType.compareTo("nend") == 0) {
				mGnuFullscreenAdContainer = new GnuFullscreenNendAdContainer(
						mContext);
			} else if (mAdType.compareTo("chartboost") == 0) {
				mGnuFullscreenAdContainer = new GnuFullscreenChartboostAdContainer(
						mContext);
			} else if (mAdType.compareTo("adlantis") == 0) {
				mGnuFullscreenAdContainer = new GnuFullscreenAdlantisAdContainer(
						mContext);
			}
			if (mGnuFullscreenAdContainer != null) {
				mGnuFullscreenAdContainer
						.setFullscreenAdListener(internalGnuFullscreenAdListener);

				index = parameters[1].indexOf('=');
				String adCode = parameters[1].substring(index + 1);
				mGnuFullscreenAdContainer.setPublisherId(adCode);
				index = parameters[2].indexOf('=');
				String packageName = parameters[2].substring(index + 1);
				mGnuFullscreenAdContainer.setPackageName(packageName);
				mGnuFullscreenAdContainer.setAdType(mAdType);

				if (FullscreenAdContainerTable.get(mViewId) != null) {
					FullscreenAdContainerTable.remove(mViewId);
				}
				// Stored so that a later instance with the same view id can take this container
				// over once its ad is loaded.
				FullscreenAdContainerTable.put(mViewId,
						mGnuFullscreenAdContainer);
				isFullscreenAdAvailable = false;
				// The load itself runs in getAdCodeHandler in a later pass of the looper, not
				// inside this call.
				getAdCodeHandler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * Asks the current container rather than the isFullscreenAdAvailable field, and gives false
	 * before any container exists.
	 */
	public boolean isFullscreenAdAvailable() {
		return (mGnuFullscreenAdContainer != null) ? mGnuFullscreenAdContainer
				.isFullscreenAdAvailable() : false;
	}

	public void showFullscreenAd(boolean onlyIcon) {
		if (mGnuFullscreenAdContainer != null
				&& mGnuFullscreenAdContainer.isFullscreenAdAvailable()) {
			mGnuFullscreenAdContainer.showFullscreenAd(onlyIcon);
		}
	}

	/**
	 * Shows only if no ad end has been recorded yet (0) or the last recorded end is more than
	 * second seconds old. With second 60 and an end 30000 ms ago, 30000 > 60000 fails and nothing
	 * is shown.
	 */
	public void showFullscreenAdIfLastShowOlderThan(int second, boolean onlyIcon){
		SharedPreferences settings;

		settings = mContext.getSharedPreferences("Gnu_INTER_ADS", Context.MODE_PRIVATE);
		long lastShowLong = settings.getLong("lastshowinter", 0);
		Date now = new Date();
		long nowLong = now.getTime();
		Log.d("Gnu", "lastshowinter="+lastShowLong);
		if (lastShowLong == 0
				|| ((nowLong - lastShowLong) > second * 1000)) {
			showFullscreenAd(onlyIcon);
			return;
		}
	}
	
	public void pauseFullscreenAd() {
		if (mGnuFullscreenAdContainer != null) {
			mGnuFullscreenAdContainer.pauseFullscreenAd();
		}
	}

	public void resumeFullscreenAd() {
		if (mGnuFullscreenAdContainer != null) {
			mGnuFullscreenAdContainer.resumeFullscreenAd();
		}
	}

	/**
	 * Built during field initialization, before the constructor body runs, with the no-argument
	 * Handler, so it is bound to the looper of the thread that creates this object.
	 */
	private final Handler getAdCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mGnuFullscreenAdContainer != null) {
				mGnuFullscreenAdContainer.loadFullscreenAd();
			}
		}
	};
	
	private final Handler loadAdWithStringHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			GnuFullscreenAd.this.loadAdWithString(mAdCodeLine);
		}
	}; 

	/*
	 * Listener Interface
	 */
	private GnuFullscreenAdListener internalGnuFullscreenAdListener = new GnuFullscreenAdListener() {

		@Override
		public void onFullscreenAdLoadSuccess() {
			if (mExternalGnuFullscreenAdListener != null) {
				mExternalGnuFullscreenAdListener.onFullscreenAdLoadSuccess();
			}
			isFullscreenAdAvailable = true;
			Log.d("Gnu","inter_load_success " + mAdType);
		}

		@Override
		public void onFullscreenAdLoadFailed() {
			if (mExternalGnuFullscreenAdListener != null) {
				mExternalGnuFullscreenAdListener.onFullscreenAdLoadFailed();
			}
			Log.d("Gnu","inter_load_fail " + mAdType);
			// fall back to the next provider in the list
			if (mAdCodeReceived != null && mPriority < mAdCodeReceived.length - 1) {
				mPriority++;
				mAdCodeLine = mAdCodeReceived[mPriority];
				loadAdWithString(mAdCodeLine);
			}
		}

		@Override
		public void onFullscreenAdStart() {
			Log.d("Gnu","inter_start " + mAdType );
			if (mExternalGnuFullscreenAdListener != null) {
				mExternalGnuFullscreenAdListener.onFullscreenAdStart();
			}
		}

		@Override
		public void onFullscreenAdEnd() {
			Log.d("Gnu","inter_end " + mAdType);
			if (mExternalGnuFullscreenAdListener != null) {
				mExternalGnuFullscreenAdListener.onFullscreenAdEnd();
			}
			// Records when the ad ended under the key that showFullscreenAdIfLastShowOlderThan
			// reads, and commit writes it synchronously.
			SharedPreferences settings = mContext.getSharedPreferences(
					"Gnu_INTER_ADS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			Date now = new Date();
			long nowLong = now.getTime();
			editor.putLong("lastshowinter", nowLong);
			
			editor.commit();
		}

		@Override
		public void onFullscreenAdClicked() {
			Log.d("Gnu","click_ad "+mAdType);
			if (mExternalGnuFullscreenAdListener != null) {
				mExternalGnuFullscreenAdListener.onFullscreenAdClicked();
			}
		}

		@Override
		public void onFullscreenAdView(double watchedSecond,
				double totalSecond) {
			Log.d("Gnu","inter_watched "+mAdType+":"+watchedSecond+"/"+totalSecond);
			if (mExternalGnuFullscreenAdListener != null) {
				mExternalGnuFullscreenAdListener.onFullscreenAdView(
						watchedSecond, totalSecond);
			}
		}

	};

}
