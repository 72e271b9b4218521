/*
 * Hosts the media screens, choosing a play, record or download view from the launching intent.
 * onCreate refuses entry with a dialog while a SIP call is active. Otherwise it sets the shared
 * root layout, builds the record, publish and download helpers, and routes the intent through
 * handleIntent, which onNewIntent repeats for later intents. The lifecycle callbacks forward
 * pause, resume and destroy to those helpers and to two play-view singletons, and keep the
 * orientation listener registered only between onResume and onPause. Back is intercepted with a
 * confirm dialog while the play view is shown outside play and download modes.
 */
package com.lenovo.vcs.weaverth.media;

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
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class MediaActivity extends YouyueAbstratActivity implements SensorEventListener {

    private String logTag = "LeChatVideoActivity";

    MediaRecordViewHelper2 recordHelper;

    MediaRecordViewHelper publishHelper;

    private MediaDownloadViewHelper liveHelper;

    private RelativeLayout rootLayout = null;

    /**
     * Set from the view-type extra in handleIntent, defaulting to 0 when the extra is absent; back
     * handling and the sensor check branch on it.
     */
    private int viewType = -1;

    /**
     * Arms the landscape warning: set on an upright reading and cleared after warning, so each
     * upright-to-tilted turn warns once.
     */
    private boolean wasUpright = false;

    private SensorManager sensorManager;

    private Sensor orientationSensor;

    MediaEntry mediaEntry = null;

    /**
     * True only when a current call exists with a non-null state other than
     * ES_STATE_ON_CALL_CALL_ENDED; no call info or a null state counts as not in a call.
     */
    private boolean isInCall() {
        boolean result = false;
        CallInfo callInfo = SipServiceForPhone.getInstance().getCurrentCallInfo();
        Logger.debug(logTag, "callInfo = " + callInfo);
        if (callInfo != null) {
            VellaLixCallState state = callInfo.getCallState();
            Logger.debug(logTag, "VellaLixCallState = " + state);
            if (state != null && state != VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Confirm finishes the activity; cancel leaves it open with no content view, since onCreate
     * skipped setContentView in this case.
     */
    private void showRefuseDialog() {
        MediaUtil.showTwoButtonDialog(this, R.string.dialog_video_msg_open_refuse,
                R.string.cancel, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Inflated once with no parent, so the same view is both the content view and the container
     * that every helper's enter receives.
     */
    public RelativeLayout getRootLayout() {
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.media_root, null);
        }
        return rootLayout;
    }

    public void handleIntent(Intent intent) {
        viewType = intent.getIntExtra(MediaEntry.MEDIA_VIEW_TYPE, 0);
        mediaEntry = (MediaEntry) intent
                .getParcelableExtra(MediaEntry.MEDIA_ENTRY);
        if (viewType == MediaEntry.Media_VIEW_TYPE_PLAY) {
            MediaPlayViewHelper2 mPlayViewHelper = MediaPlayViewHelper2.getInstance(MediaActivity.this);
            if (mPlayViewHelper != null) {
                // Both outcomes of the MEDIA_FROM check enter the play helper with the same
                // arguments.
                if (intent.getIntExtra(MediaEntry.MEDIA_FROM, 0) == MediaEntry.Media_VIEW_FROM) {
                    mPlayViewHelper.enter(mediaEntry, getRootLayout(), MediaConstants.MODE_MEDIA_PLAY, false);
                } else {
                    mPlayViewHelper.enter(mediaEntry, getRootLayout(), MediaConstants.MODE_MEDIA_PLAY, false);
                }
            }
        } else if (viewType == MediaEntry.Media_VIEW_TYPE_RECORD) {
            // Throws when the entry or its receiver is null; the receiver string is compared ignoring
            // case.
            if (mediaEntry.getTo().equalsIgnoreCase("publish_video")) {
                // These helpers stay null when onCreate refused entry during a call, so a later
                // intent routed here is ignored.
                if (publishHelper != null) {
                    publishHelper.enterRecord(mediaEntry, getRootLayout());
                }
            } else {
            	if (recordHelper != null) {
                    recordHelper.enter(mediaEntry, getRootLayout());
                }
            }
        } else if (viewType == MediaEntry.Media_VIEW_TYPE_DOWNLOAD) {
            if (liveHelper != null) {
                liveHelper.enter(mediaEntry, getRootLayout());
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger.debug(logTag, "onBackPressed");
        // Play and download modes leave directly; other modes ask for confirmation only while
        // MediaPlayViewHelper reports its play view shown.
        if (viewType == MediaEntry.Media_VIEW_TYPE_PLAY
                || viewType == MediaEntry.Media_VIEW_TYPE_DOWNLOAD) {
            super.onBackPressed();
        } else if (MediaPlayViewHelper.getInstance(this).isPlayViewShown()) {
            MediaUtil.showThreeButtonDialog(this, R.string.feed_publish_cancel_yes,
                    R.string.yes, R.string.cancel, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirm tears down every helper before finishing, and reports
                            // RESULT_CANCELED only when the entry's receiver is publish_video.
                            if (recordHelper != null) {
                                recordHelper.destroy();
                            }
                            if (publishHelper != null) {
                                publishHelper.release();
                            }
                            MediaPlayViewHelper2 mPlayViewHelper = MediaPlayViewHelper2.getInstance(MediaActivity.this);
                            if (mPlayViewHelper != null) {
                                mPlayViewHelper.release();
                            }
                            if (mediaEntry.getTo().equalsIgnoreCase("publish_video")) {
                                setResult(RESULT_CANCELED);
                            }
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            Logger.debug(logTag, "onBackPressed");
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "onCreate");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        if (isInCall()) {
            showRefuseDialog();
        } else {
            setContentView(getRootLayout());
            recordHelper = new MediaRecordViewHelper2(this);
            publishHelper = new MediaRecordViewHelper(this);
            liveHelper = new MediaDownloadViewHelper(this);
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug(logTag, "onDestroy");
        if (recordHelper != null) {
            recordHelper.destroy();
        }
        if (publishHelper != null) {
            publishHelper.release();
        }
        MediaPlayViewHelper2 mPlayViewHelper = MediaPlayViewHelper2.getInstance(MediaActivity.this);
        if (mPlayViewHelper != null) {
            mPlayViewHelper.release();
        }
        MediaPlayViewHelper mPlay = MediaPlayViewHelper.getInstance(MediaActivity.this);
        if (mPlay != null) {
        	mPlay.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(logTag, "onNewIntent");
        // The new intent is stored first, so its extras are handled, not the original ones.
        setIntent(intent);
        handleIntent(getIntent());
    }

    @Override
    protected void onPause() {
        Logger.debug(logTag, "onPause");

        // Helpers are paused or reset before super.onPause, and the sensor listener is dropped so
        // no tilt events arrive while paused.
        if (recordHelper != null) {
            recordHelper.pauseRecording();
        }
        if (publishHelper != null) {
            publishHelper.resetRecord();
        }
        MediaPlayViewHelper2 mPlayViewHelper = MediaPlayViewHelper2.getInstance(MediaActivity.this);
        if (mPlayViewHelper != null) {
            mPlayViewHelper.reset();
        }
        MediaPlayViewHelper mPlay = MediaPlayViewHelper.getInstance(MediaActivity.this);
        if (mPlay != null) {
        	mPlay.onPause();
        }
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
    	// Play helpers are notified before the sensor listener is registered again, pairing with
    	// the unregister in onPause.
    	MediaPlayViewHelper2 mPlayViewHelper = MediaPlayViewHelper2.getInstance(MediaActivity.this);
        if (mPlayViewHelper != null) {
            mPlayViewHelper.onPlayPaused();
        }
        MediaPlayViewHelper mPlay = MediaPlayViewHelper.getInstance(MediaActivity.this);
        if (mPlay != null) {
        	mPlay.onResume();
        }
        sensorManager.registerListener(this, orientationSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // warn once when the device is tilted to landscape while recording
        if (viewType == MediaConstants.Media_VIEW_TYPE_RECORD) {
            // For TYPE_ORIENTATION, values[2] is roll in degrees; the absolute value ignores which
            // side the device tilts to.
            float y = Math.abs(event.values[2]);
            // Readings from 30 to 60 change nothing, so wobbles near one threshold cannot repeat
            // the warning: roll 10 arms it, 70 warns and disarms, 80 stays silent, and 20 arms it
            // again.
            if (y < 30f) {
                wasUpright = true;
            } else if (y > 60f && wasUpright) {
                recordHelper.showToast(getString(R.string.video_record_forbid_horizontal));
                wasUpright = false;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
