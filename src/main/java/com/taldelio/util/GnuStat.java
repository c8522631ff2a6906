package com.taldelio.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends one stats hit per game event to the URL kept in the game's settings ("stat_url").
 */
public class GnuStat {
	private static GnuStat instance;
	private Context mContext;
	
	public static GnuStat getInstance() {
		if(instance == null) instance = new GnuStat();
		return instance;
	}
	
	public void init(Context context) {
		mContext = context;
	}
	
	/**
	 * POSTs action, label and the package name form-encoded, without waiting for the answer.
	 * With no "stat_url" set the empty URL is dropped by GnuHttpClient.
	 */
	public void sendStat(String action, String label) {
		String url = mContext.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getString("stat_url", "");
		String data = "action=" + encode(action) + "&label=" + encode(label) + "&package=" + encode(mContext.getPackageName());
		new GnuHttpClient().sendHttpRequest(url, data);
	}
	
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			return s;
		}
	}
}
