// Stand-in for Facebook SDK 3's Request: a Graph request answered by the stand-in account (StandInAccount), not by
// Facebook's servers. Async answers are posted to the main thread, as the SDK's callbacks are.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				if (response.getError() == null) {
					users = new ArrayList<GraphUser>();
					JSONArray data = (JSONArray) response.getGraphObject().getProperty("data");
					for (int i = 0; i < data.length(); i++) {
						users.add(new GraphUser(data.optJSONObject(i)));
					}
				}
				callback.onCompleted(users, response);
			}
		});
	}

	/**
	 * Each request is posted and answered separately here, whereas the SDK sends them together as
	 * one batched HTTP call.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			request.executeAsync();
		}
	}

	/**
	 * The whole request runs on the main thread here, not only its callback; the SDK does the
	 * network work on a background task.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				executeAndWait();
			}
		});
	}

	public Response executeAndWait() {
		Response response = answer();
		if (callback != null) {
			callback.onCompleted(response);
		}
		return response;
	}

	private Response answer() {
		String what = httpMethod + " " + graphPath;
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("No open session for " + what));
		}
		try {
			JSONObject result = StandInAccount.answer(graphPath.replaceFirst("^/", ""), httpMethod, parameters);
			if (result != null) {
				return new Response(result, null);
			}
		} catch (Exception e) {
			// A parameter the graph can't take, e.g. a score that is not a number.
			what += ": " + e;
		}
		return new Response(null, new FacebookRequestError("Unsupported request " + what));
	}
}
