/*
 * Records analytics events: most record methods fill an EventParams with numbered slots, pick
 * which user id to attach, and pass it to sendRecord, which hands it to the shared
 * AnalyticsTracker and may dispatch at once. getInstance creates a single instance. Its
 * constructor decides once, from package metadata and the version name, whether uploading is
 * allowed, and only then initializes the tracker, process name and user id. Most methods are
 * synchronized and retry reading the current account id while it is still empty. Repeated photo,
 * voice and video failures with the same reason are suppressed within five minutes, and page
 * entries are buffered in two lists until a flush call.
 */
package com.lenovo.vcs.weaverth.bi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.params.EventParams;
import com.lenovo.vcs.weaver.biforcall.WeaverRecorderForCall;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.util.log.LogWriter;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;

import java.util.LinkedList;
import java.util.List;

/**
 * All recording goes through one instance; the static fields are shared with init and setAccount,
 * so their values outlive any one call.
 */
public class WeaverBiRecorder {

    /**
     * Created lazily in getInstance, which holds the class lock, so concurrent first calls still
     * build only one instance.
     */
    private static WeaverBiRecorder instance = null;

    /**
     * User id attached to most events; an empty or null value means it is not yet known, and
     * retryUserId then reads it again from the current account.
     */
    private String userId = "";

    /**
     * Set by init, or lazily by setAccount when an account is found; it stays null if neither has
     * run.
     */
    private static AnalyticsTracker analyticsTracker;

    /**
     * Last dot-separated segment of this process's name, or null if init never ran; recordEvent
     * sends it in slot 5.
     */
    private static String processName = null;

    /**
     * Application context kept so that retryUserId and recordLoginDuration can look up the account
     * without a caller-supplied context.
     */
    private static Context appContext = null;

    /*
     * 用于过滤短时间内重复的上报
     */
    private Long videoSendTime;
    /**
     * With videoSendTime, lets recordVideoSend skip a failure report whose reason matches the
     * previous one within five minutes.
     */
    private String lastVideoFailReason = null;

    /**
     * Timestamp in milliseconds of the last voice report or skipped report; it is read only when
     * lastVoiceFailReason is non-null, and it is set together with that field.
     */
    private Long voiceSendTime;
    private String lastVoiceFailReason = null;

    /**
     * Same role as voiceSendTime, for photo reports.
     */
    private Long photoSendTime;
    private String lastPhotoFailReason = null;

    /*
     * 用于判断是否可以把记录的数据发送出去
     */
    private boolean shouldUpload = true;

    /*
     * 上报List增加，清除
     */
    private List<String> pageViewList = new LinkedList<String>();
    /**
     * Collects both the act codes from recordAct and the page_action entries from recordPageList,
     * whereas pageViewList collects only the latter; recordPageList flushes and clears both
     * together.
     */
    private List<String> pageActList = new LinkedList<String>();

    /**
     * Reads the account only while the id is empty and a context is known, so once an id is found
     * later calls do nothing. If no account exists yet, userId keeps its old value and the next
     * call tries again.
     */
    private void retryUserId() {
        if ((userId == null || userId.length() == 0) && appContext != null) {
            setAccount(appContext);
            Logger.debug("BI", "retry to get userid = " + userId);
        }
    }

    /**
     * The tracker is initialized before setLenovoId so that the id applies to events tracked
     * later. The tracker and user id are also copied into JsonParse static fields, so parsing code
     * reports through the same tracker. A null context skips only the account lookup, not the
     * tracker setup.
     */
    private void init(Context context, String proc) {

        analyticsTracker = AnalyticsTracker.getInstance();
        analyticsTracker.initialize(context);
        processName = proc;

        if (context != null) {
            appContext = context.getApplicationContext();
            AccountTokenHelper helper = new AccountTokenHelper(context);
            AccountDetailInfo info = helper.getCurrentAccount();

            if (info != null) {
                userId = info.getUserId();
                analyticsTracker.setLenovoId(userId);
                Logger.debug("BI", "mAnalyticsTracker setAccount = " + userId);

                JsonParse.mUserId = userId;
            }
        }

        JsonParse.mAnalyticsTracker = analyticsTracker;
    }

