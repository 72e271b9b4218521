/*
 * Looks for an assigned device id in system settings and, when external storage permission is
 * granted, in a file on the SD card. If either source gives an id, both values are passed to
 * DeviceInfo2, and one of them may be null. If neither gives one and a sync is needed with the
 * network up, a DeviceIdSyncTask is queued on the single-thread pool.
 */
package com.lenovo.lps.reaper.sdk.task;

import android.provider.Settings;

import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.util.FileUtil;
import com.lenovo.lps.reaper.sdk.util.Logger;
import com.lenovo.lps.reaper.sdk.util.NetworkState;

public final class ReadDeviceIdTask implements Runnable {


    public final void run() {
        String id1 = null;
        String id2 = null;
        boolean fromSystemSettings = false;
        id1 = Settings.System.getString(DeviceInfo2.getInstance().getContext().getContentResolver(),
                "ReaperAssignedDeviceId");
        Logger.logInfo("ReadAssignedDeviceIdTask", "read device id from system settings: " + id1);
        if (!DeviceInfo2.getInstance().hasExternalStoragePermission()) {
            Logger.logInfo("ReadAssignedDeviceIdTask", "have no external storage permission.");
        } else {
            byte[] deviceIdBytes = FileUtil.readSdCardFile("/LenovoReaper/did");
            if (deviceIdBytes != null) {
                 // Decodes the file bytes with the platform default charset and does not trim
                 // them.
                 id2 = new String(deviceIdBytes);
                 Logger.logInfo("ReadAssignedDeviceIdTask", "read device id from sd card: " + id2);
            }
        }
        if ((id1 != null) || (id2 != null)) {
            DeviceInfo2.getInstance().setDeviceIds(id1, id2);
            // Despite its name, the flag is set when either source gave an id, including only the
            // SD card.
            fromSystemSettings = true;
        }
        if (!fromSystemSettings && NetworkState.isNetworkAvailable() && DeviceInfo2.getInstance().needsDeviceIdSync()) {
            TaskHandler.getInstance().dispatch(2, new DeviceIdSyncTask());
        }
    }
}
