/*
 * Builds and runs the request that pulls common notifications from the server. The constructor
 * gathers the logged-in account, app version, channel and device identifiers once, and stores them
 * as POST parameters on a PullCommNotiHandler. run then sends the request through JsonParse and
 * returns the raw response list. When the server reports an error code, run returns null and marks
 * the request as failed.
 */
package com.lenovo.vcs.weaverth.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PullCommNotiTask extends ICloudTask<String> {

    private PullCommNotiHandler pullHandler;
    private JsonParse jsonParse;
    private String account;
    private String appVersion;
    private String channel;
    private String imei;
    private String deviceModel;
    private String imsi;
    private String macAddress;


    public PullCommNotiTask(Context context) {
        super(context, "");
        pullHandler = new PullCommNotiHandler(context);
        jsonParse = new JsonParse();
        buildRequest();
    }

    /**
     * The parameters are fixed when the task is built, so a later login change does not reach an
     * existing task. countNumber is always 1.
     */
    private void buildRequest() {
        loadDeviceInfo(YouyueApplication.getAppContext());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("imei", imei);
        params.put("imsi", imsi);
        params.put("device", deviceModel);
        params.put("userId", account);
        
        params.put("countNumber", 1);
        params.put("app_version", appVersion);
        params.put("app_channel", channel);
        params.put("mac", macAddress);
        pullHandler.setUrl(super.getApi(ApiAction.PULL_NOTI));
        pullHandler.setParams(params);
    }

    /**
     * Failures while reading package info only log, leaving the version or channel null. A missing
     * meta-data bundle leaves the channel null, while a bundle without the channel key yields the
     * string "null" through the concatenation. Spaces in the device model become underscores, so
     * "A B" becomes "A_B".
     */
    private void loadDeviceInfo(Context context) {
        account = queryAccount();
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            channel = ""+context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("lenovo:channel");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("PullCommNotiTask", "getmeta error:" + e);
        } catch (Exception e) {
            Logger.error("PullCommNotiTask", "getmeta error:" + e);
        }
        
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        deviceModel = Build.MODEL.replace(" ", "_");
        imsi = ArgumentChecker.getImsi(YouyueApplication.getAppContext());
        macAddress = ArgumentChecker.getMacAddress(YouyueApplication.getAppContext());

        Logger.debug("PullCommNotiTask", "mAccount=" + account + ", mVersionName=" + appVersion + ", mChannel=" + channel
                + ", mImei=" + imei + ", mDeviceModel=" + deviceModel);
    }

    /**
     * Passport of the first cached login status, or null when no login is cached.
     */
    private String queryAccount() {
        CacheShell mCacheShell = new CacheShell(YouyueApplication.getAppContext());
        List<LoginStatus> mLocPassports = mCacheShell.getLoginStatusCache().query(0);
        return (mLocPassports != null && !mLocPassports.isEmpty()) ? mLocPassports.get(0).passport : null;
    }

    /**
     * A non-null error code from the handler marks the request as failed and discards the result.
     * Otherwise the handler's list is returned as is, and it may be null.
     */
    @Override
    public List<String> run() {
        Logger.info("PullCommNotiTask", "Execute ");
        List<String> result = null;
        result = jsonParse.getParseData(pullHandler, NetConnect.POST, true);
        if (pullHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
            result = null;
            Logger2.error("PullCommNotiTask", "Request fail : " + pullHandler.getmErrorCode());
        }
        return result;
    }

}
