// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a plain sign-in that hands the listener the
// uid, access token and lifetime Weibo answers with, the token issued by stub.api.ThirdPartyTokens.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import stub.api.ThirdPartyTokens;

public class SsoHandler {
    private final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        if (weiboAuth == null || weiboAuth.getAuthInfo() == null) {
            listener.onWeiboException(new WeiboException("no auth info"));
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", ThirdPartyTokens.uid(ThirdPartyTokens.WEIBO));
        values.putString("access_token", ThirdPartyTokens.issue(ThirdPartyTokens.WEIBO));
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** The sign-in has already answered in authorize: nothing is left to finish. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
