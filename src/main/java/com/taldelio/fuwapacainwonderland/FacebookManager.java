/*
 * Connects a native game layer, which supplies opaque callback addresses, to the Facebook Android
 * SDK for login, profile, score and app-request queries, photo and link sharing, friend invites
 * and fan-page actions. Most entry points store their arguments in static fields, set the single
 * pendingAction slot and call handlePendingAction. That handler either does the work, starts a
 * login with facebookLogin(0) or asks for more permissions, and the shared session status callback
 * re-enters handlePendingAction once the session opens or fails. Most Graph requests and every web
 * dialog are started through runOnUiThread, and every result is queued onto the GL thread for a
 * native method. setActivity, setGLSurfaceView and onCreate must run before anything else.
 */
package com.taldelio.fuwapacainwonderland;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds no instance state: every field and method is static, so the class acts as one process-wide
 * bridge and only one activity and one GL view can be attached at a time.
 */
public class FacebookManager  {
	
	/**
	 * Log tag used only for the photo-share error message; other log lines pass their own literal
	 * tags.
	 */
	private static final String TAG = "FacebookManager";
    private static final String PUBLIC_PROFILE = "public_profile";
    private static final String USER_FRIENDS_PERMISSION = "user_friends";
    private static final String USER_LIKES_PERMISSION = "user_likes";
    private static final String PUBLISH_ACTIONS_PERMISSION = "publish_actions";
    /**
     * Sent as object_id by every request built in handlePendingSendRequest, whichever of the two
     * action types is chosen.
     */
    private static final String FACEBOOK_HEART_OBJECT_ID = "685414744900765";

    /**
     * Result codes passed to every native completion method as its error argument: zero for
     * success, one for failure; no other value is ever passed.
     */
    private static final int RESPONSE_CODE_SUCCESS = 0;
    private static final int RESPONSE_CODE_FAIL = 1;
    private static boolean canPresentRequestDialog;
    private static boolean canPresentShareDialog;
    /**
     * required_permission always points at one of these two fixed lists. Entry points pick the
     * list they need before acting, and hasPersmissions and requestPersmissions both read
     * whichever list is current at the moment they run.
     */
    private static List<String> required_permission_with_publish_actions = Arrays.asList(PUBLIC_PROFILE, USER_FRIENDS_PERMISSION,PUBLISH_ACTIONS_PERMISSION);
    private static List<String> required_permission_minimum = Arrays.asList(PUBLIC_PROFILE, USER_FRIENDS_PERMISSION);
    private static List<String> required_permission = required_permission_minimum;
    /**
     * Set to true just before requestPersmissions and read when the status callback re-enters a
     * handler: if it is still true and the required permissions are still missing, the user
     * declined, so handlers report failure (or, for login, a reduced success) instead of prompting
     * again. Entry points reset it to false so a flag left by an earlier flow is not read as a
     * decline.
     */
    private static boolean reAuthorization = false;
    /**
     * Request code given to the native share dialog; onActivityResult routes a pending dialog call
     * carrying this code to handlePendingShareLinkkAfterOnActivityResult and ignores calls with
     * any other code.
     */
    private static final int REAUTH_SHARE_LINK_CODE = 1006;
    /**
     * Single slot for the action to resume after a login or a permission prompt. Each entry point
     * overwrites whatever was waiting, so only the most recently requested action is resumed.
     */
    private static PendingAction pendingAction = PendingAction.PENDING_ACTION_NONE;
    /**
     * Hosts login screens and dialogs, and its runOnUiThread carries most SDK work; it must be set
     * before onCreate.
     */
    static Activity mActivity = null;
   
    /**
     * Created in onCreate; onResume, onPause, onDestroy, onActivityResult and the native
     * share-dialog path dereference it, so onCreate must run first.
     */
    private static UiLifecycleHelper uiHelper = null;
    /**
     * Bundle key under which onSaveInstanceState stores the pending action's enum name and
     * onCreate reads it back.
     */
    private static final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";
    /**
     * Every native completion callback is posted to this view's GL thread with queueEvent, so it
     * must be set before any action can report a result.
     */
    static GLSurfaceView mGLSurfaceView=null;
    private static String mApplicationID="";
    private static boolean mCheckFacebookLikeStatusOnApplicationResumed = false;
    
    /**
     * Must be called before onCreate, which hands this activity to UiLifecycleHelper; the same
     * activity later runs UI work and hosts every dialog.
     */
    public static void setActivity(Activity act)
	{
		mActivity = act;
	}
    
    public static void setGLSurfaceView(GLSurfaceView gls)
	{
		mGLSurfaceView = gls;
	}
    
    /**
     * Sent as app_id by the invite and send request dialogs and names the app in the scores
     * request, so it must be set before those are used.
     */
    public static void setApplicationID(String id)
	{
		mApplicationID = id;
	}
    
    /////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////    
    // api on java life cycle

