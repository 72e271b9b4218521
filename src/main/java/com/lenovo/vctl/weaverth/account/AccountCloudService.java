/*
 * Runs a one-key login by executing a token activation task with a token and a device identifier,
 * and returns the task's string result.
 */
package com.lenovo.vctl.weaverth.account;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.parse.task.WeaverTokenActiveTask;

public class AccountCloudService extends CloudServiceBase<AccountInfo> {

    public AccountCloudService(Context context) {
        super(context);
    }

    /**
     * Returns null without running the task when either argument is null. Any failure reaches the
     * caller as a WeaverException.
     */
    public String oneKeyLogin(String weaverToken, String imei) throws WeaverException {
        String rst = null;
        if(weaverToken != null && imei != null) {
            Logger2.info("IAccountCloudService", "Start to login ... |OneKeyLogin|");
            try {
                rst = (new WeaverTokenActiveTask(mContext, weaverToken, imei)).execute();
            } catch (WeaverException e) {
                Logger2.error("IAccountCloudService", "OneKeyLogin!!! ERROR:" + e.getMessage());
                // A WeaverException is logged and rethrown unchanged.
                throw e;
            } catch (Exception e) {
                Logger2.logException("IAccountCloudService", "OneKeyLogin!!!", e);
                // Any other exception is logged and wrapped, so callers only need to catch
                // WeaverException.
                throw new WeaverException(e);
            }
        }
        return rst;
    }
}
