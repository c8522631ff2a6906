/*
 * Events a container reports to its owner: load success or failure, ad start and end, clicks, and
 * watched versus total seconds.
 */
package com.taldelio.fullscreenAd;

public interface GnuFullscreenAdListener {
	public void onFullscreenAdLoadSuccess();

	public void onFullscreenAdLoadFailed();

	public void onFullscreenAdStart();

	public void onFullscreenAdEnd();

	public void onFullscreenAdClicked();

	public void onFullscreenAdView(double watchedSecond, double totalSecond);

}
