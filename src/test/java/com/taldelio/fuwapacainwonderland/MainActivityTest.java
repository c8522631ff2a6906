/*
 * Checks MainActivity's launch layout, the widget prompt, URL opening, the back key and vibration
 * under Robolectric. Each test launches through AppTest and inspects the view tree, shadow
 * dialogs, started intents or system-service shadows. The Cocos2dxPrefsFile shared preferences
 * carry the widget-prompt choice from one launch to the next within a test.
 */
package com.taldelio.fuwapacainwonderland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launchShowsTheGameViewWithTheBannerHiddenAndStoresTheVersion() {
		MainActivity activity = AppTest.launch().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The GL surface view is the first child of the first view inside the content frame.
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(content, activity.admobAdView.getParent());
		assertFalse(activity.admobAdView.isShown());
		// Launch stores the version string under nw_version.
		assertEquals("1.0", activity.getSharePreferenceString("nw_version"));
	}

	@Test
	public void widgetPromptShowsUntilDontShowIsPickedOrTheWidgetIsUsed() {
		AppTest.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.widget_prompt_title), shadowOf(dialog).getTitle());
		// The negative button records the choice not to show the prompt, so the next launch shows
		// no dialog.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTest.idle();
		// The reset clears the latest-dialog record, so the null check sees only dialogs from the
		// next launch.
		ShadowAlertDialog.reset();
		AppTest.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Clearing the file drops the don't-show choice, so this launch is kept from prompting
		// only by widget_used.
		prefs().edit().clear().putBoolean("widget_used", true).commit();
		AppTest.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void openUrlFallsBackToTheWebAddressWithoutAnAppForIt() {
		MainActivity activity = AppTest.launch().get();
		// With checkActivities on, starting an intent that no activity resolves fails. Only the
		// web address has a resolver here, so the fb page address fails and openUrl falls back.
		// The expected address differs from the page id in the input, so the fallback uses an
		// address of its own.
		shadowOf(activity.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		String web = "https://www.facebook.com/examplegame";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		MainActivity.openUrl("fb://page/1");
		AppTest.idle();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backKeyGoesHomeAndVibrateRuns200Ms() {
		MainActivity activity = AppTest.launch().get();
		// Sends a main intent in the home category instead of finishing the activity.
		MainActivity.hideGameOnBackkeyPressed();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		MainActivity.vibrate();
		// The shadow vibrator records the duration of the last call, which must be 200 ms.
		assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
	}
}
