/*
 * Describes one picture file sent in a message and reports its upload progress to listeners. The
 * constructors split the local url into folder, name and suffix through generateFileInfo. They
 * also carry contact, group, map and display settings. changePercentageUpload is driven by upload
 * events. Type 1 reports real byte progress scaled into 1 to 10, and type 2 starts a background
 * thread that simulates progress from 10 toward 100 over a duration chosen from the file size.
 * Types 3 and 4 clear the flag that thread watches; the thread and the success path share
 * mStartTimer and mDelayTotal and take the object's lock to update them.
 */
package com.lenovo.vctl.weaverth.model;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.util.log.Logger2;

public class PicFileInfo extends IFileInfo {
    // File types
    public static final int FILE_TYPE_WALL_ADD = 2;
    public static final int TYPE_FEED = 1;
    public static final int FILE_TYPE_BOTTLE = 6;
    public static final int FILE_TYPE_DIALOG = 3;
    public static final int FILE_TYPE_EXCHANGE = 4;
    public static final int FILE_TYPE_LOCATION = 5;
    public static final int FILE_TYPE_MYBABYSHOW = 7;
    public static final int FILE_TYPE_MYBABYSHOW_II = 8;
    public static final int FILE_TYPE_GROUPCHAT = 9;
    public static final int FILE_TYPE_MYBABYSHOW_III = 10;
    public static final int FILE_TYPE_MYBABYSHOW_IV = 11;
    public static final int FILE_TYPE_MOMSHOW = 12;
    // Basic information
    public static final String FILE_TYPE = ".jpg";
    /**
     * Passed with FILE_TYPE to the superclass in both constructors; generateFileInfo then replaces
     * suffix and path when the local url has a file name with exactly one dot.
     */
    public static final String FILE_PATH = "/weaver/videosms/";
    // Message relative info
    protected int balias = -1;
    protected String mContactId;
    protected String mMessage;
    protected String groupId;
    /**
     * Defaults to the dialog type until setType assigns another of the constants above.
     */
    protected int mType = PicFileInfo.FILE_TYPE_DIALOG;
    protected String mRatio;
    protected int mAngle;
    protected int isPlay;
    protected int zoomLevel;
    protected double latitude;
    protected double longitude;
    protected String mapDesc;
    protected String spec;
    // Simulated upload progress
    protected static final long[] UPLOAD_DURATION = {200, 400, 600, 800, 1000};
    protected static final int UPLOAD_BASE = 10;
    /**
     * Tick length of the timer thread; each tick adds this much to mDelayTotal.
     */
    protected static final long UPLOAD_DELAY_MILLIS = 100;
    /**
     * Upper bound applied to the estimated duration before the timer starts.
     */
    protected static final long MAX_DELAY_MILLIS = 10 * 1000;
    /**
     * Milliseconds of simulated upload elapsed; only the timer thread advances it, and only while
     * holding the object's lock.
     */
    protected long mDelayTotal;
    /**
     * Set by startUploadTimer and cleared by the timer thread or stopUploadTimer; the thread
     * rechecks it under the lock before every progress report.
     */
    boolean mStartTimer;
    private static final String TAG = "PicFileInfo";

    /**
     * Passes the .jpg suffix and default folder to the superclass, then lets generateFileInfo
     * replace them from the local url when the url can be parsed.
     */
    public PicFileInfo(String url, long size, String contactId) {
        super(FILE_TYPE, FILE_PATH);
        mLocalUrl = url;
        mContactId = contactId;
        mTotalSize = size;
        this.generateFileInfo(url);
    }

    /**
     * Same as the three-argument constructor, plus the group id that getGroupId returns.
     */
    public PicFileInfo(String url, long size, String contactId,String groupId) {
        super(FILE_TYPE, FILE_PATH);
        mLocalUrl = url;
        mContactId = contactId;
        mTotalSize = size;
        this.generateFileInfo(url);
        this.groupId=groupId;
    }
    /**
     * Maps elapsed simulated time to 90 percent of the elapsed fraction plus 10, so it climbs from
     * 10 toward 100. For a 400 ms duration after 200 ms: 0.9*200/400*100 = 45, plus 10 gives 55.
     * The +10 offset picks up where type-1 events, which report 1 to 10, leave off.
     */
    final int calculateUpload(long time){
        return (int) (0.9F * mDelayTotal / time * 100.0F) + 10;
    }

