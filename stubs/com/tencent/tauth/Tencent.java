// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): a plain sign-in that hands the
// listener an open id and an access token issued by stub.api.ThirdPartyTokens, as QQ's answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import stub.api.ThirdPartyTokens;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Null without an app id, as the SDK gives. */
    public static Tencent createInstance(String appId, Context context) {
        if (appId == null || context == null) {
            return null;
        }
        return new Tencent(appId);
    }

    /** Signs in at once and answers the listener with QQ's JSON; returns 0 when started. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener == null) {
            return -1;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("openid", ThirdPartyTokens.uid(ThirdPartyTokens.QQ));
            answer.put("access_token", ThirdPartyTokens.issue(ThirdPartyTokens.QQ));
            answer.put("expires_in", "7776000");
            answer.put("appid", appId);
            answer.put("scope", scope);
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }
}
