// Stand-in for Facebook SDK 3's GraphUser: a user of the stand-in account's graph (a friend).
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return (String) getProperty("id");
	}
}
