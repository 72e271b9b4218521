/*
 * Runs a camera recording screen: enter() inflates the record layout into a host view, creating
 * the preview surface opens and configures a camera, and button taps start, stop or replace a
 * recording of at most 12 seconds through a VideoRecorder that calls back into this class. A Timer
 * thread posts 20 ms ticks to RecordMessageHandler, which redraws the progress bar and the 00:SS
 * label from the shared remainTime field, while RecordResultHandler delivers save results to
 * finishRecording or showMessage. When a recording ends, or the last uploaded video is chosen, the
 * media entry is filled with file paths and control passes to MediaPlayViewHelper in preview mode.
 * getRecordView must run before the surface callbacks, because openCamera uses the switch button
 * it looks up.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.CrashHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own surface callback, click listener and recorder listener, so one instance owns
 * the camera, the inflated views and the countdown state for a single record screen.
 */
public class MediaRecordViewHelper2 implements Callback, PreviewCallback, OnClickListener, RecordListener {

    private SurfaceHolder previewHolder;

    private SurfaceView previewView;

    private int screenWidth, screenHeight;

    private int cameraCount;

    private MediaEntry mediaEntry = null;

    AbstractActivity activity = null;

    private ViewGroup rootView = null;

    private LayoutInflater inflater;

    private RelativeLayout recordView = null;

    private FrameLayout surfaceContainer = null;

    private ImageButton switchFaceButton = null;

    private ImageButton recordStopButton = null;

    private TextView timeText = null;

    private RelativeLayout backLayout = null;

    private Button nextButton = null;

    private ProgressBar progressBar;

    private Camera camera;

    /**
     * Reset to false at the start of each openCamera and set to true only when Camera.open throws.
     */
    private boolean cameraError = false;

    private boolean isReady = false;

    private boolean waitingStop = false;

    private String recordUrl = null;

    private String targetUrl = null;

    private Thread recordThread = null;

    /**
     * RecordMessageHandler uses the no-argument Handler constructor, so this handler binds to the
     * looper of the thread that builds the helper; countdown ticks posted from the Timer thread
     * are handled there.
     */
    final Handler handler = new RecordMessageHandler(this);

    private ImageButton lastRecordButton = null;

    private Timer countdownTimer = null;

    private TimerTask countdownTask = null;

    /**
     * -1 means no camera is open; both release methods put it back to -1.
     */
    public int cameraId = -1;

    /**
     * Camera index used only when the device has more than one camera; the switch button toggles
     * it between 0 and 1, and the choice persists across reopening.
     */
    private int preferredCameraId = 1;

    private CameraInfo cameraInfo = new CameraInfo();

    private String lastFirstFrameUrl;
    
    private String lastServerFirstFrameUrl;

    private String lastUrl;
    
    private String lastServerUrl;

    /**
     * True only after loadLastRecordInfo has found both local files of the last upload; a failed
     * thumbnail decode clears it again.
     */
    private boolean hasLastRecord = false;

    private int lastRecordAngle = 0;

    /**
     * Set when a stop is asked for, by the user or by the recorder's maximum-duration limit, so
     * further record-button taps do nothing until openCamera clears it.
     */
    private boolean stopRequested = false;

    String tag = "VideoRecordViewHelper";

    VideoRecorder recorderController;

    /**
     * Returns false for a null list instead of throwing.
     */
    private static boolean listContains(String element, List<String> list) {
        return list != null && list.indexOf(element) >= 0;
    }

    /**
     * Receives recording results by message code: 0 for a finished file, 1 and 2 for save and
     * first-frame failures.
     */
    public final RecordResultHandler messageHandler = new RecordResultHandler(this);

