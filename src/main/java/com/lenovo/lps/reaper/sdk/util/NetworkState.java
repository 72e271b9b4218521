/*
 * Caches the device's connection category, roaming flag and network subtype in static fields,
 * which refresh(Context) sets from the telephony and connectivity services. The getters return the
 * last stored values, so refresh must run first to get current data. Before any refresh,
 * networkState is 0 and roaming is false.
 */
package com.lenovo.lps.reaper.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state watcher.
 */
public final class NetworkState {
    // 0: other, 1: no network, 2: wifi, 3: mobile, 4: 2G mobile
    private static int networkState;
    private static boolean roaming = false;
    private static int networkSubtype;

    public static void refresh(Context context) {
        // Roaming is read before the availability check, so it is updated even when no network is
        // active.
        roaming = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .isNetworkRoaming();

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network, or one that is unavailable, state becomes 1 and the method
        // returns early, leaving networkSubtype at its previous value.
        if (info == null || !info.isAvailable()) {
            networkState = 1;
            return;
        }

        int type = info.getType();
        networkSubtype = info.getSubtype();
        if (type == ConnectivityManager.TYPE_WIFI) {
            networkState = 2;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // A mobile network that is not connected leaves networkState at its previous value,
            // since no branch assigns it.
            if (info.isConnected()) {
                // EDGE, GPRS and CDMA map to 4; any other mobile subtype, such as UMTS or LTE,
                // maps to 3.
                if (networkSubtype == TelephonyManager.NETWORK_TYPE_EDGE
                        || networkSubtype == TelephonyManager.NETWORK_TYPE_GPRS
                        || networkSubtype == TelephonyManager.NETWORK_TYPE_CDMA) {
                    networkState = 4;
                } else {
                    networkState = 3;
                }
            }
        } else {
            networkState = 0;
        }
    }

    /**
     * Only state 1 counts as no network. Before any refresh the state is 0, so this returns true.
     */
    public static boolean isNetworkAvailable() {
        return networkState != 1;
    }

    public static int getNetworkState() {
        return networkState;
    }
    
    public static boolean isRoaming() {
        return roaming;
    }

    public static int getNetworkSubtype() {
        return networkSubtype;
    }

}
