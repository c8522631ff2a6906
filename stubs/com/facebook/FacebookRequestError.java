// Stand-in for Facebook SDK 3's FacebookRequestError: why the stand-in account could not answer a Request.
package com.facebook;

public class FacebookRequestError {
	private final String message;

	FacebookRequestError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}

	public FacebookException getException() {
		return new FacebookException(message);
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: " + message + "}";
	}
}
