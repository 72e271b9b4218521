/*
 * Runs the screen for one audio or video call, from dialling or ringing through the live session
 * to the ended state. onCreate reads the current call from the loader, first building an outgoing
 * call when a "key" extra is present, then inflates the views and picks one of four layouts. After
 * that, onCallStateChange and the engine's audio and video channel callbacks update shared flags
 * and post layout, icon and camera changes to a UI handler. Camera preview frames arrive in
 * onPreviewFrame, get an orientation code from the accelerometer, and go both to the engine and to
 * the VideoGLSurfaceView. A DimTimerThread started in onCreate and stopped in onDestroy waits on
 * its own monitor; proximity events wake it to dim or restore the rendered video.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellalix.vctl.opengl;
import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountInformation;
import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixAudioChannelState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixBiException;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCallConfiguration;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCallEndReason;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCallInformation;
import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.vellalix.VellaLixDataChannelState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixEngineInformation;
import com.lenovo.vcs.weaver.enginesdk.VellaLixMsgSender;
import com.lenovo.vcs.weaver.enginesdk.VellaLixSessionDirection;
import com.lenovo.vcs.weaver.enginesdk.VellaLixVideoChannelState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixVideoPixelFormat;
import com.lenovo.vcs.weaver.enginesdk.delegate.CallDataListener;
import com.lenovo.vcs.weaver.enginesdk.service.AbstractInCallActivity;
import com.lenovo.vcs.weaver.enginesdk.utility.AudioIncallManager;
import com.lenovo.vcs.weaver.enginesdk.utility.MediaManager;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BIProfilingService;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vcs.weaverth.videostream.common.CameraManager;
import com.lenovo.vcs.weaverth.videostream.common.CameraManager.CameraListener;
import com.lenovo.vcs.weaverth.videostream.common.Utility;
import com.lenovo.vcs.weaverth.videostream.render.ContactUtil;
import com.lenovo.vcs.weaverth.videostream.view.AudioLinkAnimationView;
import com.lenovo.vcs.weaverth.videostream.view.ContactImageView;
import com.lenovo.vcs.weaverth.videostream.view.TimerTextView;
import com.lenovo.vcs.weaverth.videostream.view.VideoGLSurfaceView;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

/**
 * The activity passes itself to the loader's makeCall, endCall and answerCall and to
 * CameraManager.openCamera. It registers itself in initSensors for the accelerometer and the
 * proximity sensor, and onSensorChanged routes those events by sensor type.
 */
