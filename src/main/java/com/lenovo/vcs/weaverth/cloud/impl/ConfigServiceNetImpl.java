/*
 * Talks to the configuration and notification server on top of ConfigCloudService and turns each
 * call's outcome into a Result. getConfigFromServer syncs the shared ConfigManager pool, logs a
 * success or failure event with the client version, and records the elapsed time through
 * WeaverBiRecorder. The other four methods call the matching base method of the parent class. On
 * WeaverException they rethrow a RuntimeException when CommonUtil.getRunTimeError yields a code;
 * otherwise they put the exception's error code into text. None of these methods sets success.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.IConfigService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ConfigCloudService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.SipNotification;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public class ConfigServiceNetImpl extends ConfigCloudService implements IConfigService {

    private static final String TAG = "ConfigServiceNetImpl";
	private Context mContext;

    public ConfigServiceNetImpl(Context ctx) {
		super(ctx);
		mContext = ctx;
	}

    /**
     * Records the milliseconds elapsed since startTime, together with the status passed in: "1"
     * after a successful sync and "2" after a failed one. For example, a start 350 ms earlier is
     * recorded as "350".
     */
    private void recordGetConfigBI(String result, long startTime) {
        WeaverBiRecorder.getInstance(mContext).recordGetConfig("", "PHONE",
                result, Long.toString(System.currentTimeMillis() - startTime), true);
    }

    @Override
    public Result<Boolean> getConfigFromServer() {
		Result<Boolean> results = new Result<Boolean>();
        ConfigManager configPool = ConfigManager.getInstance(mContext);
        // The URL is looked up only to label the log events below; sync() does not take it.
        String url = configPool.getConfig(ConfigManager.getHttpDomain(mContext));

        if (url == null) {
            // fallback label for the log entries below
            url = "getconfig";
        }
        long start = System.currentTimeMillis();
		// sync() runs on the calling thread and returns whether it worked. The pool error is
		// logged right after it, even when the sync succeeded.
		boolean result = configPool.sync();
		Logger2.error("MORGAN", "---------------Config fail reason:" + configPool.getConfigPoolError());
        if (!result) {
			// On failure the pool's error text becomes the Result text, while value is false.
			results.text = configPool.getConfigPoolError();
            Logger.logEvent(TAG, "e", CommonUtil.getClientVersion(mContext), "get-config-fail",
                    url + "|CANT FETCH RepeatCounts~|not 200|");
            Logger.error(TAG, "Synchronizing configuration data fail!");
            recordGetConfigBI("2", start);
		} else {
            Logger.logEvent(TAG, "e", CommonUtil.getClientVersion(mContext), "get-config-succ", url);
            Logger.debug(TAG, "Synchronizing configuration data result:" + result);
            recordGetConfigBI("1", start);
		}
		// value mirrors the sync outcome in both branches.
		results.value = result;
		return results;
	}

	@Override
	public Result<UpdateInfo> updateWeaver(String accountId,
			String versionName, String sdkInt, String channelId,
			String hardware, String abi) {
		Result<UpdateInfo> results = new Result<UpdateInfo>();

		try {
			results.value = super.updateVersionBase(accountId, versionName, sdkInt, channelId, hardware, abi);
		} catch (WeaverException e) {
			String errorCode = CommonUtil.getRunTimeError(e);
			// A non-null runtime code escapes as an unchecked exception, with the code as its
			// message and e as its cause, so the caller gets no Result in that case.
			if (errorCode != null) {
				throw new RuntimeException(errorCode, e);
			}
			// Otherwise the failure is reported only through text, and value is left unset.
			results.text = e.getErrorCode();
		}

		return results;
	}

    @Override
    public Result<List<SipNotification>> getNotification(String accountId) {
        Result<List<SipNotification>> results = new Result<List<SipNotification>>();

        try {
            // This uses the same error handling as updateWeaver: a runtime code is rethrown, and
            // any other code goes into text.
            results.value = super.getOnlineNoticesBase(accountId);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            results.text = e.getErrorCode();
        }
    
        return results;
    }

    @Override
    public Result<Boolean> updatePushChannel(String accountId, String appPackage, String appType, String devicePushToken, String deviceType) {
        Result<Boolean> results = new Result<Boolean>();

        try {
            results.value = super.updatePushBase(accountId, appPackage, appType, devicePushToken, deviceType);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            results.text = e.getErrorCode();
        }
    
        return results;
    }

    @Override
    public Result<Boolean> deletePushChannel(String accountId, String appPackage, String appType) {
        Result<Boolean> results = new Result<Boolean>();

        try {
            results.value = super.deletePushBase(accountId, appPackage, appType);
        } catch (WeaverException e) {
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            results.text = e.getErrorCode();
        }
    
        return results;
    }

}
