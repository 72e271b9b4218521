// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a plain share API. No Weibo app is on this
// host, so it reports none installed and takes a share request only once registered.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = appKey != null;
                return registered;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean sendRequest(SendMessageToWeiboRequest request) {
                return registered && request != null && request.message != null;
            }
        };
    }
}
