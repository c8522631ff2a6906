/*
 * Calls FacebookManager's static methods as the native game does. AppTest.assertTold checks the
 * result line each call sends back, read from captured standard output. Each line names the native
 * callback, then gives the request id passed in, a status (0 on success, 1 on failure), a message
 * and any data. StandInAccount is reset before each launch and then filled per test with friends,
 * likes, requests or refused permissions.
 */
package com.taldelio.fuwapacainwonderland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.facebook.Session;
import com.facebook.StandInAccount;
import com.facebook.widget.FacebookDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** F1-F12: FacebookManager's static calls, as the game makes them, against the stand-in Facebook account. */
@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
	/**
	 * Set anew for every test by startGame.
	 */
	private MainActivity activity;

	@Before
	public void startGame() {
		// The reset runs before the launch, so account state from an earlier test does not reach
		// this activity.
		StandInAccount.reset();
		activity = AppTest.launch().get();
	}

	/**
	 * Login uses request id 1. Other calls use 2 and up, so their result lines never match the
	 * login line.
	 */
	private static void login() {
		FacebookManager.facebookLogin(1);
		AppTest.assertTold("nativeFBLoginRequestComplete(1, 0, login success)");
	}

	/**
	 * Registering this package with the shadow package manager makes FacebookManager take its
	 * installed-app paths.
	 */
	private static void installFacebookApp() {
		PackageInfo app = new PackageInfo();
		app.packageName = "com.facebook.katana";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
	}

	@Test
	public void loginAsksPublishActionsAndLogoutCloses() {
		assertFalse(FacebookManager.facebookIsLoggedIn());
		login();
		assertTrue(FacebookManager.facebookIsLoggedIn());
		// Login asks for publish_actions, so the session holds it after a plain login.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		FacebookManager.facebookLogout();
		AppTest.idle();
		assertFalse(FacebookManager.facebookIsLoggedIn());
	}

	@Test
	public void cancelledLoginFailsAndRefusedPublishActionsStillLogsIn() {
		// Only the next login is cancelled. It reports status 1, and the session stays logged out.
		StandInAccount.cancelNextLogin();
		FacebookManager.facebookLogin(2);
		AppTest.assertTold("nativeFBLoginRequestComplete(2, 1, login failed)");
		assertFalse(FacebookManager.facebookIsLoggedIn());

		// With publish_actions refused, login still reports status 0 and ends logged in, but the
		// message changes.
		StandInAccount.refuse("publish_actions");
		FacebookManager.facebookLogin(3);
		AppTest.assertTold("nativeFBLoginRequestComplete(3, 0, login success, but do not allow publish_action permission)");
		assertTrue(FacebookManager.facebookIsLoggedIn());
	}

	@Test
	public void getMeReturnsAskedFields() {
		login();
		FacebookManager.facebookGetMe(2, "name,id");
		// The JSON holds the asked fields in the order they were asked, "name,id".
		AppTest.assertTold("nativeFBGetMeRequestComplete(2, 0, get requests success, {\"name\":\"Stand-in User\",\"id\":\"100001\"})");
	}

	@Test
	public void sharePhotoUploadsTheImageFile() throws Exception {
		File image = new File(activity.getCacheDir(), "shot.png");
		FileOutputStream file = new FileOutputStream(image);
		// Writes an 8 by 8 PNG to the cache directory, because the share reads the image from a
		// file path.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		file.close();
		login();
		FacebookManager.facebookSharePhoto(2, "my alpaca", image.getPath());
		AppTest.assertTold("nativeFBSharePhotoRequestComplete(2, 0, share photo success)");

		// Signed out, the share signs in and still asks for publish_actions before the upload.
		FacebookManager.facebookLogout();
		AppTest.idle();
		FacebookManager.facebookSharePhoto(3, "my alpaca", image.getPath());
		AppTest.assertTold("nativeFBSharePhotoRequestComplete(3, 0, share photo success)");
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
	}

	@Test
	public void shareLinkUsesFeedDialogElseTheFacebookApp() {
		login();
		FacebookManager.facebookShareLink(2, "Fuwapaca", "cap", "desc", "https://example.com/game", "https://example.com/p.png");
		AppTest.assertTold("nativeFBShareLinkRequestComplete(2, 0, share link success)");

		// With the app installed, the same call starts the app for a result instead of the feed
		// dialog. The result is then fed back with receiveResult.
		installFacebookApp();
		FacebookManager.facebookShareLink(3, "Fuwapaca", "cap", "desc", "https://example.com/game", "https://example.com/p.png");
		AppTest.idle();
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.facebook.katana", share.intent.getPackage());
		assertEquals("https://example.com/game", share.intent.getStringExtra("link"));
		// Success here needs both the completion flag and the "post" gesture in the result intent.
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent()
				.putExtra(FacebookDialog.RESULT_DID_COMPLETE, true).putExtra(FacebookDialog.RESULT_COMPLETION_GESTURE, "post"));
		AppTest.assertTold("nativeFBShareLinkRequestComplete(3, 0, share link success)");

		// A completed share without a gesture (the user never signed in to the app) is no post.
		FacebookManager.facebookShareLink(4, "Fuwapaca", "cap", "desc", "https://example.com/game", "https://example.com/p.png");
		AppTest.idle();
		share = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra(FacebookDialog.RESULT_DID_COMPLETE, true));
		AppTest.assertTold("nativeFBShareLinkRequestComplete(4, 1, share link failed)");
	}

	@Test
	public void inviteFriendSendsToNonUsersLessExcluded() {
		// Of three friends, 201 is flagged true and 203 is passed as excluded. That leaves 202,
		// reported as a count of 1 followed by the id.
		StandInAccount.addFriend("201", "Ann", true);
		StandInAccount.addFriend("202", "Bob", false);
		StandInAccount.addFriend("203", "Cy", false);
		login();
		FacebookManager.facebookInviteFriend(2, "come play", "203");
		AppTest.assertTold("nativeFBInviteFriendRequestComplete(2, 0, invite friend success, 1, 202)");
	}

	@Test
	public void openFanPageOpensWebPageElseTheApp() {
		login();
		Application app = RuntimeEnvironment.getApplication();
		// Without the app the page opens as a web address. With the app installed it opens through
		// the fb page scheme.
		FacebookManager.facebookOpenFanPage("777");
		AppTest.idle();
		assertEquals("https://www.facebook.com/777", shadowOf(app).getNextStartedActivity().getDataString());
		installFacebookApp();
		FacebookManager.facebookOpenFanPage("777");
		AppTest.idle();
		assertEquals("fb://page/777", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void isFanPageLikedAnswersLikedAndNot() {
		StandInAccount.like("777");
		login();
		// The liked page 777 answers status 0. Page 888 was never liked, so it answers status 1
		// with a data error.
		FacebookManager.facebookIsFanPageLiked(2, "777");
		FacebookManager.facebookIsFanPageLiked(3, "888");
		AppTest.assertTold("nativeFBIsFanPageLikedRequestComplete(2, 0, have liked)");
		AppTest.assertTold("nativeFBIsFanPageLikedRequestComplete(3, 1, response data error)");
	}

	@Test
	public void sentScoreComesBackInScores() {
		login();
		// The idle lets the score post finish before the scores are read back.
		FacebookManager.facebookSendScore(1200);
		AppTest.idle();
		FacebookManager.facebookGetScores(2);
		AppTest.assertTold("nativeFBGetScoresRequestComplete(2, 0, get scores success, "
				+ "{\"data\":[{\"user\":{\"id\":\"100001\",\"name\":\"Stand-in User\"},\"score\":1200}]})");
	}

	@Test
	public void receivedRequestIsListedThenDeletedOnce() {
		StandInAccount.addFriend("201", "Ann", true);
		// The returned id is used to find the request in the list and then to delete it.
		String id = StandInAccount.receiveRequest("201", "a life please", "askfor");
		login();
		FacebookManager.facebookGetRequests(2);
		String out = AppTest.nativeOutput();
		// created_time varies, so only the text up to it and the fields after it are matched.
		assertTrue(out, out.contains("nativeFBGetRequestsRequestComplete(2, 0, get requests success, {\"data\":[{\"created_time\":"));
		assertTrue(out, out.contains("\"from\":{\"id\":\"201\",\"name\":\"Ann\"},\"message\":\"a life please\",\"id\":\"" + id + "\",\"action_type\":\"askfor\"}]})"));

		FacebookManager.facebookDeleteRequest(3, id);
		AppTest.assertTold("nativeFBDeleteRequestRequestComplete(3, 0, delete request success)");
		// The request is gone: no list, and deleting it again is a request error.
		FacebookManager.facebookGetRequests(4);
		FacebookManager.facebookDeleteRequest(5, id);
		// Both error lines are checked only after both calls have been made.
		AppTest.assertTold("nativeFBGetRequestsRequestComplete(4, 1, response with error, )");
		AppTest.assertTold("nativeFBDeleteRequestRequestComplete(5, 1, response with error)");
	}

	@Test
	public void sendRequestToOneFriendOrTheFriendsLeft() {
		StandInAccount.addFriend("201", "Ann", true);
		StandInAccount.addFriend("202", "Bob", false);
		login();
		// The first call sends "send" to 201 alone. The second has no recipient and excludes 201,
		// so it goes to 202, the only friend left.
		FacebookManager.facebookSendRequest(2, "201", "a gift", "send", "");
		AppTest.assertTold("nativeFBSendRequestRequestComplete(2, 0, send request success, 201, send)");
		FacebookManager.facebookSendRequest(3, "", "help me", "askfor", "201");
		AppTest.assertTold("nativeFBSendRequestRequestComplete(3, 0, send request success, 202, askfor)");
		// Any other action type fails before a dialog shows.
		FacebookManager.facebookSendRequest(4, "201", "hi", "gift", "");
		// The failure line keeps the action type at its end and leaves the recipient empty.
		AppTest.assertTold("nativeFBSendRequestRequestComplete(4, 1, send request failed , , gift)");
	}
}
