/*
 * Receives the config-refresh broadcast that BabyshowPagerView registers it for and has that page
 * reload its list from the network, without reading the intent.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.common.log.Logger;

class ConfigRefreshReceiver extends BroadcastReceiver {
    final BabyshowPagerView owner;

    ConfigRefreshReceiver(BabyshowPagerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("BabyshowPagerView", "CheckConfigOp completed");
        owner.refreshFromNet();
    }
}
