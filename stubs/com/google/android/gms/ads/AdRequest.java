// Stand-in for AdMob's AdRequest: an empty request; the ad unit id is kept by the ad that loads it.
package com.google.android.gms.ads;

public class AdRequest {
	static final int ERROR_CODE_INVALID_REQUEST = 1;

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
