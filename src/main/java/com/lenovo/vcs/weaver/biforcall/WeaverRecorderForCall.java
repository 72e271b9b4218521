/*
 * Records call-related telemetry (activity durations, call failures, per-call quality metrics,
 * call-process timestamps, connection and load times, registration steps) as events on a shared
 * AnalyticsTracker. One lazily created instance comes from getInstance; its constructor first
 * resolves the short name of the current process and then initializes the tracker with the given
 * context. The record methods put up to five numbered values into an EventParams and pass it to
 * trackEvent. trackEvent drops the event while uploading is switched off; otherwise it hands the
 * event to the tracker and, when load is true, dispatches at once. recordCallInfo is the main
 * entry point: it splits one BICallParamForCall into either a failure event or a set of quality
 * events, then adds call-process events.
 */
package com.lenovo.vcs.weaver.biforcall;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.params.EventParams;

/**
 * 描          述：专门用于为call模块提供的BISDK
 */
public class WeaverRecorderForCall {
    private static final String TAG = "BI";

    /**
     * Tracker shared by every event path and by dispatch; it stays null until the first
     * getInstance call runs initialize.
     */
    private static AnalyticsTracker mAnalyticsTracker = null;


    /**
     * Singleton holder, created at most once under the class lock held by getInstance.
     */
    private static WeaverRecorderForCall weaverRecorder = null;

    /**
     * Short process name from getCurProcessName, set in initialize; it is null when no running
     * process matched this pid.
     */
    private static String currentProcess = null;

    /**
     * Overwritten only when initialize receives a non-null context, so a null context keeps the
     * earlier value.
     */
    private static Context mContext = null;

    /**
     * Fallback user ID. It starts empty and is set by setUserid or by the first recordCallInfo
     * call that finds it blank. recordActDur and recordLoadTime use it in place of a blank userID
     * argument.
     */
    private String mUserID = "";

    private Long mLastVideoSendTime;

    private String mLastVideoSendReason = null;

    /**
     * Upload gate read by trackEvent on every event; defaults to true, and false makes tracking
     * calls only log and return.
     */
    private boolean mShouldUpload = true;

    /**
     * The process name is resolved before initialize, which stores it together with the context.
     */
    private WeaverRecorderForCall(Context context) {
        String curProcessName = getCurProcessName(context);
        initialize(context, curProcessName);
    }

    /**
     * Asks the tracker to send its events now; called from trackEvent when load is true and from
     * upLoadLog.
     */
    private void dispatch() {
        Log.d(TAG, "backgrounddata.enable:" + true);
        mAnalyticsTracker.dispatch();
    }

    /**
     * Finds this process by comparing each running process pid with myPid, and keeps only the text
     * after the last dot of its name. For example, "com.example.call" becomes "call", while a name
     * with no dot is kept whole because lastIndexOf returns -1 and substring starts at 0. Returns
     * null if no entry matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String curProcessName = null;
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                curProcessName = appProcess.processName;
                curProcessName = curProcessName.substring(curProcessName.lastIndexOf(".") + 1);
                break;
            }

        }

        return curProcessName;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance. Only the
     * context from the first call is used; contexts passed later are ignored.
     */
    public static synchronized WeaverRecorderForCall getInstance(Context context) {
        if (weaverRecorder == null) {
            weaverRecorder = new WeaverRecorderForCall(context);
        }
        return weaverRecorder;
    }

    private void initialize(Context context, String curProcess) {

        // The tracker is obtained and initialized here, inside construction, so this happens once
        // for the life of the singleton.
        mAnalyticsTracker = AnalyticsTracker.getInstance();
        mAnalyticsTracker.initialize(context);

        currentProcess = curProcess;
        if (context != null) {
            mContext = context;
        }
    }

