// Stand-in for Facebook SDK 3's SessionState: the states of the stand-in's Session.
package com.facebook;

public enum SessionState {
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
