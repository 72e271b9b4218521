/*
 * Builds an encrypted description of the running app and push engine for use as an HTTP header
 * value. getHttpHeader gathers device id, pid, package version and engine type into an
 * EngineDescriptor, serializes it to JSON, encrypts it with Encryptor, and caches the result in a
 * static field for the rest of the process.
 */
package com.lenovo.lsf.push.statistics.data;

import android.content.Context;

import com.lenovo.lsf.device.DeviceIdUtil;
import com.lenovo.lsf.push.identity.IdentityManager;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.Encryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineDescriptor {
    /**
     * Shared by all callers; it stays null if encryption fails, so the next call tries again.
     */
    private static String cachedDescription = null;
    private String devIdType;
    private String devId;
    private String pid;
    private String versionCode;
    private String versionName;
    private String pkgName;
    private String engineVersionCode;
    private String engineVersionName;
    private String engineType;

    private EngineDescriptor() {
    }

    public static String getHttpHeader(Context context) {
        // Once set, later calls return the cached value even if the identity or app version
        // changes afterward.
        if (cachedDescription == null) {
            try {
                String pubString = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJLzBpCJiZF79j3xfX9W5OwU7CRUlhs_IjvBcDPHSxeJAQogKnPHfG4Pa7iNX8trRKitZKHHDwNW0b_pWyFqSvMCAwEAAQ";
                cachedDescription = Encryptor.encrypt(pubString, getEngineDescription(context));
            } catch (Exception e) {
                PushLog.error(context, "EngineDescription", "getHttpHeader : " + e);
            }
        }

        return cachedDescription;
    }

    private static String getEngineDescription(Context context) {
        EngineDescriptor descriptor = new EngineDescriptor();
        // All lookups share one try block, so if one throws, that field and the later ones stay
        // null and the JSON is still built from whatever was set.
        try {
            IdentityManager identityManager = IdentityManager.getInstance(context);
            descriptor.devIdType = DeviceIdUtil.getDeviceIdType(context);
            descriptor.devId = DeviceIdUtil.getDeviceId(context);
            descriptor.pid = identityManager.getIdentity()[0];

            descriptor.pkgName = context.getPackageName();
            descriptor.versionCode = String.valueOf(AppUtil.getVersionCode(context, descriptor.pkgName));
            descriptor.versionName = AppUtil.getVersionName(context, descriptor.pkgName);

            // Fixed engine version values written into every description.
            descriptor.engineVersionCode = "404031378";
            descriptor.engineVersionName = "V4.4.3.1378si";
            descriptor.engineType = getEngineType(context);
        } catch (Exception e) {
            PushLog.error(context, "EngineDescription", "getEngineDescription : " + e);
        }
        return descriptor.toJsonString(context);
    }

    private String toJsonString(Context context) {
        JSONObject descriptorJson = new JSONObject();
        try {
            // The org.json put method removes the key for a null value, so unset fields are left
            // out of the JSON rather than written as null.
            descriptorJson.put("devIdType", this.devIdType);
            descriptorJson.put("devId", this.devId);
            descriptorJson.put("pid", this.pid);
            descriptorJson.put("versionCode", this.versionCode);
            descriptorJson.put("versionName", this.versionName);
            descriptorJson.put("pkgName", this.pkgName);
            descriptorJson.put("engineVersionCode", this.engineVersionCode);
            descriptorJson.put("engineVersionName", this.engineVersionName);
            descriptorJson.put("engineType", this.engineType);
        } catch (JSONException e) {
            PushLog.error(context, "EngineDescription", "toJsonString : " + e);
        }

        return descriptorJson.toString();
    }

    private static String getEngineType(Context context) {
        String engineType;
        // Checks run in order, so a package matching isPushApk reports "push_apk" even if the sus
        // engine check would also hold; "push_sdk" is the fallback.
        if (AppUtil.isPushApk(context.getPackageName())) {
            engineType = "push_apk";
        } else if (AppUtil.isSusEngine()) {
            engineType = "push_sus";
        } else {
            engineType = "push_sdk";
        }

        return engineType;
    }
}