    public static void onCreate(Bundle savedInstanceState)
    {
    	Log.d("Nowis","FacebookManager.onCreate");
    	// The helper is built with statusCallback, so each session state change it observes is
    	// routed into onSessionStateChange.
    	uiHelper = new UiLifecycleHelper(mActivity, statusCallback);
        uiHelper.onCreate(savedInstanceState);
        
        // Restores an action that was waiting when the activity was recreated, so it can still be
        // resumed when the session opens. Enum.valueOf throws on a null or unknown name, for
        // example when the bundle has no entry for the key, and any such failure falls back to no
        // pending action.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            try {
            	pendingAction = PendingAction.valueOf(name);
			} catch (Exception e) {
				pendingAction = PendingAction.PENDING_ACTION_NONE;
			}
            
        }
    }
    
    public static void onResume()
    {
    	Log.d("Nowis","FacebookManager.onResume");
    	// Lifecycle calls are forwarded one to one to the helper created in onCreate; calling any
    	// of them before onCreate dereferences a null helper.
    	uiHelper.onResume();
    	
    }
    
    public static void onPause()
    {
    	Log.d("Nowis","FacebookManager.onPause");
    	uiHelper.onPause();
    	
    }
     
    public static void onDestroy()
    {
    	Log.d("Nowis","FacebookManager.onDestroy");
    	uiHelper.onDestroy();
    	
    }
    
    public static void onSaveInstanceState(Bundle outState)
    {
    	Log.d("Nowis","FacebookManager.onSaveInstanceState");
    	
		// The helper's state is saved first, then the pending action's name. Any exception,
		// including one from a helper that was never created, is swallowed, so the bundle may lack
		// the key and onCreate then restores no pending action.
		try {
			uiHelper.onSaveInstanceState(outState);
			outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
		} catch (Exception e) {
		}
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Lets the helper resolve results of the dialog calls it tracks. Only a pending call with
        // REAUTH_SHARE_LINK_CODE is acted on; both completion and error go to the share-link
        // result handler, and the error path passes its exception so the result is reported as a
        // failure.
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            	// A null pending call carries no request code, so it is ignored.
            	if (pendingCall != null)
            	{
            		int requestCode = pendingCall.getRequestCode();
		            	switch(requestCode){
		            	case REAUTH_SHARE_LINK_CODE:
		            		handlePendingShareLinkkAfterOnActivityResult(pendingCall, data, null);
		            		break;
		            	default:
		            		break;
		            }
            	}
            }

            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            	if (pendingCall != null)
            	{
            		int requestCode = pendingCall.getRequestCode();
	                switch(requestCode){
	                case REAUTH_SHARE_LINK_CODE:
	                	handlePendingShareLinkkAfterOnActivityResult(pendingCall, data, error);
	                	break;
	                default:
	                	break;
	                }
            	}
            }
        });
    }

    /**
     * Names the flow that handlePendingAction resumes. NONE and IS_FANPAGE_LIKED have no case in
     * its switch, so dispatching either does nothing.
     */
    private static enum PendingAction {
        PENDING_ACTION_NONE,
        PENDING_ACTION_LOGIN,
        PENDING_ACTION_SHARE_PHOTO,
        PENDING_ACTION_SHARE_LINK,
        PENDING_ACTION_INVITE_FRIEND,
        PENDING_ACTION_OPEN_FANPAGE,
        PENDING_ACTION_IS_FANPAGE_LIKED,
        PENDING_ACTION_GET_SCORES,
        PENDING_ACTION_SEND_SCORE,
        PENDING_ACTION_SEND_REQUEST,
    }
    
    /**
     * Shared by UiLifecycleHelper and every openActiveSession call, so login results and
     * permission updates all arrive at onSessionStateChange.
     */
    private static Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
    
    
    /**
     * Decides whether a session change resumes the pending action. A cancellation or authorization
     * error with an action waiting resumes it with that exception so the handler reports failure;
     * an opened session, or one whose token a permission request just updated, resumes it with the
     * callback's exception. Other states, such as opening or closed without those exceptions, are
     * ignored, as are those exceptions when nothing is pending.
     */
    private static void onSessionStateChange(Session session, SessionState state, Exception exception) {
    	Log.d("Nowis","FacebookManager.onSessionStateChange  pendingAction=" + pendingAction + " Session.isOpened()=" + session.isOpened() + " SessionState=" + state + " exception=" + exception);
   	

        if (pendingAction != PendingAction.PENDING_ACTION_NONE &&
                exception instanceof FacebookOperationCanceledException) {
        	Log.d("Nowis","FacebookManager.onSessionStateChange  FacebookOperationCanceledException");
        	
        	handlePendingAction(exception);
        }else if (pendingAction != PendingAction.PENDING_ACTION_NONE &&
        		exception instanceof FacebookAuthorizationException) {
        	Log.d("Nowis","FacebookManager.onSessionStateChange  FacebookAuthorizationException");

        	handlePendingAction(exception);
        	   
        }else  if (state == SessionState.OPENED_TOKEN_UPDATED ||state == SessionState.OPENED) {
        	Log.d("Nowis","FacebookManager.onSessionStateChange  state == " + state);
            handlePendingAction(exception);
        }
    }
    
    

    
    private static void handlePendingAction(Exception exception) {
    	Log.d("Nowis","FacebookManager.handlePendingAction  pendingAction=" + pendingAction);

        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but we assume they
        // will succeed.
        pendingAction = PendingAction.PENDING_ACTION_NONE;
        
        // Each case passes the exception on so the handler can choose between reporting failure
        // and doing the work; a handler that needs a login or more permissions stores its own
        // value back into pendingAction before returning.
        switch (previouslyPendingAction) {
            case PENDING_ACTION_LOGIN:
                handlePendingLogin(exception);
                break;
            case PENDING_ACTION_SHARE_PHOTO:
            	handlePendingSharePhoto(exception);
            	break;
            case PENDING_ACTION_SHARE_LINK:
            	handlePendingShareLink(exception);
            	break;
            case PENDING_ACTION_INVITE_FRIEND:
            	handlePendingInviteFriend(exception);
            	break;
            case PENDING_ACTION_OPEN_FANPAGE:
            	handlePendingOpenFanPage(exception);
            	break;
            case PENDING_ACTION_GET_SCORES:
            	handlePendingGetScores(exception);
            	break;
            case PENDING_ACTION_SEND_SCORE:
            	handlePendingSendScore(exception);
            	break;
            case PENDING_ACTION_SEND_REQUEST:
            	handlePendingSendRequest(exception);
            	break;
        }
    }
    
    ////////////////////////////////////////////////////
    ////////////////////////////////////////////////////
    
   

    public static boolean facebookIsLoggedIn()
    {
    	// Reports only whether an active session exists and is open; it does not check which
    	// permissions were granted.
    	Session session = Session.getActiveSession();
    	
    	boolean ret = false;
    	if (session != null && session.isOpened()) {
    			ret = true;
		}
    	Log.d("Nowis","isFaceboookLogin="+ret);
    	return ret;
    }
    
    
   
    /**
     * Native address for the login result. Handlers that need a session first call
     * facebookLogin(0), and in that case no native login result is expected.
     */
    private static long cppSessionCallback = 0;
    /**
     * Always asks for the minimum list only. A non-zero address makes the login the pending
     * action; with zero, the pendingAction already stored by the calling handler is left alone, so
     * the opened session resumes that action instead. Example: handlePendingShareLink on a closed
     * session sets SHARE_LINK and calls facebookLogin(0); once the session reaches OPENED,
     * onSessionStateChange dispatches SHARE_LINK again.
     */
    public static void facebookLogin(long callback_address)
    {
    	Log.d("Nowis","facebookLogin  callback_address=" + callback_address);
    	
    	required_permission = required_permission_minimum;
    	if(callback_address != 0)
    	{	
    		pendingAction = PendingAction.PENDING_ACTION_LOGIN;
    	}
    	
    	cppSessionCallback = callback_address;
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	// Runs on the UI thread because it may show the login screen; the result arrives
		    	// through statusCallback. required_permission is read when this runnable runs, not
		    	// when it was queued.
		    	Session.openActiveSession(mActivity, true, required_permission, statusCallback);
			}
    	});    
    	
    }
    
    
    /**
     * Clears cached login data even when no session is active by creating a fresh session, making
     * it active and closing it. No pendingAction is cleared and no native callback is fired.
     */
    public static void facebookLogout()
    {
    	Log.d("Nowis","facebookLogout");
    	
		Session session = Session.getActiveSession();

        if(session != null)
        {	
	        if (!session.isClosed()) {
	        	session.closeAndClearTokenInformation();   
	        }
        }else {
        	session = new Session(mActivity);
            Session.setActiveSession(session);
            session.closeAndClearTokenInformation();
        }
         
    }
    
    /**
     * Login runs in up to two rounds. The first, right after the session opens with the minimum
     * list, switches to the list with publish_actions; if that is already granted it reports
     * success, otherwise it prompts with reAuthorization set. The second, after the prompt,
     * reports success either way: with a note if publish_actions was declined, plainly if it was
     * granted.
     */
    private static void handlePendingLogin(Exception exception) {
    	Log.d("Nowis","FacebookManager.handlePendingLogin ");
    	
    	// Set before any check so hasPersmissions below also tests for publish_actions; it stays
    	// this way until the next entry point resets it.
    	required_permission = required_permission_with_publish_actions;
    	
    	// A cancelled or refused login, in either round, reports failure and clears the
    	// re-authorization flag.
    	if(exception != null)
    	{
    		if(reAuthorization)
    		{
    			reAuthorization = false;
    		}
    		mGLSurfaceView.queueEvent(new Runnable()
			{
				@Override
				public void run() 
				{
					nativeFBLoginRequestComplete(cppSessionCallback, RESPONSE_CODE_FAIL, "login failed");
				}
			});	
    		
    		return;
    	}
    	
   		if(reAuthorization == true)
   		{
   			// Still missing after the prompt means publish_actions was declined; the basic login
   			// worked, so success is reported with a message saying so.
   			if(hasPersmissions() == false)
   	   		{
   				if(reAuthorization)
   				{
   					reAuthorization = false;
   				}
   				mGLSurfaceView.queueEvent(new Runnable()
   				{
   					@Override
   					public void run() 
   					{
   						nativeFBLoginRequestComplete(cppSessionCallback, RESPONSE_CODE_SUCCESS, "login success, but do not allow publish_action permission");
   					}
   				});	
   				return;
   	   		}
   		}
   		
   		Session session = Session.getActiveSession();
 
        if (session != null && session.isOpened()) {
        	if(hasPersmissions() == false){
	    		pendingAction =  PendingAction.PENDING_ACTION_LOGIN;
	    			
		        // Get additional permissions if needed
		        reAuthorization = true;
	    		requestPersmissions();
        	}else{
                reAuthorization = false;
        		// Only a login started with a native address is reported here; an address of zero
        		// skips the callback.
        		if(cppSessionCallback !=0)
        		{
        			if(exception != null)
    				{
        				 mGLSurfaceView.queueEvent(new Runnable()
        				{
        					@Override
        					public void run() 
        					{
        						Log.d("Nowis","login failed");
        						nativeFBLoginRequestComplete(cppSessionCallback, RESPONSE_CODE_FAIL, "login failed");
        					}
        				});	
        			}
        			else
        			{
        				 mGLSurfaceView.queueEvent(new Runnable()
         				{
         					@Override
         					public void run() 
         					{
         						 Log.d("Nowis","login success");
         						nativeFBLoginRequestComplete(cppSessionCallback, RESPONSE_CODE_SUCCESS, "login success");
         					}
         				});	
        			}
        		}        		
    		}
	
        }
        else
        {
        	// Reached when the handler runs without an open session; reported as a failed login.
        	mGLSurfaceView.queueEvent(new Runnable()
			{
				@Override
				public void run() 
				{
					nativeFBLoginRequestComplete(cppSessionCallback, RESPONSE_CODE_FAIL, "login failed");
				}
			});	
        }
        
        
    }
    
    
    /**
     * True only when every name in the current required_permission list appears in the session's
     * granted list, compared as exact strings. Example: required public_profile, user_friends,
     * publish_actions against granted public_profile, user_friends returns false at the third
     * name. The comma-joined string is built only for the log line.
     */
    private static boolean hasPersmissions()
    {
    	Session session = Session.getActiveSession();
    	List<String> grantedPermissionList = session.getPermissions();
    	String grantedPermissionString = "";
        for(int i = 0; grantedPermissionList != null && i < grantedPermissionList.size(); i++)
        {
        	grantedPermissionString += "," + grantedPermissionList.get(i);
        }
        Log.d("Nowis","FacebookManager.hasPublishPermission grantedPermission="+grantedPermissionString);
        
        if (session != null) {
        	for(int i = 0; i < required_permission.size(); i++)
        	{
        		String permission = required_permission.get(i);
				if(!session.getPermissions().contains(permission))
        		{
        			return false;
        		}
        	}
        	return true;
		}

        return false;
    }
    
    /**
     * Asks for the whole current required list through the publish-permission request with the
     * friends audience. The call returns at once and the outcome arrives through statusCallback as
     * an updated token or an exception, which is why each caller here stores pendingAction and
     * sets reAuthorization before calling it.
     */
    private static void requestPersmissions()
    {
    	Session session = Session.getActiveSession();
        
        Session.NewPermissionsRequest newPermissionsRequest = new Session
                .NewPermissionsRequest(mActivity, required_permission)
                .setDefaultAudience(SessionDefaultAudience.FRIENDS);
        session.requestNewPublishPermissions(newPermissionsRequest);
    }
    
    
    
  
    private static long cppFBGetMeCallback = 0;
    
    /**
     * Fetches the user's own profile without touching pendingAction: with no open session or
     * without the minimum permissions it fails at once instead of logging in. The fields string is
     * sent unchanged as the fields parameter, and the raw JSON reply is handed to native code.
     */
    public static void facebookGetMe(long callback_address, String fields)
    {
    	Log.d("Nowis","FacebookManager.facebookGetMe ");
    	// The minimum list is chosen before the check, so hasPersmissions tests only
    	// public_profile and user_friends.
    	required_permission = required_permission_minimum;
    	
    	cppFBGetMeCallback = callback_address;
		Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
        	handlePendingGetMeAfterApiWithError();
    		
    	}
        else
        {
        	 if(hasPersmissions() == false){
        		 handlePendingGetMeAfterApiWithError();
           	}
        	 else
        	 {   		 
        		
        		 
        		 final Bundle parameters = new Bundle();
        		 parameters.putString("fields", fields);
        		 
        		 // The request is built and started on the UI thread; its callback later hands the
        		 // reply to handlePendingGetMeAfterApi.
        		 mActivity.runOnUiThread(new Runnable() {
	       			 @Override
	        		 public void run() {
						 Request request = new Request(session, "/me", parameters, HttpMethod.GET, new Request.Callback() {
					        	
					        	@Override
								 public void onCompleted(Response response) {
					        		 handlePendingGetMeAfterApi(response);
					        	 }
					         });
					        request.executeAsync();
	        		}
	        	});
        	 } 
        }
    }
    
    /**
     * Turns the Graph reply into a native callback: a null response or an error response fails,
     * otherwise the raw JSON text is passed on unparsed. The catch covers only building and
     * queueing the runnable.
     */
    static void handlePendingGetMeAfterApi(Response response) {
    	
    	if(response == null){
    		handlePendingGetMeAfterApiWithError();
    		return;
    	}
    	
    	final String rawResponse = response.getRawResponse();
        
    	Log.e("Nowis", "handlePendingGetMeAfterApi onCompleted " +  rawResponse);
        FacebookRequestError localFacebookRequestError = response.getError();
		if (localFacebookRequestError != null) {    	
			
			Log.e("Nowis", "handlePendingGetMeAfterApi onCompleted " +  localFacebookRequestError);
			
			handlePendingGetMeAfterApiWithError();
		}  
			
    	else
    	{	
    		try {
    				
	        	Runnable r = new Runnable()
            	{
            		public void run()
            		{
            			nativeFBGetMeRequestComplete(FacebookManager.cppFBGetMeCallback, RESPONSE_CODE_SUCCESS, "get requests success", rawResponse );
            		}
            	};
            			
            	mGLSurfaceView.queueEvent(r);
            				
    		} catch (Exception e) {
    			
    			handlePendingGetMeAfterApiWithError();
    		}
        	
    	}
    }

    
    /**
     * Failure carries an empty response string and a fixed message.
     */
    private static void handlePendingGetMeAfterApiWithError() {
    	Runnable r = new Runnable()
    	{
    		public void run()
    		{
    			nativeFBGetMeRequestComplete(FacebookManager.cppFBGetMeCallback, RESPONSE_CODE_FAIL, "response with error", "" );
    		}
    	};
    			
    	mGLSurfaceView.queueEvent(r);
    }
    
	/**
	 * Arguments of the last facebookSharePhoto call; the handler reads them, possibly after a
	 * login and a permission prompt, so a later call before then replaces them.
	 */
	static long  cppFBSharePhotoCallback 		= 0;	
   	private static String cppFBShareMessage 			= null;
   	private static String cppFBShareImage 				= null;
	
   	/**
   	 * Needs publish_actions. The photo argument is a file path, which is decoded only when the
   	 * handler finally posts.
   	 */
   	public static void facebookSharePhoto(long callback_address, String message, String photo)
   	{
   		
   		required_permission = required_permission_with_publish_actions;
   		
   		cppFBSharePhotoCallback = callback_address;
   		cppFBShareMessage 		= message;
   		cppFBShareImage 		= photo;
   		 
   		pendingAction = PendingAction.PENDING_ACTION_SHARE_PHOTO;
   		Log.d("Nowis","FacebookManager.sharePhotoWithMessage ");
   	
   		reAuthorization = false;
   		// Dispatched at once; with no open session the handler starts a login and is resumed later
   		// by the status callback.
   		handlePendingAction(null);

   	}
   

   private static void handlePendingSharePhoto(Exception exception) {
   	
	   Log.d("Nowis","FacebookManager.handlePendingSharePhoto ");
	   // Set again here, because the internal facebookLogin(0) below resets it to the minimum.
	   required_permission = required_permission_with_publish_actions;
		
   	// Proceeds when there is no exception and either no permission prompt is outstanding or the
   	// prompt granted everything. Example: after the user refuses publish_actions, reAuthorization
   	// is true and hasPersmissions is false, so the failure branch below runs instead of prompting
   	// again.
   	if(exception == null && (reAuthorization == false || hasPersmissions() == true))
   	{
   		Session session = Session.getActiveSession();
       	          		
           if (session != null && session.isOpened()) {
           	
           	// Open session without publish_actions: store the action and prompt; the token update
           	// brings the handler back here with reAuthorization set.
           	if(hasPersmissions() == false){
           		pendingAction = PendingAction.PENDING_ACTION_SHARE_PHOTO;
       			
       	        // Get additional permissions if needed
       	        reAuthorization = true;
           		requestPersmissions();
           		
       		}else{
       			
       			reAuthorization = false;

           		final Bundle parameters = new Bundle();
           		parameters.putString("message", cppFBShareMessage);
           		// The path is decoded when the handler runs, not when the photo is queued. If
           		// decoding returns null, for example because the file is missing or unreadable, no
           		// request is sent and the share is reported as failed.
           		Bitmap bi = BitmapFactory.decodeFile(cppFBShareImage);
           		
           		if(bi != null)
           		{	
           			ByteArrayOutputStream baos = new ByteArrayOutputStream();
           			// PNG is lossless, so the quality value of 50 has no effect on the bytes
           			// produced.
           			bi.compress(Bitmap.CompressFormat.PNG, 50, baos);
           			byte[] data = baos.toByteArray();
           			
           			// The encoded bytes travel in the Bundle as the photo parameter, uploaded
           			// together with message.
           			parameters.putByteArray("photo", data);
           			
           			mActivity.runOnUiThread(new Runnable()
           			{
						@Override
						public void run() {
							// The session is read again on the UI thread because it may have
							// closed between the check above and this runnable.
							Session session = Session.getActiveSession();
							if (session != null && session.isOpened()) 
							{
								// A batch holding one POST to me/photos; only its callback reports
								// success or failure to native code.
								Request.executeBatchAsync(new Request(session, "me/photos", parameters, HttpMethod.POST, new Request.Callback() {
		               		        @Override
		               		        public void onCompleted(Response response) {
		               		        	
		               		        	final FacebookRequestError localFacebookRequestError = response.getError();
		               					
		               		        	if(localFacebookRequestError == null)
		               		        	{
		               		        		mGLSurfaceView.queueEvent(new Runnable()
		       								{
		       									@Override
											public void run() 
		       									{
		       										Log.d("Nowis","share photo success");
		       										nativeFBSharePhotoRequestComplete(cppFBSharePhotoCallback, RESPONSE_CODE_SUCCESS, "share photo success");
		       									}
		       								});	
		               		        	}
		               		        	else
		               		        	{
		               		        		// Error details are only logged; native code receives
		               		        		// a fixed failure message.
		               		        		localFacebookRequestError.getException().printStackTrace();
		                            		Log.e(TAG, localFacebookRequestError.getErrorMessage());
		               		        		mGLSurfaceView.queueEvent(new Runnable()
		       								{
		       									@Override
											public void run() 
		       									{
		       										Log.d("Nowis","share photo failed localFacebookRequestError="+localFacebookRequestError.toString());
		       										nativeFBSharePhotoRequestComplete(cppFBSharePhotoCallback, RESPONSE_CODE_FAIL, "share photo fail");
		       									}
		       								});	
		               		        	}
		               		        	
		               		        }
		               			
		               		    }));
							}else
							{
								
								mGLSurfaceView.queueEvent(new Runnable()
		       					{
		       						@Override
									public void run() 
		       						{
		       							Log.d("Nowis","share photo failed not login");
		       							nativeFBSharePhotoRequestComplete(cppFBSharePhotoCallback, RESPONSE_CODE_FAIL, "share photo not login");
		       						}
		       					});	
							}
						}
           				
           			});
           		}
           		else
           		{
           			mGLSurfaceView.queueEvent(new Runnable()
           			{
           				@Override
           				public void run() 
           				{
           					nativeFBSharePhotoRequestComplete(cppFBSharePhotoCallback, RESPONSE_CODE_FAIL, "share photo failed");
           				}
           			});	
           		}
           	}
       		
           }else
           {
        	   // No open session: keep the action pending and start an internal login; when the
        	   // session opens, onSessionStateChange dispatches SHARE_PHOTO back into this
        	   // handler.
        	   pendingAction = PendingAction.PENDING_ACTION_SHARE_PHOTO;
        	   facebookLogin(0);
           }
   	}else
   	{
   		// A login failure, a cancellation or a declined prompt ends here; the flag is cleared so
   		// the next flow starts fresh.
   		if(reAuthorization)
   		{
   			reAuthorization = false;
   		}
   		mGLSurfaceView.queueEvent(new Runnable()
		{
			@Override
			public void run() 
			{
				Log.d("Nowis","share photo failed");
				nativeFBSharePhotoRequestComplete(cppFBSharePhotoCallback, RESPONSE_CODE_FAIL, "share photo failed");
			}
		});	
   	}
  }
   
	
		
	static long  cppFBShareLinkCallback = 0;	
	private static String cppFBShareLinkName 		= null;
	private static String cppFBShareLinkCaption 	= null;
	private static String cppFBShareLinkDesc 		= null;
	private static String cppFBShareLinkUrl 		= null;
	private static String cppFBShareLinkPicture 	= null;
	
	/**
	 * Stores the link fields and dispatches at once; only the minimum permissions are required.
	 */
	public static void facebookShareLink(long callback_address, String name, String caption, String description, String url, String picture_url)
	{
		required_permission = required_permission_minimum;
			
		cppFBShareLinkCallback 	= callback_address;
		cppFBShareLinkName 		= name;
		cppFBShareLinkCaption 	= caption;
		cppFBShareLinkDesc 		= description;
		cppFBShareLinkUrl 		= url;
		cppFBShareLinkPicture 	= picture_url;
		
		pendingAction = PendingAction.PENDING_ACTION_SHARE_LINK;
		
		Log.d("Nowis","FacebookManager.shareLink ");
		// push to check after login
		reAuthorization = false;
		handlePendingAction(null);
		
   
	}
	
	static private void handlePendingShareLink(Exception exception) {
   	
		Log.d("Nowis","FacebookManager.handlePendingShareLink ");
		
		// A login or permission error reports failure before any session check.
		if (exception != null){
   		
		mGLSurfaceView.queueEvent(new Runnable()
			{
				@Override
				public void run() 
				{
					Log.d("Nowis","share link failed login exception ");
					nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_FAIL, "share link failed login exception ");
				}
			});	
			return;
		}

		// Same decline check as the other handlers: a prompt that came back without every required
		// permission reports failure.
		if(reAuthorization == true)
		{
			if(hasPersmissions() == false)
	   		{
				if(reAuthorization)
				{
					reAuthorization = false;
				}
				mGLSurfaceView.queueEvent(new Runnable()
				{
					@Override
					public void run() 
					{
						Log.d("Nowis","share link failed authorization exception");
						nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_FAIL, "share link failed authorization exception");
					}
				});	
				return;
	   		}
		}
   		
   		Session session = Session.getActiveSession();
 
        if (session != null && session.isOpened()) {

        	
            // When the native share dialog is available it is used directly, with no permission
            // check, and its result returns through onActivityResult under REAUTH_SHARE_LINK_CODE.
            // Otherwise the web feed dialog is used, which first needs the required permissions.
            if (FacebookDialog.canPresentShareDialog(mActivity.getApplicationContext(),
                    FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(mActivity)
                        .setName(cppFBShareLinkName)
                        .setCaption(cppFBShareLinkCaption)
                        .setDescription(cppFBShareLinkDesc)
                        .setLink(cppFBShareLinkUrl)
                        .setPicture(cppFBShareLinkPicture)
                        .setRequestCode(REAUTH_SHARE_LINK_CODE)
                        .build();
                // Registers the dialog call with the helper so onActivityResult can match the
                // returned result to it.
                uiHelper.trackPendingDialogCall(shareDialog.present());
            } else  
            {
            	// Feed-dialog path with permissions missing: store the action and prompt; the
            	// token update re-enters this handler.
            	if(hasPersmissions() == false){
		    		pendingAction =  PendingAction.PENDING_ACTION_SHARE_LINK;
		    		// Get additional permissions if needed
			        reAuthorization = true;
		    		requestPersmissions();
            	}else{
            		reAuthorization = false;
            		
		            // The same five fields the native dialog receives, under the feed dialog's
		            // parameter names.
		            final Bundle parameters = new Bundle();
		            parameters.putString("name", cppFBShareLinkName);
		            parameters.putString("caption", cppFBShareLinkCaption);
		            parameters.putString("description", cppFBShareLinkDesc);
		            parameters.putString("link", cppFBShareLinkUrl);
		            parameters.putString("picture", cppFBShareLinkPicture);

		            mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
				            WebDialog feedDialog = (
				            	new WebDialog.FeedDialogBuilder(mActivity,
				                    Session.getActiveSession(),
				                    parameters))
				                    
				                    .setOnCompleteListener(new WebDialog.OnCompleteListener() {

				                        @Override
				                        public void onComplete(Bundle values, FacebookException error) {
				                            // Success requires a post_id in the result; a result
				                            // without one is reported as failure even though no
				                            // error was given.
				                            if (error == null) {
				                                // When the story is posted, echo the success
				                                // and the post Id.
				                                final String postId = values.getString("post_id");
				                                
				                                if (postId != null) {
				                                	mGLSurfaceView.queueEvent(new Runnable()
								    				{
				                                		@Override
													public void run() 
				                                		{
				                                			Log.d("Nowis","share link success");
				                                			nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_SUCCESS, "share link success");
				                                		}
				                                	});	
				                                	
				                                } else {
				                                	mGLSurfaceView.queueEvent(new Runnable()
								    				{
				                                		@Override
													public void run() 
				                                		{
				                                			Log.d("Nowis","share link failed postId == null");
				                                			nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_FAIL, "share link failed");
				                                		}
				                                	});	
				                                }
				                            } else if (error instanceof FacebookOperationCanceledException) {
				                            	// A user cancel and any other error both report
				                            	// failure; they differ only in the log line.
				                            	mGLSurfaceView.queueEvent(new Runnable()
							    				{
				                                        @Override
														public void run() {
				                                        	Log.d("Nowis","share link failed FacebookOperationCanceledException");
				                                        	nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_FAIL, "share link failed ");
				                                        	
				                                        }
				                                    });	

				                            } else {
				                            	mGLSurfaceView.queueEvent(new Runnable()
							    				{
				                                        @Override
														public void run() {
				                                        	Log.d("Nowis","share link failed excpetion="+error.getLocalizedMessage());
				                                        	nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_FAIL, "share link failed");
				                                        	
				                                        }
				                                    });	
				                            }
				                        }

				                    })
				                 .build();
				            feedDialog.show();
						}
    				});
            	}
            }
        }
        else
        {
        	// No open session: log in first and resume SHARE_LINK once it opens, when the
        	// native-dialog check runs again.
        	pendingAction = PendingAction.PENDING_ACTION_SHARE_LINK;
        	facebookLogin(0);
        }
        
    }

	/**
	 * Maps the native share dialog's result to the share-link callback. Success needs no error, a
	 * completed dialog and the completion gesture post; cancel, any other gesture, a null gesture
	 * or an incomplete dialog all report failure. pendingCall is not read.
	 */
	private static void handlePendingShareLinkkAfterOnActivityResult(FacebookDialog.PendingCall pendingCall, Bundle data, final Exception error)
	{	
		
		boolean didComplete = FacebookDialog.getNativeDialogDidComplete(data);
		
		if (error != null || didComplete == false)
		{
			mGLSurfaceView.queueEvent(new Runnable()
            {
                @Override
				public void run() {
                	Log.d("Nowis","share link failed excpetion="+(error != null ? error.getLocalizedMessage() : null));
                	nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_FAIL, "share link failed");
                	
                }
            });	
		}
		else
		{
			final String completionGesture = FacebookDialog.getNativeDialogCompletionGesture(data);
			Log.d("Nowis","handlePendingShareLinkkAfterOnActivityResult completionGesture="+completionGesture);
			
			if("post".equals(completionGesture))
			{
				mGLSurfaceView.queueEvent(new Runnable()
	            {
	                @Override
					public void run() {
	                	Log.d("Nowis","share link success");
	                	nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_SUCCESS, "share link success");
	                	
	                }
	            });	
			}
			else if("cancel".equals(completionGesture))
			{
				
				mGLSurfaceView.queueEvent(new Runnable()
	            {
	                @Override
					public void run() {
	                	Log.d("Nowis","share link failed completionGesture=cancel ");
	                	nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_FAIL, "share link failed");
	                	
	                }
	            });	
			}
			else
			{
				mGLSurfaceView.queueEvent(new Runnable()
				{
				    @Override
					public void run() {
				    	Log.d("Nowis","share link failed completeGesture="+completionGesture);
					   	nativeFBShareLinkRequestComplete(cppFBShareLinkCallback, RESPONSE_CODE_FAIL, "share link failed");
					}
				});	
	            
			}
		}
			
	}
	
	/**
	 * Arguments of the last invite call, read by doInviteFriends when the dialog is built.
	 */
	static long  cppFBInviteFriendCallback = 0;	
	static String cppFBInviteFriendMessage 		  = null;
	
	/**
	 * invited_friend_list is a comma-separated id list, without brackets, of friends to leave out
	 * of the dialog; an empty string leaves nobody out.
	 */
	public static void facebookInviteFriend(long callback_address, String message, String  invited_friend_list )
	{

		required_permission = required_permission_minimum;
		
		cppFBInviteFriendCallback = callback_address;
		cppFBInviteFriendMessage 		= message;
		cppFBInviteFriendInvitedFriendList = invited_friend_list;
   		 
   		pendingAction = PendingAction.PENDING_ACTION_INVITE_FRIEND;
   		Log.d("Nowis","FacebookManager.inviteFriend ");
   	
   		reAuthorization = false;
   		handlePendingAction(null);
	}	 
	
	private static String cppFBInviteFriendInvitedFriendList = null;
	   	
   /**
    * Same shape as the photo handler: fail on an exception or a declined prompt, log in when there
    * is no session, prompt when permissions are missing, and otherwise open the invite dialog.
    */
   private static void handlePendingInviteFriend(Exception exception) {
   	
	   Log.d("Nowis","FacebookManager.handlePendingInviteFriend ");
		
   	if(exception == null && (reAuthorization == false || hasPersmissions() == true))
   	{
   		Session session = Session.getActiveSession();
       	          		
           if (session != null && session.isOpened()) {
           	
           	// With the minimum list current, this prompt is only needed when public_profile or
           	// user_friends was not granted at login.
           	if(hasPersmissions() == false)
           	{
           		pendingAction = PendingAction.PENDING_ACTION_INVITE_FRIEND;
       			
       	        // Get additional permissions if needed
       	        reAuthorization = true;
           		requestPersmissions();
          		
       		}
           	else
           	{
           		reAuthorization = false;
           		doInviteFriends();    
       		}
           		
           }
           else
           {	
        	   pendingAction = PendingAction.PENDING_ACTION_INVITE_FRIEND;
        	   facebookLogin(0);
           }
   	}
   	else
   	{
   		if(reAuthorization)
   		{
   			reAuthorization = false;
   		}
   		mGLSurfaceView.queueEvent(new Runnable()
		{
			@Override
			public void run() 
			{
				Log.d("Nowis","invite friend failed");
				// Failure reports zero invites and an empty id list.
				nativeFBInviteFriendRequestComplete(cppFBInviteFriendCallback, RESPONSE_CODE_FAIL, "invite friend failed", 0,"");
			}
		});	
   	}
   	
   }	  
   
   	
   private static List<GraphUser> graphUsers = null;
   	

   /**
    * Loads the friend list with a blocking executeAndWait, so the calling thread waits for the
    * network reply. On success the users are stored in graphUsers and the invite dialog is opened;
    * on error it only logs, and no native callback is fired.
    */
   private static void doGetFriendList()
   {
   	Session session = Session.getActiveSession();
   	
   	Request request = Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {

           @Override
           public void onCompleted(List<GraphUser> users, Response response) {
	    		if(response.getError() == null)
		    	{
		    		FacebookManager.graphUsers = users; 
		    		Log.d("Nowis","doGetFriendList response.getError() == null");
		    		for(int i = 0; graphUsers != null && i < graphUsers.size();i++)
		    		{
		    			Log.d("Nowis","doGetFriendList user = "+ graphUsers.get(i).getId());
		    		}
		    		
		    		doInviteFriends();
		    	}
		    	else
		    	{
		    		Log.d("Nowis","doGetFriendList error = "+ response.getError());
		    	}
		   }
	   });
	   request.executeAndWait();
   } 
   	
   
   /**
    * Builds the app-request dialog for invites. Example: an invited list of 111,222 becomes
    * exclude_ids [111,222], leaving those friends out, while filters app_non_users limits the
    * choices to friends not using the app; an empty list sends no exclude_ids.
    */
   private static void doInviteFriends()
   {
	    String param_invited_friend_list = "["+cppFBInviteFriendInvitedFriendList+"]";
		   
    	final Bundle parameters = new Bundle();
    	parameters.putString("message", cppFBInviteFriendMessage);
    	parameters.putString("app_id", mApplicationID);

    	parameters.putString("filters", "app_non_users");
    	
    	
    	if(cppFBInviteFriendInvitedFriendList.length() != 0)
    	{	
    		parameters.putString("exclude_ids", param_invited_friend_list);
    	}	
    	
    	// The dialog is built and shown on the UI thread; every outcome is reported from its
    	// completion listener.
    	mActivity.runOnUiThread(new Runnable() {
            @Override
	    	public void run() {
        		 WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(mActivity,
                     Session.getActiveSession(),
                     parameters))
                     .setMessage(cppFBInviteFriendMessage)
                     .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                         @Override
                         public void onComplete(Bundle values,FacebookException error) {
                             if (error == null) {
   
                            	 // Recipients come back under keys to[0], to[1] and so on; their
                            	 // values are joined with commas in the bundle's key-set order,
                            	 // which need not be index order. Example: to[0]=111 and to[1]=222
                            	 // give a count of 2 and a list such as 111,222.
                            	 int invite_count = 0;
                            	 Set<String> keys = values.keySet();
                            	 String receipent_list = "";
                            	 for(String key: keys)
                            	 {
                            		 if(key != null && key.startsWith("to["))
                            		 {
                            			 String receipent = values.getString(key);
                            			 if(invite_count == 0)
                            			 {
                            				 receipent_list = receipent;
                            			 }
                            			 else
                            			 {
                            				 receipent_list += "," + receipent;
                            			 }	 
                            			 invite_count++;

                            		 }
                            	 }
                                                        
                            	 // A dialog that closed without error but with no recipients
                            	 // counts as a failure.
                            	 if(invite_count > 0) {
                                 
                            		final String final_receipent_list = receipent_list;
                            		final int final_invite_count = invite_count;
                            		 
                            		mGLSurfaceView.queueEvent(new Runnable()
									{
										@Override
										public void run() 
										{
				                            		nativeFBInviteFriendRequestComplete(cppFBInviteFriendCallback, RESPONSE_CODE_SUCCESS, "invite friend success", final_invite_count, final_receipent_list);
				                                		
										}
									});	
                            			
                                } else {
                                   	mGLSurfaceView.queueEvent(new Runnable()
									{
										@Override
										public void run() 
										{
                                    		Log.d("Nowis","invite friend failed");
                                    		nativeFBInviteFriendRequestComplete(cppFBInviteFriendCallback, RESPONSE_CODE_FAIL, "invite friend failed request_id != null", 0, "");
                                    	
                                    	}
                                    });	 
                                }
                            } else if (error instanceof FacebookOperationCanceledException) {
                            	// Cancel and other errors both report failure with zero invites;
                            	// only the message text differs.
                            	mGLSurfaceView.queueEvent(new Runnable()
								{
									@Override
									public void run() 
									{
                                    		Log.d("Nowis","invite friend failed");
                                    		nativeFBInviteFriendRequestComplete(cppFBInviteFriendCallback, RESPONSE_CODE_FAIL, "invite friend failed FacebookOperationCanceledException", 0, "");
                                    	
                                    	}
                                    });	 
                                        
                             } else {
                             		mGLSurfaceView.queueEvent(new Runnable()
								{
									@Override
									public void run() 
									{
                                    		Log.d("Nowis","invite friend failed");
                                    		nativeFBInviteFriendRequestComplete(cppFBInviteFriendCallback, RESPONSE_CODE_FAIL, "invite friend failed "+error.getLocalizedMessage(), 0, "");
                                    	
                                    	}
                                    });	 
                                         
                             }
                         }
                     })
                     .build();
	                 requestsDialog.show();

    	   	}
    	});
   	
	   	
   } 
   	
	private static String cppFBopenFanPagePageId = null;
	
	/**
	 * Opens a page and reports nothing back to native code; no callback address is taken.
	 */
	public static void facebookOpenFanPage(String pageId){
		
		cppFBopenFanPagePageId  = pageId;
		required_permission = required_permission_minimum;
		
   		pendingAction = PendingAction.PENDING_ACTION_OPEN_FANPAGE;
   		Log.d("Nowis","FacebookManager.openFanPage ");
   		
   		handlePendingAction(null);
	}
	   	
   private static void handlePendingOpenFanPage(Exception exception)
   {
	   
	   Log.d("Nowis","FacebookManager.handlePendingopenFanPage ");
		
   	if(exception != null ||(reAuthorization == true && hasPersmissions() == false))
   	{
   		Log.d("Nowis","open Facebook like failed");
   	}
   	
   	// The page is opened only with an open session; without one the handler returns without
   	// logging in, so nothing happens.
   	Session session = Session.getActiveSession();
		   		
       if (session != null && session.isOpened()) {

			reAuthorization = false;
   		
			mActivity.runOnUiThread(new Runnable() {
	            @Override
		    	public void run() 
				{
					try
					{
						// Throws if the Facebook app is not installed
						mActivity.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0 );
						Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + cppFBopenFanPagePageId));
						facebookIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
						// the application context rather than from an activity.
						facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						mActivity.getApplicationContext().startActivity(facebookIntent);
	    		     }
					catch( Exception e )
					{
					// We will land here only if the package is NOT found
					    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + cppFBopenFanPagePageId ));
					    // Fallback: the same page id opened as a web address by whichever app
					    // handles it, also in a new task.
					    facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    mActivity.getApplicationContext().startActivity(facebookIntent);
					 }

    	   	}
    	});
       }
   }
   
	private static long  cppFBPageLikeCallback = 0;	
	private static String mPageIDToCheck;
	
	/**
	 * Checks the like directly instead of through pendingAction, and never starts a login: without
	 * an open session it reports not login. The callback address and page id are captured per call
	 * rather than kept in static fields, so overlapping checks each report to their own address.
	 */
	public static void facebookIsFanPageLiked(final long callback_address, final String pageId)
	{
		required_permission = required_permission_minimum;
		
		// Everything, including the session check, runs on the UI thread, so the result is
		// reported only after that runnable executes.
		mActivity.runOnUiThread(new Runnable() {
	        @Override
	    	public void run() {
	    	        	
				final Session localSession = Session.getActiveSession();
				Log.e("FacebookManager", "to checkFacebookLikes " + callback_address);
				if (localSession != null && localSession.isOpened())
				{
					Log.e("FacebookManager", "begin checkFacebookLikes " + callback_address);
					
					new Request(
							localSession, 
							"/me/likes/" + pageId,
							null, 
							HttpMethod.GET, 
							new Request.Callback() {
		
								@Override
								public void onCompleted(Response response) {
							    	
									Log.e("FacebookManager", "to checkFacebookLikes onCompleted " + response.getRawResponse());
									final FacebookRequestError localFacebookRequestError = response.getError();
									// Three failure shapes are kept apart below: a request error,
									// a reply without a graph object, and a reply whose data array
									// is empty or missing.
									if (localFacebookRequestError == null)
									{
										GraphObject localGraphObject = response.getGraphObject();
										if (localGraphObject != null)
										{
											Log.e("FacebookManager", "to checkFacebookLikes onCompleted localGraphObject != null");
											
											// The page counts as liked when the first entry's id
											// equals pageId, compared ignoring case; later entries
											// are not examined.
											JSONArray localJSONArray = (JSONArray)localGraphObject.getProperty("data");
											// An empty or missing array reports failure with
											// response data error, the same message used for a
											// missing graph object.
											if ((localJSONArray != null) && (localJSONArray.length() > 0)){

												// A first entry without an id makes get throw
												// JSONException, which is reported as failure with
												// the exception's message.
												try {
													if(localJSONArray.getJSONObject(0).get("id").toString().equalsIgnoreCase(pageId))
													{
														mGLSurfaceView.queueEvent(new Runnable()
														{
															@Override
															public void run() 
															{
																nativeFBIsFanPageLikedRequestComplete(callback_address, RESPONSE_CODE_SUCCESS, "have liked");
															}
														});	
													}
													else
													{
														mGLSurfaceView.queueEvent(new Runnable()
														{
															@Override
															public void run() 
															{
																nativeFBIsFanPageLikedRequestComplete(callback_address, RESPONSE_CODE_FAIL, "you are not liked this page");
															}
														});	
													}
													
												} catch (final JSONException e) {
											
													mGLSurfaceView.queueEvent(new Runnable()
													{
														@Override
														public void run() 
														{
															nativeFBIsFanPageLikedRequestComplete(callback_address, RESPONSE_CODE_FAIL, e.getMessage());
														}
													});	
												}
													
											} else {
												mGLSurfaceView.queueEvent(new Runnable()
												{
													@Override
													public void run() 
													{
														nativeFBIsFanPageLikedRequestComplete(callback_address, RESPONSE_CODE_FAIL, "response data error");
													}
												});	
											}
										}
										else
										{
											mGLSurfaceView.queueEvent(new Runnable()
											{
												@Override
												public void run() 
												{
													nativeFBIsFanPageLikedRequestComplete(callback_address, RESPONSE_CODE_FAIL, "response data error");
												}
											});	
										}
									}
									else
									{
										// A request error reports failure with the error message
										// taken from the reply.
										localFacebookRequestError.getException().printStackTrace();
										
										mGLSurfaceView.queueEvent(new Runnable()
										{
											@Override
											public void run() 
											{
												nativeFBIsFanPageLikedRequestComplete(callback_address, RESPONSE_CODE_FAIL, localFacebookRequestError.getErrorMessage());
											}
										});	
									}
								}
							}).executeAsync();
				} else {
					Log.e("FacebookManager", "to checkFacebookLikes not login ");
					mGLSurfaceView.queueEvent(new Runnable()
					{
						@Override
						public void run() 
						{
							nativeFBIsFanPageLikedRequestComplete(callback_address, RESPONSE_CODE_FAIL, "not login");
						}
					});
				}
			}
		});	
	}

	private static long cppFBGetScoresCallback = 0;
	/**
	 * Stores the native address and dispatches the score fetch; only the minimum permissions are
	 * needed.
	 */
	public static void facebookGetScores(long callback_address)
	{
		required_permission = required_permission_minimum;
		
		cppFBGetScoresCallback = callback_address;
		   		 
   		pendingAction = PendingAction.PENDING_ACTION_GET_SCORES;
   		Log.d("Nowis","FacebookManager.facebookGetScores ");
   		reAuthorization = false;
   		handlePendingAction(null);
   	}
   	

   /**
    * Same flow as the other handlers; once permissions are in place it reads the app's scores list
    * through the application id path.
    */
   private static void handlePendingGetScores(Exception exception) {
   	
	   Log.d("Nowis","FacebookManager.handlePendingGetScores ");
		
   	if(exception == null && (reAuthorization == false || hasPersmissions() == true))
   	{
   		Session session = Session.getActiveSession();
       	          		
           if (session != null && session.isOpened()) {
           	
           	if(hasPersmissions() == false){
           		pendingAction = PendingAction.PENDING_ACTION_GET_SCORES;
       			
       	        // Get additional permissions if needed
       	        reAuthorization = true;
           		requestPersmissions();
           		
       		}else{
       			
       			reAuthorization = false;
           		
				    
           		mActivity.runOnUiThread(new Runnable()
	   			{
					@Override
					public void run() {
						// The request is built on the UI thread, and its callback hands the reply
						// to handlePendingGetScoresAfterApi.
						Request request = new Request(session, "/" + mApplicationID + "/scores", null, HttpMethod.GET, new Request.Callback() {
				        	
				        	@Override
							 public void onCompleted(Response response) {
				        		 handlePendingGetScoresAfterApi(response);
				        	 }
				         });
				          
				       RequestBatch requestBatch = new RequestBatch(request);
				       // The batch is given a timeout of 3000 milliseconds before it is started
				       // asynchronously.
				       requestBatch.setTimeout(3000);
				       requestBatch.executeAsync();
				       
					}
	   		 	});
           		
       		}
           		
           }else
           {	
        	   // No open session: keep GET_SCORES pending and log in; the opened session
        	   // dispatches it back here.
        	   pendingAction = PendingAction.PENDING_ACTION_GET_SCORES;
        	   facebookLogin(0);
           }
   	}
   	else
   	{
   		if(reAuthorization)
   		{
   			reAuthorization = false;
   		}
   		mGLSurfaceView.queueEvent(new Runnable()
		{
			@Override
			public void run() 
			{
				Log.d("Nowis","get score failed");
				nativeFBGetScoresRequestComplete(cppFBGetScoresCallback, RESPONSE_CODE_FAIL, "get Scores failed" ,"");
			}
		});	
   	}
   	
   }	  
    
   /**
    * Success needs no error, a graph object and a data array with at least one entry; the raw JSON
    * text, not the parsed array, goes to native code. Example: a reply whose data is an empty
    * array reports failure, just like a request error. A data property that is not a JSONArray
    * throws ClassCastException, which the catch turns into failure.
    */
   static void handlePendingGetScoresAfterApi(Response response) {
	    	
	   	if(response == null){
	   		handlePendingGetScoresAfterApiWithError();
	   		return;
	   	}
	   	
	   	final String rawResponse = response.getRawResponse();
        
	   	Log.e("Nowis", "handlePendingGetScores onCompleted " +  rawResponse);
	       FacebookRequestError localFacebookRequestError = response.getError();
			if (localFacebookRequestError != null) {    	
				
				handlePendingGetScoresAfterApiWithError();
			}  
				
	   	else
	   	{	
	   		try {
	   			
	   			GraphObject localGraphObject = response.getGraphObject();
	   			
	   			if(localGraphObject == null){
	   				handlePendingGetScoresAfterApiWithError();
		    		return;
		    	}
	   			
	   			JSONArray localJSONArray = (JSONArray)localGraphObject.getProperty("data");
	   			if(localJSONArray != null && localJSONArray.length() >=1)
	   			{
	   		    	
		        	mGLSurfaceView.queueEvent(new Runnable()
           			{
           				public void run()
           				{
           					nativeFBGetScoresRequestComplete(cppFBGetScoresCallback, RESPONSE_CODE_SUCCESS, "get scores success", rawResponse );
           				}
           			});	 
	   			}
	   			else
	   			{
	   				handlePendingGetScoresAfterApiWithError();
		    		return;
	   			}    		
	   							
	   		} catch (Exception e) {
	   			
	   			handlePendingGetScoresAfterApiWithError();
	   		}
	       	
	   	}
	    
   }

   
   /**
    * Failure carries an empty response string and a fixed message.
    */
   private static void handlePendingGetScoresAfterApiWithError() {
	   	Runnable r = new Runnable()
	   	{
	   		public void run()
	   		{
	   			nativeFBGetScoresRequestComplete(cppFBGetScoresCallback, RESPONSE_CODE_FAIL, "response with error", "" );
	   		}
	   	};
	   			
	   	mGLSurfaceView.queueEvent(r);
	}
    
	private static int cppFBSendScoreScore 		  = 0;
	
	/**
	 * Takes no callback address; the score is posted without any result reaching native code.
	 */
	public static void facebookSendScore(int score)
	{
		required_permission = required_permission_with_publish_actions;
		
		cppFBSendScoreScore = score;
		 
   		pendingAction = PendingAction.PENDING_ACTION_SEND_SCORE;
   		Log.d("Nowis","FacebookManager.facebookSendScore ");
   		// push to check after login
   		reAuthorization = false;
   		handlePendingAction(null);

   	}
   	
	   // send score after login
	   private static void handlePendingSendScore(Exception exception) {
		   	
		   Log.d("Nowis","FacebookManager.handlePendingSendScore ");
			
			// Posts only when the session is open and the list with publish_actions is granted;
			// otherwise it returns without logging in, prompting or reporting anything.
			Session session = Session.getActiveSession();
   		
  		if(session != null && session.isOpened() && hasPersmissions() == true)
  		{
	   	
  			reAuthorization = false;

  		final Bundle parameters = new Bundle();
   		// Graph parameters are strings, so the int is sent as its decimal text.
   		parameters.putString("score", Integer.toString(cppFBSendScoreScore));
   		
			
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				// The callback is empty, so the outcome of the POST is not observed.
				new Request(session, "/me/scores", parameters, HttpMethod.POST, new Request.Callback() {
   		        	
   		        	@Override
					public void onCompleted(Response response) {
   		        		
   		        	}
   		        }).executeAsync();
				}
			});
   		
  		}
   	
	   }
	   
	private static long cppFBGetRequestsCallback = 0;
	/**
	 * Works like facebookGetMe: it fails at once without an open session or the minimum
	 * permissions, and otherwise reads /me/apprequests with a fixed field list.
	 */
	public static void facebookGetRequests(long callback_address)
	{
		Log.d("Nowis","FacebookManager.facebookGetRequest ");
		
		required_permission = required_permission_minimum;
		cppFBGetRequestsCallback = callback_address;
		
		Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
        	handlePendingGetRequestsAfterApiWithError();
    		
    	}
        else
        {
        	 if(hasPersmissions() == false){
        		 handlePendingGetRequestsAfterApiWithError();
           	}
        	 else
        	 {   		 
        		
        		 
        		 final Bundle parameters = new Bundle();
       		     parameters.putString("fields", "created_time,from,message,id,action_type");
       		     
        		 mActivity.runOnUiThread(new Runnable() {
	       			 @Override
	        		 public void run() {
						   Request request = new Request(session, "/me/apprequests", parameters, HttpMethod.GET, new Request.Callback() {
				        	
						        	@Override
									 public void onCompleted(Response response) {
						        		 handlePendingGetRequestsAfterApi(response);
						        	}
						      });
						        request.executeAsync();
	        		}
	        	});
        	 } 
        }
	}

	/**
	 * Same rules as the scores reply: an empty data array is reported with the same failure code
	 * and message as a request error, and only a non-empty one passes the raw JSON on.
	 */
	static void handlePendingGetRequestsAfterApi(Response response) {
	    	
	   	if(response == null){
	   		handlePendingGetRequestsAfterApiWithError();
	   		return;
	   	}
	   	
	   	final String rawResponse = response.getRawResponse();
        
	   	Log.e("Nowis", "handlePendingGetRequestsAfterApi onCompleted " + rawResponse);
	       FacebookRequestError localFacebookRequestError = response.getError();
			if (localFacebookRequestError != null) {    	
				
				Log.e("Nowis", "handlePendingGetRequestsAfterApi onCompleted " +  localFacebookRequestError);
				
				handlePendingGetRequestsAfterApiWithError();
			}  
				
	   	else
	   	{	
	   		try {
	   			
	   			GraphObject	 localGraphObject = response.getGraphObject();
	   			
	   			if(localGraphObject == null){
	   				handlePendingGetRequestsAfterApiWithError();
		    		return;
		    	}
	   			
	   			JSONArray localJSONArray = (JSONArray)localGraphObject.getProperty("data");
	   			if(localJSONArray != null && localJSONArray.length() >= 1)
	   			{
	   		    	
		        	mGLSurfaceView.queueEvent(new Runnable()
           			{
           				public void run()
           				{
           					nativeFBGetRequestsRequestComplete(cppFBGetRequestsCallback, RESPONSE_CODE_SUCCESS, "get requests success", rawResponse );
           				}
           			});	 
	   			}else{
	   				
	   				handlePendingGetRequestsAfterApiWithError();
		    		return;
	   			}	   										
	   			
	   		} catch (Exception e) {
	   			
	   			handlePendingGetRequestsAfterApiWithError();
	   		}
	       	
	   	}
	    
   }

   
   private static void handlePendingGetRequestsAfterApiWithError() {
	   	Runnable r = new Runnable()
	   	{
	   		public void run()
	   		{
	   			nativeFBGetRequestsRequestComplete(cppFBGetRequestsCallback, RESPONSE_CODE_FAIL, "response with error", "" );
	   		}
	   	};
	   			
	   	mGLSurfaceView.queueEvent(r);
	}
   
   /**
    * Arguments of the last facebookSendRequest call, read when the dialog is built and again when
    * its result is reported.
    */
   private static 	long  	cppFBSendRequestCallback = 0;	
   private static 	String 	cppFBSendRequestFriendFbid = null;
   static   String 	cppFBSendRequestMessage 		  = null;
   private static   String 	cppFBSendRequestActionType 		  = null;
   private static   String 	cppFBSendRequestRequestedFriendList = null;
	
   /**
    * friend_fb_id, when non-empty, targets one friend; requested_friend_list is a comma-separated
    * id list to exclude; action_type must be askfor or send.
    */
   public static void facebookSendRequest(long callback_address, String friend_fb_id, String message, String action_type, String requested_friend_list)
	{
		required_permission = required_permission_minimum;
		
		cppFBSendRequestCallback = callback_address;
		cppFBSendRequestFriendFbid 		= friend_fb_id;
		cppFBSendRequestMessage 		= message;
		cppFBSendRequestActionType = action_type;
		cppFBSendRequestRequestedFriendList = requested_friend_list;

   		pendingAction = PendingAction.PENDING_ACTION_SEND_REQUEST;
   		Log.d("Nowis","FacebookManager.facebookSendRequest ");
   		// push to check after login
   		reAuthorization = false;
   		handlePendingAction(null);
	}
	
   // send request after login
   private static void handlePendingSendRequest(Exception exception) {
	   	
	   Log.d("Nowis","FacebookManager.handlePendingSendRequest ");
	   
	   // A login failure or a declined prompt reports failure, and the flag is cleared.
	   if(exception != null || (reAuthorization == true && hasPersmissions() == false))
	   {
		   if(reAuthorization)
			{
				reAuthorization = false;
			}
			handlePendingSendRequestAfterWebDialogWithError();
			return;
	   }
		
		Session session = Session.getActiveSession();
  		if(session != null && session.isOpened())
  		{	
  			// Open session but missing permissions: store the action and prompt; the token update
  			// re-enters this handler with reAuthorization set.
  			if(hasPersmissions() == false)
  			{
  				pendingAction = PendingAction.PENDING_ACTION_SEND_REQUEST;
	   			
	   	        // Get additional permissions if needed
	   	        reAuthorization = true;
	       		requestPersmissions();
  			}
  			else
  			{
	  			reAuthorization = false;
	
  	    	    // Any action type other than the exact strings askfor and send fails before a
  	    	    // dialog is built.
  	    	    if (cppFBSendRequestActionType.compareTo("askfor") != 0 && cppFBSendRequestActionType.compareTo("send") != 0)
	    		{
	  	    	   handlePendingSendRequestAfterWebDialogWithError();
	  	    	   return;
	    		}
	  	    	
	  	    	final Bundle parameters = new Bundle();
	      	  	
	  	    	parameters.putString("message", cppFBSendRequestMessage);
		  		 
	  	    	parameters.putString("app_id", mApplicationID);
	  	    	parameters.putString("action_type", cppFBSendRequestActionType);
	  	    	parameters.putString("object_id", FACEBOOK_HEART_OBJECT_ID);
	  	    	parameters.putString("frictionless", "1");
		  		
	  	    	// Only send restricts the dialog to friends who use the app; askfor leaves the
	  	    	// dialog's default list.
	  	    	if(cppFBSendRequestActionType.compareTo("send") == 0)
	  	    	{
	  	    		parameters.putString("filters", "app_users");
	  	    	}	
		  	    	
	  	    	// With a friend id the dialog is addressed to that friend; with a null or empty id
	  	    	// the user chooses recipients.
	  	    	if(cppFBSendRequestFriendFbid != null && cppFBSendRequestFriendFbid.length() != 0)
	  	    	{	
	  	    		parameters.putString("to", cppFBSendRequestFriendFbid);
	  	    	}
		  	    	
	  	    	// Example: a list of 111,222 is sent as exclude_ids [111,222]; an empty list sends
	  	    	// no exclude_ids.
	  	    	if(cppFBSendRequestRequestedFriendList.length() != 0)
	  	    	{
	  	    		parameters.putString("exclude_ids", "["+cppFBSendRequestRequestedFriendList+"]");
	  	    	} 
		
		        mActivity.runOnUiThread(new Runnable() {
		            @Override
			    	public void run() {
		                 WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(mActivity,
		                         Session.getActiveSession(),
		                         parameters))
		                         .setMessage(cppFBSendRequestMessage)
		                         .setOnCompleteListener(new WebDialog.OnCompleteListener() {
		                        	 
		                             @Override
		                             public void onComplete(Bundle values,FacebookException error) {
		                            	 // Every outcome, including a cancel, goes through
		                            	 // handlePendingSendRequestAfterWebDialog.
		                            	 handlePendingSendRequestAfterWebDialog(values, error);
		                             }
		                         })
		                         .build();
		                     requestsDialog.show();
		
		        	   	}
		        	});
  			}
  	    	
  		}
  		else
  		{
  			// No session: keep SEND_REQUEST pending and log in; the opened session dispatches it
  			// back here.
  			pendingAction = PendingAction.PENDING_ACTION_SEND_REQUEST;
        	facebookLogin(0);
  		}	      	
	}

   /**
    * Any dialog error, including a cancel, reports failure. For a targeted friend, success reports
    * that friend's id without reading values; otherwise the to[...] keys are gathered as in the
    * invite dialog, and a result with no recipients reports failure. The stored action type is
    * echoed in every result.
    */
   static void handlePendingSendRequestAfterWebDialog(Bundle values, FacebookException error)
   {
	   if(error != null)
	   {
		   handlePendingSendRequestAfterWebDialogWithError();
   	   }
	   else
	   {
		   if(cppFBSendRequestFriendFbid != null && cppFBSendRequestFriendFbid.length() > 0)
		   {	
			   mGLSurfaceView.queueEvent(new Runnable()
				{
					@Override
					public void run() 
					{
          		 		nativeFBSendRequestRequestComplete(cppFBSendRequestCallback, RESPONSE_CODE_SUCCESS, "send request success", cppFBSendRequestFriendFbid, cppFBSendRequestActionType);
                	}
                });	
		   }
		   else
		   {	
			   int invite_count = 0;
			   // Example: to[0]=111 and to[1]=222 report success with a list such as 111,222,
			   // joined in key-set order.
			   Set<String> keys = values.keySet();
			   String receipent_list = "";
			   for(String key: keys)
        	   {
        		   if(key != null && key.startsWith("to["))
        		   {
        			   String receipent = values.getString(key);
        			   if(invite_count == 0)
        			   {
        				   receipent_list = receipent;
        			   }
        			   else
        			   {
        				   receipent_list += "," + receipent;
        			   }	 
        			   invite_count++;
        		   }
        	   }
			
			   if(invite_count > 0)
               {
				   final String final_receipent_list = receipent_list;
				   mGLSurfaceView.queueEvent(new Runnable()
				   	{
						@Override
						public void run() 
	                    {
	                    	nativeFBSendRequestRequestComplete(cppFBSendRequestCallback, RESPONSE_CODE_SUCCESS, "send request success", final_receipent_list, cppFBSendRequestActionType);
	                    }
	                 });	
                              	
               } 
               else
               {
            	   handlePendingSendRequestAfterWebDialogWithError();
               }
		   }
		 
	   }
   }
   
   /**
    * Failure reports an empty id list together with the stored action type.
    */
   private static void handlePendingSendRequestAfterWebDialogWithError() {
	    mGLSurfaceView.queueEvent(new Runnable()
		{
			@Override
			public void run() 
            {
				Log.d("Nowis","send request failed");
        		nativeFBSendRequestRequestComplete(cppFBSendRequestCallback, RESPONSE_CODE_FAIL, "send request failed ", "", cppFBSendRequestActionType);	
        	}
         });	
	}

   
    private static 	long  	cppFBDeleteRequestCallback = 0;	
	static String cppFBDeleteRequestRequestId = null;
	
	/**
	 * Deletes one request with DELETE /{request_id}; like facebookGetMe, it fails at once without
	 * an open session or the minimum permissions and never prompts or logs in.
	 */
	public static void facebookDeleteRequest(long callback_address, String request_id)
	 {
		cppFBDeleteRequestCallback = callback_address;
		cppFBDeleteRequestRequestId = request_id;
		
		// Reset before hasPersmissions below so only the minimum list is checked.
		required_permission = required_permission_minimum;
	
		Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
        	handlePendingDeleteRequestAfterApiWithError();
    	}
        else
        {
        	if(hasPersmissions() == false)
        	{
        		handlePendingDeleteRequestAfterApiWithError();
           	}
        	else
        	{   		 
        		 
        		mActivity.runOnUiThread(new Runnable() {
	       			 @Override
	        		 public void run() {
	       				 
	       				Request request = new Request(session, "/" + cppFBDeleteRequestRequestId, null, HttpMethod.DELETE, new Request.Callback() {
						  
		        		@Override
						public void onCompleted(Response response) {
							handlePendingDeleteRequestAfterApi(response);
			            }
		       			});
		        		request.executeAsync();
	        		}
	        	});
        	} 
        }
	}
	
   /**
    * Success needs only a non-null response without an error; the raw reply is logged but not
    * passed to native code.
    */
   static void handlePendingDeleteRequestAfterApi(Response response) {
		
		if(response == null)
		{
			handlePendingDeleteRequestAfterApiWithError();
			return;
		}
		
		final String rawResponse = response.getRawResponse();
	    Log.e("Nowis", "handlePendingDeleteRequestAfterApi onCompleted " + rawResponse);
	    FacebookRequestError localFacebookRequestError = response.getError();
		
	    if (localFacebookRequestError != null) {    	
			handlePendingDeleteRequestAfterApiWithError();
		}
		else
		{	
			mGLSurfaceView.queueEvent(new Runnable()
			{
				public void run()
				{
					nativeFBDeleteRequestRequestComplete(cppFBDeleteRequestCallback, RESPONSE_CODE_SUCCESS, "delete request success" );
				}
			});
		}
	}
		
   private static void handlePendingDeleteRequestAfterApiWithError() {
	 	Runnable r = new Runnable()
	 	{
	   		public void run()
	   		{
	   			nativeFBDeleteRequestRequestComplete(cppFBDeleteRequestCallback, RESPONSE_CODE_FAIL, "response with error");
	   		}
	   	};
		mGLSurfaceView.queueEvent(r);
	}
   	
   //////////////////////////////////////////////////////////////////////  
   //////////////////////////////////////////////////////////////////////

   public static native void nativeFBLoginRequestComplete(long callback, int error, String message);
   /**
    * Implemented in the native library. Every call here is made from a runnable queued on the GL
    * thread, passing back the stored callback address, RESPONSE_CODE_SUCCESS or
    * RESPONSE_CODE_FAIL, and a short message; the query methods add the raw JSON reply, which is
    * empty on failure.
    */
   public static native void nativeFBGetMeRequestComplete(long callback,int error,String error_info, String response);
   public static native void nativeFBIsFanPageLikedRequestComplete(long callback,int error,String error_info);
   public static native void nativeFBGetScoresRequestComplete(long callback,int error,String error_info, String response);
   public static native void nativeFBGetRequestsRequestComplete(long callback,int error,String error_info, String response);
   /**
    * The id string is a single friend id or a comma-joined recipient list, empty on failure; the
    * action type is askfor, send or whatever was passed in.
    */
   public static native void nativeFBSendRequestRequestComplete(long callback,int error,String error_info, String send_success_friend_ids, String actionType);
   public static native void nativeFBDeleteRequestRequestComplete(long callback,int error,String error_info);
   /**
    * The count and the comma-joined ids are zero and empty on every failure.
    */
   public static native void nativeFBInviteFriendRequestComplete(long callback, int error_code ,String error_info, int send_success_count, String send_success_friend_ids);   
   public static native void nativeFBSharePhotoRequestComplete(long callback,int error,String error_info);
   public static native void nativeFBShareLinkRequestComplete(long callback,int error,String error_info);
}
