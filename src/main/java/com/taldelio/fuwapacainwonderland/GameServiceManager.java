/*
 * Singleton that links native game code to Google Play Games sign-in through one GoogleApiClient.
 * The Activity drives the lifecycle: init, then onCreate to build the client, then onStart/onStop
 * and onActivityResult. Native code calls the static gameService* entry points with callback
 * addresses. Connection callbacks lead to handleGameServiceLoginSuccess or
 * handleGameServiceLoginError, which queue the native completion call on the GLSurfaceView thread,
 * so setGLSurfaceView must run for any result to arrive. A shared-preference flag stored through
 * MainActivity records a manual login, so a later onStart reconnects without a new request.
 */
package com.taldelio.fuwapacainwonderland;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;


public class GameServiceManager
implements GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener {

	private Activity mActivity;
	private GoogleApiClient mGoogleApiClient;
	private static GameServiceManager _instance;
	/**
	 * Native callback addresses stored by the static entry points; zero makes the result handlers
	 * return without notifying.
	 */
	private static long cppGameServiceLoginCallback;
	private static long cppGameServiceLogoutCallback;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on RC_SIGN_IN.
	 */
	private static int RC_SIGN_IN = 9001;
	private static int RC_LEADERBOARD = 9002;
	private static int RC_ACHIEVEMENT = 9003;
	/**
	 * Set while a sign-in resolution screen is pending, so a second failure does not start another
	 * resolution.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Lets the first connection failure be resolved automatically; onConnectionFailed clears it
	 * after that attempt.
	 */
	private boolean mAutoStartSignInFlow = true;
	private boolean mSignInClicked = false;
	private static GLSurfaceView mGLSurfaceView = null;
    private static final int RESPONSE_CODE_SUCCESS = 0;
    private static final int RESPONSE_CODE_FAIL = 1;
	/**
	 * Set by gameServiceLogin and never reset, so failures before any native login request are not
	 * reported.
	 */
	private static boolean isCppLogin = false;

    private static String ACHIEVEMENT_1 = "CgkIi6_p1LwFEAIQAg";
    private static String ACHIEVEMENT_2 = "CgkIi6_p1LwFEAIQBA";
	private static String ACHIEVEMENT_3 = "CgkIi6_p1LwFEAIQAw";
	private static String ACHIEVEMENT_4 = "CgkIi6_p1LwFEAIQBQ";
	private static String ACHIEVEMENT_5 = "CgkIi6_p1LwFEAIQBg";

	private GameServiceManager() {
	}
	
	/**
	 * Must run before onCreate, because the client builder needs this activity.
	 */
	public void init(Activity mainActivity) {
		mActivity = mainActivity;
	}

	public static void setGLSurfaceView(GLSurfaceView v) {
		mGLSurfaceView = v;
	}
	
	public Activity getActivity() {
		return mActivity;
	}
	
	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

    /**
     * Builds the client without connecting; connect is called from onStart, gameServiceLogin,
     * onActivityResult and onConnectionSuspended.
     */
    public void onCreate() {
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
        	.addConnectionCallbacks(this)
        	.addOnConnectionFailedListener(this)
        	.addApi(Plus.API)
        	.addScope(Plus.SCOPE_PLUS_LOGIN)
        	.addApi(Games.API)
        	.addScope(Games.SCOPE_GAMES)
        	.build();
    }

	public void onStart() {
        Log.e("Nowis", "GameServiceManager.onStart:");
		
		// Reconnects only when a previous successful login stored "true"; the cast requires
		// mActivity to be a MainActivity.
		if (mAutoStartSignInFlow && mActivity != null) {
			String isLoggedInManually = ((MainActivity) mActivity).getSharePreferenceString("gameServiceIsLoggedInManually");
			if (isLoggedInManually != null && isLoggedInManually.compareTo("true") == 0) {
				mGoogleApiClient.connect();
			}
		}
	}
	
	public void onStop() {
		if (mGoogleApiClient.isConnected()) {
        	mGoogleApiClient.disconnect();
        }
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the sign-in resolution screen returns, RESULT_OK retries the connection; any other
		// result reports failure if a native login is pending.
		if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
				if (isCppLogin) {
					handleGameServiceLoginError();
				}
            }
        }
	}

	public static GameServiceManager getInstance() {
		if (_instance == null) _instance = new GameServiceManager();
		return _instance;
	}

    public void onConnectionFailed(ConnectionResult result) {
        Log.e("Nowis", "GameServiceManager.onConnectionFailed:" + result.getErrorCode());
		// Trace: on the first failure the flags clear and a resolution is attempted. If that
		// returns false, the error is reported. Later failures skip resolution and report the
		// error at once.
		if (!mResolvingConnectionFailure && isCppLogin) {
            if (mSignInClicked || mAutoStartSignInFlow) {
                mAutoStartSignInFlow = false;
                mSignInClicked = false;
                mResolvingConnectionFailure = true;

                if (!BaseGameUtils.resolveConnectionFailure(mActivity,mGoogleApiClient, result, RC_SIGN_IN, "other sign in failure")) {
                    mResolvingConnectionFailure = false;
					handleGameServiceLoginError();
                }
            } 
			else {
				handleGameServiceLoginError();
			}
		}
    }

    public void onConnected(Bundle connectionHint) {
        Log.e("Nowis", "GameServiceManager.onConnected");
		handleGameServiceLoginSuccess();
    }

    /**
     * Reconnects immediately rather than waiting for a new login request.
     */
    public void onConnectionSuspended(int cause) {
        Log.e("Nowis", "GameServiceManager.onConnectionSuspended");
        mGoogleApiClient.connect();
    }
	
	/**
	 * Implemented in native code; called only from runnables queued on the GL thread.
	 */
	public static native void nativeGameServiceLoginRequestComplete(long callback, int responseCode, String signedData);
	public static native void nativeGameServiceLogoutRequestComplete(long callback, int responseCode, String signedData);

	/**
	 * The callback is stored before the checks so that the error path below can report to it.
	 */
	public static void gameServiceLogin(long callback_address) {
		cppGameServiceLoginCallback = callback_address;
		isCppLogin = true;

		GameServiceManager gsm = getInstance();
		if (gsm == null) {
			handleGameServiceLoginError();
			return;
		}
		
		Activity activity = gsm.getActivity();
		if (activity == null) {
			handleGameServiceLoginError();
			return;
		}

		GoogleApiClient gac = gsm.getGoogleApiClient();
		if (gac == null) {
			handleGameServiceLoginError();
			return;
		}

		gac.connect();
	}

	private static void handleGameServiceLoginSuccess() {
		// Returns without notifying when no native login is pending, no callback is stored, or no
		// GL view is set.
		if (isCppLogin == false || 
			cppGameServiceLoginCallback == 0 || 
			mGLSurfaceView == null
		) {
			return;
		}

		// queueEvent runs the native callback on the GLSurfaceView rendering thread, not the UI
		// thread.
		mGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {

				Log.e("Nowis", "login success");
				
				((MainActivity) _instance.mActivity).
					writeSharePreferenceString("gameServiceIsLoggedInManually", "true");

				nativeGameServiceLoginRequestComplete(cppGameServiceLoginCallback, 
						RESPONSE_CODE_SUCCESS, "login success");

				
			}
		});
	}

	private static void handleGameServiceLoginError() {
		if (isCppLogin == false || 
			cppGameServiceLoginCallback == 0 || 
			mGLSurfaceView == null
		)
			return;

		mGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				Log.e("Nowis", "login failed");

				nativeGameServiceLoginRequestComplete(cppGameServiceLoginCallback, 
						RESPONSE_CODE_FAIL, "response error");
			}
		});
	}

	/**
	 * The flag is cleared and success is reported right after calling disconnect, without waiting
	 * for any disconnect result.
	 */
	public static void gameServiceLogout(long callback_address) {
		cppGameServiceLogoutCallback = callback_address;
		
		GameServiceManager gsm = getInstance();
		if (gsm == null) {
			handleGameServiceLogoutError();
			return;
		}
		
		Activity activity = gsm.getActivity();
		if (activity == null) {
			handleGameServiceLogoutError();
			return;
		}

		GoogleApiClient gac = gsm.getGoogleApiClient();
		if (gac == null) {
			handleGameServiceLogoutError();
			return;
		}

		((MainActivity) gsm.mActivity).
			writeSharePreferenceString("gameServiceIsLoggedInManually", "false");
		
		gac.disconnect();

		mGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {

				Log.e("Nowis", "logout success");

				nativeGameServiceLogoutRequestComplete(cppGameServiceLogoutCallback, 
						RESPONSE_CODE_SUCCESS, "logout success");
			}
		});
	}

	private static void handleGameServiceLogoutError() {
		// Unlike the login error path, this does not depend on isCppLogin.
		if (cppGameServiceLogoutCallback == 0 || 
			mGLSurfaceView == null
		) {
			return;
		}

		mGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {

				Log.e("Nowis", "logout failed");

				nativeGameServiceLogoutRequestComplete(cppGameServiceLogoutCallback, 
						RESPONSE_CODE_FAIL, "response error");
			}
		});
	}
	
	/**
	 * Reports only the live connection state, not the stored login flag.
	 */
	public static boolean gameServiceIsLoggedIn() {
		
		GameServiceManager gsm = getInstance();
		if (gsm == null) return false;

		Activity activity = gsm.getActivity();
		if (activity == null) return false;

		GoogleApiClient gac = gsm.getGoogleApiClient();
		if (gac == null) return false;

		if (gac.isConnected() == true) return true;
		else return false;
	}

	/**
	 * Like the other actions below, this returns without any callback when the client is missing
	 * or disconnected.
	 */
	public static void gameServiceUnlockdAchievement(String achievement_id) {

		GameServiceManager gsm = getInstance();
		if (gsm == null) return;

		Activity activity = gsm.getActivity();
		if (activity == null) return;

		GoogleApiClient gac = gsm.getGoogleApiClient();
		if (gac == null || gac.isConnected() == false) return;

		Games.Achievements.unlock(gac, achievement_id);
	}

	public static void gameServiceShowAchievement() {

		GameServiceManager gsm = getInstance();
		if (gsm == null) return;

		Activity activity = gsm.getActivity();
		if (activity == null) return;

		GoogleApiClient gac = gsm.getGoogleApiClient();
		if (gac == null || gac.isConnected() == false) return;

		// Results for RC_ACHIEVEMENT and RC_LEADERBOARD are ignored by onActivityResult.
		activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gac), RC_ACHIEVEMENT);
	}

	public static void gameServiceSendScore(int score) {

		GameServiceManager gsm = getInstance();
		if (gsm == null) return;

		Activity activity = gsm.getActivity();
		if (activity == null) return;

		GoogleApiClient gac = gsm.getGoogleApiClient();
		if (gac == null || gac.isConnected() == false) return;
		
		// Submits to the same leaderboard that gameServiceShowLeaderboard opens.
		Games.Leaderboards.submitScore(gac, "CgkIi6_p1LwFEAIQBw", score);
	}

	public static void gameServiceShowLeaderboard() {

		GameServiceManager gsm = getInstance();
		if (gsm == null) return;

		Activity activity = gsm.getActivity();
		if (activity == null) return;

		GoogleApiClient gac = gsm.getGoogleApiClient();
		if (gac == null || gac.isConnected() == false) return;

		activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gac,"CgkIi6_p1LwFEAIQBw"), RC_LEADERBOARD);
	}
}
