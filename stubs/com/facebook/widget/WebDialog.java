// Stand-in for Facebook SDK 3's WebDialog: the feed and requests dialogs, answered by the stand-in account instead
// of Facebook's web pages. show() completes on the main thread, as the user's answer would.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.StandInAccount;

/**
 * Only the Context argument goes unused.
 */
public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final Session session;
		final Bundle parameters;
		private final boolean feed;
		private OnCompleteListener listener;

		Builder(Session session, Bundle parameters, boolean feed) {
			this.session = session;
			this.parameters = parameters;
			this.feed = feed;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(session, parameters, true);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(session, parameters, false);
		}

		public RequestsDialogBuilder setMessage(String message) {
			parameters.putString("message", message);
			return this;
		}
	}

	private final Builder builder;

	private WebDialog(Builder builder) {
		this.builder = builder;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = null;
				FacebookException error = null;
				try {
					if (builder.session == null || !builder.session.isOpened()) {
						throw new FacebookException("No open session");
					}
					values = builder.feed ? StandInAccount.feedDialog(builder.parameters) : StandInAccount.requestsDialog(builder.parameters);
				} catch (FacebookException e) {
					error = e;
				}
				builder.listener.onComplete(values, error);
			}
		});
	}
}
