// Stand-in helper shared by the ad stand-ins (AdMob, Chartboost, nend, AdLantis): a shown ad is this plain
// placeholder, a full-screen dialog naming the network with a close button. Tapping the placeholder (tag "ad")
// reports a click; closing it (tag "close", or back) reports the close.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AdPlaceholder {
	public abstract void onClick();

	public abstract void onClose();

	/** Reports an AdMob load's result to the listener set by then, if any. */
	static void reportLoad(AdListener listener, boolean ok) {
		if (listener == null) {
			return;
		}
		if (ok) {
			listener.onAdLoaded();
		} else {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		}
	}

	/** Shows an AdMob ad: opened, a tap leaves the application, closed. */
	static void showAdMob(Context context, final AdListener listener) {
		new AdPlaceholder() {
			@Override
			public void onClick() {
				if (listener != null) listener.onAdLeftApplication();
			}

			@Override
			public void onClose() {
				if (listener != null) listener.onAdClosed();
			}
		}.show(context, "AdMob");
		if (listener != null) listener.onAdOpened();
	}

	public void show(Context context, String network) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView ad = new TextView(context);
		ad.setText(network + " ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTag("ad");
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdPlaceholder.this.onClick();
			}
		});
		layout.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button close = new Button(context);
		close.setText("Close");
		close.setTag("close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				onClose();
			}
		});
		dialog.show();
	}
}
