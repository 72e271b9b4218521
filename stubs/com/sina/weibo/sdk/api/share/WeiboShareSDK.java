// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a plain share API that plays an installed Weibo
// app. It takes a share request only once registered, and keeps each one it takes (sent()).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class WeiboShareSDK {
    private static final List<SendMessageToWeiboRequest> SENT = new ArrayList<SendMessageToWeiboRequest>();

    private WeiboShareSDK() {
    }

    /** The share requests Weibo took so far, oldest first. */
    public static List<SendMessageToWeiboRequest> sent() {
        synchronized (SENT) {
            return new ArrayList<SendMessageToWeiboRequest>(SENT);
        }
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
                return true;
            }

            @Override
            public boolean sendRequest(SendMessageToWeiboRequest request) {
                if (!registered || request == null || request.message == null) {
                    return false;
                }
                synchronized (SENT) {
                    SENT.add(request);
                }
                return true;
            }
        };
    }
}
