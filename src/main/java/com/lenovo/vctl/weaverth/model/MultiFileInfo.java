/*
 * Describes one multi-file upload and turns upload step notices into progress percentages. It
 * holds parallel lists of local paths and byte sizes, the server URLs added one by one, and text,
 * location and id metadata. Sizes are either passed in or read from disk by the one-argument
 * constructor, and checkAndThrow rejects empty or unequal lists before use. changePercentageUpload
 * maps each step onto a percentage, and onProgress posts it on the main thread to the single
 * callback set by registerListener. start stamps the time that progress logging measures from.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Handler;
import android.os.Looper;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * the base of multiple files upload
 */
public class MultiFileInfo {
    private final String TAG = "MutiFileInfo";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FEED_NAME = 1;
    public static final int TYPE_FEED_ANON = 600;

    protected int type = TYPE_DEFAULT;

    protected List<String> localUrlList = new ArrayList<String>();
    protected List<String> serverUrlList = new ArrayList<String>();
    protected List<Long> sizeList = new ArrayList<Long>();
    protected String message;
    protected String spec;
    protected String serverId;
    protected String createAt;
    protected String objId;
    protected double latitude;
    protected double longitude;
    protected String mapDesc;
    protected boolean sendBoth = false;
    protected long startTime;
    protected int currFile = 0;
    /**
     * Progress marks used by changePercentageUpload: index 0 is the share of the bar the per-file
     * phase fills (20%), and index 1 is the fixed value sent for step 2 (40%).
     */
    protected float[] percent = new float[]{0.2f, 0.4f, 1f};

    protected IHttpCallback<MultiFileInfo> callback;

    /**
     * Keeps both lists by reference with no length check, so the caller's later edits show
     * through; checkAndThrow is where a mismatch is caught.
     */
    public MultiFileInfo(List<String> url, List<Long> size) {
        this.localUrlList = url;
        this.sizeList = size;
    }

    /**
     * Sizes are read from disk; field initializers have already run, so generateFileParams appends
     * to a fresh empty sizeList.
     */
    public MultiFileInfo(List<String> url) {
        this.localUrlList = url;
        generateFileParams();
    }

    public void addServerUrl(String serverUrl) {
        serverUrlList.add(serverUrl);
    }

    /**
     * Each step 1 call advances currFile, so this phase climbs to percent[0]; with 3 files the
     * calls report 6, 13 and 20. The float cast matters, since integer division would give 0 until
     * the last file. Steps 2 and 3 send fixed values and leave currFile alone.
     */
    public void changePercentageUpload(int step) {
        Logger.info(TAG, "changePercentageUpload step " + step + ", time=" + (System.currentTimeMillis() - startTime));
        if (step == 1) {
            currFile++;
            onProgress((int)((float)currFile / getFileCount() * percent[0] * 100));
        } else if (step == 2) {
            onProgress((int) (percent[1] * 100));
        } else if (step == 3) {
            onProgress(100);
        }
    }

    /**
     * Both lists must be non-null, non-empty and of equal length, otherwise a WeaverException with
     * code ERROR_99996 is thrown, carrying both lists in its message.
     */
    public void checkAndThrow() throws WeaverException {
        if (localUrlList == null || localUrlList.isEmpty() || sizeList == null || sizeList.isEmpty()
                || localUrlList.size() != sizeList.size()) {
            throw new WeaverException("ERROR_99996",
                    "localUrlList = " + localUrlList
                    + ", sizeList = " + sizeList);
        }
    }

    /**
     * Appends one File.length() per path in order and stops at the first missing file, leaving
     * sizeList shorter than localUrlList so a later checkAndThrow fails.
     */
    protected void generateFileParams() {
        if (localUrlList == null || localUrlList.isEmpty()) {
            Logger.error(TAG, "local list is empty");
            return;
        }

        for (String url : localUrlList) {
            File file = new File(url);
            if (!file.exists()) {
                Logger.error(TAG, "file error");
                return;
            }
            sizeList.add(file.length());
        }
    }

