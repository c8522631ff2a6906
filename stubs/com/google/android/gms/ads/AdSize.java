// Stand-in for AdMob's AdSize: only SMART_BANNER, sized from the screen: the full width, and 32, 50 or 90 dp high
// for a screen up to 400 dp, up to 720 dp or more than 720 dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}

	public int getWidthInPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float screenDp = metrics.heightPixels / metrics.density;
		int dp = screenDp <= 400 ? 32 : (screenDp <= 720 ? 50 : 90);
		return Math.round(dp * metrics.density);
	}
}
