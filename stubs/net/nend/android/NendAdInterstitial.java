// Stand-in for nend's NendAdInterstitial: no network. loadAd reports SUCCESS later on the main thread when the api
// key is non-empty, FAILED_AD_REQUEST otherwise; showAd puts a loaded ad up as the plain placeholder, where a tap is
// a DOWNLOAD click and the close button a CLOSE click.
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdPlaceholder;

public class NendAdInterstitial {
	public enum NendAdInterstitialStatusCode {
		SUCCESS, INVALID_RESPONSE_TYPE, FAILED_AD_REQUEST, FAILED_AD_INCOMPLETE, FAILED_AD_DOWNLOAD
	}

	public enum NendAdInterstitialClickType {
		DOWNLOAD, CLOSE
	}

	public interface OnCompletionListener {
		void onCompletion(NendAdInterstitialStatusCode statusCode);
	}

	public interface OnClickListener {
		void onClick(NendAdInterstitialClickType clickType);
	}

	private static OnCompletionListener sListener;
	private static boolean sLoaded;

	public static void setListener(OnCompletionListener listener) {
		sListener = listener;
	}

	public static void loadAd(Context context, String apiKey, int spotId) {
		final boolean ok = apiKey != null && apiKey.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				sLoaded = ok;
				if (sListener != null) {
					sListener.onCompletion(ok ? NendAdInterstitialStatusCode.SUCCESS
							: NendAdInterstitialStatusCode.FAILED_AD_REQUEST);
				}
			}
		});
	}

	public static void showAd(Activity activity) {
		showAd(activity, null);
	}

	public static void showAd(Activity activity, final OnClickListener listener) {
		if (!sLoaded) {
			return;
		}
		new AdPlaceholder() {
			@Override
			public void onClick() {
				if (listener != null) listener.onClick(NendAdInterstitialClickType.DOWNLOAD);
			}

			@Override
			public void onClose() {
				if (listener != null) listener.onClick(NendAdInterstitialClickType.CLOSE);
			}
		}.show(activity, "nend");
	}
}
