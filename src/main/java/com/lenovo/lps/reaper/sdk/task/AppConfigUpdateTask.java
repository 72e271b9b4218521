/*
 * A network task that POSTs a request to the device's server URL with the app key as a query
 * parameter and stores the JSON reply through ServerConfigStorage. It runs through
 * NetworkTask.run, so the tracker-enabled and network checks come before doExecute. Each run
 * builds its own HTTP client and shuts it down at the end. On a 200 reply the body is parsed and
 * saved; on any other status only a warning is logged. In both of those cases the app config is
 * then marked as updated.
 */
package com.lenovo.lps.reaper.sdk.task;

import android.util.Log;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.util.Logger;

public final class AppConfigUpdateTask extends NetworkTask {

    /**
     * Zero retries, and requests that were already sent are not retried, so a failed request is
     * not repeated.
     */
    private DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);

    /**
     * When true, run skips the tracker-enabled check but still needs an available network.
     */
    public AppConfigUpdateTask(boolean skipTrafficCheck) {
        this.skipTrafficCheck = skipTrafficCheck;
    }

    @Override
    public final void doExecute() {
        boolean canBeExecuted = true;
        // Without a server URL no request is made, and markAppUpdated is not called.
        if (DeviceInfo2.getInstance().getServerUrl() == null) {
            canBeExecuted = false;
            Logger.logWarn("AppOnlineConfigurationUpdateTask", "server url is null.");
        }
        if (!canBeExecuted) {
            return;
        }

        DeviceInfo2 inf = DeviceInfo2.getInstance();
        Logger.logInfo("AppOnlineConfigurationUpdateTask", "add app online configuration update task.");
        Logger.logInfo("AppOnlineConfigurationUpdateTask", inf.getServerUrl());
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            client.setHttpRequestRetryHandler(this.retryHandler);
            HttpParams parameters = new BasicHttpParams();
            // The same configured value is used for both the connect timeout and the socket read
            // timeout.
            parameters.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    ServerConfigStorage.getInstance().getHttpTimeout());
            parameters.setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    ServerConfigStorage.getInstance().getHttpTimeout());

            HttpPost post3 = new HttpPost();
            post3.setEntity(new StringEntity(String.format(
                    "",
                    inf.getModel(), inf.getManufacturer(), inf.getOsVersion(), inf.getDeviceId(), inf.getSdkVersion(),
                    inf.getAppVersion(), inf.getCarrier(), inf.getUserId(), inf.getChannel(), inf.getMacAddress(),
                    inf.getLanguage(), inf.getLocale())));
            // Builds a URI such as "<serverUrl>?appkey=<appKey>"; URI.create throws
            // IllegalArgumentException on a malformed result, which is caught by the outer
            // handler.
            post3.setURI(URI.create(String.format("%s?appkey=%s", inf.getServerUrl(), inf.getAppKey())));
            // The Host header is set explicitly from DeviceInfo2 and can differ from the host in
            // the URI.
            post3.addHeader("Host", inf.getHostHeader());
            post3.setParams(parameters);
            HttpResponse response = client.execute(post3);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                String body = EntityUtils.toString(response.getEntity());
                // This inner catch keeps JSON or storage failures from skipping markAppUpdated
                // below.
                try {
                    JSONObject jObj = new JSONObject(body);
                    ServerConfigStorage.getInstance().saveAppConfig(jObj);
                } catch (Exception ex) {
                    Log.e("AppOnlineConfigurationUpdateTask", "process response fail. " + ex.getMessage());
                }
                Logger.logDebug("AppOnlineConfigurationUpdateTask", "get app online configuration Success: " + body);
            } else {
                StringBuilder sb = new StringBuilder(64);
                sb.append("get app online configuration fail, status code: ").append(statusCode);
                Logger.logWarn("AppOnlineConfigurationUpdateTask", sb.toString());
            }

            // Reached after both 200 and non-200 replies, but not when execute or reading the body
            // throws.
            ServerConfigStorage.getInstance().markAppUpdated();
        } catch (Exception ex) {
            Logger.logError("AppOnlineConfigurationUpdateTask", "Get app configuration fail. " + ex.getMessage(), ex);
        } finally {
            // Runs on every path, so the per-run client always releases its connections.
            client.getConnectionManager().shutdown();
        }
    }
}