    /**
     * Single funnel for all events. op is the event category and event the action name. The fixed
     * 0 is passed as the tracker's numeric argument. Without load, this method does not dispatch.
     */
    private void trackEvent(String op, String event, String userID,
            EventParams eventParams, boolean load) {
        if (!mShouldUpload) {
            Log.d(TAG, "BI is not allowed to upload");
        } else {
            Log.d(TAG, "BI is allowed to upload");
            mAnalyticsTracker
                    .trackEvent(op, event, userID, 0, eventParams);
            // Immediate dispatch is per event, so a caller that sets load on many events in a row
            // triggers one dispatch per event.
            if (load) {
                dispatch();
            }
        }
    }

    public boolean isShouldUpload() {
        return mShouldUpload;
    }
    public synchronized void recordActDur(String userID, String deviceType,
            String fromAct, String toAct, String duration, String sendReason, boolean load) {

        Log.d(TAG, "record:mUserID= "+this.mUserID);
        // Blank means null or empty. Example: with mUserID "u1", a userID of "" or null becomes
        // "u1", while "u2" is kept; if mUserID is itself blank, the argument is used as given.
        if (this.mUserID != null && !this.mUserID.equals("")
                && (userID == null || userID.equals(""))) {
            userID = this.mUserID;
        }

        Log.d(TAG, "recordActDur: user_id=" + userID + ", deviceType="
                + deviceType + ", from_act=" + fromAct + ",to_act="
                + toAct + ",dur=" + duration + ",p5=" + sendReason + ", isLoad = " + load);

        // RuntimeExceptions from building parameters or tracking are logged and swallowed, so a
        // telemetry failure never reaches the caller; the other record methods follow the same
        // pattern.
        try {
            EventParams evParam = new EventParams();
            evParam.setParam(1, "deviceType", deviceType);
            evParam.setParam(2, "from_act", fromAct);
            evParam.setParam(3, "to_act", toAct);
            evParam.setParam(4, "Dur", duration);
            // The send reason goes into slot 5 under the key "p5", as logged above.
            evParam.setParam(5, "p5", sendReason);

            // Both category and action are "ActDur"; the transition details travel only in the
            // five parameters.
            trackEvent("ActDur", "ActDur", userID, evParam, load);
        } catch (RuntimeException e) {
            Log.e(TAG, "recordAct error:", e);
        }
    }

    public synchronized void recordCallFail(String userID, String sessionId,
            String failReason, String deviceType, String remoteState,
            String selfState, String callType, boolean load) {

        // The failure reason becomes the event action below, so each distinct failure code appears
        // as its own action under the "CallFail" category.
        String callState = failReason;
        // The same message is written at warning and at debug level under the "BiCallId" tag.
        Log.w("BiCallId", "recordCallFail: userId=" + userID + ",sessionId="
                + sessionId + ",code=" + callState + ",callState=" + remoteState
                + ",selfState=" + selfState + ",callType=" + callType);

        Log.d("BiCallId", "recordCallFail: userId=" + userID + ",sessionId="
                + sessionId + ",code=" + callState + ",callState=" + remoteState
                + ",selfState=" + selfState + ",callType=" + callType);
        try {
            EventParams evParam = new EventParams();
            evParam.setParam(1, "deviceType", deviceType);
            evParam.setParam(2, "sessionId", sessionId);
            evParam.setParam(3, "callstate", remoteState);
            evParam.setParam(4, "selfstate", selfState);
            evParam.setParam(5, "calltype", callType);

            // The remote and self states are sent both here and later as "RemoteState"/"SelfState"
            // process events from recordCallInfo.
            trackEvent("CallFail", callState, userID, evParam, load);

        } catch (RuntimeException e) {
            Log.e(TAG, "recordCallFail error:", e);
        }

    }

