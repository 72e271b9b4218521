/*
 * Receives login-related broadcasts and, when the login-finished action arrives, asks the
 * FeedViewGenerator given at construction to refresh its group view, provided one was given.
 */
package com.lenovo.vcs.weaverth.anon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.viewgenerator.FeedViewGenerator;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class LoginChangeReceiver extends BroadcastReceiver {
    private static final String logTag = LoginChangeReceiver.class.getSimpleName();

    FeedViewGenerator callback = null;

    public LoginChangeReceiver(FeedViewGenerator generator) {
        callback = generator;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(logTag, "onReceive");
        String action = intent.getAction();
        // Calling equals on the constant keeps a null action from throwing.
        if("com.lenovo.vcs.phone.weaverth.login.finish".equals(action)) {
            if(callback != null) {
                callback.refreshGroupView();
            }
        } else if("com.lenovo.vcs.processlogout".equals(action)) {
            if(callback != null) {
            }
        }
    }
}
