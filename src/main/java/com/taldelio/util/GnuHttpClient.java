/*
 * Sends text to an http or https URL and passes the response to a GnuResponseHandler. A request
 * fails when it throws or, if an expected pattern is given, when the response lacks that pattern
 * regardless of case. On failure, a backup URL is tried once. sendHttpRequest stores the request
 * in fields that HttpTask reads off the main thread, and run repeats the same logic on the calling
 * thread.
 */
package com.taldelio.util;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class GnuHttpClient {
	String mData;
	String mReceived;
	String mUrl;
	GnuResponseHandler mhandler;
	String mBackupUrl = null;
	String mExpectedPattern = null;
	public void setResponseHandler(GnuResponseHandler r) {
		if(r != null) mhandler = r;
	}
	public void sendHttpRequest(String url, String data) {
		sendHttpRequest(url, data, null, null);
	}
	public void sendHttpRequest(String url, String data, String backupUrl, String expectedPattern) {
		// Anything without an http or https prefix is dropped silently, and the handler is never
		// called.
		if(url == null || url.length() == 0 || (url.startsWith("http://") == false && url.startsWith("https://") == false))
			return;
		
		mUrl = url;
		mData = data;
		mBackupUrl = backupUrl;
		mExpectedPattern = expectedPattern;
		
		(new HttpTask()).execute();
	}
	
	private class HttpTask extends AsyncTask<String, Integer, Long> {
		protected Long doInBackground(String... urls) {
			boolean success = true;
			try {
				mReceived = getUrlContent(mUrl, mData);
				if(mExpectedPattern != null){
    				// The match is a case-insensitive substring check: the pattern "ok" accepts a
    				// body of "Status: OK".
    				if(mReceived.toLowerCase().indexOf(mExpectedPattern.toLowerCase()) == -1){
    					success = false;
    				}
    			}
			} catch(Exception ex) {
				success = false;
			}
			// 0 means success and -1 failure; onPostExecute calls the handler only for 0.
			if(success == true) {
				return 0L;
			}
			else {//fail
				if(mBackupUrl == null) {
					return -1L;
				}
				else {
					success = true;
					try {
						mReceived = getUrlContent(mBackupUrl, mData);
	    				if(mExpectedPattern != null){
	    					if(mReceived.toLowerCase().indexOf(mExpectedPattern.toLowerCase()) == -1){
	        					success = false;
	        				}
	        			}
					} catch(Exception ex) {
						success = false;
					}
					if(success == true) {
						return 0L;
					}
					else {
						return -1L;
					}
				}
			}
		}
		
		protected void onProgressUpdate(Integer... progress) {
		}
		
		/**
		 * Runs on the main thread, so the handler can update views.
		 */
		protected void onPostExecute(Long result) {
			if(result == 0 && mhandler != null) {
				mhandler.handle(mReceived);
			}
		}
	}
	
	private String getUrlContent(String url, String data) throws MalformedURLException, IOException, ConnectException, SocketTimeoutException {
		URL url_ = new URL(url);
		URLConnection conn = url_.openConnection();
        conn.setConnectTimeout(3000);
        // Enabling output makes the connection send the data as the request body, which turns an
        // HTTP request into a POST.
        conn.setDoOutput(true);
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(data);
        wr.flush();
        
        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line, result = "";
        while ((line = rd.readLine()) != null) 
        {
        	// Line breaks are dropped, so a two-line reply "a" and "b" comes back as "ab".
        	result += line;
        }
        rd.close();
        wr.close();
        
        return result;
	}
	
	
	/**
	 * Blocking variant of the task: the same primary-then-backup logic, with the handler called
	 * directly on the current thread after a Looper is prepared.
	 */
	public void run() {
		boolean success = true;
		String received = "";
		Looper.prepare();
		try {
		    
			received = getUrlContent(mUrl, mData);
			if(mExpectedPattern != null){
				if(received.toLowerCase().indexOf(mExpectedPattern.toLowerCase()) == -1){
					success = false;
				}
			}
		} catch(Exception ex) {
			success = false;
		}
		
		if(success == true) {
				if(mhandler != null) {
					mhandler.handle(received);
				}
		}
		else if(mBackupUrl != null) {//fail
				success = true;
				try {
					
					received = getUrlContent(mBackupUrl, mData);
	    			if(mExpectedPattern != null){
	    				if(received.toLowerCase().indexOf(mExpectedPattern.toLowerCase()) == -1){
	    					success = false;
	    				}
	    			} 
				} catch(Exception ex) {
					success = false;
				}
				if(success == true) {
					if(mhandler != null) {
						mhandler.handle(received);
					}
				}
		}
	}
}
