/*
 * Sends the device's identity and app details to a server and stores the device ID that the server
 * returns. doExecute checks a static executed flag and the sync URL from the DeviceInfo2
 * singleton. go then builds a form-encoded POST from DeviceInfo2 fields and sends it with timeouts
 * from ServerConfigStorage. On an HTTP 200 reply it writes the JSON "did" value back into
 * DeviceInfo2. The flag is set only after a 200 reply, so a failed attempt can be repeated by
 * running another task.
 */
package com.lenovo.lps.reaper.sdk.task;

import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.util.Logger;

/**
 * Device's ID synchronize with server.
 */
public final class DeviceIdSyncTask extends NetworkTask {
    /**
     * Static, so every instance in the process shares it. It is private and only ever set to true
     * here, so after one successful sync all later runs skip the request.
     */
    private static boolean executed;

    /**
     * A retry count of 0 with requestSentRetryEnabled false means the client does not retry a
     * failed request by itself. A new task has to be run instead.
     */
    private DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(
            0, false);

    public DeviceIdSyncTask() {
    }

    /**
     * Each skip only logs a warning and returns normally; nothing is thrown to the caller.
     */
    @Override
    public final void doExecute() {
        boolean go = true;
        if (executed) {
            Logger.logWarn("DeviceIdSyncWithServerTask",
                    "has executed this task.");
            go = false;
        } else if (DeviceInfo2.getInstance().getDeviceIdSyncUrl() == null) {
            Logger.logWarn("DeviceIdSyncWithServerTask",
                    "server url is null.");
            go = false;
        }
        if (go) {
            go();
        }
    }

    /**
     * Every value is read from the DeviceInfo2 singleton at call time, so changes made before the
     * task runs are included in the request.
     */
    private void go() {
        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();

        Logger.logInfo("DeviceIdSyncWithServerTask", "add device id sync task.");
        Logger.logInfo("DeviceIdSyncWithServerTask", deviceInfo.getDeviceIdSyncUrl());
        // A fresh client is created per call, and the finally block shuts down its connection
        // manager whatever the outcome.
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try {
            httpClient.setHttpRequestRetryHandler(retryHandler);
            // Connect and socket timeouts both use the same configured value. These parameters are
            // attached to the request through setParams below, not to the client.
            HttpParams httpParameters = new BasicHttpParams();
            httpParameters.setParameter("http.connection.timeout",
                    ServerConfigStorage.getInstance().getHttpTimeout());
            httpParameters.setParameter("http.socket.timeout",
                    ServerConfigStorage.getInstance().getHttpTimeout());

            HttpPost method = new HttpPost();
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            params.add(new BasicNameValuePair("", deviceInfo.getPackageName()));
            params.add(new BasicNameValuePair("did", deviceInfo.getDeviceId()));
            params.add(new BasicNameValuePair("didt", deviceInfo.getDeviceIdType()));
            params.add(new BasicNameValuePair("appkey", deviceInfo.getAppKey()));
            params.add(new BasicNameValuePair("vname", deviceInfo.getVersionName()));
            params.add(new BasicNameValuePair("vcode", String.valueOf(deviceInfo
                    .getVersionCode())));
            params.add(new BasicNameValuePair("channel", deviceInfo.getChannel()));
            params.add(new BasicNameValuePair("", deviceInfo.getNetworkType()));
            params.add(new BasicNameValuePair("lang", deviceInfo.getLanguage()));
            params.add(new BasicNameValuePair("country", deviceInfo.getCountry()));
            params.add(new BasicNameValuePair("", deviceInfo.getOsVersion()));
            params.add(new BasicNameValuePair("manu", deviceInfo.getManufacturer()));
            params.add(new BasicNameValuePair("reso", deviceInfo.getResolution()));
            // The pairs are sent in list order as a UTF-8 form-encoded body.
            method.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            method.setURI(URI.create(deviceInfo.getDeviceIdSyncUrl()));
            // The Host header comes from a separate server host value, so it can differ from the
            // host part of the sync URL.
            method.addHeader("Host", deviceInfo.getServerHost());
            method.setParams(httpParameters);

            HttpResponse response = httpClient.execute(method);
            int code = response.getStatusLine().getStatusCode();
            // Only status 200 counts as success. Any other status just logs the code and leaves
            // executed false, so a later task will try again.
            if (code == HttpStatus.SC_OK) {
                String content = EntityUtils.toString(response.getEntity());
                // A body that is not JSON or has no did key is only logged. The stored device ID
                // stays unchanged, but executed is still set below.
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    DeviceInfo2.getInstance().setDeviceId(jsonObj.getString("did"));
                } catch (Exception e) {
                    Log.e("DeviceIdSyncWithServerTask",
                            "process response fail. " + e.getMessage());
                }

                executed = true;
                Logger.logDebug("DeviceIdSyncWithServerTask",
                        "DeviceIdSyncWithServerTask Success: " + content);
            } else {
                Logger.logWarn(
                        "DeviceIdSyncWithServerTask",
                        new StringBuilder(
                                "DeviceIdSyncWithServerTask fail, status code: ")
                                .append(code).toString());
            }
        } catch (Exception e) {
            // URI, encoding and network errors all end up here and leave executed unset.
            Logger.logError("DeviceIdSyncWithServerTask",
                    "DeviceIdSyncWithServerTask fail.", e);
        } finally {
            // Releases this call's connections, because each call owns its own client.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
