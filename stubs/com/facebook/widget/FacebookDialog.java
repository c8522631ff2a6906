// Stand-in for Facebook SDK 3's FacebookDialog: the share dialog of the Facebook app (com.facebook.katana). present()
// starts that app's share activity for result; the app's reply carries the two RESULT_ extras below.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The share dialog here is only an ACTION_SEND intent aimed at the Facebook app package, with the
 * builder's values as plain extras, and a PendingCall that holds nothing but the request code
 * UiLifecycleHelper matches.
 */
public class FacebookDialog {
	public static final String RESULT_DID_COMPLETE = "com.facebook.katana.didComplete";
	public static final String RESULT_COMPLETION_GESTURE = "com.facebook.katana.completionGesture";
	private static final String FACEBOOK_APP = "com.facebook.katana";

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
		private final int requestCode;

		private PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public static class ShareDialogBuilder {
		private final Activity activity;
		private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_APP);
		private int requestCode;

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setName(String name) {
			intent.putExtra("name", name);
			return this;
		}

		public ShareDialogBuilder setCaption(String caption) {
			intent.putExtra("caption", caption);
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			intent.putExtra("description", description);
			return this;
		}

		public ShareDialogBuilder setLink(String link) {
			intent.putExtra("link", link);
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			intent.putExtra("picture", picture);
			return this;
		}

		public ShareDialogBuilder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, intent, requestCode);
		}
	}

	private final Activity activity;
	private final Intent intent;
	private final int requestCode;

	private FacebookDialog(Activity activity, Intent intent, int requestCode) {
		this.activity = activity;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	/**
	 * The features are ignored: any installed version of the app counts, whereas the SDK also
	 * checks that the installed app supports the asked features.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		try {
			context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public PendingCall present() {
		activity.startActivityForResult(intent, requestCode);
		return new PendingCall(requestCode);
	}

	public static boolean getNativeDialogDidComplete(Bundle result) {
		return result.getBoolean(RESULT_DID_COMPLETE);
	}

	public static String getNativeDialogCompletionGesture(Bundle result) {
		return result.getString(RESULT_COMPLETION_GESTURE);
	}
}