    protected IHttpCallback<MultiFileInfo> getCallback() {
        return callback;
    }

    public String getCreateAt() {
        return createAt;
    }

    public int getFileCount() {
        return localUrlList == null ? 0 : localUrlList.size();
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns null instead of throwing for a null or empty list or an index outside 0..size-1.
     */
    public String getLocalUrlAt(int index) {
        if (localUrlList == null || localUrlList.isEmpty()
                || index < 0 || index >= localUrlList.size()) {
            return null;
        }
        return localUrlList.get(index);
    }

    public List<String> getLocalUrlList() {
        return localUrlList;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMapDesc() {
        return mapDesc;
    }

    public String getMessage() {
        return message;
    }

    public String getObjId() {
        return objId;
    }

    public String getServerId() {
        return serverId;
    }

    public List<String> getServerUrlList() {
        return serverUrlList;
    }

    /**
     * Returns 0 and logs when sizes are missing, when their count differs from the file count, or
     * when the index is out of range, so 0 can mean either an empty file or bad state.
     */
    public long getSizeAt(int index) {
        long size = 0l;
        if (sizeList == null || sizeList.isEmpty() || sizeList.size() != getFileCount()
                || index < 0 || index >= getFileCount()) {
            Logger.error(TAG, "param error");
            return size;
        }

        size = sizeList.get(index);
        return size;
    }

    public List<Long> getSizeList() {
        return sizeList;
    }

    public String getSpec() {
        return spec;
    }

    /**
     * Sums every recorded size; a null or empty list gives 0.
     */
    public long getTotalSize() {
        long size = 0;
        if (sizeList == null || sizeList.isEmpty()) {
            return size;
        }

        for (Long item : sizeList) {
            size += item;
        }
        return size;
    }

    public int getType() {
        return type;
    }

    public boolean isSendBoth() {
        return sendBoth;
    }

    /**
     * Each call wraps the value in a fresh Response and does nothing when no listener is
     * registered.
     */
    public void onProgress(final int progress) {
        Logger.debug(TAG, "onProgress = " + progress);
        if (callback != null) {
            final Response response = Response.result(new ArrayList<String>(), null);
            response.progress = progress;

            // callback is captured here, so a listener removed in between still receives
            // this already posted result.
            final IHttpCallback<MultiFileInfo> listener = callback;
            // Posting through a main-looper Handler means onResult runs on the UI thread whatever
            // thread reports progress, and only after this method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onResult(response);
                }
            });
        }
    }

    public void registerListener(IHttpCallback<MultiFileInfo> l) {
        callback = l;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocalUrlList(List<String> localUrlList) {
        this.localUrlList = localUrlList;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMapDesc(String mapDesc) {
        this.mapDesc = mapDesc;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setSendBoth(boolean sendBoth) {
        this.sendBoth = sendBoth;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerUrlList(List<String> list) {
        serverUrlList = list;
    }

    public void setSizeList(List<Long> sizeList) {
        this.sizeList = sizeList;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only sets the base for the elapsed time logged by changePercentageUpload; if it is never
     * called, that log shows time since the epoch.
     */
    public void start() {
        startTime = System.currentTimeMillis();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(TAG);
        sb.append("=[");
        sb.append("type=").append(type);
        sb.append(", message=").append(message);
        sb.append(", filecount=").append(getFileCount());
        sb.append(", localUrlList=").append(localUrlList);
        sb.append(", serverUrlList=").append(serverUrlList);
        sb.append(", sizeList=").append(sizeList);
        sb.append(", spec=").append(spec);
        sb.append(", serverId=").append(serverId);
        sb.append(", createAt=").append(createAt);
        sb.append(", objId=").append(objId);
        sb.append(", sendBoth=").append(sendBoth);
        sb.append("]");
        return sb.toString();
    }

    public void unregisterListener() {
        callback = null;
    }
}
