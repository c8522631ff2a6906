/*
 * Common base for the provider containers: subclasses implement configuration, loading, showing
 * and lifecycle calls, while the base keeps only the ad type string that GnuFullscreenAd reads
 * when it reuses a stored container.
 */
package com.taldelio.fullscreenAd;

import android.content.Context;

public abstract class GnuFullscreenAdContainer {
	private String mAdType;
	
	public GnuFullscreenAdContainer(Context context){
		
	}
	
	public abstract void setFullscreenAdListener(
			GnuFullscreenAdListener adListener);

	public abstract void setPublisherId(String id);
	
	public abstract void setPackageName(String fakePackageName);
	
	
	public abstract void loadFullscreenAd();
	public abstract boolean isFullscreenAdAvailable();
	public abstract void showFullscreenAd(boolean onlyIcon);
	public abstract void pauseFullscreenAd();
	public abstract void resumeFullscreenAd();

	public void setAdType(String adtype) {
		mAdType = adtype;
	}

	public String getAdType() {
		return mAdType;
	}
}
