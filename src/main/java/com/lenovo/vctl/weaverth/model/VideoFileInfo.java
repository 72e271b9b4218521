/*
 * Holds the metadata of a recorded video clip stored under /weaver/videosms/ with the .vm suffix,
 * and turns upload callbacks into progress reports. changePercentageUpload is driven by step
 * codes. Step 1 reports real byte progress divided by ten. Step 2 starts a background thread that
 * fakes progress from 10 toward 100 over a duration picked from the clip length. Step 3 stops that
 * thread and reports 100, and step 4 only stops it. The caller and the timer thread share
 * mStartTimer and mDelayTotal and lock on this instance, so a stop is seen before any further
 * report.
 */
package com.lenovo.vctl.weaverth.model;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.List;

public class VideoFileInfo extends IFileInfo {
    /**
     * Type codes compared against mType; of these, only VIDEO_GREET changes behaviour here, where
     * it doubles the simulated upload time.
     */
    public static final int VIDEO_BOTTLE = 4;
    public static final int VIDEO_FEED = 2;
    public static final int VIDEO_GREET = 3;
    public static final int VIDEO_LENGTH_MAX = 12;
    public static final int VIDEO_MESSAGE = 1;
    public static final String VIDEO_TYPE = ".vm";
    /**
     * Upper bound for the simulated upload duration; with the table below the largest doubled
     * value is 8000 ms, which stays under this cap.
     */
    private static final long MAX_DELAY_MILLIS = 10000L;
    private static final String TAG = "VideoFileInfo";
    /**
     * Floor of the timer-driven progress range; calculateUpload writes the same 10 as a literal.
     */
    private static final int UPLOAD_BASE = 10;
    private static final long UPLOAD_DELAY_MILLIS = 100L;
    /**
     * Simulated upload time in ms for each clip-length bracket, indexed by getUploadDuration.
     */
    private static final long[] UPLOAD_DURATION = new long[]{1000L, 1600L, 2400L, 3200L, 4000L};
    public static final String FILE_PATH = "/weaver/videosms/";
    private String anonSpec;
    protected int balias;
    private double latitude;
    private double longitude;
    private int mAngle;
    private List<FileProgressInfo> mBreakpointList = null;
    private String mContactId;
    /**
     * Milliseconds of simulated upload counted so far; volatile because the timer thread updates
     * it while other threads can read it.
     */
    volatile long mDelayTotal;
    private String mFirstFramePath;
    private String mMessage;
    private String mRatio;
    private String mServerFirstFrameUrl;
    private int mSpec;
    /**
     * Run flag of the timer thread; it is cleared by stopUploadTimer, or by the thread itself when
     * the duration is reached.
     */
    volatile boolean mStartTimer;
    private int mTimeSecond;
    private int mType;
    private String mapDesc;
    private String mobile;
    private int zoomLevel;

    /**
     * Builds a new local recording whose file name is the current time in ms, with the context's
     * name prefix in front when getNamePrefix returns one.
     */
    public VideoFileInfo(Context context, String contactId) {
        super(".vm", FILE_PATH);
        mFileName = generateName(context);
        mContactId = contactId;
    }

    /**
     * Wraps an existing local file; only mLocalUrl is set, so the name and server id stay as the
     * base class leaves them.
     */
    public VideoFileInfo(String fileName) {
        super(".vm", FILE_PATH);
        mLocalUrl = fileName;
    }

    /**
     * The name is taken from localFileName through ArgumentChecker.extractFileName, or is the
     * server url itself when localFileName is null or empty; the server url always becomes the
     * server id.
     */
    public VideoFileInfo(String serverUrl, String localFileName) {
        super(".vm", FILE_PATH);
        if (localFileName == null || localFileName.isEmpty()) {
            mFileName = serverUrl;
        } else {
            mFileName = ArgumentChecker.extractFileName(localFileName, null);
        }
        mFileId = serverUrl;
    }

