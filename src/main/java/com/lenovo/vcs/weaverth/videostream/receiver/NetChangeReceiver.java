/*
 * Receives broadcast intents and does nothing with them except pass the intent's action to Log.e
 * under the "JPA" tag.
 */
package com.lenovo.vcs.weaverth.videostream.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.base.util.Log;

public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        
        Log.e("JPA", "Received action:" + intent.getAction());

    }
    
    

}
