/*
 * Callback that receives the response body of a successful request.
 */
package com.taldelio.util;

public abstract class GnuResponseHandler {
	
	public abstract void handle(String result);
}