    /**
     * Only the first caller's context builds the instance and decides upload permission; later
     * calls only fill appContext when it is still null, for example if the first context was null.
     */
    public static synchronized WeaverBiRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new WeaverBiRecorder(context);
        }

        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * The upload decision is made once and pushed to the call recorder before init. When it is
     * false, init is skipped, so the tracker, processName and userId stay unset and the call
     * recorder receives an empty user id.
     */
    private WeaverBiRecorder(Context context) {
        shouldUpload = checkUploadAllowed(context);
        WeaverRecorderForCall recorderCall = WeaverRecorderForCall
                .getInstance(context);
        recorderCall.setShouldUpload(shouldUpload);
        Logger.debug("BI", "mShouldUpload = " + shouldUpload);
        if (shouldUpload) {
            init(context, getProcessName(context));
        }
        recorderCall.setUserid(userId);
    }

    /**
     * Sends a PageView event named by the page, with the duration in slot 2; send decides whether
     * to dispatch immediately.
     */
    public synchronized void recordPageView(String page, String dur,
            boolean send) {
        retryUserId();
        Logger.debug("BI", "record:mUserID= " + userId);
        Logger.debug("BI", "recordPageView: user_id=" + userId + ",page=" + page
                + ",dur=" + dur);

        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", "PHONE");
            evp.setParam(2, "Dur", dur);
            sendRecord("PageView", page, userId, evp, send);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordAct error:", e);
        }
    }

    /**
     * The URL is the event label. A null userId becomes an empty string here, and the event is
     * always dispatched at once.
     */
    public synchronized void recordHttp(String url, String time,
            String failReason) {
        retryUserId();
        String user = "";

        if (userId != null && !userId.isEmpty()) {
            user = userId;
        }

        Logger.debug("BI", "recordHttp userid= " + user + ", url=" + url
                + ", time=" + time + ", failreason=" + failReason);
        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", "PHONE");
            evp.setParam(2, "time", time);
            evp.setParam(3, "FailReason", failReason);
            sendRecord("Http", url, user, evp, true);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordHttp error:", e);
        }
    }

    /**
     * Passes an empty account id, so recordAct substitutes the current userId; type and p5 are
     * sent as empty strings.
     */
    public synchronized void recordSimpleAct(String pageIn, String actCode,
            String pageAfter) {
        recordAct("", "PHONE", pageIn, actCode, pageAfter, "", "", true);
    }

    /**
     * Same as recordSimpleAct, but the caller's type fills slot 4.
     */
    public synchronized void recordActCode(String pageIn, String actCode,
            String pageAfter, String type) {
        recordAct("", "PHONE", pageIn, actCode, pageAfter, type, "", true);
    }

    /**
     * The int is turned into the event label by string concatenation, so gender 1 is sent as "1".
     */
    public synchronized void recordGender(int gender) {
        retryUserId();

        Logger.debug("BI", "record:mUserID= " + userId);
        retryUserId();
        Logger.debug("BI", "recordGender: user_id=" + userId + ", gender=" + gender);

        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", "PHONE");

            sendRecord("gender", "" + gender, userId, evp, true);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordAct error:", e);
        }
    }

    /**
     * Works out the id to use, falling back to userId when phoneNumber is empty, and returns early
     * when none is known; otherwise it only logs and records no event.
     */
    public synchronized void recordActContext(String phoneNumber,
            Context context) {
        String pn = phoneNumber;
        retryUserId();

        Logger.debug("BI", "record:mUserID= " + userId);
        if (userId != null && !userId.equals("")
                && (phoneNumber == null || phoneNumber.equals(""))) {
            pn = userId;
        }
        if (pn == null || pn.equals("")) {
            return;
        }

        Logger.debug("BI", "recordAct: user_id=" + pn + ", Context="
                + context);

    }

    /**
     * An empty or null accountId is replaced by userId when one is known; a non-empty accountId
     * always wins. After sendRecord returns, the act code is appended to pageActList so that the
     * next PageList flush includes it, even when uploading is disallowed.
     */
    public synchronized void recordAct(String accountId, String deviceType,
            String pageIn, String actCode, String pageAfter, String type,
            String p5, boolean send) {
        String pn = accountId;
        retryUserId();

        Logger.debug("BI", "record:mUserID= " + userId);
        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }
        Logger.debug("BI", "recordAct: user_id=" + pn + ", deviceType="
                + deviceType + ", page_in=" + pageIn + ",act_code=" + actCode
                + ",page_after=" + pageAfter + ", p4=" + type + ",p5=" + p5
                + ", isLoad = " + send);

        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "page_in", pageIn);
            evp.setParam(3, "page_after", pageAfter);
            evp.setParam(4, "p4", type);
            evp.setParam(5, "p5", p5);
            sendRecord("Act", actCode, pn, evp, send);
            pageActList.add(actCode);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordAct error:", e);
        }

    }

    /**
     * The event label is fixed as "ActDur". The from and to acts and the duration take slots 2 to
     * 4, and the same account id fallback as recordAct applies.
     */
    public synchronized void recordActDur(String accountId,
            String deviceType, String fromAct, String toAct, String dur,
            String p5, boolean send) {
        String pn = accountId;
        retryUserId();

        Logger.debug("BI", "record:mUserID= " + userId);
        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }
        Logger.debug("BI", "recordActDur: user_id=" + pn + ", deviceType="
                + deviceType + ", from_act=" + fromAct + ",to_act=" + toAct
                + ",dur=" + dur + ",p5=" + p5 + ", isLoad = " + send);

        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "from_act", fromAct);
            evp.setParam(3, "to_act", toAct);
            evp.setParam(4, "Dur", dur);
            evp.setParam(5, "p5", p5);
            sendRecord("ActDur", "ActDur", pn, evp, send);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordAct error:", e);
        }

    }

    /**
     * Not synchronized, so it can run alongside record methods. When no account is found, userId
     * keeps its previous value. The tracker is only fetched here, not initialized, if init never
     * ran.
     */
    public void setAccount(Context context) {
        if (context != null) {
            AccountTokenHelper helper = new AccountTokenHelper(context);
            AccountDetailInfo info = helper.getCurrentAccount();

            if (info != null) {
                userId = info.getUserId();
                if (analyticsTracker == null) {
                    analyticsTracker = AnalyticsTracker.getInstance();
                }
                analyticsTracker.setLenovoId(userId);
                Logger.debug("BI", "mAnalyticsTracker setAccount = " + userId);
                Logger.debug("BI", "record setAccount = " + userId);
            }
        }
    }

    /**
     * isSucc is used as the event label. Unlike the photo, voice and video methods, every call is
     * recorded without suppressing duplicates.
     */
    public synchronized void recordTextSend(String accountId,
            String toMobileNo, String deviceType, String isSucc, String time,
            String FailReason, boolean send) {
        String pn = accountId;
        retryUserId();
        Logger.debug("BI", "record:mUserID= " + userId);

        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }
        Logger.debug("BI", "recordTextSend: " + " isSucc=" + isSucc + ", time="
                + time + ",FailReason=" + FailReason + ",mobileNo=" + pn
                + ",toMobileNo=" + toMobileNo + ",deviceType=" + deviceType
                + ",isLoad=" + send);

        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "time", time);
            evp.setParam(3, "FailReason", FailReason);
            evp.setParam(4, "To_mobile_no", toMobileNo);
            sendRecord("TextSend", isSucc, pn, evp, send);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordTextSend error:", e);
        }
    }

    /**
     * Delegates with an empty p5, so the photo suppression rules below apply unchanged.
     */
    public synchronized void recordPhotoSendDefault(String accountId,
            String toMobileNo, String deviceType, String isSucc, String time,
            String FailReason, boolean send) {
        recordPhotoSend(accountId, toMobileNo, deviceType, isSucc, time,
                FailReason, "", send);
    }

    /**
     * Repeated failures are suppressed per media type. Example: a failure with isSucc "2" and
     * reason R at minute 0 is sent. A second one with R at minute 2 is skipped and the timestamp
     * moves to minute 2, so repeats every two minutes stay suppressed. A success or a different
     * reason is always sent and becomes the new reference.
     */
    public synchronized void recordPhotoSend(String accountId,
            String toMobileNo, String deviceType, String isSucc, String time,
            String FailReason, String p5, boolean send) {
        String pn = accountId;
        retryUserId();
        Logger.debug("BI", "record:mUserID= " + userId);

        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }
        // The window is 1000 * 60 * 5 = 300000 ms; lastPhotoFailReason is checked first so that
        // photoSendTime is never unboxed while still null.
        if (isSucc.equals("2") && (lastPhotoFailReason != null)
                && (FailReason.equals(lastPhotoFailReason))
                && (System.currentTimeMillis() - photoSendTime < 1000 * 60 * 5)) {
            Logger.debug("BI", "recordPhotoSend not send:" + FailReason);
            // The timestamp is refreshed even when skipping, which makes the five-minute window
            // slide from the most recent duplicate.
            lastPhotoFailReason = FailReason;
            photoSendTime = System.currentTimeMillis();
        } else {
            lastPhotoFailReason = FailReason;
            photoSendTime = System.currentTimeMillis();

            Logger.debug("BI", "recordPhotoSend: " + " isSucc=" + isSucc
                    + ", time=" + time + ",FailReason=" + FailReason
                    + ",mobileNo=" + pn + ",toMobileNo=" + toMobileNo
                    + ",deviceType=" + deviceType + ", p5=" + p5 + ",isLoad="
                    + send);

            try {
                EventParams evp = new EventParams();
                evp.setParam(1, "deviceType", deviceType);
                evp.setParam(2, "time", time);
                evp.setParam(3, "FailReason", FailReason);
                evp.setParam(4, "To_mobile_no", toMobileNo);
                // A null p5 is normalized to an empty string before it is placed in slot 5.
                if (p5 == null) {
                    p5 = "";
                }

                evp.setParam(5, "p5", p5);
                sendRecord("PhotoSend", isSucc, pn, evp, send);
            } catch (RuntimeException e) {
                LogWriter.debugWithThrowable("BI", "recordPhotoSend error:", e);
            }
        }
    }

    /**
     * Same suppression logic as recordPhotoSend, with its own voice state, so photo and video
     * failures do not affect it; there is no p5 slot.
     */
    public synchronized void recordVoiceSend(String accountId,
            String toMobileNo, String deviceType, String isSucc, String time,
            String FailReason, boolean send) {
        String pn = accountId;
        retryUserId();
        Logger.debug("BI", "record:mUserID= " + userId);

        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }

        if (isSucc.equals("2") && (lastVoiceFailReason != null)
                && (FailReason.equals(lastVoiceFailReason))
                && (System.currentTimeMillis() - voiceSendTime < 1000 * 60 * 5)) {
            Logger.debug("BI", "recordVoiceSend not send:" + FailReason);
            lastVoiceFailReason = FailReason;
            voiceSendTime = System.currentTimeMillis();
        } else {
            lastVoiceFailReason = FailReason;
            voiceSendTime = System.currentTimeMillis();

            Logger.debug("BI", "recordVoiceSend: " + " isSucc=" + isSucc
                    + ", time=" + time + ",FailReason=" + FailReason
                    + ",mobileNo=" + pn + ",toMobileNo=" + toMobileNo
                    + ",deviceType=" + deviceType + ",isLoad=" + send);
            try {
                EventParams evp = new EventParams();
                evp.setParam(1, "deviceType", deviceType);
                evp.setParam(2, "time", time);
                evp.setParam(3, "FailReason", FailReason);
                evp.setParam(4, "To_mobile_no", toMobileNo);
                sendRecord("VoiceSend", isSucc, pn, evp, send);
            } catch (RuntimeException e) {
                LogWriter.debugWithThrowable("BI", "recordVoiceSend error:", e);
            }
        }
    }

    /**
     * Same suppression logic as recordVoiceSend, with independent video state.
     */
    public synchronized void recordVideoSend(String accountId,
            String toMobileNo, String deviceType, String isSucc, String time,
            String FailReason, boolean send) {
        String pn = accountId;
        retryUserId();
        Logger.debug("BI", "record:mUserID= " + userId);

        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }

        if (isSucc.equals("2") && (lastVideoFailReason != null)
                && (FailReason.equals(lastVideoFailReason))
                && (System.currentTimeMillis() - videoSendTime < 1000 * 60 * 5)) {
            Logger.debug("BI", "recordVideoSend not send:" + FailReason);
            lastVideoFailReason = FailReason;
            videoSendTime = System.currentTimeMillis();
        } else {
            lastVideoFailReason = FailReason;
            videoSendTime = System.currentTimeMillis();

            Logger.debug("BI", "recordVideoSend: " + " isSucc=" + isSucc
                    + ", time=" + time + ",FailReason=" + FailReason
                    + ",mobileNo=" + pn + ",toMobileNo=" + toMobileNo
                    + ",deviceType=" + deviceType + ",isLoad=" + send);
            try {
                EventParams evp = new EventParams();
                evp.setParam(1, "deviceType", deviceType);
                evp.setParam(2, "time", time);
                evp.setParam(3, "FailReason", FailReason);
                evp.setParam(4, "To_mobile_no", toMobileNo);
                sendRecord("VideoSend", isSucc, pn, evp, send);
            } catch (RuntimeException e) {
                LogWriter.debugWithThrowable("BI", "recordVideoSend error:", e);
            }
        }
    }

    /**
     * Does not call retryUserId, so the fallback uses whatever userId is cached. Slots 3 and 4 are
     * left unset and slot 5 carries processName.
     */
    public synchronized void recordEvent(String accountId, String event,
            String deviceType, String eventType, boolean send) {
        String pn = accountId;

        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }

        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "eventType", eventType);
            evp.setParam(5, "processName", processName);
            sendRecord("Event", event, pn, evp, send);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordEvent error:", e);
        }
    }

    /**
     * accountId is passed through as is, with no fallback to the cached userId, so an empty id
     * stays empty.
     */
    public synchronized void recordRegResult(String accountId,
            String deviceType, String isSucc, String time, String FailReason,
            String regSrc, boolean send) {
        Logger.debug("BI", "recordRegResult: " + " isSucc=" + isSucc + ", time="
                + time + ",FailReason=" + FailReason + ",user_id=" + accountId
                + ",regSrc=" + regSrc + ",deviceType=" + deviceType
                + ",isLoad=" + send);
        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "time", time);
            evp.setParam(3, "FailReason", FailReason);
            evp.setParam(4, "regSrc", regSrc);
            sendRecord("RegResult", isSucc, accountId, evp, send);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordRegResult error:", e);
        }
    }

    /**
     * Logs at error level on every call. Operator and IMSI go into slots 2 and 3, with the usual
     * account id fallback.
     */
    public synchronized void recordRegistStepServerState(String accountId,
            String isSucc, String deviceType, String operator, String imsi,
            boolean send) {
        LogWriter.error("BI", "|recordRegistStepServerState|" + isSucc);

        String pn = accountId;

        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }

        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "operator", operator);
            evp.setParam(3, "imsi", imsi);
            sendRecord("RegistStepServerState", isSucc, pn, evp, send);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordRegistStepServerState error:", e);
        }
    }

    /**
     * Connection-time events of type ANSWER_SHOW_IMG are dropped before anything is logged or
     * tracked.
     */
    public synchronized void recordConnectionTime(String accountId,
            String type, String deviceType, String time, boolean send) {
        if (type.equals("ANSWER_SHOW_IMG"))
            return;
        String pn = accountId;
        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }

        Logger.debug("BI", "recordConnectionTime: " + "type=" + type + ",time"
                + time);
        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "cTime", time);
            sendRecord("ConnectionTime", type, pn, evp, send);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordConnectionTime error:", e);
        }
    }

    /**
     * Has no send flag: every load-time event is dispatched at once.
     */
    public synchronized void recordLoadTime(String phoneNumber, String type,
            String deviceType, String cTime) {
        String pn = phoneNumber;

        if (userId != null && !userId.equals("")
                && (phoneNumber == null || phoneNumber.equals(""))) {
            pn = userId;
        }

        Logger.debug("BI", "recordLoadTime: phoneNum= " + pn + ",type=" + type
                + ",deviceType" + deviceType + ",time=" + cTime);
        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "cTime", cTime);
            sendRecord("LoadTime", type, pn, evp, true);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordLoadTime error:", e);
        }
    }

    /**
     * pn is resolved before setAccount refreshes userId, so a newly found id updates the tracker's
     * account but not this event's user field.
     */
    public synchronized void recordLoginDuration(String accountId,
            String loginDurType, String deviceType, String timeLen, boolean send) {
        String pn = accountId;
        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }

        Logger.debug("BI", "recordLoginDuration vcs: account=" + pn
                + ",loginDurType=" + loginDurType + ",deviceType=" + deviceType
                + ",timeLen=" + timeLen + ",isLoad=" + send);
        setAccount(appContext);
        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "timeLen", timeLen);
            sendRecord("LoginDuration", loginDurType, pn, evp, send);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordLoginDuration error:", e);
        }
    }

    /**
     * Records whether fetching the config succeeded, with its duration in slot 2; retryUserId runs
     * first, so the fallback can use a freshly found id.
     */
    public synchronized void recordGetConfig(String accountId,
            String deviceType, String isSucc, String timeLen, boolean send) {
        String pn = accountId;
        retryUserId();
        if (userId != null && !userId.equals("")
                && (accountId == null || accountId.equals(""))) {
            pn = userId;
        }
        Logger.debug("BI", "recordGetConfig: " + "isSucc=" + isSucc + ", timeLen="
                + timeLen + ",mobileNo=" + pn + ",deviceType=" + deviceType
                + ",isLoad=" + send);
        try {
            EventParams evp = new EventParams();
            evp.setParam(1, "deviceType", deviceType);
            evp.setParam(2, "timeLen", timeLen);
            sendRecord("GetConfig", isSucc, pn, evp, send);
        } catch (RuntimeException e) {
            LogWriter.debugWithThrowable("BI", "recordGetConfig error:", e);
        }
    }

    /**
     * Works in two modes. With send false, "page_action" is appended to both lists. With send
     * true, the lists are flushed and page and action are ignored. Example: add ("home","open"),
     * then recordAct with act code "share"; the flush sends page_view_list "home_open," and
     * page_act_list "home_open,share," with event label "1". The trailing commas are kept.
     */
    public synchronized void recordPageList(String page, String action,
            boolean send) {
        retryUserId();
        if (send) {
            // The flush is skipped when pageActList is empty, and the buffered entries are kept
            // for the next call.
            if (pageActList == null || pageActList.isEmpty()) {
                return;
            }
            StringBuilder sbPage = new StringBuilder();
            for (String item : pageViewList) {
                sbPage.append(item).append(",");
            }

            StringBuilder sbAct = new StringBuilder();
            for (String item : pageActList) {
                sbAct.append(item).append(",");
            }

            try {
                EventParams evp = new EventParams();
                evp.setParam(1, "deviceType", "PHONE");
                evp.setParam(2, "page_view_list", sbPage.toString());
                evp.setParam(3, "page_act_list", sbAct.toString());
                // The event label is the number of buffered page entries, not the number of act
                // codes.
                sendRecord("PageList", "" + pageViewList.size(), userId, evp,
                        true);
            } catch (RuntimeException e) {
                LogWriter.debugWithThrowable("BI", "recordPageList error:", e);
            }

            Logger.debug("BI", "recordPageList userid=" + userId + ", count="
                    + pageViewList.size() + ", submit act=" + sbAct + ", page="
                    + sbPage);

            // Both lists are cleared even if tracking threw, because the exception is caught
            // above.
            pageViewList.clear();
            pageActList.clear();
        } else {
            pageViewList.add(page + "_" + action);
            pageActList.add(page + "_" + action);

            Logger.debug("BI", "recordPageList userid=" + userId + ", add:" + page
                    + "_" + action);
        }
    }

    /**
     * Reads the user id straight from the current account through the application instance, not
     * from the cached userId. Only the "sipstat" event carries parameters; any other event passes
     * null params to trackEvent. An empty or null event is logged as an error and nothing is sent.
     */
    public synchronized void recordCommonPush(String event, String action) {
        String user = "";

        AccountDetailInfo account = new AccountTokenHelper(
                YouyueApplication.getInstance()).getCurrentAccount();
        if (account != null) {
            user = account.getUserId();
        }

        if (event == null || event.isEmpty()) {
            Logger.error("BI", "recordCommonPush: event error: " + event);
        } else {
            Logger.debug("BI", "recordCommonPush: " + user + ", event=" + event);
            try {
                EventParams evp = null;
                if (event.equals("sipstat")) {
                    evp = new EventParams();
                    evp.setParam(1, "deviceType", "PHONE");
                    evp.setParam(2, "action", action);
                }

                sendRecord("CommonPush", event, user, evp, true);
            } catch (RuntimeException e) {
                LogWriter.debugWithThrowable("BI", "recordCommonPush error:", e);
            }
        }
    }

    /**
     * Same pattern as recordCommonPush. For "sipstat", p1 and p2 are sent as succeed_times and
     * total_times; p3 and p4 are not sent.
     */
    public synchronized void recordLoginState(String event, String p1,
            String p2, String p3, String p4) {
        String user = "";

        AccountDetailInfo account = new AccountTokenHelper(
                YouyueApplication.getInstance()).getCurrentAccount();
        if (account != null) {
            user = account.getUserId();
        }

        if (event == null || event.isEmpty()) {
            Logger.error("BI", "recordLoginState: event error: " + event);
        } else {
            Logger.debug("BI", "recordLoginState: " + user + ", event=" + event
                    + ", p1=" + p1 + ", p2=" + p2);
            try {
                EventParams evp = null;
                if (event.equals("sipstat")) {
                    evp = new EventParams();
                    evp.setParam(1, "deviceType", "PHONE");
                    evp.setParam(2, "succeed_times", p1);
                    evp.setParam(3, "total_times", p2);
                }

                sendRecord("LoginState", event, user, evp, true);
            } catch (RuntimeException e) {
                LogWriter.debugWithThrowable("BI", "recordAct error:", e);
            }
        }
    }

    /**
     * Same pattern as recordCommonPush, under the business type "Pull".
     */
    public synchronized void recordPull(String event, String action) {
        AccountDetailInfo account = new AccountTokenHelper(
                YouyueApplication.getInstance()).getCurrentAccount();
        String user = "";

        if (account != null) {
            user = account.getUserId();
        }

        if (event == null || event.isEmpty()) {
            Logger.error("BI", "recordPull: event error: " + event);
        } else {
            Logger.debug("BI", "recordPull: " + user + ", event=" + event
                    + ", action=" + action);
            try {
                EventParams evp = null;
                if (event.equals("sipstat")) {
                    evp = new EventParams();
                    evp.setParam(1, "deviceType", "PHONE");
                    evp.setParam(2, "action", action);
                }
                sendRecord("Pull", event, user, evp, true);
            } catch (RuntimeException e) {
                LogWriter.debugWithThrowable("BI", "recordAct error:", e);
            }
        }
    }

    /**
     * Does nothing unless uploading is allowed. Otherwise the tracker sees the activity resume and
     * queued events are dispatched.
     */
    public synchronized void onAppResume(Context context) {
        if (shouldUpload) {
            analyticsTracker.trackActivityResume(context);
            enableBackgroundUpload();
        }
    }

    /**
     * Mirrors onAppResume for pauses, also dispatching queued events.
     */
    public synchronized void onAppPause(Context context) {
        if (shouldUpload) {
            analyticsTracker.trackActivityPause(context);
            enableBackgroundUpload();
        }
    }

    /**
     * The single gate every event passes through: when uploading is disallowed, the event is
     * dropped with a warning. Otherwise it is tracked with a numeric value of 0 and dispatched
     * only if send is true. The userId parameter hides the field, so callers decide which id is
     * attached.
     */
    private void sendRecord(String businessType, String event, String userId,
            EventParams params, boolean send) {
        if (!shouldUpload) {
            Logger.warn("BI", "BI is not allowed to upload");
        } else {
            Logger.debug("BI", "BI is allowed to upload");
            analyticsTracker.trackEvent(businessType, event, userId, 0, params);
            if (send) {
                enableBackgroundUpload();
            }
        }
    }

    /**
     * Asks the tracker to dispatch the events it has recorded; the log line always prints true.
     */
    private void enableBackgroundUpload() {
        LogWriter.debug("BI", "backgrounddata.enable:" + true);
        analyticsTracker.dispatch();
    }

    /**
     * Defaults to allowing upload, so a null context or any exception while reading the package
     * data returns true. A version name ending in "ENVISTEST" blocks upload only when neither
     * domain matches its configured value. Example: "3.1ENVISTEST" with other domains gives false,
     * but a matching HTTP domain keeps true.
     */
    private boolean checkUploadAllowed(Context context) {
        boolean isReleaseVersion = false;
        boolean isUpload = true;
        if (context != null) {
            String packageName = context.getPackageName();
            String domain = "";
            String sipDomain = "";
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(packageName,
                                PackageManager.GET_META_DATA);
                // The channel is read only for the log line below; concatenating with "" turns a
                // missing value into the text "null".
                String channel = "" + info.metaData.get("lenovo:channel");
                domain = info.metaData.getString("domain:http");
                sipDomain = info.metaData.getString("domain:sip");

                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                if (!versionName.endsWith("ENVISTEST")) {
                    isReleaseVersion = true;
                }

                // Builds pointing at the production servers always upload
                if ((domain == null || !domain.equalsIgnoreCase("http://api.videochat.example"))
                        && (sipDomain == null || !sipDomain.equalsIgnoreCase("sip.videochat.example"))) {
                    isUpload = isReleaseVersion;
                }
                Log.d("BI", "versionName=" + versionName + ", versionCode="
                        + versionCode + ", channel=" + channel + ", domainHttp="
                        + domain + ", domainSip=" + sipDomain + ", isupload="
                        + isUpload);
            } catch (PackageManager.NameNotFoundException nnfe) {
                Logger.error("BI", "getmeta error:" + nnfe);
            } catch (Exception e) {
                Logger.error("BI", "getmeta error:" + e);
            }
        }
        return isUpload;
    }

    /**
     * Finds this process by pid among the running processes and keeps the text after the last dot,
     * so "a.b.c" gives "c". A name with no dot is returned whole, because lastIndexOf gives -1.
     * Returns null when no entry matches.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                String progname = appProcess.processName;
                return progname.substring(progname.lastIndexOf(".") + 1);
            }
        }
        return null;
    }
}
