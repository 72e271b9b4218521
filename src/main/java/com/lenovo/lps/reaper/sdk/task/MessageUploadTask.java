/*
 * Uploads queued message records to the message server and hands any messages in the reply to
 * MsgManager. doExecute runs only when a message URL is set and either MsgManager has pending
 * records or the task was built with download true. doGetMessage writes one line per pending
 * record, each prefixed with the fmt string built from DeviceInfo2 values, and posts them with the
 * download flag in the query. On HTTP 200 it passes the body to parseResponse and removes the sent
 * records from the MsgManager queue. On any failure the records stay queued for a later task.
 */
package com.lenovo.lps.reaper.sdk.task;

import android.util.Log;

import java.net.URI;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.message.MessageRecord;
import com.lenovo.lps.reaper.sdk.message.MsgManager;
import com.lenovo.lps.reaper.sdk.util.DataType;
import com.lenovo.lps.reaper.sdk.util.Logger;

/**
 * Message upload task.
 */
public final class MessageUploadTask extends NetworkTask {
    private DeviceInfo2 deviceInfo;
    /**
     * When true the request is sent even with nothing pending, and the flag is also passed to the
     * server in the URL query.
     */
    private boolean download;

    private DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(
            0, false);

    public MessageUploadTask(DeviceInfo2 deviceInfo, boolean download) {
        this.deviceInfo = deviceInfo;
        this.download = download;
    }

    @Override
    public final void doExecute() {
        // The request is skipped only when the URL is missing, or when nothing is pending and
        // download is false.
        boolean go = true;
        if (deviceInfo.getMessageUrl() == null) {
            Logger.logWarn("MessageUploadTask", "server url is null.");
            go = false;
        } else if (!MsgManager.getInstance().hasPending() && !download) {
            Logger.logInfo("MessageUploadTask", "network is not ok.");
            go = false;
        }

        if (go) {
            doGetMessage();
        }
    }

    private void doGetMessage() {
        Logger.logInfo("MessageUploadTask", "add message task.");
        Logger.logInfo("MessageUploadTask", deviceInfo.getMessageUrl());

        DefaultHttpClient httpClient = new DefaultHttpClient();

        try {
            httpClient.setHttpRequestRetryHandler(retryHandler);

            final HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter("http.connection.timeout",
                    ServerConfigStorage.getInstance().getHttpTimeout());
            httpParams.setParameter("http.socket.timeout",
                    ServerConfigStorage.getInstance().getHttpTimeout());

            HttpPost post = new HttpPost();

            String fmt = String
                    .format("",
                            DataType.Message.name(), deviceInfo.getPackageName(),
                            deviceInfo.getDeviceIdType(), deviceInfo.getDeviceId(),
                            deviceInfo.getAppKey(), deviceInfo.getVersionName(),
                            Integer.valueOf(deviceInfo.getVersionCode()), deviceInfo.getChannel(),
                            deviceInfo.getNetworkType(), deviceInfo.getLanguage(),
                            deviceInfo.getCountry(), deviceInfo.getOsVersion(),
                            deviceInfo.getManufacturer(), deviceInfo.getResolution());
            StringBuilder sb = new StringBuilder();

            // This is the live pending queue. Its iterator is weakly consistent, so records added
            // during the loop may or may not be sent. Only the records actually appended go into
            // msgRecords, and only those are removed later.
            ConcurrentLinkedQueue<MessageRecord> queue = MsgManager
                    .getInstance().getPending();

            List<MessageRecord> msgRecords = new LinkedList<MessageRecord>();
            // In the empty case msgRecords stays empty, so a successful reply removes nothing from
            // the queue.
            if (queue.size() == 0) {
                sb.append(fmt);
                new MessageRecord();
                sb.append(
                        String.format(
                                "", Integer.valueOf(0), "", ""));
            } else {
                int count = 0;
                Logger.logDebug("MessageUploadTask", "Sending Message...");
                Iterator<MessageRecord> it = queue.iterator();
                while (it.hasNext()) {
                    MessageRecord msgRec = it.next();

                    // The separator is added before every record except the first. For three
                    // records the body is line1\nline2\nline3 with no trailing newline; each line
                    // is fmt followed by the record's toString.
                    if (count > 0)
                        sb.append("\n");
                    count++;

                    sb.append(fmt).append(msgRec);
                    msgRecords.add(msgRec);
                    Logger.logDebug("MessageUploadTask", msgRec.toString());
                }
            }

            // No charset is given, so the body is encoded with the library's default charset.
            post.setEntity(new StringEntity(sb.toString()));
            // The flag is written as the literal true or false, giving for example
            // url?dowload=true.
            post.setURI(URI.create(String.format("%s?dowload=%s",
                    deviceInfo.getMessageUrl(), Boolean.valueOf(download))));
            post.addHeader("Host",
                    deviceInfo.getServerHost());
            post.setParams(httpParams);

            HttpResponse response = httpClient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // parseResponse catches all of its own errors, so even a malformed reply body reaches
            // the backoff and removal steps below.
            if (statusCode == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(response.getEntity());

                parseResponse(result);

                Logger.logDebug("MessageUploadTask",
                        "Message Update Success, and Get Result: " + result);

                // The backoff increase and the removal happen only after a 200 reply. Removal uses
                // the collected list, so records queued during the send remain for the next
                // upload.
                MsgManager.getInstance().increaseBackoff();
                MsgManager.getInstance()
                        .removeMessages(msgRecords);
            } else {
                // A non-200 status leaves the queue untouched, so the same records are sent again
                // by the next task.
                Logger.logWarn("MessageUploadTask",
                        new StringBuilder(64)
                                .append("Get message fail, status code: ")
                                .append(statusCode).toString());
            }
        } catch (Exception e) {
            // Exceptions from building or sending the request also leave the queue untouched.
            Logger.logError("MessageUploadTask", "Get Message fail. "
                    + e.getMessage(), e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * Expects a JSON array of objects and passes each one to MsgManager.onPushMessage as a name
     * and a string body. A bad element is logged and skipped so the remaining elements are still
     * delivered. A body that is not an array is logged and nothing is delivered.
     */
    private static void parseResponse(String response) {
        try {
            JSONArray responseArr = new JSONArray(response);
            int args = responseArr.length();

            // name is declared outside the loop. An element with no keys therefore keeps the
            // previous name, the getString lookup fails, and that element is logged and skipped.
            String name = "";
            for (int i = 0; i < args; i++) {
                try {
                    JSONObject obj = responseArr.getJSONObject(i);

                    // the last key of each object names the message
                    Iterator it = obj.keys();
                    while (it.hasNext()) {
                        name = it.next().toString();
                    }
                    String body = obj.getString(name);
                    MsgManager.getInstance().onPushMessage(name,
                            body);
                } catch (Exception e) {
                    Logger.logWarn("MessageUploadTask",
                            "Get Message Wrong. " + e.getMessage());
                }
            }

        } catch (Exception e) {
            Log.e("MessageUploadTask", "process response fail. "
                    + e.getMessage());
        }
    }

}
