// Stand-in for the WeChat SDK (com.tencent.mm.sdk): a plain API that plays an installed WeChat at
// the timeline API level. It keeps every request it is sent (sent()); a sign-in request is answered
// as WeChat's answer reaches the app's login screen, with an open id and an access token issued by
// stub.api.ThirdPartyTokens. It finds no WeChat answer in an intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import stub.api.ThirdPartyTokens;

public final class WXAPIFactory {
    /** The API level of a WeChat that shares to the timeline. */
    private static final int TIMELINE_API = 0x21020001;
    private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

    private WXAPIFactory() {
    }

    /** The requests sent to WeChat so far, oldest first. */
    public static List<BaseReq> sent() {
        synchronized (SENT) {
            return new ArrayList<BaseReq>(SENT);
        }
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                return TIMELINE_API;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (SENT) {
                    SENT.add(req);
                }
                if (req instanceof SendAuth.Req) {
                    context.sendBroadcast(new Intent("com.lenovo.vcs.phone.weaverth.wxloginresponse")
                            .putExtra("access_token", ThirdPartyTokens.issue(ThirdPartyTokens.WECHAT))
                            .putExtra("openid", ThirdPartyTokens.uid(ThirdPartyTokens.WECHAT)));
                }
                return true;
            }
        };
    }
}
