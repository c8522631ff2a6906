// Stand-in for Facebook SDK 3's FacebookAuthorizationException: a failed authorization (the stand-in raises none).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