    /**
     * Unlike the two-argument form, localFileName is used as given, even when empty; serverUrl is
     * only a fallback name when localFileName is null, and if both are null the name is left
     * unset.
     */
    public VideoFileInfo(String serverUrl, String localFileName, String contactId) {
        super(".vm", FILE_PATH);
        if (localFileName != null) {
            mFileName = localFileName;
        } else {
            if (serverUrl != null) {
                mFileName = serverUrl;
            }
        }
        mFileId = serverUrl;
        mContactId = contactId;
    }

    /**
     * Maps elapsed simulated time onto 10..100 as 10 plus 90 times the share of the duration
     * elapsed, truncated; for example, 800 ms into a 1600 ms duration gives 10 plus about 45, so
     * about 55.
     */
    final int calculateUpload(long time) {
        return 10 + ((int) (100.0F * (0.9F * mDelayTotal / time)));
    }

    private String generateName(Context context) {
        long now = System.currentTimeMillis();
        String time = String.valueOf(now);
        String prefix = ArgumentChecker.getNamePrefix(context);
        if (prefix == null) {
            return time;
        } else {
            return prefix + time;
        }
    }

    /**
     * Picks the simulated duration from the clip length in seconds: up to 3 gives 1000 ms, up to 6
     * gives 1600, up to 8 gives 2400, up to 10 gives 3200 and anything longer 4000, so a 12-second
     * clip gets 4000 ms.
     */
    private long getUploadDuration() {
        Object obj;
        if (mTimeSecond <= 3)
            obj = UPLOAD_DURATION[0];
        else if (mTimeSecond <= 6)
            obj = UPLOAD_DURATION[1];
        else if (mTimeSecond <= 8)
            obj = UPLOAD_DURATION[2];
        else if (mTimeSecond <= 10)
            obj = UPLOAD_DURATION[3];
        else
            obj = UPLOAD_DURATION[4];

        return (Long) obj;
    }

