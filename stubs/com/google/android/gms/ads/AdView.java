// Stand-in for AdMob's AdView: a real view (a FrameLayout), no network. A load succeeds later on the main thread when
// the ad unit id is non-empty and then shows a plain placeholder banner of the ad size; tapping the banner opens the
// full-screen placeholder (opened, a tap there leaves the application, closed). Nothing refreshes, so pause and
// resume have nothing to stop; destroy drops the banner and any pending load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAdUnitId;
	private AdSize mAdSize;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public AdSize getAdSize() {
		return mAdSize;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		final boolean ok = mAdUnitId != null && mAdUnitId.length() > 0;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					showBanner();
				}
				AdPlaceholder.reportLoad(mAdListener, ok);
			}
		});
	}

	private void showBanner() {
		removeAllViews();
		TextView banner = new TextView(getContext());
		banner.setText("AdMob banner");
		banner.setGravity(Gravity.CENTER);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdPlaceholder.showAdMob(getContext(), mAdListener);
			}
		});
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, mAdSize.getHeightInPixels(getContext())));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		removeAllViews();
		mAdListener = null;
	}
}
