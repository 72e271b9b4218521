/*
 * Receiver that switches a FeedViewGenerator's visible tab from the string extra "tab". 2 calls
 * showMessageTab, 1 calls showSmTab and 0 calls showAnonTab. Other numbers are ignored, and a
 * missing or non-numeric extra makes parseInt throw.
 */
package com.lenovo.vcs.weaverth.viewgenerator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabSwitchReceiver extends BroadcastReceiver {
    final FeedViewGenerator host;

    TabSwitchReceiver(FeedViewGenerator host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int index = Integer.parseInt(intent.getStringExtra("tab"));
        switch (index) {
            case 2:
                host.showMessageTab();
                break;
            case 1:
                host.showSmTab();
                break;
            case 0:
                host.showAnonTab();
                break;
        }
    }

}
