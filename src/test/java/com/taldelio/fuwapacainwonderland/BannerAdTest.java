package com.taldelio.fuwapacainwonderland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A3: the smart banner is laid over the game hidden, shown and hidden on the game's call, and sized from the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BannerAdTest {
	@Test
	public void bannerShowsHidesAndReportsItsLoad() {
		MainActivity activity = AppTest.launch().get();
		View banner = activity.admobAdView;
		assertSame(activity.findViewById(android.R.id.content), banner.getParent());
		assertEquals(View.GONE, banner.getVisibility());
		MainActivity.showBannerAd();
		assertEquals(View.VISIBLE, banner.getVisibility());
		MainActivity.hideBannerAd();
		assertEquals(View.GONE, banner.getVisibility());

		// 360 x 640 dp at 2 px a dp: the full width, 50 dp high.
		assertEquals(720, MainActivity.getBannerAdWidth());
		assertEquals(100, MainActivity.getBannerAdHeight());
		assertTrue(AppTest.analyticsHits().contains("ad_banner_received_ad"));
	}
}
