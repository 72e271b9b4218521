/*
 * Finishes a Weibo share after the SSO login that ThirdPartyShare started. When the login yields a
 * valid session, it wraps the payload chosen by shareType in a WeiboMessage and sends it; on
 * cancel or error it clears shareType and every pending payload.
 */
package com.lenovo.vcs.weaverth.share;

import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {
	/**
	 * Pending payloads and shareType are read and cleared directly through this instance's
	 * package-private fields.
	 */
	final ThirdPartyShare share;

	WeiboAuthCallback(ThirdPartyShare share) {
		this.share = share;
	}

	public void onCancel() {
		Log.w("ThirdPartyShare", "sina weibo login cancel.");
		share.shareType = 0;
		share.videoObject = null;
		share.webpageObject = null;
		share.textObject = null;
		share.imageObject = null;
	}

	public void onComplete(Bundle values) {
		Log.i("ThirdPartyShare", "sina weibo login onComplete.");
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		// If the token is missing or expired, nothing is sent and the pending payload stays in
		// place.
		if (accessToken != null && accessToken.isSessionValid()) {
			Log.i("ThirdPartyShare", "sina weibo login onComplete : session valid");
			
			if(share.weiboApi == null){
				share.initWeiboApi();
			}
			share.weiboApi.registerApp();
			
			WeiboMessage weiboMessage = new WeiboMessage();
			if(share.shareType == 4){
				weiboMessage.mediaObject = share.videoObject;
			}else if(share.shareType == 3){
				weiboMessage.mediaObject = share.webpageObject;
			}else if(share.shareType == 1){
				weiboMessage.mediaObject = share.textObject;
			}else if(share.shareType == 2){
				weiboMessage.mediaObject = share.imageObject;
			}

	        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
	        // Uses the bare millisecond clock, while the WeChat requests add a type prefix.
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.message = weiboMessage;
	        
	        if(share.weiboApi == null){
	        	share.initWeiboApi();
	        }
	        
	        share.weiboApi.sendRequest(request);
	        
		}
	}

	public void onWeiboException(WeiboException e) {
		Log.w("ThirdPartyShare", "sina weibo login exception.",e);
        share.shareType = 0;
        share.videoObject = null;
        share.webpageObject = null;
        share.textObject = null;
        share.imageObject = null;
	}
}
