// Stand-in for AdLantis's AdlantisInterstitialAd: no network. requestAd() asks for an ad, which arrives later on the
// main thread when the publisher id is non-empty (and fails otherwise); show() presents a received ad. A presented ad
// is the plain placeholder (a tap is a touch, closing it a dismiss).
package jp.adlantis.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdPlaceholder;

public class AdlantisInterstitialAd implements AdRequestNotifier {
	private final Context mContext;
	private final String mPublisherId;
	private InterstitialAdListener mListener;
	private boolean mReceived;

	public AdlantisInterstitialAd(Context context, String publisherId) {
		mContext = context;
		mPublisherId = publisherId;
	}

	// The code adds one listener; a later one replaces it.
	public void addRequestListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void requestAd() {
		final boolean ok = mPublisherId != null && mPublisherId.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mReceived = ok;
				if (mListener != null) {
					if (ok) {
						mListener.onReceiveAd(AdlantisInterstitialAd.this);
					} else {
						mListener.onFailedToReceiveAd(AdlantisInterstitialAd.this);
					}
				}
			}
		});
	}

	public void show() {
		if (mReceived) {
			present();
		}
	}

	private void present() {
		new AdPlaceholder() {
			@Override
			public void onClick() {
				if (mListener != null) mListener.onTouchAd(AdlantisInterstitialAd.this);
			}

			@Override
			public void onClose() {
				if (mListener != null) mListener.onDismissScreen(AdlantisInterstitialAd.this);
			}
		}.show(mContext, "AdLantis");
		if (mListener != null) mListener.onPresentScreen(this);
	}
}