    /**
     * Generate image name
     *
     * @return string
     */
    public static String generateName(Context context) {
        // Two calls within the same millisecond on the same device produce the same name.
        long currentTime = System.currentTimeMillis();
        String imei = ArgumentChecker.getDeviceId(context);
        if (imei == null) {
            return "" + currentTime;
        }
        return imei + currentTime;
    }

    /**
     * Picks the simulated duration from mTotalSize in 50,000-byte tiers; for example 120,000 bytes
     * falls in the third tier and gives 600 ms. A size of zero or below lands in the first tier,
     * and every size over 200,000 gives 1000 ms.
     */
    private long getUploadDuration() {
        long ret = mTotalSize;
        if (mTotalSize <= 50 * 1000) {
            ret = UPLOAD_DURATION[0];// 0.2 sec
        } else if (mTotalSize <= 100 * 1000) {
            ret = UPLOAD_DURATION[1];// 0.4 sec
        } else if (mTotalSize <= 150 * 1000) {
            ret = UPLOAD_DURATION[2];// 0.6 sec
        } else if (mTotalSize <= 200 * 1000) {
            ret = UPLOAD_DURATION[3];// 0.8 sec
        } else if (mTotalSize <= 250 * 1000) {
            ret = UPLOAD_DURATION[4];// 1.0 sec
        } else {
            ret = UPLOAD_DURATION[4];
        }
        return ret;
    }

