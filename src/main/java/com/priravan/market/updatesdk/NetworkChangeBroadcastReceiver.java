/*
 * Starts DownloadService whenever a connectivity change broadcast arrives while Wi-Fi is
 * connected, and leaves it to the service to decide whether anything needs downloading.
 */
package com.priravan.market.updatesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.Logger;

/**
 * 监听对应的广播，然后启动下载
 * 
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("onReceive");
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络状态改变
			Logger.log("CONNECTIVITY_ACTION");
			if (isConnected(context)) {// wifi已经处于链接中
				context.startService(new Intent(context, DownloadService.class));
			}
		}
	}

	public boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Looks only at the Wi-Fi network, so a mobile data connection on its own does not start
		// the service.
		return wifi.getState() == NetworkInfo.State.CONNECTED;
	}
}