public class InCallActivity extends AbstractInCallActivity implements
        CallDataListener, SensorEventListener, CameraListener {

    /**
     * Texture name for mySurfaceTexture. That texture is handed to every CameraManager.openCamera
     * call and to the video view in onResume.
     */
    public static final int SURFACE_TEXTURE_ID = 1000;

    private static final String TAG = "InCallActivity";
    
    private static boolean gIsCallingOut = false;
    
    /**
     * Device-model flags, read once when the activity is constructed. onPreviewFrame uses them to
     * decide when the orientation code sent with each frame gets an extra turn of two.
     */
    private boolean isLenovoA560 = ContactUtil.isLenovoA560();
    private boolean isZTE_N9180 = ContactUtil.isZTE_N9180();
    private TextView LeWonderfulSaveTextView;
    private static final int VISABLEDELOGTIME = 1000;
    private int music;
    private SoundPool spLewonderful;
    
    private RelativeLayout mMainLayout;
    private RelativeLayout mLayoutInCallTopBar;
    private LinearLayout mLayoutInCallBottomBar;
    private LinearLayout mLayoutCallingOutTopBar;
    private LinearLayout mLayoutCallingOutBottomBar;
    private RelativeLayout mLayoutLeWonderfulSaveBar  = null;
    private LinearLayout mLayoutIncomingCallBottomBar;
    private LinearLayout mLayoutCallEndedBottomBar;
    private View mLayoutContactPortraitGroup;

    VideoGLSurfaceView mVideoView;
    private TimerTextView mTimerText;
    private ImageView mViewSendMsgImage;
    ContactImageView mViewContactImage;

    /**
     * Each switchTo method returns early when this already holds its mode. Because it starts at 0,
     * a first switch to the call-ended layout is skipped, while the other three layouts switch at
     * once.
     */
    private int mCurrentLayoutMode = 0;
    /**
     * Last code returned by Utility.getDirection. It holds 3 until the first accelerometer change
     * and is the starting value of the rotation code in onPreviewFrame.
     */
    private int mPhoneOrientation = 3;
    boolean mIsAudioOnlyCall = false;
    PopupWindow mPopupWindow = null;
    
    /**
     * Local video state as last reported by the engine or set by the camera runnables.
     * mIsLocalVideoOnByUser keeps the user's own menu choice apart from this.
     */
    boolean mIsLocalVideoOn = true;
    private boolean mIsRemoteVideoOn = true;
    boolean mIsLocalAudioOn = true;
    private boolean mIsRemoteAudioOn = true;
    /**
     * Speaker route toggled from the menu item. The call-ended branch of onCallStateChange forces
     * it to false for audio-only calls and to true for video calls.
     */
    boolean mIsBackspeakerOn = true;
    private boolean mIsProximitySensorActive = false;
    private boolean mIsProximitySensorEventFinished = true;
    //lewonderful
    private boolean mIsLewonderfulSaved = false;
    /**
     * Set to true by the end, cancel, decline and finish buttons, and cleared again when the call
     * is answered or becomes active.
     */
    private boolean mIsVideoCallEnd = false;
    private int num = 0;
    private String mLewonderfulInformation = "com.lenovo.lewonderful.info";
    // -1: not set yet, 0: proximity sensor covered, 4: proximity sensor free
    int mNewFlag = -1;
    /**
     * String resource id of the status text, where 0 means none. onCreate seeds it with an
     * incoming-call text; updateCallStateText overwrites it and keeps the previous id when no case
     * matches.
     */
    int mCallStateTextId = 0;
    String mContactName = "";
    String mUserName = "";
    TextView mViewCallStateText;
    TextView mViewCallingProcessText;
    /**
     * All three portraits start as the same default avatar set in onCreate. updateContactInfo may
     * replace mUserPortrait, and every reader falls back to mDefaultPortrait when a portrait is
     * null.
     */
    Bitmap mUserPortrait;
    Bitmap mContactPortrait;
    Bitmap mDefaultPortrait;
    
    /**
     * Only the camera menu item changes this. onResume reopens the camera according to it, and
     * DimTimerThread stops dimming while it is false.
     */
    boolean mIsLocalVideoOnByUser = true;

    /**
     * Constructed together with the activity but started only at the end of onCreate when a call
     * exists. onDestroy clears its isRunning flag and wakes it.
     */
    private InCallActivity.DimTimerThread mDimTimerThread = new InCallActivity.DimTimerThread();
    /**
     * One preview texture is reused by every camera open and by the video view, so reopening the
     * camera never needs a new texture.
     */
    private final SurfaceTexture mySurfaceTexture = new SurfaceTexture(
            SURFACE_TEXTURE_ID);

    /**
     * Remote party's display name and account id. updateContactInfo fills them on a worker thread;
     * goSingleChat and the contact image view read them.
     */
    ContactCloud mRemoteContact = new ContactCloud();

    ISettingsService mSettingService;

    /**
     * Created while the activity is constructed, so it posts to the looper of that thread. The mic
     * and remote-camera icon updates go through it; the other view updates go through
     * getMainHandler.
     */
    Handler mViewHandler = new Handler();
    
    protected Context mContext;
    
    private int gLowerVolume = 0;
    View mViewBigBlack;
    
    /**
     * Adds one placeholder item so there is an options menu to open. onMenuOpened then shows the
     * custom popup and returns false instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Order matters here. The call information must be in the loader before updateContactInfo,
     * initSensors and initView run, because each of them reads it. initView must come before the
     * layout switch because the switchTo methods use the views it looks up. Without call
     * information the activity finishes without inflating anything.
     */
    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "----------oncreate");
        super.onCreate(savedInstanceState);

        try {
            System.loadLibrary("opengl");
        } catch (UnsatisfiedLinkError e) {
            // No renderer library on this host; the renderer then draws nothing.
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "opengl library not loaded", e);
        }
        mContext = getApplicationContext();
        mSettingService = new SettingsServiceImpl(this);
        // One rounded avatar from AvatarDrawableUtil seeds all three portraits. This gives
        // initView bitmaps to pass before the worker thread in updateContactInfo replaces the user
        // portrait.
        mUserPortrait = ((BitmapDrawable) AvatarDrawableUtil.getPortraitDrawable(this, 0, POSTEFFECT.ROUNDCORNERED))
                .getBitmap();
        mContactPortrait = mUserPortrait;
        mDefaultPortrait = mUserPortrait;

        // A "key" extra carries the remote account id of a call started elsewhere. The code builds
        // an outgoing configuration with audio and main video only and copies the local account id
        // when an account exists. It stores the result as the loader's current call so the checks
        // below see it.
        Object tObj = (String) getIntent().getSerializableExtra("key");
        if (tObj != null) {
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "Start call from phonebook: tel=" + tObj);
            final VellaLixCallConfiguration content =
                    new VellaLixCallConfiguration();
            if (null != getLoader().getCurrentAccountInfo()) {
                content.setLocalAccountId(getLoader().getCurrentAccountInfo()
                        .getAccountConfiguration().getLocalAccountId());
            }
            content.setRemoteAccountId((String) tObj);
            content.setAudioChannelEnabled(true);
            content.setMainVideoChannelEnabled(true);
            content.setSecondVideoChannelEnabled(false);
            content.setDataVideoChannelEnabled(false);
            content.setCallDirection(VellaLixSessionDirection.OUTGOING);

            VellaLixCallInformation callinfo = new VellaLixCallInformation();
            callinfo.setCallConfiguration(content);
            getLoader().setCurrentCallinfo(callinfo);
        }

        if (getLoader().getCurrentCallInfo() != null) {
            updateContactInfo();
            CameraManager.resetToDefaultCamera();
            initSensors();

            // Shows the call over the lock screen and keeps the display on for as long as the
            // activity window stays up.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            VellaLixCallInformation tCallInfo = getLoader().getCurrentCallInfo();
            // A call counts as audio-only exactly when its main video channel is disabled. This
            // flag chooses the status text here and drives many later branches.
            mIsAudioOnlyCall =
                    !tCallInfo.getCallConfiguration().getMainVideoChannelEnabled();
            if (mIsAudioOnlyCall) {
                mCallStateTextId = R.string.videocall_state_on_incoming_audio_call;
            } else {
                mCallStateTextId = R.string.videocall_state_on_incoming_video_call;
            }
            
            initView();

            // Picks the first layout from the engine state. Any of the three dialling states gets
            // the calling-out layout, an active session gets the in-call layout, and a call that
            // is already ending or ended closes the screen.
            VellaLixCallState callState = tCallInfo.getCallState();
            if (callState == VellaLixCallState.ES_STATE_ON_CALL_REQUEST_CALLING_OUT
                    || callState == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT
                    || callState == VellaLixCallState.ES_STATE_ON_CALL_RINGBACK_TONE) {
                switchToCallingOutLayout();
                if (callState == VellaLixCallState.ES_STATE_ON_CALL_REQUEST_CALLING_OUT) {
                    // the call request is not confirmed, make a call back
                    VellaLixCallConfiguration configuration =
                            tCallInfo.getCallConfiguration();
                    getLoader().makeCall(configuration, this);
                }

            } else if (callState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
                switchToInCallLayout();
            } else if (callState == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
                switchToIncomingCallLayout();
            } else if (callState == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED
                    || callState == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDING) {
                finish();
            }
            
            // Only a video call that is already in an active session follows the sensor
            // orientation; every other case is locked to portrait.
            if (mIsAudioOnlyCall
                    || !(callState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            
            
            // Started last, after initView, because its dimming path reads the loader's call state
            // and checks mVideoView.
            mDimTimerThread.start();
        } else {
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "Callinfo can not be null!");
            finish();
        }

        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "----------oncreate finished!");
    }

    /**
     * Closing the camera is posted to the main handler like every other camera call. The dim
     * thread is stopped by clearing isRunning before calling notifyAll under its monitor. A thread
     * blocked in wait(0) then wakes, sees the flag and leaves its loop.
     */
    @Override
    protected synchronized void onDestroy() {
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "----------onDestroy");
        
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                CameraManager.closeCamera();
            }
        });
        
        clearSensors();
        linkAnim(View.GONE);
        linkAudioAnim(View.GONE,false);
        if (null != mVideoView) {
            mVideoView.onDestroy();
        }
        super.onDestroy();
        mDimTimerThread.isRunning = false;
        synchronized (mDimTimerThread) {
            mDimTimerThread.notifyAll();
        }
    }

    /**
     * Marks video transmission paused and releases the camera only for a video call whose local
     * video is on. onResume checks mIsLocalVideoOnByUser instead, so a camera the user turned off
     * stays off, and one closed here is reopened.
     */
    @Override
    public synchronized void onPause() {
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "----------onPause");
        if (getLoader().getCurrentCallInfo() != null) {
            if (!mIsAudioOnlyCall && mIsLocalVideoOn) {
                getLoader().getCurrentCallInfo().setTransmitingVideoPaused(true);
                CameraManager.closeCamera();
            }
        }
        linkAnim(View.GONE);
        linkAudioAnim(View.GONE,false);
        super.onPause();
        if (null != mVideoView) {
            mVideoView.onPause();
        }
       
    }
    
    /**
     * Reopens the camera when the user left local video on. It then restores animations, touch
     * handling and window flags through initCallStateStartAnim and gives the video view the mic
     * state and mySurfaceTexture again. The BI enter record comes last, after the base onResume.
     */
    @Override
    public synchronized void onResume() {
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "----------onResume");
        
        if (getLoader().getCurrentCallInfo() != null) {
            if (!mIsAudioOnlyCall && mIsLocalVideoOnByUser) {
                getLoader().getCurrentCallInfo().setTransmitingVideoPaused(false);
                CameraManager.openCamera(this, mySurfaceTexture);
            }
        }

        initCallStateStartAnim();
        if (null != mVideoView) {
            mVideoView.onResumeActivity();
            mVideoView.setLocalCloseMic(!mIsLocalAudioOn);
            mVideoView.setSurfaceTexture(mySurfaceTexture);
        }

        super.onResume();
        BIProfilingService.recordEnter(getBaseContext(), this.getClass().getName());

    }

    /**
     * Exits that go through finish, including every finish call in this class, record the BI leave
     * that pairs with the enter record written in onResume.
     */
    @Override
    public void finish() {
        BIProfilingService.recordLeave(getBaseContext(), this.getClass().getName());
        super.finish();
    }

    /**
     * Precondition: the loader must hold a current account, because the chain of calls is not
     * checked for null.
     */
    public String getUserId_2() {
        return getLoader().getCurrentAccountInfo()
                .getAccountConfiguration().getLocalAccountId();
    }
    
    public String getmUserName(){
        return mUserName;
    }
    
    public boolean ismIsAudioOnlyCall(){
        return mIsAudioOnlyCall;
    }

    /**
     * The flag, the link animation and the remote mic icon change together in one runnable posted
     * to mViewHandler. They run in order with the other view updates posted there.
     */
    private void closeRemoutMic() {
        mViewHandler.post(new Runnable() {

            @Override
            public void run() {
                mIsRemoteAudioOn = false;
                linkAudioAnim(View.VISIBLE,true);
                ImageView iv = (ImageView) findViewById(R.id.img_audio_remote_1);
                iv.setImageResource(R.drawable.img_inmband_microphone_off);
            }
        });
    }

    private void openRemoutMic() {
        mViewHandler.post(new Runnable() {

            @Override
            public void run() {
                mIsRemoteAudioOn = true;
                linkAudioAnim(View.VISIBLE,true);
                ImageView iv = (ImageView) findViewById(R.id.img_audio_remote_1);
                iv.setImageResource(R.drawable.img_inmband_microphone_on);
            }
        });
    }

    /**
     * Muting is applied through MediaManager as well as through the icon. The flag changes only
     * when the runnable runs, so code right after this call still sees the old value; the mic menu
     * item relies on that.
     */
    private void closeLocalMic() {
        mViewHandler.post(new Runnable() {

            @Override
            public void run() {
                mIsLocalAudioOn = false;
                ImageView iv = (ImageView) findViewById(R.id.img_audio_local);
                iv.setImageResource(R.drawable.icon_enablecamera);
                MediaManager.getInstance().setMuteMicrophone(true);
            }
        });
    }

    private void openLocalMic() {
        mViewHandler.post(new Runnable() {

            @Override
            public void run() {
                mIsLocalAudioOn = true;
                ImageView iv = (ImageView) findViewById(R.id.img_audio_local);
                iv.setImageResource(R.drawable.icon_disablecamera);
                MediaManager.getInstance().setMuteMicrophone(false);
            }
        });
    }

    /**
     * Skipped while CameraManager is still opening a camera, so a switch between the back and
     * front cameras cannot begin in the middle of an open.
     */
    final void backOrFrontCamera() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(!CameraManager.isOpeningCamera()) {
                    CameraManager.backOrFrontCamera(InCallActivity.this);
                }
            }
        });
    }

    /**
     * Only records the remote camera as off and swaps its indicator icon. Nothing local is opened
     * or closed.
     */
    private void closeRemoutCamera() {
        mViewHandler.post(new Runnable() {

            @Override
            public void run() {
                mIsRemoteVideoOn = false;
                ImageView iv = (ImageView) findViewById(R.id.img_audio_remote_2);
                iv.setImageResource(R.drawable.icon_enablecamera);
            }
        });
    }

    private void openRemoutCamera() {
        getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                mIsRemoteVideoOn = true;
                ImageView iv = (ImageView) findViewById(R.id.img_audio_remote_2);
                iv.setImageResource(R.drawable.icon_disablecamera);
            }
        });
    }

    /**
     * The camera release, the flag and the icon all change in one runnable on the main handler. As
     * with the mic methods, mIsLocalVideoOn changes only when that runnable runs.
     */
    private void closeLocalCamera() {
        getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                CameraManager.closeCamera();
                mIsLocalVideoOn = false;
                ImageView iv = (ImageView) findViewById(R.id.img_audio_local);
                iv.setImageResource(R.drawable.icon_enablecamera);
            }
        });
    }

    /**
     * Reopens the camera into the shared texture. The result comes back later through
     * onCameraOpenResult, while the flag is set to true right away.
     */
    private void openLocalCamera() {
        getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                CameraManager.openCamera(InCallActivity.this, mySurfaceTexture);
                ImageView iv = (ImageView) findViewById(R.id.img_audio_local);
                iv.setImageResource(R.drawable.icon_disablecamera);
                mIsLocalVideoOn = true;
            }
        });
    }
   
    /**
     * Unregisters the two sensors that initSensors registered. Any exception from the sensor
     * service is printed and ignored, so onDestroy carries on.
     */
    private void clearSensors() {
        try {
            final SensorManager sensorManager =
                    (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.unregisterListener(
                    InCallActivity.this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));

            sensorManager.unregisterListener(
                    InCallActivity.this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
            
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both sensors use the normal delay. A failure is logged, and the call continues without
     * orientation or proximity updates.
     */
    private void initSensors() {
        try {
            final SensorManager sensorManager =
                    (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(
                    InCallActivity.this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(
                    InCallActivity.this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_NORMAL);
        } catch (final Exception e) {
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "", e);
        }
    }

    /**
     * The three axis readings are truncated to ints before Utility.getDirection maps them to a
     * code. Only a change is stored and logged, and onPreviewFrame reads the stored value.
     */
    private void onAccelerationChanged(SensorEvent event) {
        int orientation = Utility.getDirection((int)event.values[0], (int)event.values[1], (int)event.values[2]);
        if(mPhoneOrientation != orientation) {
            mPhoneOrientation = orientation;
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA","Orientation Sensor Changed! value = " + mPhoneOrientation);
        }
    }
    
    /**
     * Counts as covered when the reading is non-negative, below 5 and below the sensor's maximum
     * range. With a maximum range of 5, a reading of 0 is covered and 5 is free. Only during an
     * active session does it set mNewFlag and wake DimTimerThread.
     */
    private synchronized void onProximityChanged(SensorEvent event) {
        final Sensor sensor = event.sensor;
        final float distance = event.values[0];       
        mIsProximitySensorActive = (distance >= 0.0f && distance < 5.0f  && distance < sensor.getMaximumRange());	
        
        if (getLoader().getCurrentCallInfo().getCallState() == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            if(mIsProximitySensorActive) {
                mNewFlag = 0;
            } else {
                mNewFlag = 4;
            }

            synchronized (mDimTimerThread) {
                mDimTimerThread.notifyAll();
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    @Override
    public void on2ndVideoData(long arg0, long arg1, int arg2, int arg3,
            char arg4, VellaLixVideoPixelFormat arg5) {

    }

    @Override
    public void on2ndVideoStateChange(long arg0, VellaLixVideoChannelState arg1) {

    }

    @Override
    public void onAccountStateChange(VellaLixAccountInformation arg0,
            VellaLixAccountState arg1) {

    }

    /**
     * Only the UNMUTE state opens the remote mic indicator; every other channel state closes it
     * and shows the link animation.
     */
    @Override
    public void onAudioReceiveStateChange(long callId, VellaLixAudioChannelState state) {

        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "---------------Remote audio:" + state);
        
        if(state == VellaLixAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_UNMUTE) {
            openRemoutMic();
        } else {
            closeRemoutMic();
        }
        
        if(null != mVideoView) {
            mVideoView.setLocalCloseMic(!mIsLocalAudioOn);
        }

    }

    /**
     * Engine reports about the local audio channel drive the mic icon and MediaManager's mute
     * through openLocalMic and closeLocalMic. Any state other than UNMUTE counts as muted.
     */
    @Override
    public void onAudioTransmitStateChange(long callId, VellaLixAudioChannelState state) {

        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "---------------Local audio:" + state);
        if(state == VellaLixAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_UNMUTE) {
            openLocalMic();
        } else {
            closeLocalMic();
        }
        
        if(null != mVideoView) {
            mVideoView.setLocalCloseMic(!mIsLocalAudioOn);
        }
    }

    /**
     * While the call is still alive, back only sends the task to the background, so the activity
     * and the call keep running. The normal back behaviour, which finishes the activity, applies
     * only once the call is ending or ended.
     */
    @Override
    public void onBackPressed() {
        VellaLixCallInformation info = getLoader().getCurrentCallInfo();
        if(info != null 
                && (info.getCallState() == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED 
                || info.getCallState() == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDING)) {
            super.onBackPressed();
        }else{
            moveTaskToBack(true);
        }
    }
    
    @Override
    public void onBiException(long callId, VellaLixBiException exceptionInfo, int errorCode) {
        
    }

    /**
     * Updates the status text first, then tears down or starts the session, and recomputes
     * mIsAudioOnlyCall. Finally it posts switchLayout with the loader's state as read when the
     * runnable runs, not with the state argument.
     */
    @Override
    public synchronized void onCallStateChange(VellaLixCallInformation callInfo,
            VellaLixCallState state) {

        com.lenovo.vctl.weaverth.base.util.Log.e("JPA",
                "-------------------callinfo:"
                        + callInfo.getCallConfiguration().getCallLocalToken()
                        + "," + state
                        + ", isAudioOnly:"
                        + !callInfo.getCallConfiguration()
                                .getMainVideoChannelEnabled() + "|"
                        + callInfo.getCallStartTime());

        updateCallStateText(state, callInfo.getCallEndReason());
        
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "Id0" + callInfo.getCallSessionId());

        // Teardown order: release the video view, stop sounds, post the camera close, restore the
        // audio route for the call type, leave the in-call audio state and finish native drawing.
        if (state == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED
                || state == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDING) {

            if (null != mVideoView) {
                mVideoView.release();
            }

            MediaManager.getInstance().stopPlaying();
            getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    CameraManager.closeCamera();
                }
            });

            if (mIsAudioOnlyCall) {
                mIsBackspeakerOn = false;
                MediaManager.getInstance().setInCallingMode(0);
                MediaManager.getInstance().setHandfree(mIsBackspeakerOn);
            } else {
                mIsBackspeakerOn = true;
                MediaManager.getInstance().setInCallingMode(1);
                MediaManager.getInstance().setHandfree(mIsBackspeakerOn);
            }
            AudioIncallManager.getInstance(this).leaveInCallState();
            opengl.DrawFinish();

            // Decides whether to close at once or stay on the call-ended layout. Outgoing calls
            // close only on a normal end or a cancellation; a busy callee, for example, leaves the
            // busy text with the redial and message buttons on screen. Incoming calls close for
            // every reason except a connection interruption.
            boolean tIsFinishDirectly = false;
            VellaLixCallEndReason callEndReason = callInfo.getCallEndReason();
            VellaLixSessionDirection direction =
                callInfo.getCallConfiguration().getCallDirection();
            if (direction == VellaLixSessionDirection.OUTGOING) {
                if (callEndReason == VellaLixCallEndReason.ES_CALL_NORMAL_END
                        || callEndReason == VellaLixCallEndReason.ES_CALL_END_CANCELLED) {
                    tIsFinishDirectly = true;
                }

            } else {
                if (callEndReason != VellaLixCallEndReason.ES_CALL_END_CONNECTION_INTERRUPTED_PLS_TRY_LATER) {
                    tIsFinishDirectly = true;
                }
            }
            if (tIsFinishDirectly) {
                finish();
                return;
            }

        } else if(state == VellaLixCallState.ES_STATE_ON_CALL_ANSWERING_CALL
                || state == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            // Answering or an active session stops the ringtone, enters the in-call audio state
            // and clears mIsVideoCallEnd.
            MediaManager.getInstance().stopPlaying();
            AudioIncallManager.getInstance(this).entryInCallState();
            mIsVideoCallEnd = false;
            getMainHandler().post(new Runnable() {
                
                @Override
                public void run() {
                }
            });
            
        } else if (state == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL
                || state == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT) {
            // For a new incoming or outgoing call, the portraits are reset to the default and
            // contact data is reloaded on a worker thread. This branch needs initView to have set
            // mVideoView.
            mVideoView.setPortrait(mDefaultPortrait, mDefaultPortrait);
            updateContactInfo();
        }

        // Recomputed on every callback from the configuration of the callInfo argument, so the
        // posted layout switch below uses the current call type.
        mIsAudioOnlyCall = !callInfo.getCallConfiguration().getMainVideoChannelEnabled();
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                switchLayout(getLoader().getCurrentCallInfo().getCallState());
            }
        });
    }
    
    /**
     * Returns the stored user name, or the empty string when ArgumentChecker returns null.
     */
    public static String generateLeWonderfulName(Context context) {
        String tVal = ArgumentChecker.getUserName(context);
        if (null == tVal) {
        	return "";
        }
        return tVal;
    }
    
    /**
     * Tells the video view whether a local camera is available. On failure, a toast is posted
     * through the main handler with a one-second delay.
     */
    @Override
    public void onCameraOpenResult(boolean success) {
        if(success) {
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "Open Camera Success!");
            if(mVideoView != null) {
                ((VideoGLSurfaceView)mVideoView).setLocalCameraOpenState(true);
            }
        } else {
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "Open Camera failed!");
            getMainHandler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    Toast.makeText(InCallActivity.this, R.string.videocall_open_camera_failed, Toast.LENGTH_SHORT).show();
                }
            }, 1000);
            if(mVideoView != null) {
                ((VideoGLSurfaceView)mVideoView).setLocalCameraOpenState(false);
            }
        }
    }

    /**
     * Passes the new orientation to the video view and swaps between the landscape and portrait
     * end-call buttons, using the same rule that initView applies when it inflates the layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(null != mVideoView) {           
            mVideoView.setOrientation(getResources().getConfiguration().orientation);
        }
        if (getResources().getConfiguration().orientation
                          == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.layout_end_call_landscape).setVisibility(View.VISIBLE);
            findViewById(R.id.button_end_call).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_end_call_landscape).setVisibility(View.GONE);
            findViewById(R.id.button_end_call).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps an engine state to one of the four layouts. RINGBACK_TONE and REQUEST_CALLING_OUT fall
     * through every branch and leave the layout unchanged. Ending or ended states stop the call
     * timer before showing the ended layout.
     */
    final synchronized void switchLayout(VellaLixCallState callState) {
        if (callState != VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED
                && callState != VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDING) {
            if (callState == VellaLixCallState.ES_STATE_ON_CALL_ANSWERING_CALL
                    || callState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
                switchToInCallLayout();
            } else if (callState == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT) {
                switchToCallingOutLayout();
            } else if (callState == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
                switchToIncomingCallLayout();
            }
        } else {
            if (null != mTimerText) {
                mTimerText.stop();
            }
            switchToCallEndedLayout();
        }
    }

    /**
     * Every switchTo method calls this first and then shows only its own views. The calling-out
     * bars also have any animation set by startVisibleView cleared before they are hidden.
     */
    private void setAllViewInvisible() {
        if (null != mVideoView) {
            mVideoView.setVisibility(View.INVISIBLE);
        }

        if (null != mTimerText) {
            mTimerText.setVisibility(View.INVISIBLE);
        }

        mLayoutInCallTopBar.setVisibility(View.INVISIBLE);
        mLayoutInCallBottomBar.setVisibility(View.INVISIBLE);

        mLayoutCallingOutTopBar.clearAnimation();
        mLayoutCallingOutTopBar.setVisibility(View.INVISIBLE);

        mLayoutCallingOutBottomBar.clearAnimation();
        mLayoutCallingOutBottomBar.setVisibility(View.INVISIBLE);

        mLayoutIncomingCallBottomBar.setVisibility(View.INVISIBLE);

        mLayoutCallEndedBottomBar.setVisibility(View.INVISIBLE);

        mLayoutContactPortraitGroup.setVisibility(View.INVISIBLE);
        mViewCallingProcessText.setVisibility(View.INVISIBLE);

        mViewSendMsgImage.setVisibility(View.INVISIBLE);
    }

    // layout modes: 0 call ended, 1 calling out, 2 incoming call, 3 in call
    private void switchToIncomingCallLayout() {
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "InCallActivity: switchToIncomingCallLayout()");

        // Calls playRingtone(0) and shows the incoming bar, the portrait and a prompt naming an
        // audio or a video call.
        if (mCurrentLayoutMode != 2) {
            mCurrentLayoutMode = 2;
            setAllViewInvisible();

            MediaManager.getInstance().playRingtone(0);
            if (mIsAudioOnlyCall) {
                mViewCallingProcessText
                        .setText(R.string.videocall_state_on_incoming_audio_call);
            } else {
                mViewCallingProcessText
                        .setText(R.string.videocall_state_on_incoming_video_call);
            }

            mLayoutIncomingCallBottomBar.setVisibility(View.VISIBLE);
            mLayoutContactPortraitGroup.setVisibility(View.VISIBLE);
            mViewCallingProcessText.setVisibility(View.VISIBLE);
        } else {
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "InCallActivity: skip switching...");
        }
    }

    private void switchToCallEndedLayout() {
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "InCallActivity: switchToCallEndedLayout()");

        if (mCurrentLayoutMode != 0) {
            mCurrentLayoutMode = 0;
            setAllViewInvisible();
            mLayoutCallEndedBottomBar.setVisibility(View.VISIBLE);
            mLayoutContactPortraitGroup.setVisibility(View.VISIBLE);
            mViewCallingProcessText.setVisibility(View.VISIBLE);
            mViewSendMsgImage.setVisibility(View.VISIBLE);
        } else {
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "InCallActivity: skip switching...");
        }
    }

    /**
     * The timer lives in a different view for each call type. An audio call shows the audio timer,
     * the portrait and the in-call bottom bar. A video call shows the video timer and the video
     * view in the mode set by setVideoMode. mTimerText keeps the chosen view so switchLayout can
     * stop it later.
     */
    private void switchToInCallLayout() {
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "InCallActivity: switchToInCallLayout()");
        if (mCurrentLayoutMode != 3) {
            mCurrentLayoutMode = 3;

            setAllViewInvisible();
            if(mIsAudioOnlyCall) {
                mTimerText = (TimerTextView) findViewById(R.id.view_audio_call_time);
                mTimerText.start();
                mLayoutContactPortraitGroup.setVisibility(View.VISIBLE);
            } else {
                mTimerText = (TimerTextView) findViewById(R.id.view_call_time);
                mTimerText.start();
                
                if (null != mVideoView) {
                    mVideoView.setVideoMode(1, 1, 0, 1);
                    mVideoView.setVisibility(View.VISIBLE);
                }
            }
            if (mIsAudioOnlyCall) {
                mLayoutInCallBottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "InCallActivity: skip switching...");
        }
    }

    /**
     * The calling-out bottom bar is shown for both call types. A video call also shows the top bar
     * and the video view; an audio call shows the progress text and the portrait. The video branch
     * needs mVideoView from initView.
     */
    private void switchToCallingOutLayout() {
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "InCallActivity: switchToCallingOutLayout()");
        if (mCurrentLayoutMode != 1) {
            mCurrentLayoutMode = 1;
            setAllViewInvisible();

            MediaManager.getInstance().playRingtone(1);
            
            if (mIsAudioOnlyCall) {
                mViewCallingProcessText.setVisibility(View.VISIBLE);
                mLayoutContactPortraitGroup.setVisibility(View.VISIBLE);
            } else {
                mVideoView.setVideoMode(0, 1, 1, 0);
                mLayoutCallingOutTopBar.setVisibility(View.VISIBLE);
                mLayoutCallingOutBottomBar.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.VISIBLE);
            }
            mLayoutCallingOutBottomBar.setVisibility(View.VISIBLE);
        } else {
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "InCallActivity: skip switching...");
        }
    }

    /**
     * Inflates the call layout, looks up every bar and text view the layout switches use, and
     * wires each button to the loader. It must run before any switchTo method or any use of
     * mVideoView.
     */
    private void initView() {
        mMainLayout = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.videocall_activity_calling_on_call, null);
        setContentView(mMainLayout);
        mVideoView = (VideoGLSurfaceView) findViewById(R.id.view_video);
        // its toolbar and effects views, once the layout is set
        mVideoView.initView();
        mLayoutLeWonderfulSaveBar = (RelativeLayout) findViewById(R.id.layout_lewonderful_save_bar);
        mLayoutInCallTopBar = (RelativeLayout) findViewById(R.id.layout_in_call_top_bar);
        mLayoutInCallBottomBar = (LinearLayout) findViewById(R.id.layout_in_call_bottom_bar);
        mLayoutCallingOutTopBar = (LinearLayout) findViewById(R.id.layout_calling_out_top_bar);
        mLayoutCallingOutBottomBar = (LinearLayout) findViewById(R.id.layout_calling_out_bottom_bar);
        mLayoutIncomingCallBottomBar = (LinearLayout) findViewById(R.id.layout_incoming_call_bottom_bar);
        mLayoutContactPortraitGroup = findViewById(R.id.layout_contact_portrait);
        mLayoutCallEndedBottomBar = (LinearLayout) findViewById(R.id.layout_call_ended_bottom_bar);
        mViewCallStateText = (TextView) findViewById(R.id.view_call_process);
        mViewCallingProcessText = (TextView) findViewById(R.id.view_calling_process_text);
        LeWonderfulSaveTextView = (TextView)findViewById(R.id.lewonderful_save_text);
        mViewSendMsgImage = (ImageView) findViewById(R.id.button_send_msg);
        mViewContactImage = (ContactImageView) findViewById(R.id.contact_portrait);
        mViewBigBlack = findViewById(R.id.view_super_black_for_incall_ear_speaker);
        // Tapping the black overlay during an active session finishes native drawing, turns touch
        // handling on for the video view again and refreshes the speaker prompt.
        mViewBigBlack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLoader() != null && getLoader().getCurrentCallInfo() != null &&
                getLoader().getCurrentCallInfo().getCallState() == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
                    opengl.DrawFinish();
                    mVideoView.setOnTouch(true);
                    setSpeakerState(mIsBackspeakerOn);
                }
            }
        });

        {
            // Null portraits fall back to the default, so the video view always receives two
            // bitmaps.
            Bitmap tPortraitUser =
                    (null == mUserPortrait ? mDefaultPortrait : mUserPortrait);
            Bitmap tPortraitRemote =
                    (null == mContactPortrait ? mDefaultPortrait : mContactPortrait);
            mVideoView.setPortrait(tPortraitUser, tPortraitRemote);
        }

        TextView tView = (TextView) findViewById(R.id.view_contact_name);
        tView.setText(mContactName);

        tView = (TextView) findViewById(R.id.view_contact_name_with_portrait);
        tView.setText(mContactName);

        // The cancel, decline and both end buttons behave the same. Each stops any ringtone, sets
        // mIsVideoCallEnd and asks the loader to end the current call. The layout changes only
        // when onCallStateChange reports the end.
        findViewById(R.id.button_cancel_call).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "-----------onClick");

                        MediaManager.getInstance().stopPlaying();
                        mIsVideoCallEnd = true;
                        getLoader().endCall(
                                getLoader().getCurrentCallInfo()
                                        .getCallConfiguration(), InCallActivity.this);
                    }
                });

        findViewById(R.id.button_decline_call).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MediaManager.getInstance().stopPlaying();
                        mIsVideoCallEnd = true;
                        getLoader().endCall(
                                getLoader().getCurrentCallInfo()
                                        .getCallConfiguration(), InCallActivity.this);
                    }
                });

        findViewById(R.id.button_end_call).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MediaManager.getInstance().stopPlaying();
                        mIsVideoCallEnd = true;
                        getLoader().endCall(
                                getLoader().getCurrentCallInfo()
                                        .getCallConfiguration(), InCallActivity.this);
                    }
                });
        findViewById(R.id.button_end_call_landscape).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MediaManager.getInstance().stopPlaying();
                        mIsVideoCallEnd = true;
                        getLoader().endCall(
                                getLoader().getCurrentCallInfo()
                                        .getCallConfiguration(), InCallActivity.this);
                    }
                });
        // Applies the orientation rule for the end-call buttons once at inflation;
        // onConfigurationChanged applies it again on each change.
        if (getResources().getConfiguration().orientation
                          == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.layout_end_call_landscape).setVisibility(View.VISIBLE);
            findViewById(R.id.button_end_call).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_end_call_landscape).setVisibility(View.GONE);
            findViewById(R.id.button_end_call).setVisibility(View.VISIBLE);
        }
        
        findViewById(R.id.button_switch_cam).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backOrFrontCamera();
                    }
                });
        
        // Hides the speaker prompt through setSpeakerState(true) before opening the options menu,
        // which onMenuOpened turns into the popup.
        findViewById(R.id.button_more).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setSpeakerState(true);
                openOptionsMenu();
            }
        });

        // Passes the current configuration and true to answerCall. The in-call layout follows from
        // the state callback that comes back.
        findViewById(R.id.button_answer_call).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MediaManager.getInstance().stopPlaying();
                        getLoader().answerCall(
                                getLoader().getCurrentCallInfo()
                                        .getCallConfiguration(), true, InCallActivity.this);
                    }
                });
        
        // Unlike the other end buttons, this one does not stop MediaManager playback before ending
        // the call.
        findViewById(R.id.button_finish_call).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mIsVideoCallEnd = true;
                        getLoader().endCall(
                                getLoader().getCurrentCallInfo()
                                        .getCallConfiguration(), InCallActivity.this);
                    }
                });

        findViewById(R.id.button_redial).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewSendMsgImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 goSingleChat();
            }
        });
        
        findViewById(R.id.layout_videocall_back).setOnClickListener(new OnClickListener() {            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens a one-to-one chat with the remote account, records the BI action with fixed codes and
     * closes the call screen. It needs mRemoteContact filled by updateContactInfo and a current
     * account for getUserId_2.
     */
    final void goSingleChat(){
        LeChatEntry i = new LeChatEntry();
        i.setPhone(mRemoteContact.getAccountId());
        i.setLevel(1);
        i.setUserId(String.valueOf(getUserId_2()));
        ChatInfoConverter.startChat(InCallActivity.this, i);
        WeaverBiRecorder.getInstance(this).recordAct(getUserId_2(), "PHONE", "P0008", "E0010", "", "", "", true);
        finish();
    }
    
    /**
     * Either lookup may return null, for example from onDestroy when onCreate finished without
     * inflating the layout, so each view is checked before use.
     */
    private void linkAnim(int visibilty) {
        View v =  findViewById(R.id.link_anim);
        if (findViewById(R.id.link_anim_layout) != null) {
            findViewById(R.id.link_anim_layout).setVisibility(visibilty);
        }        
        
        if (null != v) {
            v.setVisibility(visibilty);
        }        
    }
    
    /**
     * Does nothing when the view is absent. Otherwise isIn is passed straight to setOut before the
     * visibility is applied.
     */
    private void linkAudioAnim(int visibility,boolean isIn) {
        if (findViewById(R.id.link_audio_anim) != null) {
            AudioLinkAnimationView v = (AudioLinkAnimationView)findViewById(R.id.link_audio_anim);
            if(isIn){
                v.setOut(true);
            }else{
                v.setOut(false);
            }
            v.setVisibility(visibility);
        }
    }
    
    /**
     * Uses one of three sources. A value starting with "http" is loaded through CommonUtil as the
     * PHONE_MID picture URL. Any other non-empty value is read as an asset and gives null if that
     * throws. A null or empty value uses the default drawable defid.
     */
    final Bitmap getPortrait(String pic, int defid) {
        Bitmap headImg = null;
        if (pic != null && !"".equals(pic)) {
            if (pic.startsWith("http")) {
                Bitmap bitmap = CommonUtil.loadBitmap(Picture.getPictureUrl(
                        pic, Picture.PICTURE.PHONE_MID),POSTEFFECT.ROUNDCORNERED);
                return bitmap;
            } else {
                try {
                    headImg = ((BitmapDrawable) AvatarDrawableUtil.getAssetDrawable(
                            InCallActivity.this, pic,POSTEFFECT.ROUNDCORNERED)).getBitmap();
                } catch (Exception e) {
                    headImg = null;
                    com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "----------null--pic");
                }
            }
        } else {
            headImg = ((BitmapDrawable) AvatarDrawableUtil.getPortraitDrawable(
                    InCallActivity.this, defid,POSTEFFECT.ROUNDCORNERED)).getBitmap();
        }

        return headImg;
    }

    // direction 3 slides the bar upwards, 1 downwards
    private void startGonVideoCallStartAnim(int gonTime) {
        startGonView(R.id.layout_in_call_top_bar, 3,
                gonTime);
        startGonView(R.id.layout_in_call_bottom_bar, 1,
                gonTime);
    }

    /**
     * Slides a bar that is not GONE out by its own height and marks it GONE when the animation
     * ends. For a bar 120 pixels high, direction 3 gives an end offset of -120.
     */
    private void startGonView(int Id, int orenTation, int gonTime) {
        final View view = findViewById(Id);
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.VISIBLE);
            int height = view.getHeight();
            if (orenTation == 3) {
                height = -height;
            }
            TranslateAnimation bottumAnimation =
                    new TranslateAnimation(0.0f, 0.0f, 0.0f, height);
            bottumAnimation.setDuration(gonTime);
            bottumAnimation
                    .setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationEnd(
                                Animation animation) {
                            view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(
                                Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(
                                Animation animation) {

                        }

                    });
            view.setAnimation(bottumAnimation);
        }
    }

    private void startVisibleVideoCallStartAnim(int visibleTime) {
        startVisibleView(R.id.layout_calling_out_top_bar,
                3, visibleTime);
        startVisibleView(R.id.layout_calling_out_bottom_bar, 1,
                visibleTime);
    }

    /**
     * The reverse of startGonView: only a bar that is not already VISIBLE is shown and slid from
     * its height offset back to 0. A 120-pixel bar with direction 3 starts at -120.
     */
    private void startVisibleView(int Id, int orenTation, int visibleTime) {
        View view = findViewById(Id);
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            int height = view.getHeight();
            com.lenovo.vctl.weaverth.base.util.Log.e(TAG, "startVisibleView  height  "+height);
            if (orenTation == 3) {
                height = -height;
            }
            TranslateAnimation moveAnimation =
                    new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
            moveAnimation.setDuration(visibleTime);
            view.setAnimation(moveAnimation);
        }
    }

    /**
     * Fades the view from opaque to transparent over 300 ms and back again, repeating until
     * stopFlick clears the animation.
     */
    private void startFlick(View view) {
        if (null != view) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
            animation.setDuration(300);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(animation);
        }
    }

    private void stopFlick(View view) {
        if (null != view) {
            view.clearAnimation();
        }
    }
    
    /**
     * Rebuilds the per-state UI on each resume. Link animations run only during ringback or an
     * incoming call, and touch on the video view is on only in an active session. The tool bar
     * shows when VideoCallUtil.checkIsFristCall is true for a video call, and fullscreen is set
     * only for an active video session. The method needs a current call in the loader.
     */
    final void initCallStateStartAnim() {
        VellaLixCallState tToState = getLoader().getCurrentCallInfo().getCallState();
        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", " -------startToAnimState = " + tToState + "    ");
        if(tToState == VellaLixCallState.ES_STATE_ON_CALL_RINGBACK_TONE) {
            if (mIsAudioOnlyCall) {
                // For an audio call during ringback, an outgoing direction sets the animation's
                // out flag.
                linkAudioAnim(View.VISIBLE, getLoader().getCurrentCallInfo().getCallConfiguration().getCallDirection() == VellaLixSessionDirection.OUTGOING);
            } else {
                linkAnim(View.VISIBLE);
            }
        } else if(tToState == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
            linkAudioAnim(View.VISIBLE, false);
        } else {
            linkAnim(View.GONE);
            linkAudioAnim(View.GONE,false);
        }

        if (tToState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            if (mVideoView != null){
                mVideoView.setOnTouch(true);
            }
            if (VideoCallUtil.checkIsFristCall(this) && !mIsAudioOnlyCall) {
                if (null != mVideoView) {
                    mVideoView.visibleToolBar();
                }
            }
            
        } else {
            if (mVideoView != null) {
                mVideoView.setOnTouch(false);
            }
        }
        
        if (!mIsAudioOnlyCall && tToState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        
        checkNetwork();
    }
    
    /**
     * The prompt appears only for an incoming call on a network type other than 2; in every other
     * state it is hidden.
     */
    private void checkNetwork() {
        if(getLoader().getCurrentCallInfo().getCallState() == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
            int mNetworkType = VideoCallToolUtil.checkNetworkType(this);
            Log.w("TAG", "checkNetworkType   " + mNetworkType);
            // 2 means the device is on WiFi
            if (mNetworkType != 2) {
                findViewById(R.id.view_isno_wifi_prompt).setVisibility(View.VISIBLE);
            } else {                
                findViewById(R.id.view_isno_wifi_prompt).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.view_isno_wifi_prompt).setVisibility(View.GONE);
        }
    }
    
    /**
     * The prompt is the inverse of the speaker state: true hides it and false shows it.
     */
    final void setSpeakerState(boolean isSpeakerState){
        int tVisibility = (isSpeakerState ? View.GONE : View.VISIBLE);
        findViewById(R.id.view_speaker_prompt).setVisibility(tVisibility);
    }
    
    /**
     * Maps the state and the end reason to a string id. Busy reasons show the ended text on
     * incoming calls and the busy text on outgoing ones. Unknown and normal ends share the ended
     * text, and end reasons without a case keep the previous id.
     */
    private void updateCallStateText(VellaLixCallState callState,
            VellaLixCallEndReason callEndReason) {

        switch (callState) {
        case ES_STATE_ON_CALL_RINGBACK_TONE:
            mCallStateTextId = R.string.videocall_state_on_ringing;
            break;
        case ES_STATE_ON_CALL_REQUEST_CALLING_OUT:
            mCallStateTextId = R.string.videocall_state_on_calling_out;
            break;
        case ES_STATE_ON_CALL_CALLING_OUT:
            mCallStateTextId = R.string.videocall_state_on_calling_out;
            break;
        case ES_STATE_ON_CALL_CALL_ENDED:
            switch (callEndReason) {
            case ES_CALl_END_NO_ACCOUNT_AVAILABLE:
                mCallStateTextId = R.string.videocall_state_error_no_available_account;
                break;

            case ES_CALL_END_CONNECTION_INTERRUPTED_PLS_TRY_LATER:
            case ES_CALl_END_WRONG_PARAMETER:
            case ES_CALl_END_NO_ENGINE_AVAILABLE:
            case ES_CALL_END_SERVICE_UNAVAILABLE_PLS_TRY_LATER:
            case ES_CALL_END_SERVICE_UNAVAILABLE_PLS_CHECK_NETWORK_CONFIGURATION:
            case ES_CALL_END_LOGON_TIMEOUT:
            case ES_CALL_END_FORBIDDED_BY_REMOTE:
                mCallStateTextId = R.string.videocall_state_error_not_connected;
                break;

            case ES_CALl_END_UNKNOWN_REASON:
            case ES_CALL_NORMAL_END:
                mCallStateTextId = R.string.videocall_state_on_call_ended;
                break;

            case ES_CALL_END_CALLED_USER_NOT_ANSWER_PLS_TRY_LATER:
                mCallStateTextId = R.string.videocall_state_error_not_answered;
                break;

            case ES_CALL_END_CALLED_USER_NOT_ONLINE_PLS_TRY_LATER:
            case ES_CALL_END_CALLED_USER_UNREACHABLE_PLS_TRY_LATER:
            case ES_CALL_END_CALLED_USER_NO_RESPONSE_PLS_TRY_LATER:
                mCallStateTextId = R.string.videocall_state_error_not_established;
                break;

            case ES_CALL_END_CALLEE_IN_SESSION_PLS_TRY_LATER:
            case ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER:
                if (getLoader().getCurrentCallInfo().getCallConfiguration()
                        .getCallDirection() == VellaLixSessionDirection.INCOMMING) {
                    // set this text to call ended state.
                    mCallStateTextId = R.string.videocall_state_on_call_ended;
                } else {
                    mCallStateTextId = R.string.videocall_state_error_callee_is_busy;
                }
                break;
            case ES_CALL_END_CANCELLED:
                mCallStateTextId = R.string.videocall_state_on_call_canceled;
                break;
            case ES_CALL_END_CALLEE_IS_NOT_YOUR_FRRIEND:
                mCallStateTextId = R.string.videocall_state_error_not_friend;
                break;
            case ES_CALL_END_CALLEE_IN_BL_OF_CALLER:
                mCallStateTextId = R.string.videocall_state_error_friend_in_your_blacklist;
                break;
            case ES_CALL_END_CALLER_IN_BL_OF_CALLEE:
                mCallStateTextId = R.string.videocall_state_error_be_blocked;
                break;
            case ES_CALl_END_MAX_CALL_COUNT_REACHED:
                mCallStateTextId = R.string.videocall_state_error_not_connected;
                break;
            default:
                break;
            }

            break;
        case ES_STATE_ON_CALL_IN_ACTIVE_SESSION:
            mCallStateTextId = R.string.videocall_state_on_call;
            break;
        case ES_STATE_ON_CALL_INCOMMING_CALL:
            if (mIsAudioOnlyCall) {
                mCallStateTextId = R.string.videocall_state_on_incoming_audio_call;
            } else {
                mCallStateTextId = R.string.videocall_state_on_incoming_video_call;
            }
            break;
        default:
            break;
        }
        
        // Once any id has been set, this posts on every call, so a state without a case repeats
        // the last text in both text views and the video view.
        if(mCallStateTextId != 0) {
            getMainHandler().post(new Runnable() {
                
                @Override
                public void run() {
                    mViewCallStateText.setText(mCallStateTextId);      
                    mViewCallingProcessText.setText(mCallStateTextId);
                    VideoGLSurfaceView.setText(mCallStateTextId);
                }
            });
        }
    }

    /**
     * Resolves names and the user portrait on a new thread, since getPortrait may load from the
     * network, then posts the view updates. The remote id is the remote account for outgoing calls
     * and the called account otherwise. A leading plus is dropped from the display name, so "+123"
     * shows as "123", and an empty user name falls back to the local phone number.
     */
    private void updateContactInfo() {
        new Thread() {
            public void run() {
                VellaLixCallInformation callinfo = getLoader().getCurrentCallInfo();
                VellaLixCallConfiguration config = callinfo.getCallConfiguration();
                String localId = config.getLocalAccountId();
                String remoteId;

                if (config.getCallDirection() == VellaLixSessionDirection.OUTGOING) {
                    remoteId = config.getRemoteAccountId();
                } else {
                    remoteId = config.getCalledAccountId();
                }

                if (null != remoteId && remoteId.startsWith("+")) {
                    mContactName = remoteId.substring(1);
                } else {
                    mContactName = remoteId;
                }

                mRemoteContact.setUserName(mContactName);
                mRemoteContact.setAccountId(remoteId);
                mUserName = ArgumentChecker.getUserName(InCallActivity.this);
                if (null == mUserName || "".equals(mUserName)) {
                    mUserName = getLoader().getCurrentAccountInfo()
                            .getAccountConfiguration().getLocalPhoneNumber();
                }

                Bitmap tPortraitSelf = 
                        getPortrait(localId, R.drawable.preview_default_user_icon_3);
                if (null != tPortraitSelf) {
                    mUserPortrait = tPortraitSelf;
                }

                getMainHandler().post(new Runnable() {
                    
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.view_contact_name))
                        .setText(mContactName);
                        ((TextView) findViewById(R.id.view_contact_name_with_portrait))
                        .setText(mContactName);
                        Bitmap tPortraitUser =
                                (null == mUserPortrait ? mDefaultPortrait : mUserPortrait);
                        Bitmap tPortraitRemote =
                                (null == mContactPortrait ? mDefaultPortrait : mContactPortrait);
                        if(null != mVideoView) {
                            mVideoView.setPortrait(tPortraitUser, tPortraitRemote);
                        }
                        mViewContactImage.setContact(mRemoteContact);
                    }
                });
            }

        }.start();
    }

    /**
     * Returns false in every case, so the system menu never shows. During an active session it
     * builds the popup once, sets each item's selected state and label from the current flags, and
     * shows it at the bottom. Selected means off: a muted mic marks the mic item selected and
     * gives it the turn-on label.
     */
    @Override
    public boolean onMenuOpened(int arg0, Menu arg1) {
        VellaLixCallState tToState = getLoader().getCurrentCallInfo().getCallState();
        if(tToState != VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            return false;
        }

        if (null == mPopupWindow) {
            initPopuWindow(R.layout.videocall_menu_in_call);
        }
        
        mPopupWindow.getContentView().findViewById(R.id.layout_mic_onoff).setSelected(!mIsLocalAudioOn);
        mPopupWindow.getContentView().findViewById(R.id.layout_camera_onoff).setSelected(!mIsLocalVideoOn);
        mPopupWindow.getContentView().findViewById(R.id.layout_speaker_onoff).setSelected(!mIsBackspeakerOn);
        
        if(!mIsLocalVideoOn) {
            ((TextView)mPopupWindow.getContentView().findViewById(R.id.view_camera_onoff_text)).setText(R.string.videocall_desc_on_camera);
        } else {
            ((TextView)mPopupWindow.getContentView().findViewById(R.id.view_camera_onoff_text)).setText(R.string.videocall_desc_off_camera);
        }
        if(!mIsLocalAudioOn) {
            ((TextView)mPopupWindow.getContentView().findViewById(R.id.view_mic_onoff_text)).setText(R.string.videocall_desc_on_microphone);
        } else {
            ((TextView)mPopupWindow.getContentView().findViewById(R.id.view_mic_onoff_text)).setText(R.string.videocall_desc_off_microphone);
        }
        if (!mIsBackspeakerOn) {
            ((TextView)mPopupWindow.getContentView().findViewById(R.id.view_speaker_onoff_text)).setText(R.string.videocall_desc_on_speaker);
        } else {
            ((TextView)mPopupWindow.getContentView().findViewById(R.id.view_speaker_onoff_text)).setText(R.string.videocall_desc_off_speaker);
        }
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

        return false;
    }

    /**
     * Built once per activity and made focusable, so the back key reaches the content view's key
     * listener, which dismisses the popup. Audio calls get the speaker and mic items; video calls
     * get the mic and camera items.
     */
    private void initPopuWindow(int resId) {
        final View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(resId, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.videocall_minue_background));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.menu_animstyle);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new OnKeyListener() {   
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        initMenuItems(contentView);
        if (mIsAudioOnlyCall) {
            contentView.findViewById(R.id.layout_speaker_onoff).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.layout_mic_onoff).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.layout_camera_onoff).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.layout_speaker_onoff).setVisibility(View.GONE);
            contentView.findViewById(R.id.layout_mic_onoff).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.layout_camera_onoff).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Wires the four popup items. Each item acts on the current call through the loader and then
     * dismisses the popup.
     */
    private void initMenuItems(View contentView) {
        View layout_camera_onoff = contentView
                .findViewById(R.id.layout_camera_onoff);
        View layout_mic_onoff = contentView
                .findViewById(R.id.layout_mic_onoff);
        View layout_speaker_onoff = contentView
                .findViewById(R.id.layout_speaker_onoff);
        View layout_close_setting = contentView
                .findViewById(R.id.button_dismiss_menu);
        
        layout_camera_onoff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local video can be toggled only while remote video is on; otherwise a toast is
                // shown. tIsOpen keeps the state before the toggle, because closeLocalCamera and
                // openLocalCamera change mIsLocalVideoOn later in a posted runnable. Turning the
                // camera off passes !true, which is false, as the second argument.
                if(mIsRemoteVideoOn) {
                    boolean tIsOpen = false;
                    if(mIsLocalVideoOn) {
                        tIsOpen = true;
                        closeLocalCamera();
                        mIsLocalVideoOnByUser = false;
                        Log.e(TAG, "-----------onClick closeLocalCamera");
                    } else {
                        tIsOpen = false;
                        openLocalCamera();
                        mIsLocalVideoOnByUser = true;
                        Log.e(TAG, "-----------onClick openLocalCamera");
                    }
                        
                    getLoader().getCurrentCallInfo().setTransmitToRemoteOn(
                            getLoader().getCurrentCallInfo().getCallConfiguration().getMainVideoChannelEnabled(), !tIsOpen, true);
                } else {
                    Toast.makeText(InCallActivity.this,
                            R.string.videocall_prompt_cannot_on_local_video,
                            Toast.LENGTH_SHORT).show();
                }
                mPopupWindow.dismiss();
            }
        });
        
        layout_mic_onoff.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsLocalAudioOn) {
                    closeLocalMic();
                } else {
                    openLocalMic();
                }

                // closeLocalMic and openLocalMic post their flag change, so mIsLocalAudioOn still
                // holds the old value here. When the mic was on, the first argument is !true,
                // which is false and matches the new state.
                getLoader().getCurrentCallInfo().setTransmitToRemoteOn(
                        !mIsLocalAudioOn, true, true);
                mPopupWindow.dismiss();
            }
        });

        layout_speaker_onoff.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the speaker route directly through MediaManager and mirrors the new state
                // in the on-screen prompt.
                mIsBackspeakerOn = !mIsBackspeakerOn;
                MediaManager.getInstance().setHandfree(mIsBackspeakerOn);
                setSpeakerState(mIsBackspeakerOn);
                mPopupWindow.dismiss();
            }
        });

        layout_close_setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Background loop that dims or restores the rendered video according to mNewFlag. It blocks in
     * wait on its own monitor. wait(0) lasts until a notifyAll from onProximityChanged or
     * onDestroy, and wait(5000) delays the dimming after the sensor is covered.
     */
    private class DimTimerThread extends Thread {

        private int oldFlag = -1;
        private boolean isRunning = true;

        @Override
        public void run() {
            long waitForTime = 0;

            // Each pass takes one of three paths. With local video turned off by the user, or on
            // an audio call, it sends 4 and then waits until notified. While the sensor is covered
            // it waits 5000 ms. When the sensor is free or not yet set, it clears oldFlag, sends
            // mNewFlag and waits until notified.
            while (isRunning) {

                if (!mIsLocalVideoOnByUser || mIsAudioOnlyCall) {
                    waitForTime = 0;
                    dimSreen(4);
                } else if (mNewFlag == 0) {
                    // dim only after the sensor stayed covered for a while
                    if (oldFlag != 0) {
                        waitForTime = 5000;
                    } else {
                        waitForTime = 0;
                    }

                    oldFlag = 0;

                } else {
                    waitForTime = 0;
                    oldFlag = -1;
                    dimSreen(mNewFlag);
                }

                synchronized (this) {
                    try {
                        wait(waitForTime);

                        // The test uses waitForTime, not elapsed time, so a notifyAll during the
                        // 5000 ms wait also leads to dimSreen(0). oldFlag goes back to -1, so a
                        // sensor that is still covered starts another 5000 ms wait on the next
                        // pass.
                        if (waitForTime == 5000) {
                            oldFlag = -1;
                            dimSreen(0);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * A request of 0 outside an active session restores the normal view and stops there.
         * Otherwise only a video call with VideoCallUtil.checkIsFristCall true is affected: 0 dims
         * and any other value, such as 4, restores. Audio-only calls are never dimmed by this
         * method.
         */
        private synchronized void dimSreen(int value) {
            Log.v("JPA", "---start--dim commond:" + value);
            if (value == 0 
                    && !(getLoader().getCurrentCallInfo().getCallState() == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION)) {
                Log.v("JPA", "---reset to normal!-----");
                setLayoutDimmed(false);
                return;
            }
            if (!mIsAudioOnlyCall && VideoCallUtil.checkIsFristCall(InCallActivity.this) ) {
                if (value == 0) {
                    setLayoutDimmed(true);
                } else {
                    setLayoutDimmed(false);
                }
            }
        }

        /**
         * Applies the dimmed state through the native renderer, and only once initView has set the
         * video view.
         */
        private synchronized void setLayoutDimmed(boolean isDimed) {
            if (mVideoView != null) {
                opengl.setDimmedState(isDimed);
            }
        }
    }

    /**
     * Uses the application context captured in onCreate and moves the centred toast 300 pixels
     * upward.
     */
    public void showToast() {
        Toast toast = Toast.makeText(mContext, R.string.videocall_lewonderful_saved, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -300);
        toast.show();
    }

    @Override
    public void onMainVideoChannelWonderfulSaved(
            VellaLixCallInformation callinfo, String pathh) {
    }

    /**
     * Passes arg1 to arg4 of each remote frame to the video view. Nothing happens until initView
     * has set mVideoView.
     */
    @Override
    public void onMainVideoData(long arg0, long arg1, int arg2, int arg3,
            char arg4, VellaLixVideoPixelFormat arg5) {
        if (mVideoView != null) {
            mVideoView.setRemoteVideoFrameInfo(arg1, arg2, arg3, arg4);
        }
    }
    
    @Override
    public void onMainVideoFilterSetResult(VellaLixCallInformation arg0,
            boolean arg1, long arg2) {
        com.lenovo.vctl.weaverth.base.util.Log.e("InCallActivity", "onMainVideoFilterSetResult" + "  arg1   " + arg1 + "  arg2   " + arg2);
    }
    
    /**
     * Remote video counts as on only in the ACTIVE state; this flag also gates the local camera
     * menu item. The video view's last mode argument becomes 2 when remote video is off and 1 when
     * it is on.
     */
    @Override
    public void onMainVideoReceiveStateChange(long callId,
            VellaLixVideoChannelState state) {

        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "---------------Remote video:" + state);
        mIsRemoteVideoOn = (state == VellaLixVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE);
        if (mIsRemoteVideoOn) {
            openRemoutCamera();
        } else {
            closeRemoutCamera();
        }

        if (null != mVideoView) {
            mVideoView.setVideoMode(2, 3, 2, (!mIsRemoteVideoOn) ? 2 : 1);
        }
    }
    
    @Override
    public void onMainVideoRecvVideoFilter(VellaLixCallInformation arg0,
            long arg1) {
        if (mVideoView != null) {
            mVideoView.videoChannelRecvVideoFilter(arg1);
        }
    }

    /**
     * Returns early once the call is ending or ended, so an ACTIVE report during teardown cannot
     * reopen the camera through openLocalCamera. Otherwise ACTIVE opens the camera, any other
     * state closes it, and the second mode argument becomes 2 when local video is off and 1 when
     * it is on.
     */
    @Override
    public void onMainVideoTransmitStateChange(long callId,
            VellaLixVideoChannelState state) {

        com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "---------------Local video:" + state);
        VellaLixCallState tToState = getLoader().getCurrentCallInfo().getCallState();
        if (tToState == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDING
                || tToState == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED) {
            return;
        }
        mIsLocalVideoOn = (state == VellaLixVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE);
        if (mIsLocalVideoOn) {
            openLocalCamera();
        } else {
            closeLocalCamera();
        }

        if (null != mVideoView) {
            mVideoView.setVideoMode(2, (!mIsLocalVideoOn) ? 2 : 1, 2, 3);

        }
    }
    
    @Override
    public void onMessage(int arg0, String arg1, String arg2, String arg3,
            String arg4, String arg5, String arg6, VellaLixMsgSender arg7) {
    }

    @Override
    public void onMessageSentResult(int arg0, String arg1, String arg2,
            String arg3, boolean arg4, String arg5, String arg6, String arg7,
            VellaLixMsgSender arg8) {
    }

    /**
     * Routes each event by sensor type. Types other than the accelerometer and the proximity
     * sensor are only logged.
     */
    @Override
    public void onSensorChanged(SensorEvent arg0) {
        switch (arg0.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER: {
            onAccelerationChanged(arg0);
            break;
        }
        case Sensor.TYPE_PROXIMITY: {
            onProximityChanged(arg0);
            break;
        }
        default:
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "Unknown Sensor Event! type=" + arg0.sensor.getType());
        }
    }

    @Override
    public void onWaitWakeupTimeout(String arg0, String arg1, String arg2) {
    }

    /**
     * Sends the given filter id to the remote side through the current call, tagged with the
     * call's local token.
     */
    public void setLocaCamerFildId(int arg2) {
        getLoader()
                .getCurrentCallInfo()
                .synchronizeLocalVideoFilterToRemote(
                        getLoader().getCurrentCallInfo()
                                .getCallConfiguration().getCallLocalToken(),
                        arg2);
    }
    
    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        return super.onKeyDown(arg0, arg1);
    }

    @Override
    public void onData(long arg0, byte[] arg1) {
        
        
    }

    @Override
    public void onDataStateChange(long arg0, VellaLixDataChannelState arg1) {
        
        
    }

    @Override
    public void onEngineStateChange(VellaLixEngineInformation arg0) {
        
        
    }

    @Override
    public void onRequestPauseMainVideo(long arg0, boolean arg1, boolean arg2) {
        
        
    }

    /**
     * For each preview frame, reads the preview size and adjusts the orientation code for the
     * camera and the device. It sends the NV21 frame with that code to the engine and hands it to
     * the video view for the local preview. Any exception is logged, and that frame is dropped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera arg1) {
        try {
            
            Camera.Size size = arg1.getParameters().getPreviewSize();
            boolean isFrontCam = false;
            if (CameraManager.getCurrentCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                isFrontCam = true;
            }
            
            // Front camera on one flagged model: even codes turn by two, and isFrontCam is then
            // passed to the view as false. On other models, odd codes turn, so 3 becomes (3+2)%4 =
            // 1 while 2 stays 2. Back camera: only the other flagged model turns every code, so 0
            // becomes 2.
            int values = mPhoneOrientation;
                      
            // rotate the frame for devices whose camera reports a flipped orientation
            if(isFrontCam) {
                if(isZTE_N9180){
                    if (values%2==0) {
                        values=(values+2)%4;
                    }
                    isFrontCam = false;
                } else {
                    if (values%2==1) {
                        values=(values+2)%4;
                    }

                }
            } else {
                if (isLenovoA560) {
                    values = (values+2)%4;
                }
            }

            // Sent to the engine only while a call exists, with the orientation code cast to char
            // for the engine call.
            if (null != getLoader().getCurrentCallInfo()) {
                getLoader().getCurrentCallInfo().sendDataOnMainVideoChannel(
                        VellaLixVideoPixelFormat.ES_PIXEL_FORMAT_NV21,
                        size.width, size.height, (char) (values), data);
            }
            
            if(mVideoView != null) {
                mVideoView.setLocalVideoFrameInfo(size.width, size.height, values, isFrontCam, data);
            }
        } catch (Exception e){
            com.lenovo.vctl.weaverth.base.util.Log.e("JPA", "", e);
        }
    }
    
}
