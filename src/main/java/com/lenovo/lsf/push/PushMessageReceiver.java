/*
 * Base broadcast receiver that apps extend to receive push results and messages. onReceive sets up
 * logging and calls dispatchIntent, which routes on extras. A registration result triggers a
 * CHECK_SYSTEM_MSG service and onResultReceived. A QieZi fbid is only logged. A body goes to
 * handleSysMessage, which either forwards a versioned system message to the SDK service or passes
 * the intent to onPassThrough.
 */
package com.lenovo.lsf.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.Encryptor;

import org.json.JSONObject;

/**
 * The PushMessageReceiver is a broadcast receiver to sending message to Android client.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver{
    
    /**
     * Classify the new system message and call response interface.
     * 
     * @param pkgName the current package name
     */
    private void handleSysMessage(Context context, Intent intent, String body, String pkgName) {
        // A body is handled as a system message only when it contains all three key strings. Any
        // other body goes to the app's onPassThrough unchanged. A body that has the keys but is
        // not valid JSON throws, is logged, and goes nowhere.
        if (body.contains("msg_type") && body.contains("msg_ver") &&
                body.contains("lsf_push_inner_body")) {
            try {
                JSONObject object = new JSONObject(body);
                int msgVer = object.optInt("msg_ver", -1);
                // With an int version this accepts only msg_ver 1. A missing version defaults to
                // -1 and the message is dropped silently.
                if (msgVer > 0 && msgVer <= 1) {
                    String msgType;
                    String adid;
                    String source;
                    String encryptBody;
                    
                    encryptBody = object.optString("lsf_push_inner_body", "");
                    msgType = object.optString("msg_type", "");
                    adid = intent.getAction();
                    // The sender id normally comes from the intent action, but for the
                    // ANDROID_L_MSG action it is read from the "sid" extra.
                    if ("com.lenovo.lsf.device.ANDROID_L_MSG".equals(adid)) {
                        adid = intent.getStringExtra("sid");
                    }
                    // "app_push" bodies are decrypted before forwarding, and "app_test" bodies are
                    // forwarded as they are. Any other msg_type is dropped without logging.
                    if ("app_push".equals(msgType)) {
                        source = Encryptor.decrypt("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJLzBpCJiZF79j3xfX9W5OwU7CRUlhs_IjvBcDPHSxeJAQogKnPHfG4Pa7iNX8trRKitZKHHDwNW0b_pWyFqSvMCAwEAAQ", encryptBody);
                        sendToSdk(context, adid, pkgName, source);
                    } else if ("app_test".equals(msgType)) {
                        source = encryptBody;
                        sendToSdk(context, adid, pkgName, source);
                    }
                }
            } catch (Exception e) {
                PushLog.error(context, "PushMessageReceiver","runAction.e=" + e);
            }
        } else {
            onPassThrough(context, intent);
            PushLog.keyInfo(context, "keyPushLog","message is sent to app directly : " + pkgName);
        }
    }

    /**
     * Send the received system message to SDK.
     */
    private void sendToSdk(Context context, String adid, String pkgName, String body) {
        // A null or empty body, for example a failed decryption that returned nothing, is not
        // forwarded.
        if (!TextUtils.isEmpty(body)) {
            // Inserts a TargetApp element after every "<SysMessage>" tag. For example, adid "A"
            // and package "p" turn "<SysMessage>x" into
            // "<SysMessage><TargetApp><PackageName>A:p</PackageName></TargetApp>x".
            body = body.replace("<SysMessage>", "<SysMessage><TargetApp><PackageName>" + adid
                    + ":" + pkgName + "</PackageName></TargetApp>");
            
            Intent sendIntent = AppUtil.createIntent(context, "com.lenovo.lsf.intent.action.APP_SYSTEM_MSG");
            sendIntent.putExtra("body", body);
            context.startService(sendIntent);
            PushLog.keyInfo(context, "keyPushLog", "message is sent to SDK in " + pkgName);
        }
    }

    /**
    * The asynchronous processing function.
    */
    public abstract void onResultReceived(Context context, Intent intent);

    /**
     * The message callback function
     * 
     * @param intent Includes the message content in it
     */
    public abstract void onPassThrough(Context context, Intent intent);

    /**
     * Parse the received intent, and dispatch to the corresponding processing function.
     * One intent has several varieties to be received: the registration result, QieZi, 
     * system message
     */
    public void dispatchIntent(Context context, Intent intent) {
        String pkgName;

        String result = intent.getStringExtra("result");
        String body = intent.getStringExtra("body");
        pkgName = context.getPackageName();

        String messageFbid = intent.getStringExtra("messagefbid");
        // The checks run in a fixed priority: result, then messagefbid, then body. An intent
        // carrying a result is never treated as a message, even if it also has a body.
        if (!TextUtils.isEmpty(result)) {
            Intent responseIntent = AppUtil.createIntent(context, "com.lenovo.lsf.intent.internal.CHECK_SYSTEM_MSG");
            context.startService(responseIntent);
            onResultReceived(context, intent);
        } else if (!TextUtils.isEmpty(messageFbid)) {
            PushLog.keyInfo(context, "keyPushLog", "QieZi fbid and tilte to : " + pkgName);
        } else if (!TextUtils.isEmpty(body)) {
            handleSysMessage(context, intent, body, pkgName);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only RuntimeException is caught, so one bad intent is logged instead of crashing the
        // receiver.
        try {
            PushLog.init(context);
            PushLog.info(context, "PushMessageReceiver","onReceive : " + intent.getAction());
            dispatchIntent(context, intent);
        } catch (RuntimeException e) {
            PushLog.error(context, "PushMessageReceiver","e=" + e);
        }
    }
}
