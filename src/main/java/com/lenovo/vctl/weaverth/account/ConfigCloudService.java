/*
 * Wraps push-channel delete and update, online-notice parsing and latest-version lookup, each as a
 * call that uses the shared context from CloudServiceBase. Each method first checks its required
 * arguments for null. If any is missing, it returns false or null without building a task.
 * Otherwise it builds one task and runs it. A WeaverException passes through unchanged and any
 * other exception is wrapped in a WeaverException, so callers only handle one checked type.
 */
package com.lenovo.vctl.weaverth.account;

import android.content.Context;

import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.SipNotification;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.parse.task.OnlineNoticeTask;
import com.lenovo.vctl.weaverth.parse.task.PushChannelTask;
import com.lenovo.vctl.weaverth.parse.task.UpdateVersionTask;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.List;

/**
 * Functions related with config
 */
public class ConfigCloudService extends CloudServiceBase<AccountInfo> {
    private static final String TAG = "IConfigCloudService";

    public ConfigCloudService(Context context) {
        super(context);
    }

    /**
     * Returns false with no request when accountId, channelId or deviceId is null; otherwise the
     * result is whatever the delete task's execute returns.
     */
    protected boolean deletePushBase(String accountId, String channelId, String deviceId)
            throws WeaverException {
        boolean flag = false;
        if (accountId != null && channelId != null && deviceId != null) {
            Logger2.info(TAG, "Start to delete push channel ....");
            try {
                flag = new PushChannelTask(mContext, accountId, channelId, deviceId,
                        ApiAction.PUSH_CHANNEL_DELETE).execute();
            } catch (WeaverException e) {
                Logger2.error(TAG, "delete push channel from server failed!!! ERROR:" + e.getMessage());
                // Rethrown as is, so the caller keeps the original WeaverException rather than a
                // wrapped copy.
                throw e;
            } catch (Exception e) {
                Logger2.debug(TAG, "delete push channel failed!!!", e);
                throw new WeaverException(e);
            }
        }
        return flag;
    }

    /**
     * A null ota is logged as an error and yields null rather than an exception, so callers must
     * check the result for null.
     */
    protected List<SipNotification> getOnlineNoticesBase(String ota) throws WeaverException {
        List<SipNotification> list = null;
        if (ota == null) {
            Logger2.error(TAG, "Source notification content is null.");
        } else {
            try {
                // The task gets the raw ota string and the context, and its list is returned
                // unchanged.
                list = new OnlineNoticeTask(ota, mContext).run();
            } catch (WeaverException e) {
                Logger2.error(TAG, "Get online notices FAIL:WeaverException");
                throw e;
            } catch (Exception e) {
                Logger2.debug(TAG, "Get online notices FAIL:Exception", e);
                throw new WeaverException(e);
            }
        }
        return list;
    }

    /**
     * All five arguments must be non-null, where delete needs only three; regType and channelType
     * are the extra values passed to the task with the update action.
     */
    protected boolean updatePushBase(String accountId, String channelId, String deviceId,
            String regType, String channelType) throws WeaverException {
        boolean flag = false;
        if (accountId != null && channelId != null && deviceId != null && regType != null
                && channelType != null) {
            Logger2.info(TAG, "Start to update push channel ....");
            try {
                flag = new PushChannelTask(mContext, accountId, channelId, deviceId, regType,
                        channelType, ApiAction.PUSH_CHANNEL_UPDATE).execute();
            } catch (WeaverException e) {
                Logger2.error(TAG, "update push channel from server failed!!! ERROR:" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.debug(TAG, "update push channel failed!!!", e);
                throw new WeaverException(e);
            }

        }
        return flag;
    }

    /**
     * version and imei are not in the null check and reach the task as given. The result is the
     * first element of the task's list, cast to UpdateInfo. It is null when a required argument is
     * null or when that list or its first element is null. An empty list makes get(0) throw, and
     * that surfaces as a WeaverException.
     */
    protected UpdateInfo updateVersionBase(String accountId, String token, String version,
            String os, String phoneType, String imei) throws WeaverException {
        UpdateInfo updateInfo = null;
        if (accountId != null && token != null && os != null && phoneType != null) {
            Logger2.info(TAG, "Start to update last version....");
            UpdateVersionTask updateVersionTask = new UpdateVersionTask(mContext, null, accountId,
                    token, version, os, phoneType, imei, ApiAction.ACCOUNT_UPDATE_VERSION);
            try {
                if (updateVersionTask.run() != null && updateVersionTask.run().get(0) != null) {
                    Logger2.info(TAG, "Get last version success!");
                    updateInfo = (UpdateInfo) updateVersionTask.run().get(0);
                } else {
                    Logger2.debug(TAG, "Get last version fail!!!");
                }
            } catch (WeaverException e) {
                Logger2.error(TAG, "Update version fail!" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.debug(TAG, "Update version fail!", e);
                throw new WeaverException(e);
            }
        }
        return updateInfo;
    }

}