    public synchronized void recordCallInfo(BICallParamForCall biCallParam, boolean load) {
        String userID, sessionId, remoteID, callState, deviceType, callType;

        Log.d(TAG, "recordCallInfo for call:" + biCallParam + ",isLoad=" + load);

        // 找不到userid时需要有机制进行更新
        if (mUserID==null||mUserID.length()<1) {
            // Only a blank mUserID is filled, so the first call's user ID sticks; later calls with
            // a different user leave it unchanged unless setUserid is called.
            mUserID = biCallParam.userID;
        }

        // The event user ID comes from the parameter object, not from mUserID, so a blank
        // biCallParam.userID is sent blank here.
        userID = biCallParam.userID;
        sessionId = biCallParam.sessionId;
        remoteID = biCallParam.remoteID;
        callState = biCallParam.failReason;
        deviceType = biCallParam.deviceType;
        callType = biCallParam.callType;

        // Any failReason other than "ES_CALL_NORMAL_END" yields a single CallFail event and no
        // quality metrics. The call-process events further down are still recorded in both cases.
        if (!callState.equals("ES_CALL_NORMAL_END")) {
            recordCallFail(userID, sessionId, callState, deviceType, biCallParam.remoteState, biCallParam.selfState, callType, load);
        } else {
            // Call type "1" gets the full video and audio metric set, and "2" a smaller audio set;
            // any other value records no quality or connection-time events.
            if (biCallParam.callType.equals("1")) {
                recordCallQuality(userID, "VIDEO_FPS", deviceType, biCallParam.videoFPS, sessionId, load);
                recordCallQuality(userID, "VIDEO_CODEC", deviceType, biCallParam.videoRate, sessionId, load);
                recordCallQuality(userID, "VOICE_DELAY", deviceType, biCallParam.maxAudioDelay, sessionId, load);
                recordCallQuality(userID, "VIDEO_DELAY", deviceType, biCallParam.maxVideoDelay, sessionId, load);
                recordCallQuality(userID, "LOST_FPS", deviceType, biCallParam.lostFPS, sessionId, load);
                recordCallQuality(userID, "VIDEO_LOST_PACKAGE", deviceType, biCallParam.videoLostPackage, sessionId, load);
                recordCallQuality(userID, "VOICE_LOST_PACKAGE", deviceType, biCallParam.AudioLostPackage, sessionId, load);
                // The RT series uses recordCallQualityRT for mode and state values such as
                // resolution, screen mode, camera, mic, network and transport.
                recordCallQualityRT(userID, "VIDEO_RES", deviceType, biCallParam.videoRes, sessionId, load);
                recordCallQualityRT(userID, "VIDEO_SCREEN_MODE", deviceType, biCallParam.videoScreenMode, sessionId, load);
                recordCallQualityRT(userID, "VIDEO_LISTEN", deviceType, biCallParam.listenMode, sessionId, load);
                recordCallQualityRT(userID, "VIDEO_CAMERA", deviceType, biCallParam.cameraMode, sessionId, load);
                recordCallQualityRT(userID, "VIDEO_MIC", deviceType, biCallParam.micMode, sessionId, load);
                recordCallQualityRT(userID, "NET", deviceType, biCallParam.netTypeTime, sessionId, load);
                recordCallQualityRT(userID, "TRANSPORT", deviceType, biCallParam.transport, sessionId, load);
                
                // recordCallQualityEx and recordCallQualityRT emit the same "CallQualityRT"
                // category with identical parameter keys, so in the tracker these rows differ only
                // by their action name.
                recordCallQualityEx(userID, "fpsCapture", deviceType, biCallParam.fpsCapture, sessionId, load);
                recordCallQualityEx(userID, "fpsStrategy", deviceType, biCallParam.fpsStrategy, sessionId, load);
                recordCallQualityEx(userID, "fpsEncode", deviceType, biCallParam.fpsEncode, sessionId, load);
                recordCallQualityEx(userID, "fpsDecode", deviceType, biCallParam.fpsDecode, sessionId, load);
                recordCallQualityEx(userID, "fpsRender", deviceType, biCallParam.fpsRender, sessionId, load);
                recordCallQualityEx(userID, "bpsStrategy", deviceType, biCallParam.bpsStrategy, sessionId, load);
                recordCallQualityEx(userID, "bpsEncode", deviceType, biCallParam.bpsEncode, sessionId, load);
                recordCallQualityEx(userID, "bpsSendVideo", deviceType, biCallParam.bpsSendVideo, sessionId, load);
                recordCallQualityEx(userID, "bpsReceiveVideo", deviceType, biCallParam.bpsRecieveVideo, sessionId, load);
                recordCallQualityEx(userID, "bpsSendAudio", deviceType, biCallParam.bpsSendAudio, sessionId, load);
                recordCallQualityEx(userID, "bpsRecieveAudio", deviceType, biCallParam.bpsRecieveAudio, sessionId, load);
                recordCallQualityEx(userID, "bpsDecode", deviceType, biCallParam.bpsDecode, sessionId, load);
                recordCallQualityEx(userID, "lossRateSend", deviceType, biCallParam.lossRateSend, sessionId, load);
                recordCallQualityEx(userID, "lossRateReceive", deviceType, biCallParam.lossRateReceive, sessionId, load);
                recordCallQualityEx(userID, "rtt", deviceType, biCallParam.rtt, sessionId, load);
                recordCallQualityEx(userID, "jitterSend", deviceType, biCallParam.jitterSend, sessionId, load);
                recordCallQualityEx(userID, "jitterReceive", deviceType, biCallParam.jitterReceive, sessionId, load);
                recordCallQualityEx(userID, "strategyTrend", deviceType, biCallParam.strategyTrend, sessionId, load);
                recordCallQualityEx(userID, "strategyDetect", deviceType, biCallParam.strategyDetect, sessionId, load);
                recordCallQualityEx(userID, "widthCapture", deviceType, biCallParam.widthCapture, sessionId, load);
                recordCallQualityEx(userID, "widthStrategy", deviceType, biCallParam.widthStrategy, sessionId, load);
                recordCallQualityEx(userID, "widthEncode", deviceType, biCallParam.widthEncode, sessionId, load);
                recordCallQualityEx(userID, "widthDecode", deviceType, biCallParam.widthDecode, sessionId, load);
                recordCallQualityEx(userID, "widthRender", deviceType, biCallParam.widthRender, sessionId, load);
                recordCallQualityEx(userID, "heightCapture", deviceType, biCallParam.heightCapture, sessionId, load);
                recordCallQualityEx(userID, "heightStrategy", deviceType, biCallParam.heightStrategy, sessionId, load);
                recordCallQualityEx(userID, "heightEncode", deviceType, biCallParam.heightEncode, sessionId, load);
                recordCallQualityEx(userID, "heightDecode", deviceType, biCallParam.heightDecode, sessionId, load);
                recordCallQualityEx(userID, "heightRender", deviceType, biCallParam.heightRender, sessionId, load);
                recordCallQualityEx(userID, "remoteCamSwitch", deviceType, biCallParam.remoteCamSwitch, sessionId, load);

                // Callers send first-frame and hang-up times through recordConnectionTime. Callees
                // need recordConnectionTime4AnswerShowImg, because recordConnectionTime skips the
                // "ANSWER_SHOW_IMG" type. Both directions take the value from
                // callerFirstFrameTime.
                if (biCallParam.callDirection.equals("Caller")) {
                    recordConnectionTime(userID, "INVITE_SHOW_IMG", "PHONE",
                            biCallParam.callerFirstFrameTime, load);
                    recordConnectionTime(userID, "HUNGUP_TIME", "PHONE",
                            biCallParam.hungupTime, load);
                } else if (biCallParam.callDirection.equals("Callee")) {
                    recordConnectionTime4AnswerShowImg(userID, "ANSWER_SHOW_IMG",
                            "PHONE", biCallParam.callerFirstFrameTime, load);
                }
            } else if (biCallParam.callType.equals("2")) {
                recordCallQuality(userID, "VOICE_DELAY", deviceType, biCallParam.maxAudioDelay, sessionId, load);
                recordCallQuality(userID, "VOICE_LOST_PACKAGE", deviceType, biCallParam.AudioLostPackage, sessionId, load);
                // The audio path labels listen mode "VOICE_LISTEN", but reuses the "VIDEO_MIC"
                // action for mic mode, so mic data from both call types shares one action name.
                recordCallQualityRT(userID, "VOICE_LISTEN", deviceType, biCallParam.listenMode, sessionId, load);
                recordCallQualityRT(userID, "VIDEO_MIC", deviceType, biCallParam.micMode, sessionId, load);
                 recordCallQualityRT(userID, "NET", deviceType, biCallParam.netTypeTime, sessionId, load);
                recordCallQualityRT(userID, "TRANSPORT", deviceType, biCallParam.transport, sessionId, load);
                recordCallQualityEx(userID, "fractionLost", deviceType, biCallParam.fractionLost, sessionId, load);
                recordCallQualityEx(userID, "cumulativeLost", deviceType, biCallParam.cumulativeLost, sessionId, load);
                recordCallQualityEx(userID, "extendedMax", deviceType, biCallParam.extendedMax, sessionId, load);
                recordCallQualityEx(userID, "jitterSamples", deviceType, biCallParam.jitterSamples, sessionId, load);
                recordCallQualityEx(userID, "rttMs", deviceType, biCallParam.rttMs, sessionId, load);
                recordCallQualityEx(userID, "bpsSendAudio", deviceType, biCallParam.bpsSendAudio, sessionId, load);
                recordCallQualityEx(userID, "bpsRecieveAudio", deviceType, biCallParam.bpsRecieveAudio, sessionId, load);
                recordCallQualityEx(userID, "remoteCamSwitch", deviceType, biCallParam.remoteCamSwitch, sessionId, load);
                // Audio callers report only the hang-up time; there is no first-frame measurement
                // for audio.
                if (biCallParam.callDirection.equals("Caller")) {
                    recordConnectionTime(userID, "HUNGUP_TIME", "PHONE",
                            biCallParam.hungupTime, load);
                }
            }
        }

        // Process steps are recorded whether the call failed or ended normally. A callDirection
        // other than "Caller" or "Callee" yields only the SelfState and RemoteState events.
        if (biCallParam.callDirection.equals("Caller")) {
            recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "Invite", biCallParam.invite, load);
            recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "KnowArrive", biCallParam.knowArrive, load);
            recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "CallDrop", biCallParam.callDrop, load);
            recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "InviteCallOK", biCallParam.inviteCallOK, load);
        } else if (biCallParam.callDirection.equals("Callee")) {
            recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "Arrive", biCallParam.arrive, load);
            recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "CallAnswer", biCallParam.callAnswer, load);
            // The callee's "AnswerCallDrop" step reads the same callDrop field that the caller
            // path reports as "CallDrop".
            recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "AnswerCallDrop", biCallParam.callDrop, load);
            recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "AnswerCallOK", biCallParam.answerCallOK, load);
        }
        recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "SelfState", biCallParam.selfState, load);
        recordCallProcess(userID, callType, remoteID, deviceType, sessionId, "RemoteState", biCallParam.remoteState, load);
    }

    /**
     * 记录通话前各时间及步骤起始停止时间 的信息
     */
    public synchronized void recordCallProcess(String mobileNo, String callType,
            String toMobileNo, String deviceType, String sessionId,
            String processType, String time, boolean load) {

        // Records one step or timestamp of the call setup, for example "Invite" with its time,
        // tied to the session and the remote party.
        Log.d(TAG, "recordCallProcess: callType=" + callType + ",processType="
                + processType + ",time=" + time + ",sessionId=" + sessionId
                + ",mobileNo=" + mobileNo + ",deviceType=" + deviceType
                + ",isLoad=" + load);

        try {
            EventParams evParam = new EventParams();
            evParam.setParam(1, "deviceType", deviceType);
            evParam.setParam(2, "toMobileNo", toMobileNo);
            evParam.setParam(3, "sessionId", sessionId);
            evParam.setParam(4, "processType", processType);
            evParam.setParam(5, "time", time);

            // The call type is the action name, so steps from video and audio calls are grouped
            // apart, and the step name travels in slot 4. The user ID goes in as the tracker's
            // user argument.
            trackEvent("CallProcess", callType, mobileNo, evParam, load);
        } catch (RuntimeException e) {
            Log.e(TAG, "recordCallProcess error:", e);
        }
    }

    public synchronized void recordCallQuality(String mobileNo, String qType,
            String deviceType, String qValue, String sessionID, boolean load) {
        // Records one numeric quality metric. qType becomes the action under "CallQuality", with
        // the value in slot 2 under "callquality".
        Log.d(TAG, "recordCallQuality: qType=" + qType + ",qValue=" + qValue
                + ",sessionId=" + sessionID + ",mobileNo=" + mobileNo
                + ",deviceType=" + deviceType + ",isLoad=" + load);

        try {
            EventParams evParam = new EventParams();
            evParam.setParam(1, "deviceType", deviceType);
            evParam.setParam(2, "callquality", qValue);
            evParam.setParam(3, "sessionId", sessionID);

            trackEvent("CallQuality", qType, mobileNo, evParam, load);
        } catch (RuntimeException e) {
            Log.e(TAG, "recordCallQuality error:", e);
        }
    }

    public synchronized void recordCallQualityEx(String mobileNo, String qRTType,
            String deviceType, String qRTValue, String sessionID, boolean load) {
        // Same event shape as recordCallQualityRT, "CallQualityRT" with "qRTValue" in slot 2, so
        // callers can use either one without a difference in the tracker.
        Log.d(TAG, "recordCallQualityEx: qRTType=" + qRTType + ",qRTValue="
                + qRTValue + ",sessionId=" + sessionID + ",mobileNo="
                + mobileNo + ",deviceType=" + deviceType + ",isLoad=" + load);
        try {
            EventParams evParam = new EventParams();
            evParam.setParam(1, "deviceType", deviceType);
            evParam.setParam(2, "qRTValue", qRTValue);
            evParam.setParam(3, "sessionId", sessionID);

            trackEvent("CallQualityRT", qRTType, mobileNo, evParam, load);
        } catch (RuntimeException e) {
            Log.e(TAG, "recordCallQualityEx error:", e);
        }
    }
    
    public synchronized void recordCallQualityRT(String mobileNo, String qRTType,
            String deviceType, String qRTValue, String sessionID, boolean load) {
        // Records one runtime mode or state value for a session; the event is identical in form to
        // recordCallQualityEx apart from the log text.
        Log.d(TAG, "recordCallQualityRT: qRTType=" + qRTType + ",qRTValue="
                + qRTValue + ",sessionId=" + sessionID + ",mobileNo="
                + mobileNo + ",deviceType=" + deviceType + ",isLoad=" + load);
        try {
            EventParams evParam = new EventParams();
            evParam.setParam(1, "deviceType", deviceType);
            evParam.setParam(2, "qRTValue", qRTValue);
            evParam.setParam(3, "sessionId", sessionID);

            trackEvent("CallQualityRT", qRTType, mobileNo, evParam, load);
        } catch (RuntimeException e) {
            Log.e(TAG, "recordCallQualityRT error:", e);
        }
    }

    public synchronized void recordCallState(String userID, String callState,
            String deviceType, String type, String sessionId, boolean load) {
    }

    public synchronized void recordConnectionTime(String userID, String type,
            String deviceType, String cTime, boolean load) {
        // The type check skips "ANSWER_SHOW_IMG" events entirely, with no log line; those must go
        // through recordConnectionTime4AnswerShowImg.
        if (!type.equals("ANSWER_SHOW_IMG")) {
            Log.d(TAG, "recordConnectionTime: type=" + type + ",time" + cTime);
            
            try {
                EventParams evParam = new EventParams();
                evParam.setParam(1, "deviceType", deviceType);
                evParam.setParam(2, "cTime", cTime);
                
                // The type becomes the action under "ConnectionTime"; only the device type and the
                // time are attached.
                trackEvent("ConnectionTime", type, userID, evParam, load);
            } catch (RuntimeException e) {
                Log.e(TAG, "recordConnectionTime error:", e);
            }
        }
    }

    public synchronized void recordConnectionTime4AnswerShowImg(String userID,
            String type, String deviceType, String cTime, boolean load) {
        // Has no type filter, so it accepts "ANSWER_SHOW_IMG", which recordConnectionTime drops.
        // It sends the same "ConnectionTime" event shape.
        Log.d(TAG, "recordConnectionTime4AnswerShowImg: type=" + type + ",time" + cTime);
        
        try {
            EventParams evParam = new EventParams();
            evParam.setParam(1, "deviceType", deviceType);
            evParam.setParam(2, "cTime", cTime);
            
            trackEvent("ConnectionTime", type, userID, evParam, load);
        } catch (RuntimeException e) {
            // The error log reuses the "recordConnectionTime" label, so failures from both
            // connection-time methods look alike in the log.
            Log.e(TAG, "recordConnectionTime error:", e);
        }
    }

    public synchronized void recordLoadTime(String userID, String type,
            String deviceType, String cTime) {
        // Same blank-user fallback as recordActDur: null or empty userID is replaced by a
        // non-blank mUserID.
        if (this.mUserID != null && !this.mUserID.equals("")
                && (userID == null || userID.equals(""))) {
            userID = this.mUserID;
        }
        Log.d(TAG, "recordLoadTime: phoneNum= " + userID + ",type=" + type
                + ",deviceType" + deviceType + ",time=" + cTime);
        try {
            EventParams evParam = new EventParams();
            evParam.setParam(1, "deviceType", deviceType);
            evParam.setParam(2, "cTime", cTime);

            // This method has no load parameter and always passes true, so each load-time event
            // dispatches at once whenever uploading is enabled.
            trackEvent("LoadTime", type, userID, evParam, true);
        } catch (RuntimeException e) {
            Log.e(TAG, "recordLoadTime error:", e);
        }

    }

    public synchronized void recordRegistStepServerState(String userID,
            String stepState, String deviceType, String operator, String imsi,
            boolean load) {
        // The step state is logged at error level on every call, not only on failure.
        Log.e(TAG, "|recordRegistStepServerState|" + stepState);
        try {
            EventParams evParam = new EventParams();
            evParam.setParam(1, "deviceType", deviceType);
            evParam.setParam(2, "operator", operator);
            evParam.setParam(3, "imsi", imsi);
            // The step state is the action under "RegistStepServerState"; operator and IMSI go
            // along as parameters 2 and 3.
            trackEvent("RegistStepServerState", stepState, userID, evParam, load);
        } catch (RuntimeException e) {
            Log.e(TAG, "recordRegistStepServerState error:", e);
        }
    }

    /**
     * Affects only later trackEvent calls; upLoadLog does not check this flag and still
     * dispatches.
     */
    public void setShouldUpload(boolean shouldUpload) {
        mShouldUpload = shouldUpload;
    }

    /**
     * A null or empty value is allowed: the fallback checks treat it as absent, and the next
     * recordCallInfo call replaces it with its own user ID.
     */
    public void setUserid(String userid) {
        mUserID = userid;
    }

    /**
     * Forces a dispatch under the instance lock, so it cannot interleave with a synchronized
     * record method; it does not check mShouldUpload.
     */
    public synchronized void upLoadLog() {
        dispatch();
    }
}
