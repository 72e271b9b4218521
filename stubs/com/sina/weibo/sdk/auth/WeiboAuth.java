// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the app's key, redirect page and scope.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public static class AuthInfo {
        private final String appKey;
        private final String redirectUrl;
        private final String scope;

        public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
            this.appKey = appKey;
            this.redirectUrl = redirectUrl;
            this.scope = scope;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getScope() {
            return scope;
        }
    }

    private final AuthInfo authInfo;

    public WeiboAuth(Context context, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }
}
