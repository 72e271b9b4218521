/*
 * Builds a statistics report string for the current app, but only when the stored app version code
 * or pid differs from the current one, and it reports only the parts that changed since the last
 * report. One process-wide instance keeps the last reported CellInfo, NetworkState and enabled
 * flag in statData. getStatDataXML compares fresh values against statData and updates it.
 * saveVersionInfo writes the version code and pid to the "statistics" prefs that
 * isVersionUnchanged reads; until those values match the current ones, every engine-side call
 * counts as a change and rebuilds the report.
 */
package com.lenovo.lsf.push.deviceinfo;

import android.content.Context;

import com.lenovo.lsf.push.identity.IdentityManager;
import com.lenovo.lsf.push.log.LevelLog;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.PushPrefs;
import com.lenovo.lsf.push.registry.PushRegistry;
import com.lenovo.lsf.push.statistics.data.CellInfo;
import com.lenovo.lsf.push.statistics.data.DeviceInfo2;
import com.lenovo.lsf.push.statistics.data.EnabledFlag;
import com.lenovo.lsf.push.statistics.data.NetworkState;
import com.lenovo.lsf.push.statistics.data.StatisticsData;

public class StatisticsManager {

    // Last reported values; only changed parts go into the next report.
    private StatisticsData statData = null;
    /**
     * Live flag changed by setEnabled; it is compared against the separate copy held in statData.
     */
    private EnabledFlag enabledFlag = null;

    private static StatisticsManager instance = null;

    private StatisticsManager() {
        statData = new StatisticsData();
        enabledFlag = new EnabledFlag();
    }

    /**
     * Synchronized so that concurrent first calls still create just one instance and one shared
     * statData.
     */
    public static synchronized StatisticsManager getInstance() {

        if (null == instance) {
            instance = new StatisticsManager();
        }

        return instance;
    }

    public String getStatDataXML(Context context) {

        DeviceInfo2 deviceInfo = null;
        // Device info is fetched only on a version or pid change; otherwise deviceInfo stays null
        // and the method returns an empty string.
        if (!isVersionUnchanged(context)) {
            DeviceInfoProvider deviceInfoProvider = DeviceInfoProvider.getInstance();
            deviceInfo = deviceInfoProvider.getRegistration(context);
        }

        LevelLog.log(context, LogLevel.DEBUG, "StatisticsDataImpl",
                "getStatDataXML");

        String result = "";

        if (null != deviceInfo) {

            // A fresh object per call, so parts that did not change stay null in what is passed to
            // the XML builder.
            StatisticsData statisticsData = new StatisticsData();

            NetworkInfoProvider infoProvider = NetworkInfoProvider.getInstance();

            CellInfo cellInfo = infoProvider.getServiceInfo(context);
            // A stored value that is still null never matches, so the first report always includes
            // this part.
            if (!cellInfo.equals(statData.getAppInfo())) {
                statisticsData.setAppInfo(cellInfo);
                statData.setAppInfo(cellInfo);
            }

            NetworkState networkState = infoProvider.getStatusInfo(context);
            if (!networkState.equals(statData.getDeviceInfo())) {
                statisticsData.setDeviceInfo(networkState);
                statData.setDeviceInfo(networkState);
            }

            if (!enabledFlag.equals(statData.getEnabledFlag())) {
                // A copy is stored rather than enabledFlag itself; storing the live object would
                // make statData follow every setEnabled call, so a change would never be seen.
                EnabledFlag ef = new EnabledFlag();
                ef.setEnabled(enabledFlag.isEnabled());
                statisticsData.setEnabledFlag(ef);
                statData.setEnabledFlag(ef);
            }

            result = StatXmlBuilder.getStatDataXML(context, deviceInfo,
                    statisticsData, null);
        }
        return result;

    }

    public void setEnabled(boolean enabled) {
        enabledFlag.setEnabled(enabled);
    }

    public void saveVersionInfo(Context context) {
        PushPrefs prefs = new PushPrefs(context, "statistics");

        String pkgName = context.getPackageName();
        int versionCode = AppUtil.getVersionCode(context, pkgName);
        String pid = IdentityManager.getInstance(context).getIdentity()[0];

        prefs.putInt("static_device_version", versionCode);
        prefs.putString("pid", pid);
    }

    public boolean isVersionUnchanged(Context context) {
        String pkgName = context.getPackageName();
        // Versions are compared only when running as the sus engine or as the current engine
        // package; any other caller gets true and so never builds a report.
        if(AppUtil.isSusEngine() || pkgName.equals(PushRegistry.getCurrentEngine(context))){
            PushPrefs prefs = new PushPrefs(context, "statistics");

            int currentVersionCode = AppUtil.getVersionCode(context, pkgName);

            int oldVersionCode = prefs.getInt("static_device_version");
            String oldPid = prefs.getString("pid", "");
            String newPid = IdentityManager.getInstance(context).getIdentity()[0];

            PushLog.info(context, "StataticsDataImpl", "oldVer="
                    + oldVersionCode + ", newVer=" + currentVersionCode
                    + ", oldPid=" + oldPid + ", newPid=" + newPid);
            // Either difference counts as a change, e.g. stored version 5 with current 6, or the
            // same version with a new pid, gives false.
            if((oldVersionCode != currentVersionCode) || (!oldPid.equals(newPid))){
                return false;
            }else{
                return true;
            }
        }
        return true;
    }



}
