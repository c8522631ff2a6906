// Stand-in for the Play games samples' BaseGameUtils: starts a failed connect's resolution, else shows the error.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
			int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			result.startResolutionForResult(activity, requestCode);
			return true;
		}
		new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage)
			.setNeutralButton(android.R.string.ok, null).show();
		return false;
	}
}
