// Stand-in for Facebook SDK 3's Session: signs the stand-in account in at once, no login UI, no network.
// Callbacks are posted to the main thread, as the SDK's are.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
			// The account's posts are not shown to anyone, so the audience changes nothing.
			return this;
		}
	}

	private static Session activeSession;
	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private StatusCallback callback;

	/**
	 * The context is ignored here; the SDK reads the application id and token cache through it.
	 */
	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored, so the session opens even when it is false. The SDK then opens only
	 * from a cached token and otherwise returns null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
		Session session = new Session(activity);
		session.callback = callback;
		activeSession = session;
		if (StandInAccount.cancelLogin) {
			StandInAccount.cancelLogin = false;
			session.change(SessionState.CLOSED, new FacebookOperationCanceledException("The user cancelled the login"));
		} else {
			session.grant(permissions);
			session.change(SessionState.OPENED, null);
		}
		return session;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		grant(request.permissions);
		change(SessionState.OPENED_TOKEN_UPDATED, null);
	}

	public void closeAndClearTokenInformation() {
		permissions.clear();
		change(SessionState.CLOSED, null);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	private void grant(List<String> asked) {
		for (String permission : asked) {
			if (!StandInAccount.refused.contains(permission) && !permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
	}

	private void change(final SessionState newState, final Exception exception) {
		state = newState;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.call(Session.this, newState, exception);
			}
		});
	}
}
