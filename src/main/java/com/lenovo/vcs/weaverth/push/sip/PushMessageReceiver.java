package com.lenovo.vcs.weaverth.push.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.push2.PushManager;

public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(context.getPackageName() + ".message")){
            String mimeType = intent.getStringExtra("mimeType");
            String msgContent = intent.getStringExtra("msgContent");
            intent.getStringExtra("sender");
            intent.getStringExtra("msgGlobalId");
            intent.getIntExtra("msgLocalId", 0);
            
            Logger.d("PushMessageReceiver", "action=  " + intent.getAction() + intent.getStringExtra("mimeType"));
            
            new AccountTokenHelper(context).getCurrentAccount();
            
            if(!mimeType.equals("text/html-fragment-1.0")){
                Logger.d("PushMessageReceiver", "receive push message:" + msgContent);
                PushManager.getManager().processOnlineMessage(msgContent);
            }
        }
        
        Logger.d("PushMessageReceiver", "action=  " + intent.getAction() + intent.getStringExtra("mimeType"));
   }
}
