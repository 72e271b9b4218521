/*
 * Meets the IConfigService contract without doing any work. The constructor ignores its Context,
 * and every method returns null instead of a Result. A caller holding this type must therefore
 * treat null as no answer before it reads success, value or text.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IConfigService;
import com.lenovo.vctl.weaverth.model.SipNotification;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public class ConfigServiceCacheImpl implements IConfigService {

    /**
     * Nothing is stored here, so instances share no state.
     */
    public ConfigServiceCacheImpl(Context ctx) {

    }

    @Override
    public Result<Boolean> getConfigFromServer() {
        return null;
    }

    @Override
    public Result<UpdateInfo> updateWeaver(String accountId,
            String versionName, String sdkInt, String channelId,
            String hardware, String abi) {
        return null;
    }

    @Override
    public Result<List<SipNotification>> getNotification(String accountId) {
        return null;
    }

    @Override
    public Result<Boolean> updatePushChannel(String accountId,
            String appPackage, String appType, String devicePushToken,
            String deviceType) {
        return null;
    }

    @Override
    public Result<Boolean> deletePushChannel(String accountId,
            String appPackage, String appType) {
        return null;
    }

}
