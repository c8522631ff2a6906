// Stand-in for Facebook SDK 3's Response: the stand-in account's answer to a Request, as JSON.
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {
	private final JSONObject result;
	private final FacebookRequestError error;

	Response(JSONObject result, FacebookRequestError error) {
		this.result = result;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public String getRawResponse() {
		return result != null ? result.toString() : "{\"error\":{\"message\":" + JSONObject.quote(error.getErrorMessage()) + "}}";
	}

	public GraphObject getGraphObject() {
		return result != null ? new GraphObject(result) : null;
	}
}
