// Stand-in for Google Play services' Scope: an OAuth scope that GoogleApiClient.Builder.addScope takes.
package com.google.android.gms.common.api;

public final class Scope {
	private final String mUri;

	public Scope(String uri) {
		mUri = uri;
	}
}
