// Stand-in for Google Play services' GoogleApiClient: signs one in-memory player in, no network.
// connect() answers later on the main thread; failNextConnect (for tests and tries) makes the next one fail.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The failure set by failNextConnect is static, so whichever client's connect runs first uses it
 * up; a disconnect while a connect is pending cancels it with no callback at all.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static ConnectionResult sNextFailure;

	private final List<ConnectionCallbacks> mCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private boolean mConnecting = false;
	private boolean mConnected = false;

	private GoogleApiClient(Builder builder) {
		mCallbacks = builder.mCallbacks;
		mFailedListeners = builder.mFailedListeners;
	}

	public static void failNextConnect(ConnectionResult result) {
		sNextFailure = result;
	}

	public void connect() {
		if (mConnecting || mConnected) return;
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mConnecting) return;
				mConnecting = false;
				ConnectionResult failure = sNextFailure;
				sNextFailure = null;
				if (failure != null) {
					for (OnConnectionFailedListener l : mFailedListeners) l.onConnectionFailed(failure);
					return;
				}
				mConnected = true;
				for (ConnectionCallbacks c : mCallbacks) c.onConnected(null);
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public static final class Builder {
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListeners.add(listener);
			return this;
		}

		// The stand-in player grants every service and scope, so these are only taken.
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		/**
		 * Builds even when addApi was never called, whereas the library's build rejects a client
		 * with no API added.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
