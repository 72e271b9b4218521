/*
 * Hosts one root layout and fills it with a play, record or download view chosen from the intent
 * extras. When a call is active, onCreate only shows a tip dialog. Otherwise it sets the root,
 * creates the three helpers and sends the intent through judgeIntent, and onNewIntent repeats that
 * dispatch for each relaunch. Pause, resume and destroy are forwarded to the helpers and to the
 * play and edit-player instances fetched through getInstance. An orientation listener is
 * registered in onResume and removed in onPause, and during recording it shows a toast when the
 * device is turned sideways.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.base.util.Log;

/**
 * Video activity with chat.
 */
public class MediaActivity extends YouyueAbstratActivity implements
        SensorEventListener {

    /**
     * Log tag passed to every Log call in this activity.
     */
    private String TAG = "LeChatVideoActivity";
    private RelativeLayout rootview = null;
    private MediaRecordViewHelper mMedRecViewHelper;
    private EngineRecordViewHelper mEngRecViewHelper;
    private MediaDownloadViewHelper mMedDownViewHelper;
    private SensorManager mSensorManager;
    private Sensor mOrientationSensor;
    /**
     * Stays -1 until judgeIntent runs; onBackPressed and onSensorChanged branch on it.
     */
    private int mMode = -1;
    /**
     * Arms the sideways toast: set when the device is near upright and cleared once the toast is
     * shown, so each tilt shows it once.
     */
    private boolean mShowToast = false;
    /**
     * Entry from the latest intent; onBackPressed reads its recipient to decide the activity
     * result.
     */
    private MediaEntry mMe = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mOrientationSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);

        // In a call no content view is set and the helpers stay null; the lifecycle methods
        // null-check them, and mMode stays -1 so the sensor branch is skipped.
        if (isInCalling()) {
            showTipDialog();
        } else {
            setContentView(getRootView());

            mMedRecViewHelper = new MediaRecordViewHelper(this);
            mEngRecViewHelper = new EngineRecordViewHelper(this);
            mMedDownViewHelper = new MediaDownloadViewHelper(this);

            Intent it = getIntent();
            // Runs after the helpers are built because judgeIntent forwards the entry to them.
            judgeIntent(it);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d(TAG, "onNewIntent");

        // The new intent is stored with setIntent first, so getIntent() below returns the
        // relaunch request rather than the intent the activity was first created with.
        setIntent(intent);
        Intent it = getIntent();
        judgeIntent(it);
    }

    /**
     * Inflated once and reused; the same layout goes to every helper, and each helper clears its
     * children before adding its own view.
     */
    public RelativeLayout getRootView() {
        if (rootview == null) {
            rootview = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.media_root, null);
        }
        return rootview;
    }

    /**
     * Shows the play, record or download view for the media type in the intent.
     */
    public void judgeIntent(Intent it) {

        // A missing extra yields 0.
        mMode = it.getIntExtra(MediaEntry.MEDIA_VIEW_TYPE, 0);

        // The record branch calls getTo() on this entry, so record intents must carry an entry
        // with a recipient.
        mMe = it.getParcelableExtra(MediaEntry.MEDIA_ENTRY);

        if (mMode == MediaEntry.Media_VIEW_TYPE_PLAY) {

            // The play helper is a shared instance from getInstance, not a field of this activity.
            MediaPlayViewHelper ph = MediaPlayViewHelper.getInstance(this);
            if (ph != null) {
                // The last enter argument is true only when MEDIA_FROM equals Media_VIEW_FROM; a
                // missing extra reads as 0.
                if (it.getIntExtra(MediaEntry.MEDIA_FROM, 0) == MediaEntry.Media_VIEW_FROM) {
                    ph.enter(mMe, getRootView(), MediaConstants.MODE_MEDIA_PLAY, true);
                } else {
                    ph.enter(mMe, getRootView(), MediaConstants.MODE_MEDIA_PLAY, false);
                }
                
            }

        } else if (mMode == MediaEntry.Media_VIEW_TYPE_RECORD) {
            // The recipient "publish_video", compared case-insensitively, selects the engine
            // recorder; any other recipient uses the media recorder.
            if (mMe.getTo().equalsIgnoreCase("publish_video")) {
                if (mEngRecViewHelper != null) {
                    mEngRecViewHelper.enter(mMe, getRootView());
                }
            } else {
                if (mMedRecViewHelper != null) {
                    mMedRecViewHelper.enter(mMe, getRootView());
                }
            }
        } else if (mMode == MediaEntry.Media_VIEW_TYPE_DOWNLOAD) {

            // The download helper starts the transfer as soon as it enters.
            if (mMedDownViewHelper != null) {
                mMedDownViewHelper.enter(mMe, getRootView());
            }

        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");

        // Play and download leave at once; recording and any other mode, including -1, first ask
        // for confirmation.
        if (mMode == MediaEntry.Media_VIEW_TYPE_PLAY
                || mMode == MediaEntry.Media_VIEW_TYPE_DOWNLOAD) {
            super.onBackPressed();
        } else {
            MediaUtil.showTwoButtonDialogNew(this,
                    R.string.video_record_back_press_indi, R.string.yes,
                    R.string.cancel, new DialogMediaButtonOnClickListener() {

                        @Override
                        public void onOk() {
                            // Helpers are torn down before finish(); onDestroy calls onDestroy on
                            // them again afterwards.
                            if (mMedRecViewHelper != null) {
                                mMedRecViewHelper.onDestroy();
                            }
                            if (mEngRecViewHelper != null) {
                                mEngRecViewHelper.onDestroy();
                            }
                            MediaPlayViewHelper ph = MediaPlayViewHelper
                                    .getInstance(MediaActivity.this);
                            if (ph != null) {
                                ph.onDestroy();
                            }
                            // Only the publish flow sets RESULT_CANCELED before finishing; other
                            // flows leave the result as it was.
                            if (mMe != null && mMe.getTo().equalsIgnoreCase(
                                    "publish_video")) {
                                setResult(Activity.RESULT_CANCELED);
                            }
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (mMedRecViewHelper != null) {
            mMedRecViewHelper.onDestroy();
        }
        if (mEngRecViewHelper != null) {
            mEngRecViewHelper.onDestroy();
        }
        // Both player singletons are released here, including the edit player, which this activity
        // never enters.
        MediaPlayViewHelper ph = MediaPlayViewHelper.getInstance(this);
        if (ph != null) {
            ph.onDestroy();
        }
        MediaEditPlayerViewHelper phv = MediaEditPlayerViewHelper
                .getInstance(this);
        if (phv != null) {
            phv.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        MediaPlayViewHelper ph = MediaPlayViewHelper.getInstance(this);
        if (ph != null) {
            ph.onResume();
        }
        MediaEditPlayerViewHelper eph = MediaEditPlayerViewHelper
                .getInstance(this);
        if (eph != null) {
            eph.onResume();
        }

        // Paired with unregisterListener in onPause, so sensor events only arrive while the
        // activity is resumed.
        mSensorManager.registerListener(this, mOrientationSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Compares against MediaConstants.Media_VIEW_TYPE_RECORD (1), not the MediaEntry constant
        // judgeIntent uses.
        if (mMode == MediaConstants.Media_VIEW_TYPE_RECORD) {
            // For the orientation sensor values[2] is the roll in degrees; this is a hysteresis:
            // roll 10 arms, 70 shows the toast and disarms, 80 does nothing, and 20 arms again.
            float roll = Math.abs(event.values[2]);
            if (roll < 30) {
                mShowToast = true;
            } else if (roll > 60 && mShowToast) {
                mMedRecViewHelper
                        .showToast(getString(R.string.video_record_forbid_horizontal));
                mShowToast = false;
            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");

        if (mMedRecViewHelper != null) {
            mMedRecViewHelper.onPause();
        }
        if (mEngRecViewHelper != null) {
            mEngRecViewHelper.onPause();
        }

        MediaPlayViewHelper ph = MediaPlayViewHelper.getInstance(this);
        if (ph != null) {
            ph.onPause();
        }
        MediaEditPlayerViewHelper eph = MediaEditPlayerViewHelper
                .getInstance(this);
        if (eph != null) {
            eph.onPause();
        }

        // Removes this listener from every sensor it was registered for.
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    /**
     * True only when call info exists with a non-null state other than
     * ES_STATE_ON_CALL_CALL_ENDED; a null info or null state counts as not in a call.
     */
    private boolean isInCalling() {
        boolean isInCalling = false;
        CallInfo callInfo = SipServiceForPhone.getInstance()
                .getCurrentCallInfo();
        Log.d(TAG, "callInfo = " + callInfo);
        if (callInfo != null) {
            VellaLixCallState state = callInfo.getCallState();
            Log.d(TAG, "VellaLixCallState = " + state);
            if (state != null) {
                if (state != VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED) {
                    isInCalling = true;
                }
            }
        }
        return isInCalling;
    }

    /**
     * OK finishes the activity; cancel does nothing and leaves the activity open with no content
     * view.
     */
    private void showTipDialog() {
        MediaUtil.showTipDialogNew(this,
                R.string.dialog_video_msg_open_refuse,
                R.string.cancel,
                new DialogMediaButtonOnClickListener() {

                    @Override
                    public void onOk() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
