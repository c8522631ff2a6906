/*
 * Calls GameServiceManager's static methods as the native game does. The tests check the result
 * lines told to the game and the screens it starts for results, such as achievements and the
 * leaderboard. Each test clears the manager's singleton and launches MainActivity fresh. Sign-in
 * is also kept in the preference gameServiceIsLoggedInManually, which relaunching the activity
 * puts to use.
 */
package com.taldelio.fuwapacainwonderland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** G1-G3: GameServiceManager's static calls, as the game makes them, against the stand-in Play games player. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceManagerTest {
	/**
	 * The controller is kept so that relaunch can tear this activity down and launch a new one.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startGame() {
		// The singleton's sign-in flags outlive a test in the one sandbox; each test starts with a new one.
		ReflectionHelpers.setStaticField(GameServiceManager.class, "_instance", null);
		controller = AppTest.launch();
		activity = controller.get();
	}

	private static void login() {
		GameServiceManager.gameServiceLogin(1);
		AppTest.assertTold("nativeGameServiceLoginRequestComplete(1, 0, login success)");
	}

	/**
	 * Reads the next intent started for a result. Calling .intent on a missing one throws, so it
	 * is used only where a screen must have started.
	 */
	private Intent shown() {
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/**
	 * Pause, stop and destroy run before the new launch, so the new start signs in or not only
	 * from the stored preference.
	 */
	private void relaunch() {
		controller.pause().stop().destroy();
		controller = AppTest.launch();
	}

	@Test
	public void loginLogoutAndSignInAgainOnStart() {
		login();
		assertEquals("true", activity.getSharePreferenceString("gameServiceIsLoggedInManually"));
		assertTrue(GameServiceManager.gameServiceIsLoggedIn());
		relaunch();
		// The preference is "true", so the relaunched game signs in again. After logout it is
		// "false", and the relaunch stays signed out.
		assertTrue(GameServiceManager.gameServiceIsLoggedIn());
		GameServiceManager.gameServiceLogout(2);
		AppTest.assertTold("nativeGameServiceLogoutRequestComplete(2, 0, logout success)");
		assertEquals("false", activity.getSharePreferenceString("gameServiceIsLoggedInManually"));
		assertFalse(GameServiceManager.gameServiceIsLoggedIn());
		relaunch();
		assertFalse(GameServiceManager.gameServiceIsLoggedIn());
	}

	@Test
	public void unlockedAchievementShowsInAchievements() {
		login();
		// The same id is then looked up in the unlocked list passed to the achievements screen.
		GameServiceManager.gameServiceUnlockdAchievement("CgkIi6_p1LwFEAIQAg");
		GameServiceManager.gameServiceShowAchievement();
		assertTrue(shown().getStringArrayListExtra(Games.Achievements.EXTRA_UNLOCKED).contains("CgkIi6_p1LwFEAIQAg"));
	}

	@Test
	public void sentScoreShowsInLeaderboard() {
		login();
		GameServiceManager.gameServiceSendScore(1234);
		GameServiceManager.gameServiceShowLeaderboard();
		Intent leaderboard = shown();
		assertEquals("CgkIi6_p1LwFEAIQBw", leaderboard.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
		// The default of -1 makes a missing best-score extra fail the check.
		assertEquals(1234L, leaderboard.getLongExtra(Games.Leaderboards.EXTRA_BEST_SCORE, -1));
	}

	@Test
	public void cancelledSignInReportsLoginFailure() {
		// The next connect fails with a resolution intent whose action is "sign-in". That intent
		// is started, and cancelling it must report status 1.
		GoogleApiClient.failNextConnect(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Intent("sign-in")));
		GameServiceManager.gameServiceLogin(3);
		AppTest.idle();
		ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("sign-in", resolution.intent.getAction());
		shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
		AppTest.assertTold("nativeGameServiceLoginRequestComplete(3, 1, response error)");
		assertFalse(GameServiceManager.gameServiceIsLoggedIn());
	}

	@Test
	public void callsWhileSignedOutDoNothing() {
		// Nothing is started while signed out. After login, the earlier unlock and score are still
		// absent, so the calls were dropped and not kept for later.
		GameServiceManager.gameServiceUnlockdAchievement("CgkIi6_p1LwFEAIQBg");
		GameServiceManager.gameServiceSendScore(99999);
		GameServiceManager.gameServiceShowAchievement();
		GameServiceManager.gameServiceShowLeaderboard();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		login();
		GameServiceManager.gameServiceShowAchievement();
		assertFalse(shown().getStringArrayListExtra(Games.Achievements.EXTRA_UNLOCKED).contains("CgkIi6_p1LwFEAIQBg"));
		GameServiceManager.gameServiceShowLeaderboard();
		assertFalse(shown().getLongExtra(Games.Leaderboards.EXTRA_BEST_SCORE, -1) == 99999);
	}
}
