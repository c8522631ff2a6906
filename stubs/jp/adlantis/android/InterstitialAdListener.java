// Stand-in for AdLantis's InterstitialAdListener: the interstitial's events.
package jp.adlantis.android;

public interface InterstitialAdListener {
	void onReceiveAd(AdRequestNotifier notifier);

	void onFailedToReceiveAd(AdRequestNotifier notifier);

	void onPresentScreen(AdRequestNotifier notifier);

	void onTouchAd(AdRequestNotifier notifier);

	void onDismissScreen(AdRequestNotifier notifier);
}
