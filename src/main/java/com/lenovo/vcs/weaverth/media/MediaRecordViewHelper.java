/*
 * Drives the video recording screen around a VideoRecordHelper that does the recording and reports
 * back through VideoRecordListener. enterRecord stores the entry, loads the last uploaded video
 * and inflates the view into the given root, and the stop button then toggles between startRecord
 * and stopRecord. While recording, a Timer task ticks every 20 ms, counts remainTime down from
 * 12000 and posts message 1 so MediaRecordHandler refreshes the progress. Save results come back
 * through RecordEventHandler, which calls stopRecordEnding and then goToNextStep to open the entry
 * in preview. release cancels the timers, clears the views and releases the recorder.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MediaRecordViewHelper implements View.OnClickListener, VideoRecordListener {
    private MediaEntry mediaEntry = null;
    AbstractActivity activity = null;
    private ViewGroup rootContainer = null;
    private RelativeLayout recordView = null;

    private FrameLayout surfaceContainer = null;
    private ImageButton switchFaceButton = null;
    private ImageButton stopButton = null;

    private TextView timeText = null;
    private RelativeLayout backLayout = null;
    private Button nextButton = null;

    private LayoutInflater layoutInflater = null;

    private ProgressBar progressBar = null;

    private ImageButton lastRecordButton = null;

    private SurfaceHolder surfaceHolder = null;
    private SurfaceView surfaceView = null;

    RoundProgressBar roundProgressBar = null;

    /**
     * Timer and recorder callbacks post here, so view changes run on the thread that built this
     * helper rather than on the Timer or recorder threads.
     */
    final Handler uiHandler = new MediaRecordHandler(this);

    /**
     * Receives save result codes forwarded by onSaveResult.
     */
    private final RecordEventHandler touchHandler = new RecordEventHandler(this);

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so every cancel path also nulls
     * these fields and startRecord creates fresh ones.
     */
    private Timer recordTimer = null;
    private TimerTask timerTask = null;

    /**
     * Angle of the last uploaded video; negative values are clamped to 0.
     */
    private int lastOrientation = 0;

    VideoRecordHelper recodController;

    /**
     * True only when loadLastRecordInfo found both the video and its first frame on disk; cleared
     * again if decoding the thumbnail runs out of memory.
     */
    private boolean hasLastRecord;
    private String lastFirstFrameUrl;
    private String lastUrl;

    /**
     * Set when a stop has been triggered, by the timeout or by an accepted button press; while it
     * is set the stop button ignores taps, and switching camera clears it.
     */
    boolean autoStopped = false;
    private int screenHeight;
    private int screenWidth;

    /**
     * Loop flag for waitStopRecord.
     */
    private boolean waitingStop = false;

    /**
     * With a null activity the constructor returns early and leaves the recorder and inflater
     * unset.
     */
    public MediaRecordViewHelper(AbstractActivity _activity) {
        if (_activity == null) {
            return;
        }
        activity = _activity;
        recodController = new VideoRecordHelper(activity);
        recodController.setListener(this);
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Maps each known failure string id to a short code and reports it to WeaverBiRecorder, using
     * the entry's target or the text "null" when the target is missing. Any other id reports
     * nothing, and nothing is reported without both an entry and an activity.
     */
    private void showRecordError(int resId) {
    	String msg = null;
        if (resId == R.string.video_record_failed_surface) {
        	msg = "client_failed_surface";
        } else if (resId == R.string.video_record_failed_avcodec) {
        	msg = "client_failed_avcodec";
        } else if (resId == R.string.video_record_failed_prepare) {
        	msg = "client_failed_prepare";
        } else if (resId == R.string.video_record_failed_unknown) {
        	msg = "client_failed_unknown";
        } else if (resId == R.string.video_record_failed_init) {
        	msg = "client_failed_init";
        } else if (resId == R.string.video_record_failed_start) {
        	msg = "client_failed_start";
        } else if (resId == R.string.video_record_failed_save) {
        	msg = "client_failed_save";
        } else {
        	return;
        }
        if (mediaEntry != null) {
        	if (activity != null) {
        		String clientAciton = "null";
        		if (mediaEntry.getTo() != null) {
        			clientAciton = mediaEntry.getTo();
        		}
        		WeaverBiRecorder.getInstance(activity).recordVideoSend("", clientAciton, "PHONE", "2",
        				Long.toString(System.currentTimeMillis()), msg,
        				true);
        	}
        }
    }

    /**
     * Files left by a previous take are deleted first, so a new recording never leaves them
     * orphaned.
     */
    private void startRecord() {
        if (mediaEntry.getUrl() != null) {
            recodController.deleteFile(mediaEntry.getUrl());
        }
        if (mediaEntry.getFirFrameUrl() != null) {
            recodController.deleteFile(mediaEntry.getFirFrameUrl());
        }
        switchFaceButton.setEnabled(false);
        recodController.startRecording();
        stopButton.setImageResource(R.drawable.video_record_stop_button);
        // The countdown starts at 12000 ms, so the label reads "00:12".
        remainTime = 12000;
        timeText.setText("00:" + String.valueOf(remainTime / 1000));
        if (recordTimer == null) {
            recordTimer = new Timer();
        }
        if (timerTask == null) {
            timerTask = createTimerTask();
        }
        // Runs with no initial delay, then every 20 ms.
        recordTimer.schedule(timerTask, 0, 20);
    }

    /**
     * The timers are cancelled first so no further progress ticks are posted. Unlike resetRecord,
     * release and the last-record path, this passes true to stopVideoRecording.
     */
    final void stopRecord() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        roundProgressBar.setVisibility(View.VISIBLE);
        roundProgressBar.setProgress(0);
        recodController.stopVideoRecording(true);

        stopButton.setImageResource(R.drawable.video_record_button);
    }

    /**
     * Blocks the calling thread, which on the click paths is the UI thread. It polls isStopping
     * every 30 ms and gives up after 2500 ms or when interrupted. For example, if the recorder
     * finishes stopping after 100 ms, the loop exits after about four polls.
     */
    private void waitStopRecord() {
        long startTime = System.currentTimeMillis();
        waitingStop = true;
        while (waitingStop) {
            try {
                Thread.sleep(30);
                waitingStop = recodController.isStopping();
                long waitDuration = System.currentTimeMillis() - startTime;
                Logger.debug("MediaRecordViewHelper", "=====waitStopRecord===wait time==" + waitDuration);
                if (waitDuration > 2500) {
                    waitingStop = false;
                }
            } catch (InterruptedException e) {
                waitingStop = false;
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so it touches no views and only posts message 1. Each
     * tick takes 20 ms off remainTime, so a full 12000 ms countdown takes 600 ticks. onProgress
     * also overwrites remainTime from the recorder's elapsed time.
     */
    private TimerTask createTimerTask() {
        return new TimerTask() {

            @Override
            public void run() {
                if (remainTime > 0 && recodController.isRecording()) {
                    // progress bar
                    uiHandler.sendEmptyMessageDelayed(1, 20);
                    remainTime -= 20;
                    Logger.verbose("qpr", "========mRemainTime====" + remainTime);
                }
            }
        };
    }

    /**
     * Maps elapsed time onto the bar's 0 to 10000 range. For example, remainTime 3000 gives 10000
     * × 9000 / 12000 = 7500.
     */
    final void updateProgress() {
        float rate = ((float) progressBar.getMax() * (12000 - remainTime))
                / 12000.0F;

        progressBar.setProgress((int) rate);
        progressBar.invalidate();
        // The label changes only within 200 ms of a whole second. A remainder above 800 shows the
        // next second up, so 8900 shows "00:09". A remainder below 200 shows the second rounded
        // down, so 10100 shows "00:10". Single digits get a leading zero.
        if (remainTime % 1000 > (1000 * 0.8)) {
            if (((remainTime + 1000) / 1000) > 9) {
                timeText.setText("00:" + String.valueOf((remainTime + 1000) / 1000));
            } else {
                timeText.setText("00:0" + String.valueOf((remainTime + 1000) / 1000));
            }
        } else if (remainTime % 1000 < (1000 * 0.2)) {
            if ((remainTime / 1000) > 9) {
                timeText.setText("00:" + String.valueOf(remainTime / 1000));
            } else {
                timeText.setText("00:0" + String.valueOf(remainTime / 1000));
            }

        }

    }

    int remainTime;

    /**
     * Inflates the view once and caches it; later calls return the same view until release clears
     * it.
     */
    public RelativeLayout getRecordView() {
        if (recordView == null) {
            Logger.info("MediaRecordViewHelper", "getRecordView init");
            recordView = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_media_record_root, null);

            surfaceContainer = (FrameLayout) recordView.findViewById(R.id.media_record_surfaceview);

            if (surfaceView == null) {
                surfaceView = new SurfaceView(activity);
                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(recodController);
                recodController.setSurfaceHolder(surfaceHolder);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            WindowManager wm = activity.getWindowManager();
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();

            // The preview is the full screen width with a 4:3 height, so a width of 720 gives a
            // height of 959. The gesture overlay uses the same size, and the detail controls fill
            // the screen.
            FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(screenWidth,
                    (int) (screenWidth * 1.3333));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);

            surfaceContainer.addView(surfaceView, surfaceParams);

            RelativeLayout detailView = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_media_record_detail,
                    null);
            LinearLayout gestureView = (LinearLayout) layoutInflater.inflate(
                    R.layout.dialog_engine_record_detail, null);

            surfaceContainer.addView(gestureView, surfaceParams);
            recordView.addView(detailView, params);

            switchFaceButton = (ImageButton) detailView.findViewById(R.id.btn_swich_face);
            switchFaceButton.setOnClickListener(this);

            stopButton = (ImageButton) detailView.findViewById(R.id.btn_record_stop);
            stopButton.setOnClickListener(this);

            backLayout = (RelativeLayout) detailView.findViewById(R.id.rl_back);
            backLayout.setOnClickListener(this);

            nextButton = (Button) detailView.findViewById(R.id.btn_next);
            nextButton.setOnClickListener(this);
            nextButton.setEnabled(false);
            nextButton.getPaint().setFakeBoldText(true);
            nextButton.setVisibility(View.GONE);

            timeText = (TextView) detailView.findViewById(R.id.display_time_text);
            progressBar = (ProgressBar) detailView.findViewById(R.id.record_progress);
            // This max matches the 0 to 10000 range computed in updateProgress.
            progressBar.setMax(10000);

            roundProgressBar = (RoundProgressBar) detailView.findViewById(R.id.rpb_control_rate);
            // Receives the levels posted by onLevelChanged through message 2.
            roundProgressBar.setMax(256);

            lastRecordButton = (ImageButton) detailView.findViewById(R.id.btn_last_record);
            lastRecordButton.setOnClickListener(this);
            lastRecordButton.setVisibility(View.GONE);

            TextView textChooseLast = (TextView) detailView.findViewById(R.id.text_choose_last);
            textChooseLast.setVisibility(View.GONE);

            // This check runs only when the view is first inflated, so loadLastRecordInfo must run
            // before it. If decoding the thumbnail throws OutOfMemoryError, the button stays
            // hidden and the last-record click path is blocked.
            if (hasLastRecord && lastFirstFrameUrl != null && !("").equals(lastFirstFrameUrl)) {
                try {
                    Bitmap bmp = BitmapFactory.decodeFile(lastFirstFrameUrl);
                    lastRecordButton.setImageBitmap(bmp);
                    lastRecordButton.setVisibility(View.VISIBLE);
                    textChooseLast.setVisibility(View.VISIBLE);
                } catch (OutOfMemoryError e) {
                    hasLastRecord = false;
                }

            }
        }
        return recordView;
    }

    /**
     * Reports the failure, then shows a dialog whose confirm button finishes the activity; cancel
     * does nothing.
     */
    @Override
    public void showMessage(int resId) {
        if (activity != null) {
            showRecordError(resId);
            MediaUtil.showTwoButtonDialog(activity, resId, R.string.cancel, new DialogCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    activity.finish();
                }

            });
        }
    }

    /**
     * remainTime is 12000 minus the elapsed time, so 11999 ms elapsed gives 1 and triggers message
     * 3. The stop therefore runs on the handler's thread rather than the recorder's.
     */
    @Override
    public void onProgress(long _timems) {
        remainTime = (int) (12000L - _timems);
        if (remainTime <= 1) {
            uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Hitting either the duration limit or the size limit stops recording, but only if recording
     * is still active.
     */
    @Override
    public void onRecorderInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (recodController.isRecording()) {
                stopRecord();
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (recodController.isRecording()) {
                stopRecord();
            }
        }
    }

    /**
     * Null arguments abort the call. The last record is loaded before getRecordView because the
     * view reads hasLastRecord when it is inflated.
     */
    public void enterRecord(MediaEntry me, ViewGroup _root) {
        if (me == null || _root == null) {
            Logger.debug("MediaRecordViewHelper", "enter failed me:" + me + " _root:" + _root);
            return;
        }
        mediaEntry = me;
        rootContainer = _root;
        recodController.setMediaEntry(mediaEntry);

        loadLastRecordInfo();

        _root.removeAllViews();
        View rootView = getRecordView();
        _root.addView(rootView);

    }

    public void showToast(String _info) {
        if (_info != null && activity != null) {
            ToastUtil.showToast(activity, _info);
        }
    }



    /**
     * The button exists only after the view is inflated, hence the null check.
     */
    @Override
    public void onCameraAvailability(boolean isAvailable) {
        if (switchFaceButton != null) {
            switchFaceButton.setEnabled(isAvailable);
        }
    }

    /**
     * Copies the video path, the first-frame path and the elapsed milliseconds (stored as the
     * size) into the entry. A null video path shows a failure dialog; otherwise the screen moves
     * to preview.
     */
    public void stopRecordEnding() {
        mediaEntry.setUrl(recodController.getVideoPath());
        switchFaceButton.setEnabled(true);
        mediaEntry.setFirFrameUrl(recodController.getPicturePath());
        mediaEntry.setSize(recodController.getElapsedMs());
        Logger.info("MediaRecordViewHelper", "stopRecordEnding: mme url = " + mediaEntry.getUrl());
        if (mediaEntry.getUrl() == null) {
            showMessage(R.string.video_record_failed_url);
        } else {
            goToNextStep();
        }
    }

    /**
     * The code is handled on RecordEventHandler's thread: 0 finishes, and 1 or 2 reports an error.
     */
    @Override
    public void onSaveResult(int handlerType) {
        touchHandler.sendEmptyMessage(handlerType);
    }

    /**
     * Does nothing unless recording. Unlike stopRecord, it hides the round bar, waits for the stop
     * to finish and puts the controls back to their idle state at "00:00".
     */
    public void resetRecord() {
        if (recodController.isRecording()) {
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            recodController.stopVideoRecording(false);
            roundProgressBar.setVisibility(View.GONE);
            roundProgressBar.setProgress(0);
            waitStopRecord();
            stopButton.setImageResource(R.drawable.video_record_button);
            switchFaceButton.setEnabled(true);
            progressBar.setProgress(0);
            timeText.setText("00:00");
        }
    }

    @Override
    public void onLevelChanged(int level) {
        Message msg = uiHandler.obtainMessage();
        msg.what = 2;
        msg.arg1 = level;
        Logger.verbose("qpr", "==============percent=======" + level);
        // The level is also used as the delay in milliseconds, so a level of 100 reaches the bar
        // about 100 ms later.
        uiHandler.sendMessageDelayed(msg, level);
    }

    /**
     * Recording is stopped and waited for before the timers are cancelled. The views and the
     * recorder are released only if a view was inflated. Clearing recordView makes the next
     * getRecordView inflate a new one.
     */
    public void release() {
        if (recodController.isRecording()) {
            recodController.stopVideoRecording(false);
            waitStopRecord();
        }

        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (recordView != null) {
            recordView.removeAllViews();
            recodController.release();
            surfaceView = null;
            recordView = null;
        }
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer = null;
        }
    }

    /**
     * The last uploaded video counts as available only if both paths are non-empty and both point
     * to existing regular files. Any exception from the file checks counts as missing.
     */
    void loadLastRecordInfo() {
        VideoMessageService vs = new VideoMessageService(activity, null);
        VideoFileInfo videoFileInfo = vs.loadLastUploadVideo();

        Logger.info("MediaRecordViewHelper", "videoFileInfo= " + videoFileInfo);

        if (videoFileInfo == null) {
            hasLastRecord = false;
            return;
        }
        lastFirstFrameUrl = videoFileInfo.getFirstFrameLocalUrl();

        lastUrl = videoFileInfo.getLocalUrl();
        lastOrientation = videoFileInfo.getAngle();
        Logger.info("MediaRecordViewHelper", "getLastRecordInfo1: mLastFirFrameUrl = " + lastFirstFrameUrl
                + ", mLastUrl = " + lastUrl + ",mLastRecordOrientation = " + lastOrientation);

        if (lastFirstFrameUrl != null && !("").equals(lastFirstFrameUrl) && lastUrl != null && !("").equals(lastUrl)) {
            try {
                File video = new File(lastUrl);
                File firstFrame = new File(lastFirstFrameUrl);
                if (!video.isFile() || !video.exists() || !firstFrame.isFile() || !firstFrame.exists()) {
                    Logger.info("MediaRecordViewHelper", "jdoe last record file not exit");
                    hasLastRecord = false;
                    return;
                }
            } catch (Exception e) {
                hasLastRecord = false;
                return;
            }
            if (lastOrientation < 0)
                lastOrientation = 0;
            hasLastRecord = true;
            Logger.info("MediaRecordViewHelper", "getLastRecordInfo2: mLastFirFrameUrl = " + lastFirstFrameUrl
                    + ", mLastUrl = " + lastUrl + ",mLastRecordOrientation = " + lastOrientation);

        } else {
            hasLastRecord = false;
        }
    }

    /**
     * Records one of two BI action sets depending on isLastVideo. It then clears the root,
     * releases the recorder and opens preview in the same container, so enterRecord must already
     * have set rootContainer.
     */
    public void goToNextStep() {
        if (mediaEntry.isLastVideo()) {
            WeaverBiRecorder.getInstance(activity).recordAct("", "PHONE", "P0031", "E0078", "P0050", "", "", true);
        } else {
            WeaverBiRecorder.getInstance(activity).recordAct("", "PHONE", "P0016", "E0034", "P0048", "", "", true);
        }
        Logger.info("MediaRecordViewHelper", "mme:" + mediaEntry.getFrom() + ",to: " + mediaEntry.getTo());
        rootContainer.removeAllViews();
        recodController.release();
        MediaPlayViewHelper.getInstance(activity).enter(mediaEntry, rootContainer, MediaConstants.MODE_MEDIA_PREVIEW);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_swich_face) {
            // Switching needs more than one camera. Id 0 becomes 1 and any other id becomes 0. The
            // camera is reopened to apply the new id, and autoStopped is cleared so the stop
            // button responds again.
            if (recodController.getCameraCount() > 1) {
                if (recodController.getCameraId() == 0) {
                    recodController.setCameraId(1);

                } else {
                    recodController.setCameraId(0);
                }

                recodController.releaseCamera();
                recodController.openCamera();
                autoStopped = false;
            }
        } else if (view.getId() == R.id.btn_record_stop) {
            if (!autoStopped) {
                if (recodController.isRecording()) {
                    // remainTime below 10000 means at least 2000 ms have been recorded. For
                    // example, after 1500 ms remainTime is 10500, so a toast is shown instead of
                    // stopping.
                    if (remainTime < 10000) {
                        autoStopped = true;
                        stopRecord();
                    } else {
                        showToast(activity.getString(R.string.video_record_2S_indicate));
                    }
                } else {

                    // Leftover timers are cancelled so startRecord schedules fresh ones.
                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recordTimer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }

                    startRecord();
                }
            }

        } else if (view.getId() == R.id.rl_back) {
            Logger.info("MediaRecordViewHelpermediatest", "on btn finish engine");

            // With no preview showing, the activity finishes at once; otherwise the user confirms
            // in a dialog first.
            if (!MediaPlayViewHelper.getInstance(activity).isPlayViewShown()) {
                Logger.info("MediaRecordViewHelper", "onBackPressed");
                activity.finish();
            } else {
                MediaUtil.showThreeButtonDialog(activity, R.string.video_record_back_press_indi,
                        R.string.yes, R.string.cancel, new DialogCallback() {

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                activity.finish();
                            }

                        });
            }
        } else if (view.getId() == R.id.btn_next) {
            goToNextStep();
        } else if (view.getId() == R.id.btn_last_record) {
            Logger.info("MediaRecordViewHelper", "btn_last_record");
            // Stops any recording, waiting at most 2500 ms, then copies the last video's paths and
            // orientation into the entry and opens it in preview.
            if (hasLastRecord && mediaEntry != null && lastFirstFrameUrl != null && lastUrl != null) {

                if (recordTimer != null) {
                    recordTimer.cancel();
                    recordTimer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                recodController.stopVideoRecording(false);
                waitStopRecord();
                mediaEntry.setFirFrameUrl(lastFirstFrameUrl);
                mediaEntry.setUrl(lastUrl);
                mediaEntry.setOrientation(lastOrientation);
                MediaPlayViewHelper.getInstance(activity).enter(mediaEntry, rootContainer, MediaConstants.MODE_MEDIA_PREVIEW);
            } else {
                showToast(activity.getString(R.string.dialog_last_record_not_exist));
            }
        }
    }

}
