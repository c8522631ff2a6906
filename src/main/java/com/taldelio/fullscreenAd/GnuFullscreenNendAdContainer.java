/*
 * Adapts the Nend interstitial SDK to the GnuFullscreenAdContainer interface. setPublisherId
 * splits a "key|spot" string into the fields that loadFullscreenAd passes to
 * NendAdInterstitial.loadAd. Before loading, it registers a static completion listener that turns
 * SDK status codes into load success or failure calls on the GnuFullscreenAdListener.
 * showFullscreenAd displays the ad on the context cast to Activity and counts each call, and load
 * successes stop being reported after two shows. The listener and id should be set before loading,
 * and the constructor's context must be an Activity for showing to work.
 */
package com.taldelio.fullscreenAd;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import net.nend.android.NendAdInterstitial;

public class GnuFullscreenNendAdContainer extends GnuFullscreenAdContainer {
    private String mFakePackageName;
	GnuFullscreenAdListener mFullscreenAdListener;
	Context mContext;
	String mPublisherId;
	int mSpotId;
    /**
     * Counts showFullscreenAd calls; the SUCCESS branch only notifies while this is below 2.
     */
    int alreadyShown = 0;
    String type,appSignature,appId;
	boolean isFullscreenAdAvailable=false;		
    private NendAdInterstitial.OnClickListener onClickListener;

	public GnuFullscreenNendAdContainer(Context context) {
		super(context);
        mContext=context;
	}
	@Override
	public void setFullscreenAdListener(GnuFullscreenAdListener adListener) {
		mFullscreenAdListener=adListener;
	}
	@Override
	public void setPublisherId(final String id) {
		// Example: "abc|123" gives p=3, key "abc", spot 123. "abc|x" fails parsing and falls back
		// to the default spot. Input with no '|' uses both defaults and is not logged. A null id
		// throws here.
		int p = id.indexOf("|");
        if (p == -1){
          mPublisherId="YOUR_NEND_API_KEY";
          mSpotId = 256178;  
        }else{
             mPublisherId=id.substring(0,p);
            
            try {
                mSpotId=Integer.parseInt(id.substring(p + 1));
            } catch (NumberFormatException e) {
               mSpotId = 256178;
            }

            Log.d("Gnu","Nend.setPublisherId :"+mPublisherId+"|"+mSpotId);
        }
	}
	@Override
	public void setPackageName(String fakePackageName) {
		mFakePackageName=fakePackageName;
	}
	@Override
	public void loadFullscreenAd() {
        // The listener is registered on the static SDK class, so it is set up again on every load.
        NendAdInterstitial.setListener(new NendAdInterstitial.OnCompletionListener() {
            @Override
            public void onCompletion(final NendAdInterstitial.NendAdInterstitialStatusCode statusCode) {
                switch (statusCode) {
                    case SUCCESS:
                        if(mFullscreenAdListener!=null && alreadyShown<2){
                            Log.d("Gnu","Nend.onCompletion SUCCESS");
                            mFullscreenAdListener.onFullscreenAdLoadSuccess();                            
                        }
                        break;

                    case INVALID_RESPONSE_TYPE:
                    case FAILED_AD_REQUEST:
                    case FAILED_AD_INCOMPLETE:
                    case FAILED_AD_DOWNLOAD:
                        if(mFullscreenAdListener!=null ){
                            mFullscreenAdListener.onFullscreenAdLoadFailed();
                        }  
                        break;
                    default:
                        break;
                }
            }
        });

        // Only DOWNLOAD clicks reach onFullscreenAdClicked; other click types are ignored.
        onClickListener = new NendAdInterstitial.OnClickListener() {
            @Override
            public void onClick(NendAdInterstitial.NendAdInterstitialClickType clickType) {
                if(NendAdInterstitial.NendAdInterstitialClickType.DOWNLOAD == clickType) {
                    if(mFullscreenAdListener!=null){
                            mFullscreenAdListener.onFullscreenAdClicked();
                    }
                }
            }
        };
        // Below Honeycomb (API 11) no request is made and failure is reported at once.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
            if(mFullscreenAdListener!=null){
                mFullscreenAdListener.onFullscreenAdLoadFailed();
            }
        }else{    
            NendAdInterstitial.loadAd(mContext, mPublisherId, mSpotId);
        }
	}
    @Override
    public boolean isFullscreenAdAvailable() {
    	return true;
    }
    @Override
	public void showFullscreenAd(boolean haveCloseButton) {
        Log.d("Gnu","Nend.showFullscreenAd");
        // onClickListener is null only if loadFullscreenAd never ran; the ad is then shown without
        // click reporting.
        if(onClickListener != null) {
                NendAdInterstitial.showAd((Activity)mContext, onClickListener);
            } else {
                NendAdInterstitial.showAd((Activity)mContext);
        }
        // Incremented whether or not showAd actually displayed an ad.
        alreadyShown++;
    }
  
	@Override
	public void pauseFullscreenAd() {
	}
	@Override
	public void resumeFullscreenAd() {
	}


}
