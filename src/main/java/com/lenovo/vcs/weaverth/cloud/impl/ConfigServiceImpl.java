/*
 * Forwards every IConfigService call unchanged to a ConfigServiceNetImpl built from the given
 * Context and returns its Result as it is. All behaviour, logging and error handling, including
 * any RuntimeException the network class throws, therefore come from that class.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IConfigService;
import com.lenovo.vctl.weaverth.model.SipNotification;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public class ConfigServiceImpl implements IConfigService {
	
	/**
	 * This field is set once in the constructor and never replaced; every method depends on it
	 * being set.
	 */
	private IConfigService mServer;
	
	public ConfigServiceImpl(Context ctx) {
		// Creating the network service here runs its ConfigCloudService constructor with the same
		// Context when this object is made.
		mServer = new ConfigServiceNetImpl(ctx);
	}

	@Override
	public Result<Boolean> getConfigFromServer() {
		return mServer.getConfigFromServer();
	}

	@Override
	public Result<UpdateInfo> updateWeaver(String accountId,
			String versionName, String sdkInt, String channelId,
			String hardware, String abi) {
		return mServer.updateWeaver(accountId, versionName, sdkInt, channelId, hardware, abi);
	}

    @Override
    public Result<List<SipNotification>> getNotification(String accountId) {
        return mServer.getNotification(accountId);
    }

    @Override
    public Result<Boolean> updatePushChannel(String accountId,
            String appPackage, String appType, String devicePushToken,
            String deviceType) {
        return mServer.updatePushChannel(accountId, appPackage, appType, devicePushToken, deviceType);
    }

    @Override
    public Result<Boolean> deletePushChannel(String accountId,
            String appPackage, String appType) {
        return mServer.deletePushChannel(accountId, appPackage, appType);
    }

}