    /**
     * Starts a background thread that advances mDelayTotal and reports calculateUpload(duration)
     * every 100 ms. It stops when mDelayTotal reaches duration (reporting 100), when the flag is
     * cleared, or when its sleep is interrupted.
     */
    private void startUploadTimer(final long duration) {
        Logger2.info("VideoMessage", TAG, "Upload video duration:" + duration);
        mStartTimer = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (mStartTimer) {
                    // Reaching the duration ends at 100 percent even if no type 3 or 4 event
                    // arrives.
                    if (mDelayTotal >= duration) {
                        sendListener(100);
                        mStartTimer = false;
                        Logger2.warn("VideoMessage", TAG,
                                "Upload video exceed default time." + duration);
                        break;
                    }
                    try {
                        Thread.sleep(UPLOAD_DELAY_MILLIS);
                    } catch (InterruptedException e) {
                        Logger2.warn("VideoMessage", TAG, "Sleep error!");
                        break;
                    }
                    // Rechecking the flag under the lock means a tick that finds the flag cleared
                    // sends nothing.
                    synchronized (PicFileInfo.this) {
                        if (!mStartTimer) {
                            break;
                        }
                        mDelayTotal = mDelayTotal + UPLOAD_DELAY_MILLIS;
                        sendListener(calculateUpload(duration));
                    }
                }
            }
        };
        // Each call starts a new thread; an earlier thread keeps running as long as mStartTimer
        // stays true.
        Thread thread = new Thread(runnable);
        thread.start();
        Logger2.info("VideoMessage", TAG, "Start timer for upload pic!");
    }

    /**
     * Only clears the flag; the thread notices it at its next check, at most one tick later.
     */
    private void stopUploadTimer() {
        Logger2.info("VideoMessage", TAG, "Stop timer for upload pic!");
        mStartTimer = false;
    }

    /**
     * Updates the upload progress.
     *
     * @param currentSize, size
     * @param type, 1 to upload percent, 2 upload to buffer finished, 3 success, 4 end
     */
    @Override
    public void changePercentageUpload(long currentSize, int type) {
        if (type == 1) {
            // Real bytes are accumulated only when both sizes are positive and the running total
            // would not pass mTotalSize; any other chunk is ignored.
            if (mTotalSize > 0 && currentSize > 0 && (mCurrentSize + currentSize) <= mTotalSize) {
                mCurrentSize += currentSize;
                // The percentage is divided by ten and kept at least 1, so this phase reports 1 to
                // 10: 57 becomes 5, and 0 or 5 both become 1.
                int percentage = getPercentage(0);
                if (percentage == 0) {
                    percentage = 1;
                }
                percentage = percentage / 10;
                if (percentage == 0) {
                    percentage +=1;
                }
                sendListener(percentage);
            }
        } else if (type == 2) {
            Logger2.info("VideoMessage", TAG, "Upload pic to buffer finish! Total time:" + currentSize);
            /**
             * Get estimate time to finish
             * */
            long duration = getUploadDuration();
            // Once the data is buffered, the rest of the progress is simulated for a time based on
            // the file size, capped at MAX_DELAY_MILLIS.
            startUploadTimer(duration > MAX_DELAY_MILLIS ? MAX_DELAY_MILLIS : duration);
        } else if (type == 3) { // success
            Logger2.info("VideoMessage", TAG, "Upload pic success! Total time:" + currentSize);
            // Takes the lock used by the timer thread's update block, so that block cannot send a
            // lower value after this 100.
            synchronized (this) {
                stopUploadTimer();
                sendListener(100);
            }
        } else if (type == 4) {
            // Ends the simulation without sending a final percentage.
            Logger2.warn("VideoMessage", TAG, "Upload pic end!!!");
            stopUploadTimer();
        }
    }

    /**
     * Generate file info
     *
     * @param url, local url
     */
    protected void generateFileInfo(String url) {
        // Splits a local path such as /sdcard/a/img.jpg into path /sdcard/a/, name img and suffix
        // jpg. The fields change only when the last segment has exactly one dot. A name like img
        // or a.b.jpg, or a null or empty url, leaves the superclass values in place.
        if (url != null && url.length() != 0) {
            String[] strs = url.split("/");
            if (strs != null && strs.length > 0) {
                String[] names = strs[strs.length - 1].split("\\.");
                if (names != null && names.length == 2) {
                    String path = "";
                    // Rebuilds the folder from every segment but the last, each followed by a
                    // slash; a leading slash comes back because the first segment is empty.
                    for (int i = 0; i < strs.length - 1; i++) {
                        path += strs[i];
                        path += "/";
                    }
                    setFileName(names[0]);
                    mFileSuff = names[1];
                    mFilePath = path;
                }
            }
        }
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Returns the value just stored.
     */
    public String setMessage(String message) {
        mMessage = message;
        return mMessage;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getRatio() {
        return mRatio;
    }

    public void setRatio(String ratio) {
        mRatio = ratio;
    }

    public int getAngle() {
        return mAngle;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMapDesc() {
        return mapDesc;
    }

    public void setMapDesc(String mapDesc) {
        this.mapDesc = mapDesc;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public void setAngle(int angle) {
        mAngle = angle;
    }

    public void setContctId(String contactId) {
        mContactId = contactId;
    }

    /**
     * The server id is kept in the inherited file id field, which getServerId reads back.
     */
    public void setServerId(String serverId) {
        mFileId = serverId;
    }

    public String getServerId() {
        return mFileId;
    }

    public String getContactId() {
        return mContactId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getBalias() {
        return balias;
    }

    public void setBalias(int balias) {
        this.balias = balias;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    @Override
    public String toString() {
        // Starts from the superclass text; balias and groupId are not included.
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" PicFileInfo:[ ");
        sb.append(", mContactId=").append(mContactId);
        sb.append(", mMessage=").append(mMessage);
        sb.append(", mType=").append(mType);
        sb.append(", mRatio=").append(mRatio);
        sb.append(", mAngle=").append(mAngle);
        sb.append(", isPlay=").append(isPlay);
        sb.append(", zoomLevel=").append(zoomLevel);
        sb.append(", latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        sb.append(", mapDesc=").append(mapDesc);
        sb.append(", spec=").append(spec);
        sb.append("]");
        return sb.toString();
    }
}
