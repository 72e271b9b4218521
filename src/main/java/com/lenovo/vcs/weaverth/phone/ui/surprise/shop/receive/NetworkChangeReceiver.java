/*
 * Reacts to connectivity broadcasts by refreshing the activity's network-settings prompt. When a
 * network is available, it moves every entry of the shared download-fail map into the downloading
 * map and restarts the download service for each. Both maps come from the LeSpShopDataManager
 * singleton and are locked one at a time, never together. After a restart it notifies the
 * activity's progress handler.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.LeSpShopActivity;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.data.LeSpShopDataManager;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils.SpShopConstant;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.util.Map;

public class NetworkChangeReceiver extends BroadcastReceiver{

	private static final String TAG = NetworkChangeReceiver.class
			.getSimpleName();

	private LeSpShopActivity leSpShopActivity = null;

	public NetworkChangeReceiver(LeSpShopActivity activity) {
		leSpShopActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(TAG, "---------onReceive---------");
		leSpShopActivity.setNetToSettingShowOrNot();
		if (CommonUtil.checkNetwork(context)) {
			Map<String, SurpriseGroup> downLoadingMap = LeSpShopDataManager
					.getInstance().getDownLoadingMap();
			Map<String, SurpriseGroup> downLoadFailMap = LeSpShopDataManager
					.getInstance().getDownLoadFailMap();
			// This unlocked size check is only a quick skip. The real decision is made again under
			// the lock.
			if (downLoadFailMap.size() != 0) {
				SurpriseGroup[] downLoadingMaps = null;
				String[] keys = null;
				// Move every failed download back to the downloading map and restart it
				synchronized (downLoadFailMap) {
					// Re-checked while holding the lock because another thread may have emptied
					// the map after the unlocked check.
					if (downLoadFailMap.size() == 0) {
						return;
					}
					// Both arrays are sized and filled under one lock, so their lengths match.
					// keys[i] is paired with downLoadingMaps[i] below, which relies on the map
					// listing keys and values in the same order.
					downLoadingMaps = new SurpriseGroup[downLoadFailMap.size()];
					keys = new String[downLoadFailMap.size()];
					downLoadFailMap.values().toArray(downLoadingMaps);
					downLoadFailMap.keySet().toArray(keys);
					// Removing inside the same lock keeps another receiver call from also copying
					// and restarting these entries.
					for (int i = 0; i < keys.length; i++) {
						downLoadFailMap.remove(keys[i]);
					}
				}
				synchronized (downLoadingMap) {
					// These guards return without notifying the handler if the copy produced
					// nothing usable or mismatched arrays.
					if (keys == null || keys.length == 0) {
						return;
					}
					if (downLoadingMaps == null || downLoadingMaps.length == 0) {
						return;
					}
					if (keys.length != downLoadingMaps.length) {
						return;
					}

					for (int i = 0; i < keys.length; i++) {

						downLoadingMap.put(keys[i], downLoadingMaps[i]);
						SpShopConstant.startDownLoadShopSurpriseService(context, downLoadingMaps[i]);
					}

				}
				// Sends the same message code that ProgressStatusReceiver sends on download
				// success or failure.
				leSpShopActivity.mLeSpProgressHandler
						.sendProgressMessage(16755387);
			}
		}
	}
}
