/*
 * Waits for a package-added broadcast naming one fixed package, then opens the app's update detail
 * through UpdateManager.
 */
package com.priravan.market.updatesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * 市场应用安装完成后，跳转到应用更新详情
 */
public class PackageAddBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("onReceiver");
		if (intent != null) {
			Logger.log("onReceiver action:" + intent.getAction());
			Logger.log("onReceiver  pname" + intent.getDataString());
			// For package broadcasts the package name is the scheme-specific part of the data URI.
			Logger.log("part:" + intent.getData().getSchemeSpecificPart());
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
					&& "cn.goapk.market".equals(intent.getData()
							.getSchemeSpecificPart())) {
				UpdateManager.showAppUpdateDetail();
				// Unregisters the shared instance held by UpdateManager after the first match, so
				// the detail screen opens only once per registration.
				context.unregisterReceiver(UpdateManager
						.getPackageAddBroadcastReceiverInstance());
			}
		}
	}
}
