// Stand-in for the Facebook account behind Facebook SDK 3 (no SDK class): one account kept in memory, whose graph
// answers the stand-in's Requests and dialogs from what was sent and kept. Tests and tries set its state with the
// public calls at the top; the dialogs use feedDialog and requestsDialog.
package com.facebook;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInAccount {
	static final String ID = "100001";
	private static final List<JSONObject> friends = new ArrayList<JSONObject>();
	private static final Set<String> likes = new HashSet<String>();
	private static final List<JSONObject> received = new ArrayList<JSONObject>();
	// What the account made: photos, stories and sent requests, by id.
	private static final Map<String, Bundle> made = new HashMap<String, Bundle>();
	private static Integer score;
	private static int lastId;
	static boolean cancelLogin;
	static boolean closeDialog;
	static final Set<String> refused = new HashSet<String>();

	private StandInAccount() {
	}

	// A fresh account: signed out, no friends, likes, requests, posts or score; the user cancels and refuses nothing.
	public static void reset() {
		friends.clear();
		likes.clear();
		received.clear();
		made.clear();
		refused.clear();
		score = null;
		cancelLogin = false;
		closeDialog = false;
		Session.setActiveSession(null);
	}

	public static void addFriend(String id, String name, boolean usesApp) {
		try {
			friends.add(new JSONObject().put("id", id).put("name", name).put("installed", usesApp));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static void like(String pageId) {
		likes.add(pageId);
	}

	// A request that the friend fromId sent to the account; returns its id.
	public static String receiveRequest(String fromId, String message, String actionType) {
		try {
			JSONObject from = new JSONObject().put("id", fromId);
			for (JSONObject friend : friends) {
				if (friend.getString("id").equals(fromId)) {
					from.put("name", friend.getString("name"));
				}
			}
			String id = (++lastId) + "_" + ID;
			received.add(new JSONObject().put("id", id).put("from", from).put("message", message).put("action_type", actionType)
					.put("created_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date())));
			return id;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	// The user cancels the next login.
	public static void cancelNextLogin() {
		cancelLogin = true;
	}

	// The user refuses this permission whenever it is asked.
	public static void refuse(String permission) {
		refused.add(permission);
	}

	// The user closes the next web dialog.
	public static void closeNextDialog() {
		closeDialog = true;
	}

	// The feed dialog: posts the story and returns post_id.
	public static Bundle feedDialog(Bundle parameters) {
		userClosed();
		Bundle values = new Bundle();
		values.putString("post_id", keep(parameters));
		return values;
	}

	// The requests dialog: sends to "to", else to the friends that filters and exclude_ids leave; returns request and
	// to[0], to[1]... (nothing with nobody to send to).
	public static Bundle requestsDialog(Bundle parameters) {
		userClosed();
		List<String> to = new ArrayList<String>();
		if (parameters.getString("to") != null) {
			to.addAll(Arrays.asList(parameters.getString("to").split(",")));
		} else {
			String filter = parameters.getString("filters");
			List<String> excluded = Arrays.asList(parameters.getString("exclude_ids", "").replaceAll("[\\[\\]\" ]", "").split(","));
			for (JSONObject friend : friends) {
				boolean usesApp = friend.optBoolean("installed");
				if (!(usesApp ? "app_non_users" : "app_users").equals(filter) && !excluded.contains(friend.optString("id"))) {
					to.add(friend.optString("id"));
				}
			}
		}
		Bundle values = new Bundle();
		if (!to.isEmpty()) {
			values.putString("request", keep(parameters));
			for (int i = 0; i < to.size(); i++) {
				values.putString("to[" + i + "]", to.get(i));
			}
		}
		return values;
	}

	// The graph: the answer to a request on path (no leading slash), or null when the graph has no such path.
	static JSONObject answer(String path, HttpMethod method, Bundle parameters) throws JSONException {
		String[] parts = path.split("/");
		String fields = parameters != null ? parameters.getString("fields") : null;
		JSONArray data = new JSONArray();
		if (method == HttpMethod.GET && path.equals("me")) {
			return pick(me(), fields != null ? fields : "id,name");
		} else if (method == HttpMethod.POST && path.equals("me/photos")) {
			return new JSONObject().put("id", keep(parameters));
		} else if (method == HttpMethod.POST && path.equals("me/scores")) {
			score = Integer.valueOf(parameters.getString("score"));
			return new JSONObject().put("success", true);
		} else if (method == HttpMethod.GET && parts.length == 2 && parts[1].equals("scores")) {
			if (score != null) {
				data.put(new JSONObject().put("user", pick(me(), "id,name")).put("score", score));
			}
		} else if (method == HttpMethod.GET && parts.length == 3 && path.startsWith("me/likes/")) {
			if (likes.contains(parts[2])) {
				data.put(new JSONObject().put("id", parts[2]));
			}
		} else if (method == HttpMethod.GET && path.equals("me/apprequests")) {
			for (JSONObject request : received) {
				data.put(fields != null ? pick(request, fields) : request);
			}
		} else if (method == HttpMethod.GET && path.equals("me/friends")) {
			for (JSONObject friend : friends) {
				data.put(friend);
			}
		} else if (method == HttpMethod.DELETE && parts.length == 1) {
			for (JSONObject request : received) {
				if (request.getString("id").equals(path)) {
					received.remove(request);
					return new JSONObject().put("success", true);
				}
			}
			return null;
		} else {
			return null;
		}
		return new JSONObject().put("data", data);
	}

	private static JSONObject me() throws JSONException {
		return new JSONObject().put("id", ID).put("name", "Stand-in User").put("first_name", "Stand-in").put("last_name", "User");
	}

	private static JSONObject pick(JSONObject from, String fields) throws JSONException {
		JSONObject picked = new JSONObject();
		for (String field : fields.split(",")) {
			if (from.has(field.trim())) {
				picked.put(field.trim(), from.get(field.trim()));
			}
		}
		return picked;
	}

	private static String keep(Bundle parameters) {
		String id = ID + "_" + (++lastId);
		made.put(id, new Bundle(parameters));
		return id;
	}

	private static void userClosed() {
		if (closeDialog) {
			closeDialog = false;
			throw new FacebookOperationCanceledException("The user closed the dialog");
		}
	}
}
