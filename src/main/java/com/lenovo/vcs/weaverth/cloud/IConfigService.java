/*
 * Declares push-channel registration and removal, an update check, a config fetch from the server
 * and a notification listing, each returning a Result.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.SipNotification;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public interface IConfigService {
    /**
     * Registration takes from and extra arguments, while deletePushChannel takes only token,
     * channelId and platform.
     */
    public Result<Boolean> updatePushChannel(String token, String channelId, String from, String platform, String extra);

    public Result<Boolean> deletePushChannel(String token, String channelId, String platform);

    public Result<UpdateInfo> updateWeaver(String version, String channelId, String size, String type, String platform,
            String from);

    /**
     * Takes no arguments and returns only a Boolean, so any fetched configuration is not part of
     * the return value.
     */
    public Result<Boolean> getConfigFromServer();

    public Result<List<SipNotification>> getNotification(String type);
}