    /**
     * The activity is required: with null, no recorder controller or inflater is created.
     */
    public MediaRecordViewHelper2(AbstractActivity activity) {
        if (activity != null) {
            this.activity = activity;
            recorderController = new VideoRecorder(this.activity, this);
            recorderController.setListener(this);
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Maps a known failure message id to a client error code and logs it as a video-send event for
     * the recipient; any other id returns without logging. When the entry is the last video, the
     * code gets a "GREET_" prefix, so a prepare failure logs "GREET_client_failed_prepare".
     */
    private void reportFailure(int errorMsgId) {
        String errorCode = null;
        if (errorMsgId == R.string.video_record_failed_surface) {
            errorCode = "client_failed_surface";
        } else if (errorMsgId == R.string.video_record_failed_avcodec) {
            errorCode = "client_failed_avcodec";
        } else if (errorMsgId == R.string.video_record_failed_prepare) {
            errorCode = "client_failed_prepare";
        } else if (errorMsgId == R.string.video_record_failed_unknown) {
            errorCode = "client_failed_unknown";
        } else if (errorMsgId == R.string.video_record_failed_init) {
            errorCode = "client_failed_init";
        } else if (errorMsgId == R.string.video_record_failed_start) {
            errorCode = "client_failed_start";
        } else if (errorMsgId == R.string.video_record_failed_save) {
            errorCode = "client_failed_save";
        } else {
            return;
        }
        if (mediaEntry != null && activity != null && mediaEntry.getTo() != null) {
            String toUserId = mediaEntry.getTo();
            String action = errorCode;
            if (mediaEntry.isLastVideo()) {
                action = "GREET_" + errorCode;
            }
            WeaverBiRecorder.getInstance(activity).recordVideoSend(
                    "", toUserId, "PHONE",
                    "2", Long.toString(System.currentTimeMillis()), action, true);
        }
    }


    /**
     * Chooses a camera, applies focus mode, display orientation and preview size, attaches the
     * preview surface, starts preview and hands the camera to the recorder. Needs previewHolder
     * from surfaceCreated and switchFaceButton from getRecordView.
     */
    private void openCamera() {
        cameraCount = Camera.getNumberOfCameras();
        cameraError = false;
        stopRequested = false;
        // With one camera its index 0 is used and the switch button is hidden; with several,
        // preferredCameraId is used and the button is shown.
        if (cameraCount < 1) {
            cameraId = -1;
        } else if (cameraCount == 1) {
            cameraId = 0;
            switchFaceButton.setVisibility(View.GONE);
        } else if (cameraCount > 1) {
            cameraId = preferredCameraId;
            switchFaceButton.setVisibility(View.VISIBLE);
        }
        try {
            // If opening throws, the error is logged and reported and the method returns before
            // any parameter is read, leaving camera unchanged.
            camera = Camera.open(cameraId);
        } catch (Exception ex) {
            Logger.debug(
                    "MediaRecordViewHelper",
                    "Camera.open error, mCamId = " + cameraId + ", mCamDevice=" + camera);
            cameraError = true;
            CrashHandler.handleThrowable(ex, false);
            return;
        }

        Logger.debug("MediaRecordViewHelper", "Camera.open, mCamId = " + cameraId + ", mCamDevice="
                + camera);

        Camera.Parameters paramss = camera.getParameters();
        // Continuous video focus is set only when the camera lists it; otherwise the default focus
        // mode stays.
        if (MediaRecordViewHelper2.listContains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                paramss.getSupportedFocusModes())) {
            paramss.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        // The display orientation combines the sensor mounting angle with the current screen
        // rotation converted to degrees.
        Camera.getCameraInfo(cameraId, cameraInfo);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        int result = 0;
        // The front camera's preview is mirrored, so the summed angle is negated: sensor 270 with
        // rotation 90 gives (270+90)%360 = 0, then (360-0)%360 = 0. A back camera with sensor 90
        // and rotation 0 gives (90-0+360)%360 = 90.
        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);

        int height = 0;
        // With no profile, height stays 0 and the normal path falls to 320x240.
        CamcorderProfile profile = recorderController.getProfile(cameraId);
        if (null != profile) {
            height = profile.videoFrameHeight;
        }
        try {
            // After a failed stop, the preview uses the profile's own frame size; otherwise
            // 352x288 is used when the profile height is 352 or 288, and 320x240 in all other
            // cases.
            if (recorderController.hasStopFailed()) {
                if (profile != null) {
                    paramss.setPreviewSize(profile.videoFrameWidth,
                            profile.videoFrameHeight);
                } else {
                    paramss.setPreviewSize(320, 240);
                }
            } else {
                if ((352 == height || 288 == height)) {
                    paramss.setPreviewSize(352, 288);
                } else {
                    paramss.setPreviewSize(320, 240);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            paramss.setPreviewSize(320, 240);
        }

        try {
            // The surface is attached before startPreview; a failure here is only logged and
            // preview start is still attempted.
            camera.setPreviewDisplay(previewHolder);
        } catch (IOException e) {
            Logger.error(tag, "IOException caused by setPreviewDisplay");
        }

        try {
            try {
                // If the camera rejects the parameters, they are retried once with the 320x240
                // preview size; a second rejection skips startPreview and the hand-off to the
                // recorder.
                camera.setParameters(paramss);
            } catch (RuntimeException e) {
                e.printStackTrace();
                paramss.setPreviewSize(320, 240);
                camera.setParameters(paramss);
            }
            camera.startPreview();
            // The recorder receives the camera only after preview has started, together with the
            // holder, facing info and index it needs.
            recorderController.setCamera(camera,previewHolder,cameraInfo,cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the entry's previous video and thumbnail files, locks the camera switch, starts the
     * recorder and restarts the 12 second countdown at "00:12".
     */
    private void startRecording() {
        if (mediaEntry.getUrl() != null) {
            recorderController.deleteFile(mediaEntry.getUrl());
        }
        if (mediaEntry.getFirFrameUrl() != null) {
            recorderController.deleteFile(mediaEntry.getFirFrameUrl());
        }
        switchFaceButton.setEnabled(false);
        recorderController.tryStartRecording();
        recordStopButton.setImageResource(R.drawable.video_record_stop_button);
        remainTime = 12000;
        timeText.setText("00:" + String.valueOf(remainTime / 1000));
        // Timer and task are created fresh whenever they were cleared, because a cancelled Timer
        // or TimerTask cannot be scheduled again.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = createCountdownTask();
        }
        // Ticks every 20 ms from now; each tick takes 20 ms off remainTime, so 12000 ms runs out
        // after 600 ticks.
        countdownTimer.schedule(countdownTask, 0, 20);
    }

    /**
     * Cancels and clears the countdown so a later startRecording builds a new Timer, asks the
     * recorder to stop, and restores the record icon and the camera switch.
     */
    private void stopRecording() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        recorderController.stopVideoRecording(true);
        recordStopButton.setImageResource(R.drawable.video_record_button);
        switchFaceButton.setEnabled(true);
    }


    /**
     * Blocks the calling thread, polling the recorder every 30 ms until it reports it is no longer
     * stopping, 2500 ms have passed, or the sleep is interrupted.
     */
    private void waitForStop() {
        long start = System.currentTimeMillis();
        waitingStop = true;
        while (waitingStop) {
            try {
                Thread.sleep(30);
                waitingStop = recorderController.isStopping();
                long now = System.currentTimeMillis();
                long dur = now - start;
                Logger.warn("MediaRecordViewHelper", "=====waitStopRecord===wait time==" + dur);
                if (dur > 2500) {
                    waitingStop = false;
                }
            } catch (InterruptedException e) {
                waitingStop = false;
            }
        }
    }

    /**
     * Runs on the Timer thread, so it touches no views; it only posts a message for the handler
     * thread and lowers remainTime.
     */
    private TimerTask createCountdownTask() {
        return new TimerTask() {

            @Override
            public void run() {
                // Ticks stop having effect once the time reaches 0 or the recorder stops, even if
                // the timer keeps running.
                if (remainTime > 0 && recorderController.isRecording()) {
                    handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_COUNTDOWN_TIME,
                            DELAY_UPDATE_COUNTDOWN_TIME);
                    remainTime -= DELAY_UPDATE_COUNTDOWN_TIME;
                    Logger.info("jsm", "========mRemainTime====" + remainTime);
                }
            }
        };
    }

    /**
     * Milliseconds left in the current recording, written by the Timer thread and read by the
     * handler thread and by the record button.
     */
    int remainTime;

    final static int DELAY_UPDATE_COUNTDOWN_TIME = 20;

    final static int MESSAGE_UPDATE_COUNTDOWN_TIME = 1;

    /**
     * Full recording length in milliseconds.
     */
    final static int NUM_TIME = 12000;

    /**
     * Progress bar maximum; as a remainTime threshold it also means 2000 ms have been recorded
     * (12000 - 10000).
     */
    final static int NUM_MAX = 10000;

    /**
     * Progress is the elapsed share of 12000 ms scaled to the bar maximum: with 6000 ms left and a
     * maximum of 10000 it is 10000 * 6000 / 12000 = 5000.
     */
    final void updateCountdown() {
        float progress = (float) progressBar.getMax()
                * (float) (NUM_TIME - remainTime) / (float) NUM_TIME;
        progressBar.setProgress((int) progress);
        progressBar.invalidate();
        // The label only changes near a whole second: with 8900 left (remainder 900) it shows
        // (8900+1000)/1000 = 9 as "00:09", with 9100 left (remainder 100) it shows 9100/1000 = 9
        // as "00:09", and between 200 and 800 it is left as is. Values from 10 up drop the leading
        // zero, as in "00:11".
        if (remainTime % 1000 > 800) {
            int time = remainTime + 1000;
            if (time / 1000 > 9) {
                timeText.setText("00:" + String.valueOf(time / 1000));
            } else {
                timeText.setText("00:0" + String.valueOf(time / 1000));
            }
        } else if (remainTime % 1000 < 200) {
            if (remainTime / 1000 > 9) {
                timeText.setText("00:" + String.valueOf(remainTime / 1000));
            } else {
                timeText.setText("00:0" + String.valueOf(remainTime / 1000));
            }
        }
    }

    /**
     * Like releaseCamera but also drops the preview holder, so the camera cannot reopen until the
     * surface is created again.
     */
    public void releaseCameraAndPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraId = -1;
        if (previewHolder != null) {
            previewHolder = null;
        }
    }

    /**
     * Logs the failure and shows a two-button dialog whose confirm button closes the activity;
     * cancel only dismisses it.
     */
    @Override
    public void showMessage(int msgId) {
        if (activity != null) {
            reportFailure(msgId);
            MediaUtil.showTwoButtonDialog(activity, msgId, R.string.cancel,
                    new DialogCallback() {

                        @Override
                        public void onConfirm() {
                            activity.finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * At the maximum duration stopRequested is also set, so record-button taps are ignored
     * afterwards; reaching the maximum file size stops without setting it.
     */
    @Override
    public void onRecorderInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (recorderController.isRecording()) {
                stopRequested = true;
                stopRecording();
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (recorderController.isRecording()) {
                stopRecording();
            }
        }
    }

    /**
     * Requires both arguments; otherwise it only logs. The last-record info is loaded before the
     * view is built, because getRecordView decides from it whether to show the last thumbnail.
     */
    public void enter(MediaEntry me, ViewGroup _root) {
        if (me != null && _root != null) {
            this.mediaEntry = me;
            this.rootView = _root;
            this.recordUrl = me.getFrom();
            this.targetUrl = me.getTo();
            loadLastRecordInfo();
            // Replacing the root's children with the record view adds the preview surface to the
            // window, which later triggers surfaceCreated and openCamera.
            _root.removeAllViews();
            _root.addView(getRecordView());
        } else {
            Logger.warn("MediaRecordViewHelper", "enter failed me:" + me + " _root:" + _root);
        }
    }

    public void showToast(String content) {
        if (content != null && activity != null) {
            ToastUtil.showToast(activity, content);
        }
    }

    /**
     * Keeps the preview holder, so openCamera can be called right after, as the camera switch
     * does.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraId = -1;
    }

    /**
     * Builds the view tree once and returns the cached tree on later calls; destroy clears the
     * cache.
     */
    public RelativeLayout getRecordView() {
        if (recordView == null) {
            Logger.debug("MediaRecordViewHelper", "getRecordView init");
            recordView = (RelativeLayout) inflater.inflate(R.layout.dialog_media_record_root, null);
            this.surfaceContainer = (FrameLayout) recordView
                    .findViewById(R.id.media_record_surfaceview);
            if (previewView == null) {
                previewView = new SurfaceView(activity);
                previewHolder = previewView.getHolder();
                previewHolder.addCallback(this);
                previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            WindowManager wm = (WindowManager) activity
                    .getWindowManager();
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
            // The preview is screen-wide with a 4:3 height, so a 720 px wide screen gives
            // (int)(720 * 1.3333) = 959 px.
            FrameLayout.LayoutParams previewParam = new FrameLayout.LayoutParams(
                    screenWidth, (int) (screenWidth * 1.3333));
            FrameLayout.LayoutParams recordTopParam = new FrameLayout.LayoutParams(screenWidth,
                    screenHeight);
            surfaceContainer.addView(previewView, previewParam);
            RelativeLayout topLayout = (RelativeLayout) inflater.inflate(
                    R.layout.dialog_media_record_detail, null);
            new RelativeLayout(activity);
            recordView.addView(topLayout, recordTopParam);
            switchFaceButton = (ImageButton) topLayout.findViewById(R.id.btn_swich_face);
            switchFaceButton.setOnClickListener(this);
            recordStopButton = (ImageButton) topLayout.findViewById(R.id.btn_record_stop);
            recordStopButton.setOnClickListener(this);
            backLayout = (RelativeLayout) topLayout.findViewById(R.id.rl_back);
            backLayout.setOnClickListener(this);
            nextButton = (Button) topLayout.findViewById(R.id.btn_next);
            nextButton.setOnClickListener(this);
            // The next button starts disabled and hidden.
            nextButton.setEnabled(false);
            nextButton.getPaint().setFakeBoldText(true);
            nextButton.setVisibility(View.GONE);
            timeText = (TextView) topLayout.findViewById(R.id.display_time_text);
            progressBar = (ProgressBar) topLayout.findViewById(R.id.record_progress);
            // Setting the maximum to NUM_MAX keeps updateCountdown's progress arithmetic in the
            // range 0 to 10000.
            progressBar.setMax(NUM_MAX);
            lastRecordButton = (ImageButton) topLayout.findViewById(R.id.btn_last_record);
            lastRecordButton.setOnClickListener(this);
            // The last record's thumbnail is decoded from its local path; running out of memory
            // while decoding clears hasLastRecord, so that button then shows the "not exist"
            // toast.
            if (hasLastRecord) {
                if (lastFirstFrameUrl != null && !lastFirstFrameUrl.equals("")) {
                    try {
                        String path = lastFirstFrameUrl;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        lastRecordButton.setImageBitmap(bitmap);
                    } catch (OutOfMemoryError e) {
                        hasLastRecord = false;
                    }
                }
            }
        }
        return recordView;
    }



    /**
     * Takes the recorder's last video path, thumbnail path and orientation hint into the entry;
     * with no video path a failure dialog is shown, otherwise control moves to the preview screen.
     */
    public void finishRecording() {
        mediaEntry.setUrl(recorderController.getLastVideoPath());
        mediaEntry.setFirFrameUrl(recorderController.getLastThumbPath());
        mediaEntry.setOrientation(recorderController.getOrientationHint());
        Logger.debug("MediaRecordViewHelper", "stopRecordEnding: mme url = " + mediaEntry.getUrl());
        if (null == mediaEntry.getUrl()) {
            showMessage(R.string.video_record_failed_url);
        } else {
            goToNext();
        }
    }



    /**
     * Does nothing unless recording; otherwise cancels the countdown, stops the recorder and
     * blocks in waitForStop, then resets the icon, the camera switch, the bar and the label to
     * "00:00".
     */
    public void pauseRecording() {
        if (recorderController.isRecording()) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            recorderController.stopVideoRecording(false);
            waitForStop();
            recordStopButton.setImageResource(R.drawable.video_record_button);
            switchFaceButton.setEnabled(true);
            progressBar.setProgress(0);
            timeText.setText("00:00");
        }
    }

    /**
     * Order matters: recording is stopped and awaited first, then the recording thread is joined,
     * the countdown cancelled, and only then are views and camera released and the root emptied.
     */
    public void destroy() {
        if (recorderController.isRecording()) {
            recorderController.stopVideoRecording(false);
            waitForStop();
        }
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
            } finally {
                recordThread = null;
            }
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (recordView != null) {
            recordView.removeAllViews();
            releaseCameraAndPreview();
            previewView = null;
            this.recordView = null;
        }
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
    }
    
    /**
     * Sets hasLastRecord to true only when the last uploaded video has non-empty local paths for
     * both video and first frame and both are existing files; any missing piece or exception
     * leaves it false.
     */
    void loadLastRecordInfo() {
        VideoMessageService videoMessageService = new VideoMessageService(activity, null);
        VideoFileInfo videoFileInfo = videoMessageService.loadLastUploadVideo();
        Logger.debug("MediaRecordViewHelper", "videoFileInfo= " + videoFileInfo);
        if (videoFileInfo == null) {
            hasLastRecord = false;
            return;
        }
        lastFirstFrameUrl = videoFileInfo.getFirstFrameLocalUrl();
        lastUrl = videoFileInfo.getLocalUrl();
        lastServerFirstFrameUrl = videoFileInfo.getServerFirstFrameUrl();
        lastServerUrl = videoFileInfo.getServerUrl();
        lastRecordAngle = videoFileInfo.getAngle();
        Logger.debug("MediaRecordViewHelper", "getLastRecordInfo1: mLastFirFrameUrl = " + lastFirstFrameUrl + ", mLastUrl = " + lastUrl
                + ",mLastRecordOrientation = " + lastRecordAngle);
        if (lastFirstFrameUrl == null || lastFirstFrameUrl.equals("")) {
            hasLastRecord = false;
            return;
        }
        if (lastUrl == null || lastUrl.equals("")) {
            hasLastRecord = false;
            return;
        }
        try {
            File videoFile = new File(lastUrl);
            File firstFrameFile = new File(lastFirstFrameUrl);
            if (!videoFile.isFile() || !videoFile.exists()
                    || !firstFrameFile.isFile() || !firstFrameFile.exists()) {
                Logger.debug("MediaRecordViewHelper", "jdoe last record file not exit");
                hasLastRecord = false;
                return;
            }
        } catch (Exception e) {
            hasLastRecord = false;
            return;
        }
        // A negative angle is stored as 0.
        if (lastRecordAngle < 0) {
            lastRecordAngle = 0;
        }
        hasLastRecord = true;
        Logger.debug("MediaRecordViewHelper", "getLastRecordInfo2: mLastFirFrameUrl = " + lastFirstFrameUrl + ", mLastUrl = " + lastUrl
                + ",mLastRecordOrientation = " + lastRecordAngle);
    }
    
   

    /**
     * Returns the entry given to enter, or null before enter.
     */
    public MediaEntry getMediaEntry() {
        if (this.mediaEntry != null) {
            return mediaEntry;
        }
        return null;
    }

    /**
     * Does nothing until enter has set both entry and root. Logs one of two events depending on
     * whether the entry is the last video, then empties the root and releases the camera before
     * the play helper takes over the same root.
     */
    public void goToNext() {
        if (mediaEntry != null && rootView != null) {
            if (mediaEntry.isLastVideo()) {
                WeaverBiRecorder.getInstance(activity).recordAct("",
                        "PHONE", "P0031", "E0078", "P0050", "",
                        "", true);
            } else {
                WeaverBiRecorder.getInstance(activity).recordAct("",
                        "PHONE", "P0016", "E0034", "P0048", "",
                        "", true);
            }

            Logger.debug("MediaRecordViewHelper", "mme:" + mediaEntry.getFrom() + ",to: "
                    + mediaEntry.getTo());
            rootView.removeAllViews();
            releaseCameraAndPreview();
            MediaPlayViewHelper.getInstance(activity).enter(mediaEntry, rootView,
                    MediaConstants.MODE_MEDIA_PREVIEW);
        }
    }

    @Override
    public void onClick(View v) {
        // The switch only reopens the camera when there are at least two; the tap event is logged
        // either way.
        if (v.getId() == R.id.btn_swich_face) {
            if (cameraCount > 1) {
                if (preferredCameraId == 0) {
                    preferredCameraId = 1;
                } else {
                    preferredCameraId = 0;
                }
                releaseCamera();
                openCamera();
            }
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1033",
                    "E1188", "");
        } else if (v.getId() == R.id.btn_record_stop) {
            // While recording, a stop is allowed only after 2000 ms have passed (remainTime below
            // 10000); earlier taps just show a toast.
            if (!stopRequested) {
                if (recorderController.isRecording()) {
                    if (remainTime < NUM_MAX) {
                        stopRequested = true;
                        stopRecording();
                    } else {
                        showToast(activity.getString(R.string.video_record_2S_indicate));
                    }
                    WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1033",
                            "E1187", "");
                } else {
                    // Stopping first clears any leftover countdown timer and task, so
                    // startRecording schedules new ones.
                    stopRecording();
                    startRecording();
                    WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1033",
                            "E1186", "");
                }
            }
        } else if (v.getId() == R.id.rl_back) {
            MediaUtil.showThreeButtonDialog(activity, R.string.video_record_back_press_indi,
                    R.string.yes, R.string.cancel, new DialogCallback() {

                        @Override
                        public void onConfirm() {
                            activity.finish();
                            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                                    "E1189", "E1191", "");
                        }

                        @Override
                        public void onCancel() {
                            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                                    "E1189", "E1190", "");
                        }
                    });
        } else if (v.getId() == R.id.btn_next) {
            goToNext();
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1189",
                    "E1192", "P1035");
        } else if (v.getId() == R.id.btn_last_record) {
            Logger.debug("MediaRecordViewHelper", "btn_last_record");
            // Needs a verified last record and an entered media entry; otherwise a toast is shown
            // and nothing else changes.
            if (!hasLastRecord || mediaEntry == null || lastFirstFrameUrl == null
                    || lastUrl == null) {
                showToast(activity.getString(R.string.dialog_last_record_not_exist));
                return;
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            // Any running recording is stopped and awaited before the entry's paths are replaced
            // with the last record's local files.
            recorderController.stopVideoRecording(false);
            waitForStop();
            mediaEntry.setFirFrameUrl(lastFirstFrameUrl);
            mediaEntry.setUrl(lastUrl);
            // Marked as already uploaded, so the preview works with the earlier upload.
            mediaEntry.setUpload(true);
            // The server URLs of the last upload go with it.
            mediaEntry.setServerUrl(lastServerUrl);
            mediaEntry.setServerFirstFrameUrl(lastServerFirstFrameUrl);
            mediaEntry.setOrientation(lastRecordAngle);
            MediaPlayViewHelper.getInstance(activity).enter(mediaEntry, rootView,
                    MediaConstants.MODE_MEDIA_PREVIEW);
        }
    }

    /**
     * Only logs the preview size and frame length.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            int w, h;
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            w = previewSize.width;
            h = previewSize.height;
            Logger.error("MediaRecordViewHelper", "======size h===" + h + "===size w==" + w
                    + "===aa==data==len" + data.length);
        } catch (Exception e) {
            Logger.info("JPA", "", e);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Opening waits for the surface to exist, because openCamera attaches the camera to this
     * holder.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        previewHolder = holder;
        openCamera();
    }

    /**
     * The camera is released with the surface, and the holder is dropped until the next creation.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(tag, "surface destoryed");
        releaseCameraAndPreview();
    }
}