    /**
     * Starts a new thread that adds 100 to mDelayTotal every 100 ms and reports
     * calculateUpload(duration), then reports 100 and ends once mDelayTotal reaches the duration.
     * An interrupt ends the thread without a final report. Each call spawns its own thread on the
     * same flag and counter.
     */
    private void startUploadTimer(final long duration) {
        Logger2.debug("VideoMessage", TAG,
                (new StringBuilder()).append("Upload video duration:").append(duration).
                        toString());
        mStartTimer = true;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                while (mStartTimer) {
                    // mDelayTotal is not reset when a timer starts, so a later timer on the same
                    // object counts on from the total already reached.
                    if (mDelayTotal >= duration) {
                        sendListener(100);
                        mStartTimer = false;
                        Logger2.warn("VideoMessage", TAG, (new StringBuilder()).append("Upload video exceed default time.").append(duration).toString());
                        return;
                    } else {
                        try {
                            Thread.sleep(UPLOAD_DELAY_MILLIS);
                        } catch (InterruptedException interruptedexception) {
                            Logger2.warn("VideoMessage", TAG, "Sleep error!");
                            return;
                        }
                        // Locks on the same object as stopUploadTimer, so once a stop has returned
                        // this thread sees the cleared flag and sends no further progress.
                        synchronized (VideoFileInfo.this) {
                            if (!mStartTimer) {
                                return;
                            }
                            mDelayTotal = mDelayTotal + UPLOAD_DELAY_MILLIS;
                            sendListener(calculateUpload(duration));
                        }
                    }

                }
            }
        };
        (new Thread(run)).start();
        Logger2.debug("VideoMessage", TAG, "Start timer for upload video!");
    }

    /**
     * Only clears the flag; the thread notices on its next check, at most one 100 ms sleep later.
     */
    private synchronized void stopUploadTimer() {
        Logger2.debug("VideoMessage", TAG, "Stop timer for upload video!");
        mStartTimer = false;
    }

    @Override
    public void changePercentageUpload(long changeSize, int step) {
        // Step 1 counts only positive chunks that keep the current size within the total. It then
        // scales the base class percentage down by ten with a floor of 1, so 0 through 19 report 1
        // and 55 reports 5.
        if (step == 1) {
            if (mTotalSize > 0L && changeSize > 0L && changeSize + mCurrentSize <= mTotalSize) {
                mCurrentSize = changeSize + mCurrentSize;
                int percent = getPercentage(0L);
                if (percent == 0)
                    percent++;
                percent /= 10;
                if (percent == 0)
                    percent++;
                sendListener(percent);
            }
        } else {
            if (step == 2) {
                Logger2.debug("VideoMessage", TAG, (new StringBuilder()).append("Upload video to buffer finish! Total time:").
                        append(changeSize).toString());
                // Step 2 means the upload buffer is filled and the rest of the bar is simulated by
                // the timer; greetings get double time, so a 5-second greeting runs 3200 ms,
                // capped at MAX_DELAY_MILLIS.
                long duration = getUploadDuration();
                if (mType == VIDEO_GREET) {
                    duration *= 2L;
                }
                startUploadTimer(duration <= MAX_DELAY_MILLIS ? duration : MAX_DELAY_MILLIS);
            } else if (step == 3) {
                Logger2.debug("VideoMessage", TAG, (new StringBuilder()).append("Upload video success! Total time:").
                        append(changeSize).toString());
                // Step 3 stops the timer before reporting 100, so the timer thread cannot send a
                // lower value afterwards.
                stopUploadTimer();
                sendListener(100);
            } else if (step == 4) {
                // Step 4 ends the timer without a final report; step codes other than 1 to 4 are
                // ignored.
                Logger2.warn("VideoMessage", TAG, "Upload video end!!!");
                stopUploadTimer();
                return;
            }
        }
    }

    public int getAngle() {
        return mAngle;
    }

    public String getAnonSpec() {
        return anonSpec;
    }

    public int getBalias() {
        return balias;
    }

    public List<FileProgressInfo> getBreakpointList() {
        return mBreakpointList;
    }

    public String getContactId() {
        return mContactId;
    }

    public String getFirstFrameLocalUrl() {
        return mFirstFramePath;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMapDesc() {
        return mapDesc;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRatio() {
        return mRatio;
    }

    public String getServerFirstFrameUrl() {
        return mServerFirstFrameUrl;
    }

    /**
     * The server id is mFileId, the same field the constructors fill from serverUrl.
     */
    public String getServerId() {
        return mFileId;
    }

    public int getSpec() {
        return mSpec;
    }

    public int getTime() {
        return mTimeSecond;
    }

    public int getType() {
        return mType;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * True only when mServerUrl is non-null and holds more than one character.
     */
    public boolean isLastUploadExsist() {
        return mServerUrl != null && mServerUrl.length() > 1;
    }

    public void setAngle(int i) {
        mAngle = i;
    }

    public void setAnonSpec(String s) {
        anonSpec = s;
    }

    public void setBalias(int i) {
        balias = i;
    }

    public void setBreakpointList(List<FileProgressInfo> list) {
        mBreakpointList = list;
    }

    public void setContctId(String s) {
        mContactId = s;
    }

    public void setFirstFrameLocalUrl(String s) {
        mFirstFramePath = s;
    }

    public void setLatitude(double d) {
        latitude = d;
    }

    public void setLongitude(double d) {
        longitude = d;
    }

    public void setMapDesc(String s) {
        mapDesc = s;
    }

    /**
     * Returns the value it stored, unchanged.
     */
    public String setMessage(String s) {
        mMessage = s;
        return s;
    }

    public void setMobile(String s) {
        mobile = s;
    }

    public void setRatio(String s) {
        mRatio = s;
    }

    public void setServerFirstFrameUrl(String s) {
        mServerFirstFrameUrl = s;
    }

    public void setServerId(String s) {
        mFileId = s;
    }

    public void setSpec(int i) {
        mSpec = i;
    }

    public void setTime(int i) {
        mTimeSecond = i;
    }

    public void setType(int i) {
        mType = i;
    }

    public void setZoomLevel(int i) {
        zoomLevel = i;
    }
}
