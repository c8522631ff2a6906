// Stand-in for Google Play services' Api: names a service that GoogleApiClient.Builder.addApi takes.
package com.google.android.gms.common.api;

public final class Api {
	private final String mName;

	public Api(String name) {
		mName = name;
	}
}
