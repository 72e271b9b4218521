/*
 * Drives the video recording screen: it inflates the recording layout around a camera-preview
 * SurfaceView, forwards button taps and surface events to an EngineRecordHelper, and reacts to
 * that helper's callbacks. A Timer task counts mRemainTime down from 12000 ms in 20 ms steps and
 * posts to MainHandler, which redraws the progress bar and countdown text on its own Looper
 * thread. Engine result codes go to UIHandler; on success, stopRecordEnding copies the output
 * paths into the MediaEntry and hands the same view root to MediaEditPlayerViewHelper. enter()
 * must run before any button or recording method, because they read the entry and views it sets
 * up. onPause and onDestroy stop a running recording and then block briefly until the engine
 * reports that it has stopped.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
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
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class EngineRecordViewHelper implements EngineRecordHelper.OnRecordListener, View.OnClickListener {
    private static final String TAG = "MediaRecordViewHelper";

    /**
     * Recording limit in milliseconds; the countdown, the progress ratio and the two-second
     * minimum in onClick are all measured against it.
     */
    private static final int RECORED_MAX_TIME = 12000;
    /**
     * What-codes for MainHandler: 1 redraws the countdown, 2 carries a file-creation percentage in
     * arg1, and 3 stops recording when the engine's duration callback finds the limit reached.
     */
    private static final int UPDATE_RECORD_TIME = 1;
    private static final int UPDATE_CREATE_FILE_PERCENT = 2;
    private static final int ENGINE_RECORD_STOP = 3;
    /**
     * Timer period in milliseconds, and also the amount taken off mRemainTime on each tick, so 600
     * ticks span the 12000 ms limit.
     */
    private static final int PROGRESS_FRAME_RATE = 20;

    /**
     * Set by enter(); startRecord, stopRecordEnding and enterEditView read it, so they need
     * enter() to have run first.
     */
    private MediaEntry mme = null;

    private AbstractActivity mActivity = null;

    /**
     * Root passed to enter(); it is cleared and reused to host the edit/preview screen.
     */
    private ViewGroup root = null;
    /**
     * Built lazily by getRecordView and reused while non-null; onDestroy nulls it, so the next
     * call rebuilds the whole layout.
     */
    private RelativeLayout recordroot = null;

    private FrameLayout mSurfaceViewLayout = null;

    private ImageButton mSwitchFaceBtn = null;
    private ImageButton mDoRecordBtn = null;

    private TextView mDisplayTime = null;

    private RelativeLayout mRecordCancelBtn = null;
    private Button mRecordNextBtn = null;
    private LayoutInflater mInflater = null;

    private ProgressBar mProgress = null;
    private ImageButton mLastRecordBtn = null;// ---thumbnail of last record

    private SurfaceHolder mSurfaceHolder = null;
    private SurfaceView mSurfaceView = null;
    private EngineRecordHelper mEngineRecHelper;
    private RoundProgressBar mRpb_mediaRate = null;
    /**
     * Both handlers bind to the Looper of the thread that constructs this object, so Timer and
     * engine callbacks reach the views only through them.
     */
    private final Handler mHandler = new MainHandler();
    private final UIHandler mUIHandler = new UIHandler();
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Milliseconds left before the limit; the Timer thread decrements it, and the engine's
     * duration callback overwrites it with the engine's own figure.
     */
    private int mRemainTime;
    private int mWidth;// --- display width
    private int mHeight;// --- display height
    private int mLastRecordOrientation = 0;// Video Direction
    /**
     * Set when recording is stopped by the user or by the duration limit; while it is true, taps
     * on the record button are ignored until a camera switch clears it.
     */
    private boolean mUserStopRecord = false;// whether user stopped recording
    /**
     * True only after getLastRecordInfo has found both the video and the thumbnail on disk;
     * cleared again if decoding the thumbnail runs out of memory.
     */
    private boolean mLastExist = false;// whether last record exist
    private String mLastFirFrameUrl;
    private String mLastUrl;
    /**
     * Loop flag for waitStopRecord, refreshed from the engine on each poll.
     */
    private boolean mWaitStopRecord = false;

    /**
     * With a null activity, the engine helper and the inflater stay null.
     */
    public EngineRecordViewHelper(AbstractActivity act) {
        if (act != null) {
            mActivity = act;
            mEngineRecHelper = new EngineRecordHelper(mActivity);
            // Registering as listener routes the engine's results, durations, percentages and
            // errors back through the OnRecordListener methods below.
            mEngineRecHelper.setListener(this);
            mInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Either info code stops the recording, but only while the engine still reports recording,
        // so a repeated notification after stopping does nothing.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (mEngineRecHelper.isRecording()) {
                stopRecord();
            }
        } else if (what == 801) {// FS Max File Size
            if (mEngineRecHelper.isRecording()) {
                stopRecord();
            }
        }
    }

    @Override
    public void onRecordResult(int result) {
        // Passes the code to UIHandler: 0 finishes normally, 1 and 2 show the save and first-frame
        // failure dialogs, and any other value is ignored.
        mUIHandler.sendEmptyMessage(result);
    }

    @Override
    public void onRecordVideoDuration(long duration) {
        // The duration is taken as elapsed milliseconds; for example 11999 leaves 1, which meets
        // the <=1 check and posts ENGINE_RECORD_STOP, so stopRecord runs on the handler's thread
        // rather than the caller's.
        mRemainTime =(int)(RECORED_MAX_TIME-duration);
        if(mRemainTime<=1){
            mHandler.sendEmptyMessage(ENGINE_RECORD_STOP);
        }
    }

    @Override
    public void onCreateVideoFilePercent(int percent) {
        // The percentage travels in arg1 to MainHandler, which puts it on the round bar (max 256);
        // the message is delayed by the same number of milliseconds.
        Message msg = mHandler.obtainMessage();
        msg.what=UPDATE_CREATE_FILE_PERCENT;
        msg.arg1=percent;
        Log.i("hqz", "==============percent======="+percent);
        mHandler.sendMessageDelayed(msg, percent);
    }

    @Override
    public void onSwitchFaceBtnEnable(boolean enable) {
        // The button exists only once getRecordView has run.
        if (mSwitchFaceBtn != null) {
            mSwitchFaceBtn.setEnabled(enable);
        }
    }
    

    /*
     * if we had errors in engine, show a dialog of the specific error
     */
    @Override
    public void onShowDialog(int sourceId) {
        // Reports a BI error for known failure strings, then shows a dialog whose OK finishes the
        // activity; cancel leaves the screen as it is.
        if (mActivity != null) {
            biRecordError(sourceId);
            MediaUtil.showTipDialogNew(mActivity,
                    sourceId,
                    R.string.cancel,new DialogMediaButtonOnClickListener() {
                
                @Override
                public void onOk() {
                    mActivity.finish();
                }
                
                @Override
                public void onCancel() {
                }
            });
        }
    }

    /*
     * start recording process, set mediaEntry, add recording view
     */
    public void enter(MediaEntry me, ViewGroup viewRoot) {
        // Both arguments are required. The last-recording info is loaded before the view is built
        // because getRecordView reads mLastExist to decide whether to show the thumbnail button.
        if (me != null && viewRoot != null) {

            mme = me;
            root = viewRoot;
            mEngineRecHelper.setMediaEntry(mme);
            getLastRecordInfo();
            viewRoot.removeAllViews();
            viewRoot.addView(getRecordView());
        } else {
            Log.w(TAG, "enter failed me:" + me + " _root:" + viewRoot);
        }
    }

    /*
     * add all views for recording screen
     */
    public RelativeLayout getRecordView() {
        // Builds the layout once: preview surface and overlay panel in the frame, then the button
        // layer over the whole display.
        if (recordroot == null) {
            Log.d(TAG, "getRecordView init");
            recordroot = (RelativeLayout) mInflater.inflate(R.layout.dialog_media_record_root, null);

            mSurfaceViewLayout = (FrameLayout) recordroot.findViewById(R.id.media_record_surfaceview);

            // ---media_record_surfaceview
            if (mSurfaceView == null) {
                mSurfaceView = new SurfaceView(mActivity);
                mSurfaceHolder = mSurfaceView.getHolder();
                // The engine helper receives this surface's lifecycle events and is given the
                // holder as its preview target.
                mSurfaceHolder.addCallback(mEngineRecHelper);
                mEngineRecHelper.setSource(mSurfaceHolder);
                mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            WindowManager wm = mActivity.getWindowManager();
            mWidth = wm.getDefaultDisplay().getWidth();
            mHeight = wm.getDefaultDisplay().getHeight();

            // Preview size is the full display width with a 4:3 height; for example a
            // 720-pixel-wide display gives (int)(720*1.3333) = 959 pixels.
            FrameLayout.LayoutParams lpSurface = new FrameLayout.LayoutParams(mWidth, (int) (mWidth * 1.3333));
            // Full-display size, used only for the button layer added to recordroot.
            FrameLayout.LayoutParams lpSurface2 = new FrameLayout.LayoutParams(mWidth, mHeight);

            mSurfaceViewLayout.addView(mSurfaceView, lpSurface);

            // ---create view that contains all operation buttons recording screen
            RelativeLayout operateView = (RelativeLayout) mInflater.inflate(
                    R.layout.dialog_media_record_detail, null);
            // ---overlay panel above the camera preview
            LinearLayout panneView = (LinearLayout) mInflater.inflate(
                    R.layout.dialog_engine_record_detail, null);

            // The overlay panel gets the same size as the preview, so it lies exactly over it.
            mSurfaceViewLayout.addView(panneView, lpSurface);

            recordroot.addView(operateView, lpSurface2);

            // ----all operation buttons in recording screen
            mSwitchFaceBtn = (ImageButton) operateView.findViewById(R.id.btn_swich_face);
            mSwitchFaceBtn.setOnClickListener(this);

            mDoRecordBtn = (ImageButton) operateView
                    .findViewById(R.id.btn_record_stop);
            mDoRecordBtn.setOnClickListener(this);

            mRecordCancelBtn = (RelativeLayout) operateView
                    .findViewById(R.id.rl_back);
            mRecordCancelBtn.setOnClickListener(this);

            mRecordNextBtn = (Button) operateView.findViewById(R.id.btn_next);
            mRecordNextBtn.setOnClickListener(this);
            // Nothing in this class enables or shows the next button again.
            mRecordNextBtn.setEnabled(false);

            mRecordNextBtn.getPaint().setFakeBoldText(true);

            mRecordNextBtn.setVisibility(View.GONE);

            mDisplayTime = (TextView) operateView.findViewById(R.id.display_time_text);

            mProgress = (ProgressBar) operateView.findViewById(R.id.record_progress);
            // updateTimeInfoUI scales the elapsed fraction of 12000 ms onto this 0–10000 range.
            mProgress.setMax(10000);

            mRpb_mediaRate = (RoundProgressBar) operateView
                    .findViewById(R.id.rpb_control_rate);
            // Receives the file-creation percentages posted through UPDATE_CREATE_FILE_PERCENT.
            mRpb_mediaRate.setMax(256);

            mLastRecordBtn = (ImageButton) operateView
                    .findViewById(R.id.btn_last_record);
            mLastRecordBtn.setOnClickListener(this);
            mLastRecordBtn.setVisibility(View.GONE);

            TextView chooseLast = (TextView) operateView.findViewById(R.id.text_choose_last);
            chooseLast.setVisibility(View.GONE);

            // The thumbnail and its label appear only when a last recording exists and has a
            // non-empty first-frame path; an OutOfMemoryError while decoding leaves both hidden.
            if (mLastExist && mLastFirFrameUrl != null && !mLastFirFrameUrl.equals("")) {
                try {
                    Bitmap firstFrameBitmap = BitmapFactory.decodeFile(mLastFirFrameUrl);
                    mLastRecordBtn.setImageBitmap(firstFrameBitmap);
                    mLastRecordBtn.setVisibility(View.VISIBLE);
                    chooseLast.setVisibility(View.VISIBLE);
                } catch (OutOfMemoryError mE) {
                    mLastExist = false;
                }
            }
        }
        return recordroot;
    }

    /*
     * onClick for btnStartRecord
     */
    private void startRecord(){
        // Files of a previous take named in the entry are removed before the new take starts.
        if (mme.getUrl() != null) {// ---if video uri is not null, delete the temp file
            mEngineRecHelper.deleteTempFile(mme.getUrl());
        }

        if (mme.getFirFrameUrl() != null) {// ---delete thumbnail when record begin
            mEngineRecHelper.deleteTempFile(mme.getFirFrameUrl());
        }
        // stopRecordEnding and onPause enable it again.
        mSwitchFaceBtn.setEnabled(false);// ---disable camera switch button

        mEngineRecHelper.startVideoRecording();// ---start recording
        mDoRecordBtn
                .setImageResource(R.drawable.video_record_stop_button);
        
        
        // Resets the countdown to the full limit, so the text starts at "00:12".
        mRemainTime=RECORED_MAX_TIME;
        mDisplayTime.setText("00:"+String.valueOf(mRemainTime/1000));
        
        // A cancelled Timer cannot schedule again, which is why every cancel path also nulls it so
        // that a new one is created here.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = createTimerTask();
        }
        // Runs the countdown task at once and then every 20 ms on the Timer's own thread.
        mTimer.schedule(mTimerTask, 0, PROGRESS_FRAME_RATE);
    }

    /*
     * stop recording process
     */
    private void stopRecord() {
        // Timer and task are cancelled before the engine is stopped, so no further countdown ticks
        // are queued.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // The round bar is shown at zero to receive the file-creation percentages that follow the
        // stop.
        mRpb_mediaRate.setVisibility(View.VISIBLE);
        mRpb_mediaRate.setProgress(0);
        
        // Passes true here, whereas the pause, destroy and last-record paths pass false.
        mEngineRecHelper.stopVideoRecording(true);// ---stop recording
        mDoRecordBtn
                .setImageResource(R.drawable.video_record_button);
    }

    /*
     * handler for playing view after recording finished
     */
    public void stopRecordEnding() {
        // Reached through UIHandler code 0: copies the engine's video file, first-frame picture
        // and orientation into the entry.
        mme.setUrl(mEngineRecHelper.getCurVideFileName());
        mSwitchFaceBtn.setEnabled(true);

        mme.setFirFrameUrl(mEngineRecHelper.getCurPictureFileName());
        mme.setOrientation(mEngineRecHelper.getRecordOrientation());
        Log.d(TAG, "stopRecordEnding: mme url = " + mme.getUrl());

        // A null video path shows the failed-URL dialog, whose OK finishes the activity; otherwise
        // the edit view opens.
        if (mme.getUrl() == null) {
            onShowDialog(R.string.video_record_failed_url);
        } else {
            enterEditView();// ---load view after recording finished
        }

    }

    /*
     * Stops an ongoing recording and resets the recording controls.
     */
    public void onPause() {
        // Acts only while recording, and returns the controls to their idle look: record icon,
        // progress 0 and "00:00".
        if (mEngineRecHelper.isRecording()) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }

            mEngineRecHelper.stopVideoRecording(false);
            mRpb_mediaRate.setVisibility(View.GONE);
            mRpb_mediaRate.setProgress(0);
            // Blocks the calling thread for up to about 2.5 s while the engine stops.
            waitStopRecord();
            mDoRecordBtn.setImageResource(R.drawable.video_record_button);
            mSwitchFaceBtn.setEnabled(true);
            mProgress.setProgress(0);
            mDisplayTime.setText("00:00");
        }
    }

    /**
     * Stops and waits if still recording, then cancels the countdown, releases the camera and
     * drops the record view so that a later getRecordView rebuilds it.
     */
    public void onDestroy() {
        if (mEngineRecHelper.isRecording()) {
            mEngineRecHelper.stopVideoRecording(false);
            waitStopRecord();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // The camera is released only when the record view was built.
        if (recordroot != null) {
            recordroot.removeAllViews();
            mEngineRecHelper.releasecam();
            mSurfaceView = null;
            recordroot = null;
        }

        if (root != null) {
            root.removeAllViews();
            root = null;
        }
    }

    /*
     * poll the engine until it reports the recording stopped, at most about 2.5s
     */
    private void waitStopRecord() {
        // Polls every 30 ms and exits when the engine reports that it has stopped, when more than
        // 2500 ms have passed, or when the sleep is interrupted.
        long startTime = System.currentTimeMillis();
        long curTime = 0;
        long disTime = 0;
        mWaitStopRecord = true;
        while (mWaitStopRecord) {
            try {
                Thread.sleep(30);
                mWaitStopRecord = mEngineRecHelper.getWaitStopRecordStatus();
                curTime = System.currentTimeMillis();
                disTime = curTime - startTime;
                Log.w(TAG, "=====waitStopRecord===wait time==" + disTime);
                // If the engine never clears its status, the loop ends on the first poll past 2500
                // ms, after about 84 sleeps of 30 ms.
                if (disTime > 2500) {
                    mWaitStopRecord = false;
                }
            } catch (InterruptedException e) {
                mWaitStopRecord = false;
            }

        }
    }

    /****************************** private funtion ******************************/
    /*
     * create a timer for video recording progress
     */
    private TimerTask createTimerTask() {
        TimerTask ttask = new TimerTask() {
            @Override
            public void run() {
                // Each tick, while time remains and the engine is recording, queues a redraw 20 ms
                // later and takes 20 ms off; once mRemainTime reaches 0, ticks change nothing
                // until the task is cancelled.
                if (mRemainTime > 0) {// ---Video duration not finished yet
                    if (mEngineRecHelper.isRecording()) {
                        mHandler.sendEmptyMessageDelayed(UPDATE_RECORD_TIME,
                                PROGRESS_FRAME_RATE);
                        mRemainTime -= PROGRESS_FRAME_RATE;
                        
                        Log.i("hqz", "========mRemainTime===="+mRemainTime);
                    }
                }
            }
        };
        return ttask;
    }

    /*
     * update the progress bar and the remaining time text
     */
    private void updateTimeInfoUI() {
        // Elapsed share of the limit mapped onto the bar; for example 9000 ms remaining gives
        // 10000*3000/12000 = 2500.
        float curPos = (float) mProgress.getMax() * (RECORED_MAX_TIME - mRemainTime) / (float) RECORED_MAX_TIME;
        mProgress.setProgress((int) curPos);
        mProgress.invalidate(); // ---refreshes the progress bar
        
        // The text changes only in the last or first 200 ms of each second and otherwise keeps its
        // previous value. Above 800 it rounds up: 8900 becomes 9900, shown as "00:09". Below 200,
        // 8100 shows "00:08". Seconds under 10 get a leading zero.
        if(mRemainTime%1000>800){
            int displayTime=mRemainTime+1000;
            if(displayTime/1000>9){
                mDisplayTime.setText("00:"+String.valueOf((int)displayTime/1000));
            }else{
                mDisplayTime.setText("00:0"+String.valueOf((int)displayTime/1000));
            }
        }else if(mRemainTime%1000<200){
            if(mRemainTime/1000>9){
                mDisplayTime.setText("00:"+String.valueOf((int)mRemainTime/1000));
            }else{
                mDisplayTime.setText("00:0"+String.valueOf((int)mRemainTime/1000));
            }
        }
        
    }

    /*************************** implementation of onClickListener ***************************/
    @Override
    public void onClick(View v) {
        // Switching needs more than one camera: it toggles the preferred facing, reopens the
        // camera with preview, and clears mUserStopRecord so the record button responds again.
        if (v.getId() == R.id.btn_swich_face) {
                if (mEngineRecHelper.getCamNum() > 1) {

                    if (mEngineRecHelper.getmPreferredCamId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        mEngineRecHelper.setmPreferredCamId(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    } else {
                        mEngineRecHelper.setmPreferredCamId(Camera.CameraInfo.CAMERA_FACING_BACK);
                    }

                    mEngineRecHelper.releasLasteCam();
                    mEngineRecHelper.OpenAndStartPreview();
                    mUserStopRecord = false;

                }
        } else if (v.getId() == R.id.btn_record_stop) {
            // After any stop, this button stays inert until a camera switch resets the flag.
            if (!mUserStopRecord) {
                if (mEngineRecHelper.isRecording()) {
                    // Stopping requires fewer than 10000 ms left, that is more than 2 s recorded;
                    // at 10500 remaining (1.5 s recorded) a toast appears instead.
                    if (mRemainTime < ((RECORED_MAX_TIME - 2000))) {// ---it must more than 2s to
                                                                   // stop recording
                        mUserStopRecord = true;
                        stopRecord();
                    } else {
                        showToast(mActivity.getString(R.string.video_record_2S_indicate));
                    }
                } else {
                    // Leftover Timer and task are cleared so startRecord creates fresh ones.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    startRecord();
                }
            }
        } else if (v.getId() == R.id.rl_back) {
            Log.d("MediaRecordViewHelpermediatest", "on btn finish engine");

            // Back finishes the activity at once, unless the edit player is showing; in that case
            // it asks for confirmation first.
            if (!MediaEditPlayerViewHelper.getInstance(mActivity).isShown()) {
                Log.d(TAG, "onBackPressed");
                mActivity.finish();
            } else {
                MediaUtil.showTwoButtonDialogNew(mActivity,
                        R.string.video_record_back_press_indi, R.string.yes,
                        R.string.cancel, new DialogMediaButtonOnClickListener() {
                        @Override
                        public void onOk() {
                            mActivity.finish();
                        }
                        @Override
                        public void onCancel() {
                        }
                });
            }
        } else if (v.getId() == R.id.btn_next) {
                enterEditView();

        } else if (v.getId() == R.id.btn_last_record) {
            Log.d(TAG, "btn_last_record");
            // Needs a last recording confirmed by getLastRecordInfo together with an entry;
            // otherwise a toast explains that none exists.
            if (mLastExist && mme != null && mLastFirFrameUrl != null && mLastUrl != null) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }

                // Any running take is stopped and awaited before the entry is pointed at the
                // previous files and the preview opens on the same root.
                mEngineRecHelper.stopVideoRecording(false);
                waitStopRecord();
                mme.setFirFrameUrl(mLastFirFrameUrl);
                mme.setUrl(mLastUrl);
                mme.setOrientation(mLastRecordOrientation);

                MediaEditPlayerViewHelper.getInstance(mActivity).enter(mme, root,
                        MediaConstants.MODE_MEDIA_PREVIEW);
            } else {
                showToast(mActivity.getString(R.string.dialog_last_record_not_exist));
            }
        }
    }

    /*
     * get Last Record Info
     */
    void getLastRecordInfo() {
        // Asks VideoMessageService for the last upload; a null result marks it absent but leaves
        // the earlier paths untouched, which stay unused because mLastExist gates them.
        VideoMessageService videoMessageService = new VideoMessageService(mActivity, null);
        VideoFileInfo videoFileInfo = videoMessageService.getLastUpload();
        Log.d(TAG, "videoFileInfo= " + videoFileInfo);
        if (videoFileInfo == null) {
            mLastExist = false;
        } else {
            mLastFirFrameUrl = videoFileInfo.getFirstFrameLocalUrl();
            mLastUrl = videoFileInfo.getLocalUrl();
            mLastRecordOrientation = videoFileInfo.getAngle();

            Log.d(TAG, "getLastRecordInfo1: mLastFirFrameUrl = " + mLastFirFrameUrl
                    + ", mLastUrl = " + mLastUrl + ",mLastRecordOrientation = "
                    + mLastRecordOrientation);
            // Both paths must be non-empty before the disk is checked.
            if (mLastFirFrameUrl == null || mLastFirFrameUrl.equals("") || mLastUrl == null
                    || mLastUrl.equals("")) {
                mLastExist = false;
            } else {
                try {
                    File file = new File(mLastUrl);
                    File fileFstFrm = new File(mLastFirFrameUrl);
                    // Both paths must name existing regular files; any exception during the check
                    // also counts as absent.
                    if (file.isFile() && file.exists() && fileFstFrm.isFile()
                            && fileFstFrm.exists()) {

                        // A negative angle is clamped to 0.
                        if (mLastRecordOrientation < 0) {
                            mLastRecordOrientation = 0;
                        }

                        mLastExist = true;
                        Log.d(TAG, "getLastRecordInfo2: mLastFirFrameUrl = " + mLastFirFrameUrl
                                + ", mLastUrl = " + mLastUrl + ",mLastRecordOrientation = "
                                + mLastRecordOrientation);
                    } else {// ---the last record files are missing
                        Log.d(TAG, "kaiwen last record file not exit");
                        mLastExist = false;
                    }
                } catch (Exception e) {
                    mLastExist = false;
                }
            }
        }
    }

    /*
     * get media information of current recording
     */
    public MediaEntry getMediaEntry() {
        // Null until enter() has stored an entry.
        return mme != null ? mme : null;
    }

    /*
     * a toast for showing messages during recording
     */
    public void showToast(String str) {
        // A null string or activity shows nothing.
        if (str != null && mActivity != null) {

            AnimatorToast.makeText(mActivity, str, 2750).show();
        }
    }

    /*
     * into playing screen after recording finished
     */
    public void enterEditView() {
        // Logs a BI action whose codes depend on whether the entry is an upload, then replaces the
        // record screen with the edit player in preview mode.
        if (mme.isUpload()) {
            WeaverRecorder.getInstance(mActivity).recordAct("", "PHONE",
                    "P0031", "E0078", "P0050", "", "", true);
        } else {
            WeaverRecorder.getInstance(mActivity).recordAct("", "PHONE",
                    "P0016", "E0034", "P0048", "", "", true);
        }

        Log.d(TAG, "mme:" + mme.getFrom() + ",to: " + mme.getTo());
        // Views are cleared and the camera released before the edit player takes over the same
        // root.
        root.removeAllViews();// ---remove the entire view

        mEngineRecHelper.releasecam();
        MediaEditPlayerViewHelper.getInstance(mActivity).enter(mme, root,
                MediaConstants.MODE_MEDIA_PREVIEW);

    }

    /*********************** handler for main thread ************************/
    /*
     * UIhander to process message
     */
    private class MainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Runs on the handler's Looper, so views are touched only here and never from the
            // Timer thread.
            switch (msg.what) {

                case UPDATE_RECORD_TIME:
                    // Redraws queued before recording ended are dropped by this check.
                    if (mEngineRecHelper.isRecording()) {
                        updateTimeInfoUI();
                    }
                    break;

                case UPDATE_CREATE_FILE_PERCENT:
                    if (mRpb_mediaRate != null ) {
                        mRpb_mediaRate.setProgress(msg.arg1);
                    }
                    break;
                    
                case ENGINE_RECORD_STOP:
                    // The flag makes the record button ignore taps, just as after a manual stop.
                    mUserStopRecord = true;
                    stopRecord();
                    break;

                default:
                    Log.v(TAG, "Unhandled message: " + msg.what);
                    break;
            }

        }

    }

    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Codes match onRecordResult: 0 is success, 1 is a save failure, 2 is a first-frame
            // failure.
            if (msg.what == 0) {
                Log.d(TAG, "handler start");
                stopRecordEnding();
                Log.d(TAG, "handler end");
            } else if (msg.what == 1) {
                onShowDialog(R.string.video_record_failed_save);
            } else if (msg.what == 2) {
                onShowDialog(R.string.video_record_failed_firstframe);
            }
        }
    }

    private void biRecordError(int sourceId) {
        String errReason = null;
        // Maps seven failure strings to reason tags; any other id, including the failed-URL and
        // first-frame strings, is not reported.
        if (sourceId == R.string.video_record_failed_surface) {
            errReason = "client_failed_surface";
        } else if (sourceId == R.string.video_record_failed_avcodec) {
            errReason = "client_failed_avcodec";
        } else if (sourceId == R.string.video_record_failed_prepare) {
            errReason = "client_failed_prepare";
        } else if (sourceId == R.string.video_record_failed_unknown) {
            errReason = "client_failed_unknown";
        } else if (sourceId == R.string.video_record_failed_init) {
            errReason = "client_failed_init";
        } else if (sourceId == R.string.video_record_failed_start) {
            errReason = "client_failed_start";
        } else if (sourceId == R.string.video_record_failed_save) {
            errReason = "client_failed_save";
        }
        // Only known failures with both an entry and an activity are sent; a missing recipient is
        // sent as the text "null" together with the current time in milliseconds.
        if (errReason == null)
            return;

        if (mme != null && mActivity != null) {
            String to = "null";
            if (mme.getTo() != null) {
                to = mme.getTo();
            }
            WeaverRecorder.getInstance(mActivity).recordVideoSend("", to,
                    "PHONE", "2", Long.toString(System.currentTimeMillis()),
                    errReason, true);
        }
    }

}
