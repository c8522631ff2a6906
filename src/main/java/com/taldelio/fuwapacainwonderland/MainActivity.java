/*
 * Hosts the Cocos2d-x game view and links it to Android services: static methods let other code
 * show ads, send analytics events, open URLs, vibrate and schedule notification alarms, all
 * through the static _instance that onCreate sets. onCreate starts crash reporting, stats,
 * Facebook and game services. It then adds the AdMob banner over the content view, hides it, and
 * may prompt about the widget. Lifecycle callbacks are passed on to the banner, FacebookManager
 * and GameServiceManager. Settings are kept in the Cocos2dxPrefsFile preferences store, which also
 * holds the widget-prompt flags and the fullscreen-ad provider string.
 */
package com.taldelio.fuwapacainwonderland;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.bugsense.trace.BugSenseHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.taldelio.fullscreenAd.GnuFullscreenAd;
import com.taldelio.fullscreenAd.GnuFullscreenAdListener;
import com.taldelio.util.GnuStat;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity {
	/**
	 * The running activity, set in onCreate. Most static methods below use it without a null
	 * check, so they must not run before onCreate has assigned it.
	 */
	public static MainActivity _instance;
	
	/**
	 * Defaults returned by getBannerAdHeight/getBannerAdWidth until onCreate replaces them with
	 * the banner's real pixel size.
	 */
	public static int bannerAdHeight=90;
	public static int bannerAdWidth=728;
	/**
	 * Id shared by showDialog in detectWidgetUsed and the switch in onCreateDialog.
	 */
	private static final int DIALOG_WIDGET_PROMPT=3;
	public static String FACEBOOK_PAGE = "fb://page/YOUR_FACEBOOK_PAGE_ID";
	public static String BUGSENSE_APP_ID = "YOUR_BUGSENSE_APP_ID";
	public static String ADMOB_BANNER_AD_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static String ADMOB_FULLSCREEN_AD_ID = "YOUR_ADMOB_FULLSCREEN_AD_UNIT_ID";
	public GnuFullscreenAd fullscreenAd;
	private GameServiceManager gameServiceManager;
	static {
		// Runs once when the class is loaded, so the native library is in place before any
		// activity instance is created.
		try{
			System.loadLibrary("cocos2dcpp");
		} catch (UnsatisfiedLinkError e) {
			// fall back to the absolute library path
			System.load("/data/data/com.taldelio.fuwapacainwonderland/lib/libcocos2dcpp.so");
		}
	}
	
	public AdView admobAdView=null;
	/**
	 * Cleared when a fullscreen load begins and set only by the load-success callback.
	 */
	public boolean canShowFullscreenAd=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initBugsense();
		
		GnuStat.getInstance().init(this);
		
		FacebookManager.setApplicationID(getApplicationContext().getString(R.string.app_id));
		FacebookManager.setActivity(this);
		
		// Must be assigned before hideBannerAd below, which reads _instance.
		_instance=this;
		
		// The banner is added and starts loading here but is hidden at once; showBannerAd makes it
		// visible later.
		loadAdmobBannerAd();
		loadIconAd();
		hideBannerAd();
		
		FacebookManager.onCreate(savedInstanceState);
		
		gameServiceManager = GameServiceManager.getInstance();
		gameServiceManager.init(this);
		gameServiceManager.onCreate();
		
		detectWidgetUsed();
		
		// Replaces the 728x90 defaults with the smart banner's size in pixels for this screen and
		// density.
		if(admobAdView!=null){
			bannerAdHeight=admobAdView.getAdSize().getHeightInPixels(this);
			bannerAdWidth=admobAdView.getAdSize().getWidthInPixels(this);
		}
		
		{
			// Stores the installed versionName under nw_version when the stored value is empty or
			// differs, e.g. stored 1.0 with installed 1.1 writes 1.1.
			String nw_version=getSharePreferenceString("nw_version");
			if((nw_version=="")||(nw_version.compareTo(getVersionName())!=0)){
				writeSharePreferenceString("nw_version", getVersionName());
			}
		}
	}
	
	/**
	 * Reads versionName for this activity's package; if the lookup throws NameNotFoundException,
	 * the empty string is returned.
	 */
	private String getVersionName(){
		String s="";
		try {
		    ComponentName comp = new ComponentName(this, MainActivity.class.getName());
		    PackageInfo pinfo = this.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
		    s= pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return s;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Analytics activity tracking is paired: started here and stopped in onStop.
		EasyTracker.getInstance(this).activityStart(this);
		if(gameServiceManager!=null) gameServiceManager.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		if(gameServiceManager!=null) gameServiceManager.onStop();
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		FacebookManager.setGLSurfaceView(glSurfaceView);
		GameServiceManager.setGLSurfaceView(glSurfaceView);		
		
		return glSurfaceView;
	}
	/**
	 * commit writes synchronously, so the value is stored by the time the method returns.
	 */
	public void writeSharePreferenceString(String key, String value) {
		SharedPreferences sharedPreferences = this.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
		prefsPrivateEditor.putString(key, value);
		prefsPrivateEditor.commit();
	}
	public String getSharePreferenceString(String key){
		SharedPreferences prefs=getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		// A missing key yields the empty string, never null.
		String value = prefs.getString(key, "");
		return value;
	}
	
	@Override
	protected void onPause() {
		// The banner is paused before the superclass pause; onResume resumes it before
		// super.onResume, and onDestroy destroys it first.
		if(admobAdView!=null) admobAdView.pause();
		super.onPause();
		FacebookManager.onPause();
	}
	
	@Override
	protected void onResume() {
		if(admobAdView!=null) admobAdView.resume();
		super.onResume();
		FacebookManager.onResume();
	}
	
	@Override
	protected void onDestroy() {
		if(admobAdView!=null) admobAdView.destroy();
		FacebookManager.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookManager.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		FacebookManager.onActivityResult(requestCode, resultCode, data);
		if(gameServiceManager!=null) gameServiceManager.onActivityResult(requestCode, resultCode, data);
	}
	public static void openUrl(final String url){
		String s=null;
		if(url.startsWith("fb://")){
			s="https://www.facebook.com/examplegame";
		}
		else if(url.startsWith("twitter://")){
			s="https://twitter.com/examplegame";
		}
		
		final String httpUrl=s;
		_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					Intent i =new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
					_instance.startActivity(i);
				}catch (Exception e) {
					if(httpUrl!=null){
						Intent i =new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl)); 
						_instance.startActivity(i);
					}
				}
			}
		});
	}
	/**
	 * Moves the game to the background by launching the home screen in a new task instead of
	 * finishing the activity.
	 */
	public static void hideGameOnBackkeyPressed() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		_instance.startActivity(i);
	}
	
	/**
	 * Shows the widget prompt only when widget_used and dont_prompt_widget are both false. The
	 * negative button of that dialog sets dont_prompt_widget.
	 */
	private void detectWidgetUsed() {
		String PREFS_NAME="Cocos2dxPrefsFile";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean widget_used =settings.getBoolean("widget_used",false);
		boolean dont_prompt_widget =settings.getBoolean("dont_prompt_widget",false);
		if((widget_used==false)&&(dont_prompt_widget==false)){
			runOnUiThread(new Runnable() {  //can only call "showDialog" by GUI thread，other thread will get exception
				@Override
				public void run() {
					showDialog(DIALOG_WIDGET_PROMPT);
				}
			});
		}
		
	}
	
	/**
	 * The framework calls this for showDialog and caches the result. Any id other than
	 * DIALOG_WIDGET_PROMPT returns null.
	 */
	@Override  
	protected Dialog onCreateDialog(int id) {  
		Dialog dialog=null;
		switch(id) {
		
			case DIALOG_WIDGET_PROMPT:
				dialog = new AlertDialog.Builder(MainActivity.this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.widget_prompt_title)
				.setMessage(R.string.widget_prompt_msg) 
				.setPositiveButton(R.string.widget_prompt_ok, 
						new DialogInterface.OnClickListener() {     
						@Override  
						public void onClick(final DialogInterface dialog, final int which) {    
							// only dismisses the dialog
						}   
				})  
				.setNegativeButton(R.string.widget_prompt_dontshow, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,final  int which) {
						// Saving this flag stops detectWidgetUsed from prompting on later
						// launches.
						String PREFS_NAME="Cocos2dxPrefsFile";
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("dont_prompt_widget",true);
						editor.commit();
						
						
					}
				})  
				.create();  
				break;
			
		}
		return dialog;   
	}
	
	
	private void initBugsense() {
		// Debug mode and info-level log capture are configured before the session is started with
		// the app id.
		BugSenseHandler.I_WANT_TO_DEBUG=true;
		BugSenseHandler.setLogging(true);
		BugSenseHandler.setLogging("*:I"); //明确指明log等级为: info以上
		BugSenseHandler.initAndStartSession(this, BUGSENSE_APP_ID);
	}
	
	/**
	 * Sets the tracker's screen name field (&cd), which stays on later hits from the same tracker.
	 * It then sends the event with no value and sends the action and label to GnuStat too.
	 */
	public static void sendGAEvent(final String screenName,final String category,final String action,final String label){
		//GoogleAnalytics
	    EasyTracker easyTracker= EasyTracker.getInstance(MainActivity._instance);
	    easyTracker.set("&cd",screenName);	    
	    easyTracker.send(MapBuilder.createEvent(category,action,label,null).build());	    
	    
	    GnuStat.getInstance().sendStat(action, label);
	}
	
	/**
	 * Adds the banner to the activity's content FrameLayout, full width and anchored to the bottom
	 * so it sits over the game view, then requests an ad. The listener turns each banner event
	 * into an analytics event.
	 */
	private void loadAdmobBannerAd(){
		admobAdView =new AdView(this);
		admobAdView.setAdUnitId(ADMOB_BANNER_AD_ID);
		admobAdView.setAdSize(AdSize.SMART_BANNER);  //better at adapting to different screen sizes.
		
		FrameLayout layout = findViewById(android.R.id.content);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		admobAdView.setLayoutParams(layoutParams);
		layout.addView(admobAdView);
		admobAdView.setVisibility(View.VISIBLE);
		
		admobAdView.loadAd(new AdRequest.Builder().build());
		
		admobAdView.setAdListener(new AdListener() {
			
		    @Override
		    public void onAdClosed() {
		        sendGAEvent("MainActivity","ui_action","ad_banner_hide_ad","admob");
		    }

		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		        sendGAEvent("MainActivity","ui_action","ad_banner_failed_receive_ad","admob");
		    }

		    @Override
		    public void onAdLeftApplication() {
		        sendGAEvent("MainActivity","ui_action","ad_banner_clicked_ad","admob");
		    }

		    @Override
		    public void onAdOpened() {
		        sendGAEvent("MainActivity","ui_action","ad_banner_show_ad","admob");
		    }

		    @Override
		    public void onAdLoaded() {
		        sendGAEvent("MainActivity","ui_action","ad_banner_received_ad","admob");
		    }
		});		
	}
	
	
	/**
	 * The null check runs on the calling thread; the visibility change is posted to the UI thread.
	 */
	public static void showBannerAd(){
		if(_instance.admobAdView!=null){
			_instance.runOnUiThread(new Runnable() {  //View.setVisibility must be called on the UI thread
				@Override
				public void run() {
					_instance.admobAdView.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	/**
	 * GONE, unlike INVISIBLE, also frees the layout space the banner took.
	 */
	public static void hideBannerAd(){
		if(_instance.admobAdView!=null) {
			_instance.runOnUiThread(new Runnable() {  //View.setVisibility must be called on the UI thread
				@Override
				public void run() {
					_instance.admobAdView.setVisibility(View.GONE);
				}
			});			
		}
	}
	
	private void loadIconAd(){
		
	}
	
	public static void showIconAd(){
		
	}
	
	public static void hideIconAd(){
		
	}
	
	/**
	 * Reads the provider string from fullscreen_ad_provider, using a default AdMob entry if none
	 * is stored. It clears canShowFullscreenAd at once on the calling thread, then builds a new
	 * GnuFullscreenAd on the UI thread, replacing any earlier one. Only the success callback sets
	 * the flag again. The callbacks log events and send analytics with the ad's type.
	 */
	public static void loadFullscreenAd(){
		final String fullscreen_ad_provider=_instance.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
				.getString("fullscreen_ad_provider", "ad_type=admob&ad_code=YOUR_ADMOB_FULLSCREEN_AD_UNIT_ID&packagename=null;");
		_instance.canShowFullscreenAd=false;
		
		_instance.runOnUiThread(new Runnable() {//must run on ui thread
			@Override
			public void run() {
				_instance.fullscreenAd=new GnuFullscreenAd(_instance,"fullscreen", new GnuFullscreenAdListener() {
					@Override
					public void onFullscreenAdLoadSuccess() {
						_instance.canShowFullscreenAd=true;
						Log.d("Nowis", "onFullscreenAdLoadSuccess mAdType="+_instance.fullscreenAd.mAdType);
						sendGAEvent("MainActivity","ui_action","ad_fs_received_ad",_instance.fullscreenAd.mAdType);
						
					}
					@Override
					public void onFullscreenAdLoadFailed() {
						Log.d("Nowis", "onFullscreenAdLoadFailed mAdType="+_instance.fullscreenAd.mAdType);
						sendGAEvent("MainActivity","ui_action","ad_fs_failed_receive_ad",_instance.fullscreenAd.mAdType);
						
					}
					@Override
					public void onFullscreenAdStart() {
						Log.d("Nowis", "onFullscreenAdStart mAdType="+_instance.fullscreenAd.mAdType);
						
					}
					@Override
					public void onFullscreenAdEnd() {
						Log.d("Nowis", "onFullscreenAdEnd mAdType="+_instance.fullscreenAd.mAdType);
						
					}
					@Override
					public void onFullscreenAdView(double watched,double length) {
						Log.d("Nowis", "onFullscreenAdView mAdType="+_instance.fullscreenAd.mAdType);
						sendGAEvent("MainActivity","ui_action","ad_fs_show_ad",_instance.fullscreenAd.mAdType);
						
					}
					@Override
					public void onFullscreenAdClicked() {
						Log.d("Nowis", "onFullscreenAdClicked mAdType="+_instance.fullscreenAd.mAdType);
						sendGAEvent("MainActivity","ui_action","ad_fs_clicked_ad",_instance.fullscreenAd.mAdType);
						
					}
				},fullscreen_ad_provider);				
			}
		});
		
		
	}
	
	/**
	 * True only after the most recent loadFullscreenAd has reported success; showing an ad does
	 * not reset it.
	 */
	public static boolean canShowFullscreenAd(){
		return _instance.canShowFullscreenAd;
	}
	
	/**
	 * Requires that loadFullscreenAd has already created fullscreenAd; callers can check
	 * canShowFullscreenAd first.
	 */
	public static void showFullscreenAd(){
		_instance.runOnUiThread(new Runnable() {//must run on ui thread
			@Override
			public void run() {
				_instance.fullscreenAd.showFullscreenAd(false);
			}
		});
		
	}
	
	public static int getBannerAdHeight(){
		return bannerAdHeight;
	}
	
	public static int getBannerAdWidth(){
		return bannerAdWidth;
	}
	
	/**
	 * Vibrates for 200 ms. It does nothing before onCreate or when the vibrator service is
	 * unavailable.
	 */
	public static void vibrate(){
		if(_instance!=null){
			Vibrator v = (Vibrator) _instance.getSystemService(Context.VIBRATOR_SERVICE);
			if(v!=null) v.vibrate(200);
		}
	}
	
	/**
	 * The delay is in seconds: 3600 schedules the alarm one hour from now. Every call builds the
	 * same PendingIntent with request code 0, so a new alarm replaces the pending one instead of
	 * adding another; FLAG_UPDATE_CURRENT puts the new title and text in it.
	 */
	public static void setNotification(String title,String text,long delay){
		try{
			// Calls made before onCreate are ignored, and any exception is printed instead of
			// thrown.
			if(_instance!=null){
				//add notification alarm
				
				Intent resultIntent = new Intent(_instance, NotificationAlarmReceiver.class); 
				resultIntent.putExtra(NotificationAlarmReceiver.EXTRA_TITLE, title).putExtra(NotificationAlarmReceiver.EXTRA_TEXT, text);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(_instance,0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarms = (AlarmManager) _instance.getSystemService(Context.ALARM_SERVICE);
				// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
				alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delay*1000, pendingIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels the alarm set by setNotification. PendingIntent matching ignores extras, so an
	 * intent to the same receiver with request code 0 matches it whatever title and text it
	 * carries.
	 */
	public static void cancelAllNotification(){
		try{
			if(_instance!=null){
			
				Intent resultIntent = new Intent(_instance, NotificationAlarmReceiver.class); 
				PendingIntent pendingIntent = PendingIntent.getBroadcast(_instance,0, resultIntent,0);
				AlarmManager alarms = (AlarmManager) _instance.getSystemService(Context.ALARM_SERVICE);
				alarms.cancel(pendingIntent);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
