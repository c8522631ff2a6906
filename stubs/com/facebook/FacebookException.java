// Stand-in for Facebook SDK 3's FacebookException: the SDK's error, here raised only by the stand-in account.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
