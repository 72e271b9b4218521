/*
 * Takes the app's own message broadcasts, whose action is the package name plus ".message", and
 * reads the sender, content and mime type from the extras. Unless the mime type is the
 * HTML-fragment type, the content goes to PushManager for processing and is then stored through
 * PushMessageStore together with the current account token. Every broadcast, matched or not, is
 * logged at the end.
 */
package com.lenovo.vcs.weaverth.main.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.util.AccountHelper;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.push2.PushManager;

public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is built from this app's own package name, so only message broadcasts
        // carrying this app's prefix are handled.
        if (intent.getAction().equals(context.getPackageName() + ".message")) {
            String mimetype = intent.getStringExtra("mimeType");
            String content = intent.getStringExtra("msgContent");
            String from = intent.getStringExtra("sender");
            String gid = intent.getStringExtra("msgGlobalId");
            int lid = intent.getIntExtra("msgLocalId", 0);
            Logger.debug("PushMessageReceiver", "action=  "+ intent.getAction() + intent.getStringExtra("mimeType"));
            AccountHelper ac = new AccountHelper(context);
            // A missing account does not stop storage: the message is saved with an empty token
            // instead.
            AccountInfo ai = ac.getAccountInfo();
            // Messages of the HTML-fragment type are neither processed nor stored. All other types
            // go through both steps, processing first.
            if(!mimetype.equals("text/html-fragment-1.0"))
            {
                Logger.debug("PushMessageReceiver", "receive push message:" + content);
                PushManager.getManager().processOnlineMessage(content);
                //保存接收到的消息
                PushMessageStore.getInstance(context).saveMessage(from, content,ai != null ? ai.getToken() : "");
            }
        }
        // This runs for every received broadcast, including those whose action did not match.
        Logger.debug("PushMessageReceiver", "action=  "+ intent.getAction() + intent.getStringExtra("mimeType"));
    }
}
