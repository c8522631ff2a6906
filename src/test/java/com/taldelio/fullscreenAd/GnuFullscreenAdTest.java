/*
 * Drives GnuFullscreenAd and MainActivity's static fullscreen-ad calls under Robolectric. The
 * tests check which network container ends up loaded, what the shown dialog's placeholder says,
 * and the listener events in order. Each test launches MainActivity through AppTest and calls
 * AppTest.idle() before asserting, because loads and shows finish in work posted to the main
 * looper. Dialogs are read through ShadowDialog, so shown-dialog counts are compared against a
 * count taken just before each show.
 */
package com.taldelio.fullscreenAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taldelio.fuwapacainwonderland.AppTest;
import com.taldelio.fuwapacainwonderland.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A4: the fullscreen ad chain over the four networks' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GnuFullscreenAdTest {
	/** Writes each event the chain reports, e.g. "loaded start click end ". */
	static class Events implements GnuFullscreenAdListener {
		/**
		 * Events are appended in call order, each with a trailing space, so a whole sequence can
		 * be compared as one string.
		 */
		final StringBuilder seen = new StringBuilder();

		public void onFullscreenAdLoadSuccess() { seen.append("loaded "); }
		public void onFullscreenAdLoadFailed() { seen.append("failed "); }
		public void onFullscreenAdStart() { seen.append("start "); }
		public void onFullscreenAdEnd() { seen.append("end "); }
		public void onFullscreenAdClicked() { seen.append("click "); }
		public void onFullscreenAdView(double watched, double total) { seen.append("view "); }
	}

	/**
	 * Searches only the window of the most recent dialog, so it finds the "ad" and "close" views
	 * of the ad shown last.
	 */
	private static View placeholder(String tag) {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
	}

	/** Also: the nend container, loaded, is reused by the next load, which the game can show. */
	@Test
	public void fallsBackFromAdmobWithoutCodeToNendAndReusesIt() {
		// The provider list is stored before launch. Entries are separated by ";" and each is a
		// key=value set. The first entry has an empty ad_code, so its load fails and loading moves
		// on to the nend entry.
		RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("fullscreen_ad_provider",
				"ad_type=admob&ad_code=&packagename=null;ad_type=nend&ad_code=key|123&packagename=null").commit();
		MainActivity activity = AppTest.launch().get();
		MainActivity.loadFullscreenAd();
		// Nothing is loaded yet right after the call. The fallback finishes only when idle runs
		// the posted work.
		assertFalse(MainActivity.canShowFullscreenAd());
		AppTest.idle();
		assertTrue(MainActivity.canShowFullscreenAd());
		assertEquals("nend", activity.fullscreenAd.mAdType);
		String hits = AppTest.analyticsHits();
		// One failed-receive hit and one received hit show that the first provider was tried and
		// the second one took over.
		assertTrue(hits, hits.contains("ad_fs_failed_receive_ad") && hits.contains("ad_fs_received_ad"));
		MainActivity.showFullscreenAd();
		assertEquals("nend ad", ((TextView) placeholder("ad")).getText().toString());
		placeholder("close").performClick();

		// The second load should reuse the nend container that is already loaded. The show must
		// still add exactly one new dialog.
		MainActivity.loadFullscreenAd();
		AppTest.idle();
		assertTrue(MainActivity.canShowFullscreenAd());
		int shown = ShadowDialog.getShownDialogs().size();
		MainActivity.showFullscreenAd();
		AppTest.idle();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals("nend ad", ((TextView) placeholder("ad")).getText().toString());
	}

	@Test
	public void eachContainerLoadsAndShowsThroughItsOwnNetwork() {
		Activity activity = AppTest.launch().get();
		// type, code, placeholder, events from load to close (AdMob loads again once open; nend's container reports no
		// start or end, Chartboost's no start). A load shows nothing.
		String[][] networks = { { "admob", "unit", "AdMob", "loaded start loaded click end " },
				{ "nend", "key|1", "nend", "loaded click " }, { "chartboost", "app|sig", "Chartboost", "loaded click end " },
				{ "adlantis", "pub", "AdLantis", "loaded start click end " } };
		for (String[] n : networks) {
			Events events = new Events();
			int shown = ShadowDialog.getShownDialogs().size();
			// The name "each-" plus the type keeps every container apart. The reuse test shows
			// that a repeated name hands back an existing loaded container.
			GnuFullscreenAd ad = new GnuFullscreenAd(activity, "each-" + n[0], events, "ad_type=" + n[0] + "&ad_code=" + n[1] + "&packagename=null");
			AppTest.idle();
			ad.showFullscreenAd(false);
			AppTest.idle();
			assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
			assertEquals(n[2] + " ad", ((TextView) placeholder("ad")).getText().toString());
			// Clicking the ad placeholder and then close produces the click and end events in the
			// expected strings.
			placeholder("ad").performClick();
			placeholder("close").performClick();
			AppTest.idle();
			// The network type is the assertion message, so a failure names the network.
			assertEquals(n[0], n[3], events.seen.toString());
		}
	}

	@Test
	public void reusesALoadedContainerAndWaitsAfterItsEnd() throws InterruptedException {
		Activity activity = AppTest.launch().get();
		// Under the name "reuse", this first construction loads an admob container with no
		// listener. The next construction under that name asks for chartboost but receives the
		// admob container.
		new GnuFullscreenAd(activity, "reuse", null, "ad_type=admob&ad_code=unit&packagename=null");
		AppTest.idle();
		Events events = new Events();
		GnuFullscreenAd again = new GnuFullscreenAd(activity, "reuse", events, "ad_type=chartboost&ad_code=app|sig&packagename=null");
		assertEquals("admob", again.mAdType);
		AppTest.idle();
		// With a 60-second threshold, this first call under the name still shows the ad.
		again.showFullscreenAdIfLastShowOlderThan(60, false);
		AppTest.idle();
		placeholder("close").performClick();
		AppTest.idle();
		// The first "loaded" comes from the reused container's load. "start" and the second
		// "loaded" come when the ad opens and the admob container starts reloading. "end" comes
		// from close. There is no "click", because only close was clicked.
		assertEquals("loaded start loaded end ", events.seen.toString());

		int shown = ShadowDialog.getShownDialogs().size();
		again.showFullscreenAdIfLastShowOlderThan(60, false);
		// Less than 60 seconds have passed since the last show, so no dialog is added.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		// Sleeping just over a second lets the 1-second threshold pass on the next call.
		Thread.sleep(1100);
		again.showFullscreenAdIfLastShowOlderThan(1, false);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}
}
