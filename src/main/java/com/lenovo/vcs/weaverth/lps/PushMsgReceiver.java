package com.lenovo.vcs.weaverth.lps;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.PushMessageReceiver;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.push2.PushManager;

/**
 * Bridges push callbacks into the app: a() handles the registration result, b() hands message
 * bodies to PushManager.
 */
public class PushMsgReceiver extends PushMessageReceiver {

    // Receives the push registration result
    @Override
    public void onResultReceived(Context context, Intent intent) {
        /* the follow codes illustrate the processing after receive the PT */
        String resStr  = intent.getStringExtra("result");
        // Only an explicit "success" result is acted on; a missing or different result is dropped
        // without logging.
        if ((resStr!=null)&&resStr.equals("success")){//注册成功
            AccountTokenHelper accountTokenHelper = new AccountTokenHelper(
                    YouyueApplication.getInstance());
            String token = accountTokenHelper.getCurrentToken();
            String PT = intent.getStringExtra("push_ticket");
            String expired = intent.getStringExtra("expired");
            Logger.info("PushMsgReceiver", "PT received: expired ="+expired);
            // Both the account token and the push ticket must be non-empty, otherwise the server
            // registration is skipped and only an error is logged.
            if ((token != null&&!"".equals(token))&&(PT != null&&!"".equals(PT))) {//发送PT和token到服务器
                Logger.warn("PushMsgReceiver", "send token");
                // This action string must match the one PushService.onStartCommand compares
                // against, or the request is silently ignored.
                // A service intent must name its package (Android 5 and later).
                Intent PTtokenIntent = new Intent("com.lenovo.vcs.weaverth.lps.PushService.lpstokenadd")
                        .setPackage(context.getPackageName());
                // Token and ticket are URI-encoded here and sent on still encoded by PushService.
                PTtokenIntent.putExtra("token", android.net.Uri.encode(token));
                PTtokenIntent.putExtra("channelUri", android.net.Uri.encode(PT));
                // The platform is "lps2" here, while PushService.requestTokenDelete sends "lps".
                PTtokenIntent.putExtra("platform", "lps2");
                PTtokenIntent.putExtra("instanceId", CommonUtil.getInstanceId(context));
                PTtokenIntent.putExtra("expired", expired);
                context.startService(PTtokenIntent);
            } else {
                Logger.error("PushMsgReceiver","LACK OF TOKEN OR PT");
            }
        }
    }

    // Receives a pass-through push message
    @Override
    public void onPassThrough(Context paramContext, Intent paramIntent) {
        String message = paramIntent.getStringExtra("body");
        Logger.debug("PushMsgReceiver", message);
        // The body may be null if the extra is absent; it is passed on unchecked.
        PushManager.getManager().processOnlineMessage(message);
    }

}
