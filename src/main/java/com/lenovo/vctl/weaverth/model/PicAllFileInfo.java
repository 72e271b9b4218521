/*
 * Describes a batch of pictures to upload, given either as in-memory bitmaps or as local file
 * paths, and drives the progress reported through sendListener. Step 1 reports byte progress
 * compressed into the first tenth of the bar. Step 2 starts a background thread that moves
 * progress from 10 toward 100 over a time chosen from mTotalSize, step 3 stops that thread and
 * reports 100, and step 4 only stops it. The timer thread and step 3 share mStartTimer and
 * mDelayTotal and synchronize on this object, so no lower timer value follows step 3's 100.
 */
package com.lenovo.vctl.weaverth.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.lenovo.vctl.weaverth.common.util.ModuleLogger;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicAllFileInfo extends IFileInfo {
    private static final String TAG = "PicAllFileInfo";

    public static final String FILE_PATH = "/weaver/videosms/";
    public static final String FILE_TYPE = ".pics";
    private static final int UPLOAD_BASE = 10;
    private static final long UPLOAD_DELAY_MILLIS = 100L;
    private static final long MAX_DELAY_MILLIS = 1000 * 10L;
    /**
     * Expected upload times in milliseconds, picked by getUploadDuration from mTotalSize in
     * 50000-byte bands.
     */
    private static final long[] UPLOAD_DURATION = new long[] {
            1000L,
            1600L,
            2400L,
            3200L,
            4000L
    };

    public static final int LIST_TYPE_BITMAP = 1;
    public static final int LIST_TYPE_URL = 2;

    private List<FileProgressInfo> mBreakpointList = null;
    private int mType = 4;
    private String mMessage;
    private List<Bitmap> mPicBitmapList = null;
    private List<String> mPicLocalUrlList = null;
    private List<String> mPicRemoteUrlList = null;
    private byte[] mPicsData = null;
    private int mPicCount = 0;
    private String mContactId;
    /**
     * Set to LIST_TYPE_BITMAP or LIST_TYPE_URL by whichever constructor is used, telling which of
     * the bitmap and path lists holds the pictures.
     */
    private int mListType;
    /**
     * Advanced by the timer thread under this object's lock, together with the progress it sends.
     */
    long mDelayTotal;
    /**
     * Keeps the timer thread looping; set by startUploadTimer and cleared by stopUploadTimer, or
     * by the thread itself when it reaches the full duration.
     */
    boolean mStartTimer;

    public PicAllFileInfo(List<Bitmap> picBitmapList, String title) {
        super(FILE_TYPE, FILE_PATH);

        mListType = LIST_TYPE_BITMAP;
        generateBitmapInfo(picBitmapList);
        mMessage = title;
        setPicRemoteUrlList(new ArrayList<String>());

        Log.d(TAG, "PicAllFileInfo:" + " mPicCount = " + mPicCount + ", mTotalSize = " + mTotalSize
                + ", message = " + title);
    }

    public PicAllFileInfo(List<String> picUrlList, long totalSize, String title) {
        super(FILE_TYPE, FILE_PATH);

        mListType = LIST_TYPE_URL;
        genarateUrlInfo(picUrlList);
        // Path lists take their size from the caller; unlike the bitmap constructor, nothing is
        // measured here.
        mTotalSize = totalSize;
        mMessage = title;
        setPicRemoteUrlList(new ArrayList<String>());

        Log.d(TAG, "PicAllFileInfo:" + " mPicCount = " + mPicCount + ", mTotalSize = " + mTotalSize
                + ", message = " + title);
    }

    // maps the elapsed timer time onto the progress range above the buffer phase
    final int calculateUpload(long duration) {
        // For a 2400 ms duration after 1200 ms: 0.9 * 1200 / 2400 * 100 = 45, plus 10 gives 55; at
        // the full duration it reaches 100.
        return (int) (0.9F * mDelayTotal / duration * 100.0F) + UPLOAD_BASE;
    }

    /**
     * Removes every null, empty or not-found path in place from the caller's own list, advancing
     * the index only when an entry is kept so the next one is not skipped. The early return
     * guarantees the first get is in range. If every path is dropped, mPicCount becomes 0 and the
     * local list is the emptied list.
     */
    private void genarateUrlInfo(List<String> picUrlList) {
        if (picUrlList == null || picUrlList.isEmpty()) {
            Log.d(TAG, "picUrlList" + " is empty");
            return;
        }

        int index = 0;
        do {
            String url = picUrlList.get(index);
            if (url == null || url.length() == 0 || !isFileExist(url)) {
                picUrlList.remove(index);
                Log.e(TAG, "remove pic url = " + url);
            } else {
                index++;
            }
        } while (index < picUrlList.size());

        mPicCount = picUrlList.size();
        mPicLocalUrlList = picUrlList;
    }

    private void generateBitmapInfo(List<Bitmap> picBitmapList) {
        if (picBitmapList == null || picBitmapList.isEmpty()) {
            Log.d(TAG, "picBitmapList" + " is empty");
            return;
        }

        mPicBitmapList = picBitmapList;
        mPicCount = picBitmapList.size();
        // The size is the sum of in-memory pixel bytes, not the encoded file sizes.
        mTotalSize = getPicsSize(picBitmapList);
    }

    /**
     * Builds a name from the app name followed by the current milliseconds, or from the
     * milliseconds alone when no app name is found.
     */
    private String generateName(Context context) {
        long time = System.currentTimeMillis();

        String appName = ArgumentChecker.getAppName(context);
        if (appName == null) {
            return time + "";
        }

        return appName + time;
    }

    private long getPicsSize(List<Bitmap> picBitmapList) {
        long size = 0;
        for (Bitmap bitmap : picBitmapList) {
            size += bitmap.getByteCount();
        }
        return size;
    }

    /**
     * Picks the expected upload time from mTotalSize: for example, 120000 bytes falls in the third
     * band and gives 2400 ms, and anything over 200000 gives 4000 ms.
     */
    private long getUploadDuration() {
        long duration;
        if (mTotalSize <= 50000L) {
            duration = UPLOAD_DURATION[0];
        } else if (mTotalSize <= 100000L) {
            duration = UPLOAD_DURATION[1];
        } else if (mTotalSize <= 150000L) {
            duration = UPLOAD_DURATION[2];
        } else if (mTotalSize <= 200000L) {
            duration = UPLOAD_DURATION[3];
        } else if (mTotalSize <= 250000L) {
            duration = UPLOAD_DURATION[4];
        } else {
            duration = UPLOAD_DURATION[4];
        }
        return duration;
    }

    private void startUploadTimer(final long duration) {
        ModuleLogger.info("VideoMessage", TAG, "Upload video duration:" + duration);
        mStartTimer = true;
        // Each call starts a new thread that adds 100 ms per tick; with mDelayTotal at 0, a 1000
        // ms duration takes ten ticks to reach the full value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (;;) {
                    if (mStartTimer) {
                        if (mDelayTotal < duration) {
                            try {
                                Thread.sleep(UPLOAD_DELAY_MILLIS);
                            } catch (InterruptedException e) {
                                ModuleLogger.warn("VideoMessage", TAG, "Sleep error!");
                                break;
                            }
                            // Re-checks the flag under the lock after sleeping. Step 3 clears it
                            // and sends 100 while holding the same lock, so a tick that wakes
                            // afterwards exits instead of sending a lower value after the 100.
                            synchronized (PicAllFileInfo.this) {
                                if (!mStartTimer) {
                                    break;
                                }
                                mDelayTotal += UPLOAD_DELAY_MILLIS;

                                int percent = calculateUpload(duration);
                                sendListener(percent);
                            }
                        } else {
                            // Reached once mDelayTotal covers the whole duration; the thread
                            // reports 100 itself and clears the flag even if step 3 never arrives.
                            sendListener(100);
                            mStartTimer = false;
                            ModuleLogger.warn("VideoMessage", TAG,
                                    "Upload video exceed default time." + duration);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }).start();
        ModuleLogger.info("VideoMessage", TAG, "Start timer for upload video!");
    }

    private void stopUploadTimer() {
        ModuleLogger.info("VideoMessage", TAG, "Stop timer for upload video!");
        mStartTimer = false;
    }

    @Override
    public void changePercentageUpload(long changeSize, int step) {
        // Step 1 counts a chunk only when the total is known, the chunk is positive and it does
        // not push mCurrentSize past mTotalSize; any other chunk is ignored without a report.
        if (step == 1) {
            if (mTotalSize > 0
                    && changeSize > 0
                    && (mCurrentSize + changeSize) <= mTotalSize) {
                mCurrentSize += changeSize;

                int percentage = getPercentage(0);
                if (percentage == 0) {
                    percentage++;
                }

                // Compresses the value from getPercentage to a tenth with a floor of 1, so 57 is
                // sent as 5 and anything under 10 as 1, leaving the rest of the bar to the timer.
                percentage = percentage / 10;
                if (percentage == 0) {
                    percentage++;
                }

                sendListener(percentage);
            }
        } else if (step == 2) {
            ModuleLogger.info("VideoMessage", TAG, "Upload video to buffer finish! Total time:"
                    + changeSize);
            long duration = MAX_DELAY_MILLIS;
            if ((duration = getUploadDuration()) > MAX_DELAY_MILLIS) {
                duration = MAX_DELAY_MILLIS;
            }
            startUploadTimer(duration);
        } else if (step == 3) {
            ModuleLogger.info("VideoMessage", TAG, "Upload video success! Total time:" + changeSize);
            // Stopping and sending 100 under the lock pairs with the timer's locked re-check.
            synchronized (this) {
                stopUploadTimer();
                sendListener(100);
            }
        } else if (step == 4) {
            ModuleLogger.warn("VideoMessage", TAG, "Upload video end!!!");
            // Step 4 only stops the timer and sends nothing, so the bar stays at its last value.
            stopUploadTimer();
        }
    }

    public List<FileProgressInfo> getBreakpointList() {
        return mBreakpointList;
    }

    public String getContactId() {
        return mContactId;
    }

    public int getListType() {
        return mListType;
    }

    public String getMessage() {
        return mMessage;
    }

    public List<Bitmap> getPicBitmapList() {
        return mPicBitmapList;
    }

    public int getPicCount() {
        return mPicCount;
    }

    public List<String> getPicLocalUrlList() {
        return mPicLocalUrlList;
    }

    public List<String> getPicRemoteUrlList() {
        return mPicRemoteUrlList;
    }

    public byte[] getPicsData() {
        return mPicsData;
    }

    public String getServerId() {
        return mFileId;
    }

    public int getType() {
        return mType;
    }

    /**
     * A path counts as present only when external storage is mounted and the file exists; with
     * storage unmounted, every path fails wherever it points.
     */
    public boolean isFileExist(String picUrl) {
        boolean ret = true;
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Log.e(TAG, "No SdCard when upload!, url = " + picUrl);
            ret = false;
        } else if (!new File(picUrl).exists()) {
            Log.e(TAG, "No pic in the sdCard when upload! = " + picUrl);
            ret = false;
        }
        return ret;
    }

    public void setBreakpointList(List<FileProgressInfo> breakpointList) {
        mBreakpointList = breakpointList;
    }

    public void setContctId(String block) {
        mContactId = block;
    }

    public void setListType(int type) {
        mListType = type;
    }

    public String setMessage(String message) {
        return mMessage = message;
    }

    public void setPicBitmapList(List<Bitmap> picBitmapList) {
        mPicBitmapList = picBitmapList;
    }

    public void setPicCount(int count) {
        mPicCount = count;
    }

    public void setPicRemoteUrlList(List<String> picRemoteUrlList) {
        mPicRemoteUrlList = picRemoteUrlList;
    }

    public void setPicsData(byte[] picsData) {
        mPicsData = picsData;
    }

    public void setServerId(String id) {
        mFileId = id;
    }

    public void setType(int type) {
        mType = type;
    }

}
