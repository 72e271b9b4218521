/*
 * Collects app analytics events in one shared recorder and passes them to the AnalyticsTracker
 * SDK. The instance built by getInstance decides once whether uploading is allowed, starts the
 * tracker and caches the signed-in account's user id. Each record method fills in a missing user
 * id from that cache, packs its values into numbered EventParams slots and calls trackEvent, which
 * drops events when uploading is off and dispatches at once when asked. Voice, video and photo
 * send failures are throttled per category, page and action names are buffered until
 * recordPageList sends them, and recordCallInfo turns one call summary into many events.
 */
package com.lenovo.vcs.weaverth.bi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.params.EventParams;
import com.lenovo.vcs.weaver.biforcall.WeaverRecorderForCall;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.util.LinkedList;
import java.util.List;

public class WeaverRecorder {

	/**
	 * Single instance, created lazily by getInstance and returned on every later call.
	 */
	private static WeaverRecorder weaverRecorder = null;
	/**
	 * Static tracker shared by every call. It is set in initialize, or lazily in setAccount. Until
	 * one of those runs it is null, so setUserID, recordThrowable, recordInstalledApps, upLoadLog
	 * and trackEvent all depend on it having been set.
	 */
	private static AnalyticsTracker mAnalyticsTracker;
	/**
	 * Short process name (the text after the last dot) from getCurProcessName. It is sent in the
	 * processName slot by recordCallFail and recordEvent, and stays null when initialize never
	 * ran.
	 */
	private static String currentProcess = null;
	/**
	 * Cached account user id. The empty string means "not known yet", which checkUserID treats as
	 * a cue to read the account again.
	 */
	private String mUserID = "";
	private static final String TAG = "BI";
    /**
     * Application context kept for later account lookups and for NotificationCenter in
     * recordLogout. It is set by initialize, or by the first getInstance call with a non-null
     * context.
     */
    private static Context mContext = null;
    /**
     * Each of these times is assigned only together with its matching reason field. So the
     * throttle checks, which unbox a time only after seeing a non-null reason, never unbox null.
     */
    private Long mLastVideoSendTime;
    private Long mLastVoiceSendTime;
    private Long mLastPhotoSendTime;
    private String mLastVideoSendReason = null;
    private String mLastVoiceSendReason = null;
    private String mLastPhotoSendReason = null;
    /**
     * Upload switch, fixed in the constructor. trackEvent, recordResume and recordPause do nothing
     * while it is false.
     */
    private boolean mShouldUpload = true;
    /**
     * Buffered "event_dur" page entries. recordPageList adds to it in collect mode and joins and
     * clears it in send mode.
     */
    private List<String> mPageList = new LinkedList<String>();
    /**
     * Buffered action codes from recordAct and from recordPageList's collect mode. A send in
     * recordPageList happens only when this list is non-empty.
     */
    private List<String> mActList = new LinkedList<String>();
    
	
	private WeaverRecorder(Context context) {
		// The flag must be known before anything else, because it is handed to the call recorder
		// and decides whether the tracker is started at all.
		mShouldUpload = getBIControl(context);
		WeaverRecorderForCall mWeaverRecorderForCall = null;
		mWeaverRecorderForCall = WeaverRecorderForCall.getInstance(context);
		mWeaverRecorderForCall.setShouldUpload(mShouldUpload);
		Log.d(TAG, "mShouldUpload = " + mShouldUpload);
		if (mShouldUpload) {
			// Only this path starts the tracker and reads the account. When uploading is off,
			// mAnalyticsTracker stays null unless setAccount later fills it.
			initialize(context, getCurProcessName(context));
		}
		// Runs after initialize so the call recorder gets the account id read there. It gets ""
		// when uploading is off or no account was found.
		mWeaverRecorderForCall.setUserid(mUserID);
	}	
	
	private void initialize(Context context, String process) {
		// Initialises the shared tracker before the account id is set on it. If no account exists,
		// mUserID stays "" and checkUserID retries later.
		mAnalyticsTracker = AnalyticsTracker.getInstance();
		mAnalyticsTracker.initialize(context);
		currentProcess = process;
		if(null != context)
		{
			// Keeps the application context, not the caller's context, so later lookups do not
			// depend on the caller's lifetime.
			mContext = context.getApplicationContext();
			PhoneAccountUtil2 pu= new PhoneAccountUtil2(context);
			AccountDetailInfo aa = pu.getAccount();
			if(null != aa)
			{
				mUserID = aa.getUserId();
		    	mAnalyticsTracker.setLenovoId(mUserID);
				Log.d(TAG, "mAnalyticsTracker setAccount = " + mUserID); 
			}

		}
	}
	
	/**
	 * Every path returns true, including a null context and any lookup failure. The manifest
	 * meta-data and package version are read only to be logged.
	 */
	private boolean getBIControl(Context context) {	
		if (context == null) {
			return true;
		}

	    ApplicationInfo appInfo;
	    try {
	        appInfo = context.getPackageManager().getApplicationInfo(
	                context.getPackageName(), PackageManager.GET_META_DATA);
	        
	        // The string concatenation turns any meta-data value, including null, into text. If
	        // the app has no meta-data at all, metaData is null, and the resulting
	        // NullPointerException is caught by the generic handler below.
	        String channel = ""+appInfo.metaData.get("lenovo:channel");
	        String domainHttp = appInfo.metaData.getString("domain:http");
	        String domainSip = appInfo.metaData.getString("domain:sip");
	        
			// 获取packagemanager的实例  
			PackageManager packageManager = context.getPackageManager();  
			// getPackageName()是你当前类的包名，0代表是获取版本信息  
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);  
			String versionName = packInfo.versionName;  
			int versionCode = packInfo.versionCode;
		  
			android.util.Log.d(TAG, "versionName=" + versionName + ", versionCode=" + versionCode
				 + ", channel=" + channel + ", domainHttp=" + domainHttp + ", domainSip=" + domainSip);
	        
	    } catch (PackageManager.NameNotFoundException e) {
	        Log.e(TAG, "getmeta error:" + e);
	    } catch (Exception e) {	    	
	        // Catches everything else, so a failed lookup only logs and still falls through to
	        // return true.
	        Log.e(TAG, "getmeta error:" + e);
	    }
	    
		return true;
	}
	
	/**
	 * Only the first call's context reaches the constructor. Later contexts are used just to fill
	 * mContext while it is still null.
	 */
	public static synchronized WeaverRecorder getInstance(Context context) {
		if (weaverRecorder == null) {
			weaverRecorder = new WeaverRecorder(context);
		}
		// Fills mContext when construction left it unset, for example when uploading was off and
		// initialize never ran.
		if(null == mContext && null != context)
		{
			mContext = context.getApplicationContext();
		}
		return weaverRecorder;
	}
	
	/**
	 * Re-reads the current account and pushes its id to both mUserID and the tracker. When no
	 * account is found, both keep their previous values.
	 */
	public void setAccount(Context context)
	{
		if(null != context)
		{
			PhoneAccountUtil2 pu= new PhoneAccountUtil2(context);
			AccountDetailInfo aa = pu.getAccount();
			if(null != aa)
			{
				mUserID = aa.getUserId();
				// Gets the tracker instance when initialize never ran. It is not initialised here;
				// only the id is set on it.
				if(null == mAnalyticsTracker)
				{
					mAnalyticsTracker = AnalyticsTracker.getInstance();	
				}
				mAnalyticsTracker.setLenovoId(mUserID);
				Log.d(TAG, "mAnalyticsTracker setAccount = " + mUserID); 
				
				Log.d(TAG, "record setAccount = " + mUserID); 
			}

		}
	}
	
	/**
	 * Changes only the tracker's id, not mUserID, so later id fills in the record methods still
	 * use the cached value.
	 */
	public void setUserID(String userid)
	{
		mAnalyticsTracker.setLenovoId(userid);
	}
	
   private void checkUserID()
    {
    	// Retries only while the id is null or empty and a context is known. setAccount may still
    	// leave it empty if no account exists yet.
    	if((null == mUserID || mUserID.length() == 0) && null != mContext)
    	{
    		setAccount(mContext);
    		Log.d(TAG, "retry to get userid = " + mUserID);
    	}
    }
    public synchronized void recordResume(Context context)
	{
		// Lifecycle calls skip trackEvent, so they check the upload flag themselves and always
		// dispatch right away.
		if(mShouldUpload) {
			mAnalyticsTracker.trackActivityResume(context);
			dispatch();
		}
	}
	
	public synchronized void recordPause(Context context)
	{
		if(mShouldUpload) {
			mAnalyticsTracker.trackActivityPause(context);
			dispatch();
		}
	}		
	
	public synchronized void recordCallFail(String userID, String deviceType, String sessionID, String failReason, boolean isSend){
		// Fills in the caller's id from the cache only when the argument is null or empty and the
		// cache is non-empty. Example: cache "u1" and argument "" gives "u1"; argument "x" stays
		// "x"; an empty cache leaves the argument unchanged.
		if(mUserID != null && !mUserID.equals("") && (userID == null || userID.equals(""))){
			userID = mUserID;
		}
		Logger.w("BiCallId", "recordCallFail:" + userID + "," + sessionID + "," + failReason);
	      try
	      {
	        EventParams param = new EventParams();
	        // Slots 1, 2 and 5 are filled; slots 3 and 4 are left empty in this overload. The fail
	        // reason becomes the event's action.
	        param.put(1, "deviceType", deviceType);
	        param.put(2, "sessionId", sessionID);

	        param.put(5, "processName", currentProcess);

	        trackEvent("CallFail", failReason, userID, param, isSend);
	      }
	      catch (RuntimeException localRuntimeException)
	      {
	        // Errors while building or tracking are logged and swallowed, so analytics never
	        // throws into the caller.
	        Logger.e("BI", "recordCallFail error:", localRuntimeException); 
	      }
	}
	
	public synchronized void recordCallException(String userID,String sessionID, String callType, String speed, String deviceType, boolean isSend){
		
	}
	
	/**
	 * 
	 * @param userID
	 * @param deviceType
	 * @param crashReport Crash文件里面的内容
	 * @param isSend
	 * @deprecated
	 */
	@Deprecated
	public synchronized void recordAppException(String userID, String deviceType, String crashReport, boolean isSend){
		
		
	}
	
	/** 
	 * 记录一次Exception
	 * 
	 * @param userID
	 * @param deviceType
	 * @param exception
	 * @param isSend
	 * @deprecated
	 */
	@Deprecated
	public synchronized void recordException(String userID, String deviceType, String exception, boolean isSend){
		
	}
	
	/**
	 * 记录自定义事件，一般用于历史上没记录过的事件。请勿滥用此接口。
	 * @param userID
	 * @param deviceType
	 * @param event
	 * @param isSend
	 */
	public synchronized void recordEvent(String userID, String event, String deviceType, String value, boolean isSend) {
		if(mUserID != null && !mUserID.equals("") && (userID == null || userID.equals(""))){
			userID = mUserID;
		}
		
		try {
			// The free-form value goes in the eventType slot, and the event name becomes the
			// action under the fixed category "Event".
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "eventType", value);
			param.put(5, "processName", currentProcess);
			trackEvent("Event", event, userID, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordEvent error:", localRuntimeException);
		}
	}
    
	/** 
	 * 记录一次Throwable
	 * 
	 * @param mThrowable
	 * @deprecated
	 */
	@Deprecated
	public synchronized void recordThrowable(Throwable mThrowable) {
		// Goes straight to the tracker, bypassing the upload flag check and dispatch that
		// trackEvent applies.
		mAnalyticsTracker.trackThrowable(mThrowable);
	}
	
    /** 
	 * 记录已安装的应用列表
	 * 
	 * @param system
	 * @deprecated
	 */
	@Deprecated
	public synchronized void recordInstalledApps(boolean system) {
		// Like recordThrowable, this bypasses the upload flag and does not dispatch.
		mAnalyticsTracker.trackInstalledApps(system);
	}
	
	public synchronized void recordUncheckedCamera(String userID, String deviceType, String value, boolean isSend){
		
	}
	
	public synchronized void recordNetworkBad(String userID, String deviceType, String callType, boolean isSend){
		
	}
	
	public synchronized void recordRunInBackground(String userID, String deviceType, boolean isSend){
		
	}

	public synchronized void recordLoadAddressBook(String userID, String event, String deviceType, String value, boolean isSend) {
		if(mUserID != null && !mUserID.equals("") && (userID == null || userID.equals(""))){
			userID = mUserID;
		}
		
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			// The value argument is stored in the toUserId slot.
			param.put(2, "toUserId", value);
			param.put(5, "processName", currentProcess);
			trackEvent("LoadAddressBook", event, userID, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordLoadAddressBook error:", localRuntimeException);
		}
	}
	
	public synchronized void recordAppStart(String userID, String deviceType, boolean isSend){
		if(mUserID != null && !mUserID.equals("") && (userID == null || userID.equals(""))){
			userID = mUserID;
		}
		
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			// The action is always "AppStart", and only the device type slot is filled.
			trackEvent("AppStart", "AppStart", userID, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordAppStart error:", localRuntimeException);
		}
	}
	
	public synchronized void recordLogin(String userID, String event, String deviceType, boolean isSend) {
		if(mUserID != null && !mUserID.equals("") && (userID == null || userID.equals(""))){
			userID = mUserID;
		}
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			trackEvent("Login", event, userID, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordLogin error:", localRuntimeException);
		}
	}
	
	public synchronized void recordInstallation(String deviceType, boolean isSend) {
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			// No account lookup or id fill happens here; the literal "userId" is sent as the user
			// id.
			trackEvent("Installation", "Installation", "userId", param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordInstallation error:", localRuntimeException);
		}
	}
	
	public synchronized void recordConnectionTime(String mobileNo, String increasedType, String deviceType, String time, boolean isSend) {
		// ANSWER_SHOW_IMG is dropped here. That type reaches the tracker only through
		// recordConnectionTime4AnswerShowImg, which recordCallInfo uses for the callee side.
		if(increasedType.equals("ANSWER_SHOW_IMG")){
			return;
		}
		
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		
		Log.d(TAG, "recordConnectionTime: type="+increasedType + ",time"+ time);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "cTime", time );
			trackEvent("ConnectionTime", increasedType, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordConnectionTime error:", localRuntimeException);
		}
	}
	
	public synchronized void recordLoadTime(String mobileNo, String type, String deviceType, String time){
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		
		Log.d(TAG, "recordLoadTime: phoneNum= "+mobileNo + ",type="+type+",deviceType"+deviceType+",time="+time);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "cTime", time);
			// Unlike its neighbours, this always forces a dispatch; there is no isSend parameter.
			trackEvent("LoadTime", type, mobileNo, param, true);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordLoadTime error:", localRuntimeException);
		}
	}
	
	@Deprecated
	public synchronized void recordCallState(String deviceType, String phoneNum, String connectSuccess, String totalConnect, String selfPhoneNum, boolean isSend){
	}
	
	public synchronized void recordRegistStepServerState(String userID, String stepType, String deviceType, String operator, String imsi, boolean isSend){
		// Logged at error level on every call, whatever the outcome.
		Logger.e(TAG, "|recordRegistStepServerState|"+stepType);
		if(mUserID != null && !mUserID.equals("") && (userID == null || userID.equals(""))){
			userID = mUserID;
		}		
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "operator", operator);
			param.put(3, "imsi", imsi);
			// The step type is the action; operator and imsi fill slots 2 and 3.
			trackEvent("RegistStepServerState",stepType, userID, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordRegistStepServerState error:", localRuntimeException);
		}
	}
	
	/**
	 * In this overload slot 5 carries the call type. The other recordCallFail puts processName
	 * there instead, so events under the same category differ by overload.
	 */
	public synchronized void recordCallFail(String mobileNo, String sessionID, String fail_reason, String deviceType, String callState_remote, String callState_self, String callType, boolean isSend){
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		Logger.w("BiCallId", "recordCallFail: userId=" + mobileNo + ",sessionId=" + sessionID + ",code=" + fail_reason + ",callState=" + callState_remote + ",selfState=" + callState_self
                + ",callType=" + callType);
		Log.d("BiCallId", "recordCallFail: userId=" + mobileNo + ",sessionId=" + sessionID + ",code=" + fail_reason + ",callState=" + callState_remote + ",selfState=" + callState_self
                + ",callType=" + callType);
	      try
	      {
	        EventParams param = new EventParams();
	        param.put(1, "deviceType", deviceType);
	        param.put(2, "sessionId", sessionID);
	        param.put(3, "callstate", callState_remote);
	        param.put(4, "selfstate", callState_self);
	        param.put(5, "calltype", callType);
	        trackEvent("CallFail", fail_reason, mobileNo, param, isSend);
	      }
	      catch (RuntimeException localRuntimeException)
	      {
	        Logger.e(TAG, "recordCallFail error:", localRuntimeException); 
	      }
	}
    
    public synchronized void recordLoginDuration(String acount, String loginDurationType, String deviceType, String time, boolean isSend) {
		if(mUserID != null && !mUserID.equals("") && (acount == null || acount.equals(""))){
			acount = mUserID;
		}
		
		Log.d(TAG, "recordLoginDuration vcs: account=" + acount + ",loginDurType=" + loginDurationType + ",deviceType=" + deviceType
				+ ",timeLen=" + time + ",isLoad=" + isSend);
		// The fill above runs before this refresh, so this event uses the previously cached id.
		// The refreshed mUserID and tracker id apply only to later events.
		setAccount(mContext);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "timeLen", time);
			trackEvent("LoginDuration", loginDurationType, acount, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordLoginDuration error:", localRuntimeException);
		}
	}
    
    public synchronized void recordCallQuality(String mobileNo, String qualityType, String deviceType, String value, String sessionID, boolean isSend) {
    	// Refreshes the cached id first so that the fill below can use an id that has only just
    	// become available.
    	checkUserID();
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		
		Log.d(TAG, "recordCallQuality: qType=" + qualityType + ",qValue=" + value + ",sessionId=" + sessionID + ",mobileNo=" + mobileNo
				+ ",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "callquality", value);
			param.put(3, "sessionId", sessionID);
			trackEvent("CallQuality", qualityType, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordCallQuality error:", localRuntimeException);
		}
	}
    
    /**
     * The parameter named time is stored in the processType slot and cost in the time slot.
     * recordCallInfo passes stage labels such as "Invite" as time and the stage's value as cost,
     * matching what the debug log prints.
     */
    public synchronized void recordCallProcess(String mobileNo, String type, String id, String deviceType, String sessionID, String time, String cost, boolean isSend) {
        if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
            mobileNo = mUserID;
        }
    	
		Log.d(TAG, "recordCallProcess: callType=" + type + ",processType=" + time + ",time=" + cost + ",sessionId=" + sessionID + ",mobileNo=" + mobileNo
				+ ",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "toMobileNo", id);
			param.put(3, "sessionId", sessionID);
			param.put(4, "processType", time);
			param.put(5, "time", cost);
			trackEvent("CallProcess", type, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordCallProcess error:", localRuntimeException);
		}
	}
    
    public synchronized void recordCallQualityRT(String mobileNo, String qualityRTType, String deviceType, String value, String sessionID, boolean isSend) {
    	// Same flow as recordCallQuality, but under the category CallQualityRT with the value in
    	// the qRTValue slot.
    	checkUserID();
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		
		Log.d(TAG, "recordCallQualityRT: qRTType=" + qualityRTType + ",qRTValue=" + value + ",sessionId=" + sessionID + ",mobileNo=" + mobileNo
				+ ",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "qRTValue", value);
			param.put(3, "sessionId", sessionID);
			trackEvent("CallQualityRT", qualityRTType, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordCallQualityRT error:", localRuntimeException);
		}
	}
    
    public synchronized void recordGetConfig(String mobileNo, String deviceType, String isSucc, String value, boolean isSend) {
    	checkUserID();
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		
		Log.d(TAG, "recordGetConfig: isSucc=" + isSucc + ", timeLen=" + value + ",mobileNo=" + mobileNo
				+ ",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "timeLen", value);
			// The success flag string is the action and the value is sent as timeLen.
			trackEvent("GetConfig", isSucc, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordGetConfig error:", localRuntimeException);
		}
	}
    
    public synchronized void recordUploadBook(String mobileNo, String deviceType, String isSucc, String value, boolean isSend) {
    	checkUserID();
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		
		Log.d(TAG, "recordUploadBook: isSucc=" + isSucc + ", timeLen=" + value + ",mobileNo=" + mobileNo
				+ ",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "timeLen", value);
			// Same layout as recordGetConfig under the category UploadBook.
			trackEvent("UploadBook", isSucc, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordUploadBook error:", localRuntimeException);
		}
	}
    
    @Deprecated
    public synchronized void recordTextSend(String mobileNo,String deviceType, String isSucc, String time, String FailReason, boolean isSend) {
		// These deprecated overloads neither refresh nor fill the user id; mobileNo is sent
		// exactly as given.
		Log.d(TAG, "recordTextSend:  isSucc=" + isSucc + ", time=" + time + ",FailReason=" + FailReason + ",mobileNo=" + mobileNo
				+ ",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "time", time);
			param.put(3, "FailReason", FailReason);
			trackEvent("TextSend", isSucc, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordTextSend error:", localRuntimeException);
		}
	}
    
    @Deprecated
    public synchronized void recordVoiceSend(String mobileNo,String deviceType, String isSucc, String time, String FailReason, boolean isSend) {
		Log.d(TAG, "recordVoiceSend:  isSucc=" + isSucc + ", time=" + time + ",FailReason=" + FailReason + ",mobileNo=" + mobileNo
				+ ",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "time", time);
			param.put(3, "FailReason", FailReason);
			trackEvent("VoiceSend", isSucc, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordVoiceSend error:", localRuntimeException);
		}
	}
    
    @Deprecated
    public synchronized void recordVideoSend(String mobileNo, String deviceType, String isSucc, String time, String FailReason, boolean isSend) {
		Log.d(TAG, "recordVideoSend:  isSucc=" + isSucc + ", time=" + time + ",FailReason=" + FailReason + ",mobileNo=" + mobileNo
				+ ",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "time", time);
			param.put(3, "FailReason", FailReason);
			trackEvent("VideoSend", isSucc, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordVideoSend error:", localRuntimeException);
		}
	}
    
    public synchronized void recordTextSend(String mobileNo,String toMobileNo, String deviceType, String isSucc, String time, String FailReason, boolean isSend) {
    	// No throttling here, unlike the voice, video and photo variants; every call is tracked.
    	checkUserID();
		Log.d(TAG, "record:mUserID= "+mUserID);
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		Log.d(TAG, "recordTextSend:  isSucc=" + isSucc + ", time=" + time + ",FailReason=" + FailReason + ",mobileNo=" + mobileNo
				+ ",toMobileNo="+toMobileNo+",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "time", time);
			param.put(3, "FailReason", FailReason);
			// Slot 4 carries the recipient; the older overload leaves it empty.
			param.put(4,"To_mobile_no",toMobileNo);
			trackEvent("TextSend", isSucc, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordTextSend error:", localRuntimeException);
		}
	}
    
    public synchronized void recordVoiceSend(String mobileNo,String toMobileNo, String deviceType, String isSucc, String time, String FailReason, boolean isSend) {
    	checkUserID();
		Log.d(TAG, "record:mUserID= "+mUserID);
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		// the same failure reason repeated within five minutes is not reported again
		if (isSucc.equals("2") && mLastVoiceSendReason != null && FailReason.equals(mLastVoiceSendReason) && 
				(System.currentTimeMillis() - mLastVoiceSendTime) < 5 * 60 * 1000) {
			Log.d(TAG, "recordVoiceSend not send:" + FailReason);
			mLastVoiceSendReason = FailReason;
			mLastVoiceSendTime = System.currentTimeMillis();
		} else {
			// Records the reason and time even for successes, so a success between two identical
			// failures lets the second failure through.
			mLastVoiceSendReason = FailReason;
			mLastVoiceSendTime = System.currentTimeMillis();	
			Log.d(TAG, "recordVoiceSend:  isSucc=" + isSucc + ", time=" + time + ",FailReason=" + FailReason + ",mobileNo=" + mobileNo
					+ ",toMobileNo="+toMobileNo+",deviceType=" + deviceType + ",isLoad=" + isSend);
			try {
				EventParams param = new EventParams();
				param.put(1, "deviceType", deviceType);
				param.put(2, "time", time);
				param.put(3, "FailReason", FailReason);
				param.put(4,"To_mobile_no",toMobileNo);
				trackEvent("VoiceSend", isSucc, mobileNo, param, isSend);
			} catch (RuntimeException localRuntimeException) {
				Logger.e(TAG, "recordVoiceSend error:", localRuntimeException);
			}
		}
	}
    
    public synchronized void recordVideoSend(String mobileNo,String toMobileNo, String deviceType, String isSucc, String time, String FailReason, boolean isSend) {
    	checkUserID();
		Log.d(TAG, "record:mUserID= "+mUserID);
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		// Same sliding five-minute rule as voice, with its own last-reason and last-time fields,
		// so voice and video failures do not suppress each other.
		if (isSucc.equals("2") && mLastVideoSendReason != null && FailReason.equals(mLastVideoSendReason) &&
				(System.currentTimeMillis() - mLastVideoSendTime) < 5 * 60 * 1000) {
			Log.d(TAG, "recordVideoSend not send:" + FailReason);
			mLastVideoSendReason = FailReason;
			mLastVideoSendTime = System.currentTimeMillis();
		} else {
			mLastVideoSendReason = FailReason;
			mLastVideoSendTime = System.currentTimeMillis();
	    	
			Log.d(TAG, "recordVideoSend:  isSucc=" + isSucc + ", time=" + time + ",FailReason=" + FailReason + ",mobileNo=" + mobileNo
					+ ",toMobileNo="+toMobileNo+",deviceType=" + deviceType + ",isLoad=" + isSend);
			try {
				EventParams param = new EventParams();
				param.put(1, "deviceType", deviceType);
				param.put(2, "time", time);
				param.put(3, "FailReason", FailReason);
				param.put(4,"To_mobile_no",toMobileNo);
				trackEvent("VideoSend", isSucc, mobileNo, param, isSend);
			} catch (RuntimeException localRuntimeException) {
				Logger.e(TAG, "recordVideoSend error:", localRuntimeException);
			}
		}
	}
    
    public synchronized void recordPhotoSend(String mobileNo,String toMobileNo, String deviceType, String isSucc, String time, String FailReason, boolean isSend) {
    	// Delegates with an empty p5, so both overloads share the photo throttle state.
    	recordPhotoSend(mobileNo, toMobileNo, deviceType, isSucc, time, FailReason, "", isSend);
    }

    public synchronized void recordPhotoSend(String mobileNo,String toMobileNo, String deviceType, String isSucc, String time, String FailReason, String p5, boolean isSend) {
    	checkUserID();
		Log.d(TAG, "record:mUserID= "+mUserID);
		if(mUserID != null && !mUserID.equals("") && (mobileNo == null || mobileNo.equals(""))){
			mobileNo = mUserID;
		}
		// Photo failures have their own throttle fields and follow the same sliding five-minute
		// rule as voice and video.
		if (isSucc.equals("2") && mLastPhotoSendReason != null && FailReason.equals(mLastPhotoSendReason) &&
				(System.currentTimeMillis() - mLastPhotoSendTime) < 5 * 60 * 1000) {
			Log.d(TAG, "recordPhotoSend not send:" + FailReason);
			mLastPhotoSendReason = FailReason;
			mLastPhotoSendTime = System.currentTimeMillis();
		} else {
			mLastPhotoSendReason = FailReason;
			mLastPhotoSendTime = System.currentTimeMillis();
	    	
			Log.d(TAG, "recordPhotoSend:  isSucc=" + isSucc + ", time=" + time + ",FailReason=" + FailReason + ",mobileNo=" + mobileNo
					+ ",toMobileNo="+toMobileNo+",deviceType=" + deviceType + ", p5=" + p5 + ",isLoad=" + isSend);
			try {
				EventParams param = new EventParams();
				param.put(1, "deviceType", deviceType);
				param.put(2, "time", time);
				param.put(3, "FailReason", FailReason);
				param.put(4,"To_mobile_no",toMobileNo);
				// A null p5 is sent as "" so that the slot is always a string.
				param.put(5, "p5", p5 == null ? "" : p5);
				trackEvent("PhotoSend", isSucc, mobileNo, param, isSend);
			} catch (RuntimeException localRuntimeException) {
				Logger.e(TAG, "recordPhotoSend error:", localRuntimeException);
			}
		}
	}
    
    
	/**
	 * Fans one call summary out into many events, each sent through the public record methods.
	 * Every nested call re-enters this instance's monitor and dispatches separately when isSend is
	 * true. Example: a normally ended video call as caller produces 22 tracked events: 7 quality,
	 * 7 RT, 2 connection time and 6 process.
	 */
	public synchronized void recordCallInfo(BICallParam cp, boolean isSend){
		Log.d(TAG, "recordCallInfo:" + cp + ",isLoad=" + isSend);
		
		if(!cp.failReason.equals("ES_CALL_NORMAL_END")){//记录失败
			// A failed call sends one CallFail event and skips all quality and connection-time
			// events. The process events below still run.
			recordCallFail(cp.userID, cp.sessionId, cp.failReason, cp.deviceType, cp.remoteState, cp.selfState, cp.callType, isSend);
			
		}else{//正常通话
			// Only call types "1" and "2" report quality data; any other type sends nothing in
			// this branch.
			if(cp.callType.equals("1")){	//视频通话，记录视频通话的参数数据
				recordCallQuality(cp.userID, "VIDEO_FPS", cp.deviceType, cp.videoFPS, cp.sessionId, isSend);
				recordCallQuality(cp.userID, "VIDEO_CODEC", cp.deviceType, cp.videoRate, cp.sessionId, isSend);
				recordCallQuality(cp.userID, "VOICE_DELAY", cp.deviceType, cp.maxAudioDelay, cp.sessionId, isSend);
				recordCallQuality(cp.userID, "VIDEO_DELAY", cp.deviceType, cp.maxVideoDelay, cp.sessionId, isSend);
				recordCallQuality(cp.userID, "LOST_FPS", cp.deviceType, cp.lostFPS, cp.sessionId, isSend);
				recordCallQuality(cp.userID, "VIDEO_LOST_PACKAGE", cp.deviceType, cp.videoLostPackage, cp.sessionId, isSend);
				recordCallQuality(cp.userID, "VOICE_LOST_PACKAGE", cp.deviceType, cp.AudioLostPackage, cp.sessionId, isSend);
				
				recordCallQualityRT(cp.userID, "VIDEO_RES", cp.deviceType, cp.videoRes, cp.sessionId, isSend);
				recordCallQualityRT(cp.userID, "VIDEO_SCREEN_MODE", cp.deviceType, cp.videoScreenMode, cp.sessionId, isSend);
				recordCallQualityRT(cp.userID, "VIDEO_LISTEN", cp.deviceType, cp.listenMode, cp.sessionId, isSend);
				recordCallQualityRT(cp.userID, "VIDEO_CAMERA", cp.deviceType, cp.cameraMode, cp.sessionId, isSend);
				recordCallQualityRT(cp.userID, "VIDEO_MIC", cp.deviceType, cp.micMode, cp.sessionId, isSend);
				recordCallQualityRT(cp.userID, "NET", cp.deviceType, cp.netTypeTime, cp.sessionId, isSend);
				recordCallQualityRT(cp.userID, "TRANSPORT", cp.deviceType, cp.transport, cp.sessionId, isSend);
				
				//记录通时时间数据
				if(cp.callDirection.equals("Caller")){
					// Caller connection times go through recordConnectionTime, which fills in the
					// id. INVITE_SHOW_IMG and HUNGUP_TIME are not filtered there.
					recordConnectionTime(cp.userID, "INVITE_SHOW_IMG", "PHONE",cp.callerFirstFrameTime,isSend);
					recordConnectionTime(cp.userID, "HUNGUP_TIME", "PHONE",cp.hungupTime,isSend);
				}else if(cp.callDirection.equals("Callee")){
					// The callee uses the separate method because recordConnectionTime returns
					// early for ANSWER_SHOW_IMG. The value passed is still callerFirstFrameTime.
					recordConnectionTime4AnswerShowImg(cp.userID, "ANSWER_SHOW_IMG", "PHONE",cp.callerFirstFrameTime,isSend);
				}
				
				
			}else if(cp.callType.equals("2")){//音频通话
				//记录音频通话的参数数据
				recordCallQuality(cp.userID, "VOICE_DELAY", cp.deviceType, cp.maxAudioDelay, cp.sessionId, isSend);
				// Audio calls send 2 quality and 4 RT events. The mic mode is labelled VIDEO_MIC,
				// the same label the video branch uses.
				recordCallQuality(cp.userID, "VOICE_LOST_PACKAGE", cp.deviceType, cp.AudioLostPackage, cp.sessionId, isSend);
				
				recordCallQualityRT(cp.userID, "VOICE_LISTEN", cp.deviceType, cp.listenMode, cp.sessionId, isSend);
				recordCallQualityRT(cp.userID, "VIDEO_MIC", cp.deviceType, cp.micMode, cp.sessionId, isSend);
				recordCallQualityRT(cp.userID, "NET", cp.deviceType, cp.netTypeTime, cp.sessionId, isSend);
				recordCallQualityRT(cp.userID, "TRANSPORT", cp.deviceType, cp.transport, cp.sessionId, isSend);
				
				if(cp.callDirection.equals("Caller")){
					recordConnectionTime(cp.userID, "HUNGUP_TIME", "PHONE",cp.hungupTime,isSend);
				}
			}
			
		}
		

		//记录呼叫流程数据
		if(cp.callDirection.equals("Caller")){
			// Process stages are sent for failed and normal calls alike. Each stage name goes in
			// as the processType value and the stage's field as its time.
			recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "Invite", cp.invite, isSend);
			recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "KnowArrive", cp.knowArrive, isSend);
			recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "CallDrop", cp.callDrop, isSend);
			recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "InviteCallOK", cp.inviteCallOK, isSend);
			
		}else if(cp.callDirection.equals("Callee")){
			recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "Arrive", cp.arrive, isSend);
			recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "CallAnswer", cp.callAnswer, isSend);
			// The callee's drop value comes from the same callDrop field as the caller's CallDrop
			// stage, under a different label.
			recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "AnswerCallDrop", cp.callDrop, isSend);
			recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "AnswerCallOK", cp.answerCallOK, isSend);
		}
		// SelfState and RemoteState are sent for every call, even when callDirection is neither
		// "Caller" nor "Callee".
		recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "SelfState", cp.selfState, isSend);
		recordCallProcess(cp.userID, cp.callType, cp.remoteID, cp.deviceType, cp.sessionId, "RemoteState", cp.remoteState, isSend);
	}

    public synchronized void recordRegResult(String user_id, String deviceType, String isSucc, String time, String FailReason, String regSrc, boolean isSend) {
		Log.d(TAG, "recordRegResult:  isSucc=" + isSucc + ", time=" + time + ",FailReason=" + FailReason
				+ ",user_id=" + user_id + ",regSrc=" + regSrc +",deviceType=" + deviceType + ",isLoad=" + isSend);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "time", time);
			param.put(3, "FailReason", FailReason);
			param.put(4,"regSrc",regSrc);
			// No id refresh or fill; user_id is sent as given.
			trackEvent("RegResult", isSucc, user_id, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordRegResult error:", localRuntimeException);
		}
	}
	
	/**
	 * Has no ANSWER_SHOW_IMG filter and no id fill. Its error log reuses the recordConnectionTime
	 * label.
	 */
	public synchronized void recordConnectionTime4AnswerShowImg(String mobileNo, String increasedType, String deviceType, String time, boolean isSend) {
		Log.d(TAG, "recordConnectionTime4AnswerShowImg: type="+increasedType + ",time"+ time);
		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "cTime", time );
			trackEvent("ConnectionTime", increasedType, mobileNo, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordConnectionTime error:", localRuntimeException);
		}
	}
	
	public synchronized void recordAct(String user_id, String deviceType, String act1, String act2, String act3, String p4, String p5, boolean isSend) {
    	checkUserID();
		Log.d(TAG, "record:mUserID= "+mUserID);
		if(mUserID != null && !mUserID.equals("") && (user_id == null || user_id.equals(""))){
			user_id = mUserID;
		}
		Log.d(TAG, "recordAct: user_id=" + user_id + ", deviceType=" + deviceType + ", page_in=" + act1 + ",act_code=" + act2 
				+ ",page_after=" + act3 + ", p4=" + p4 + ",p5=" + p5
				+ ", isLoad = " + isSend);

		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "page_in", act1);
			param.put(3, "page_after", act3);
			param.put(4, "p4", p4);
			param.put(5, "p5", p5);
			// act2 is the action code; act1 and act3 are stored as page_in and page_after.
			trackEvent("Act", act2, user_id, param, isSend);
			// Appended only when trackEvent returns normally. It is also appended when uploading
			// is off, since trackEvent then returns without error, so the list still grows for
			// recordPageList.
			mActList.add(act2);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordAct error:", localRuntimeException);
		}
	}
	
	public synchronized void recordAct(String act1, String act2, String act3) {
		// An empty user id lets the cached id fill in; device "PHONE" is used and dispatch is
		// forced.
		recordAct("", "PHONE", act1, act2, act3, "", "", true /*isLoad*/);
	}
	
	public synchronized void recordAct(String act1, String act2, String act3, String p4) {
		recordAct("", "PHONE", act1, act2, act3, p4, "", true /*isLoad*/);
	}
	
	public synchronized void recordActDur(String user_id, String deviceType, String act1, String act2, String dur , String p5, boolean isSend) {
    	checkUserID();
		Log.d(TAG, "record:mUserID= "+mUserID);
		if(mUserID != null && !mUserID.equals("") && (user_id == null || user_id.equals(""))){
			user_id = mUserID;
		}
	
		Log.d(TAG, "recordActDur: user_id=" + user_id + ", deviceType=" + deviceType + ", from_act=" + act1 + ",to_act=" + act2 
				+ ",dur=" + dur + ",p5=" + p5
				+ ", isLoad = " + isSend);

		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			param.put(2, "from_act", act1);
			param.put(3, "to_act", act2);
			param.put(4, "Dur", dur);
			param.put(5, "p5", p5);
			// The action is always "ActDur"; the from and to actions and the duration travel in
			// the slots.
			trackEvent("ActDur", "ActDur", user_id, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordAct error:", localRuntimeException);
		}
	}
	
	public synchronized void recordCustomAction(String user_id, String deviceType, String event, boolean isSend) {
    	checkUserID();
		Log.d(TAG, "record:mUserID= "+mUserID);
		if(mUserID != null && !mUserID.equals("") && (user_id == null || user_id.equals(""))){
			user_id = mUserID;
		}
	
		Log.d(TAG, "recordCustomAction: user_id=" + user_id + ", deviceType=" + deviceType
				+ ", event=" + event
				+ ", isLoad = " + isSend);

		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", deviceType);
			// Only the device type slot is filled; the event string itself is the action.
			trackEvent("CustomAction", event, user_id, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordCustomAction error:", localRuntimeException);
		}
	}
	
	public synchronized void recordPageView(String event, String dur, boolean isSend) {
    	checkUserID();
		Log.d(TAG, "record:mUserID= "+mUserID);
		Log.d(TAG, "recordPageView: user_id=" + mUserID + ",page=" + event
				+ ",dur=" + dur);

		try {
			EventParams param = new EventParams();
			param.put(1, "deviceType", "PHONE");
			param.put(2, "Dur", dur);
			// Always sends the cached mUserID, which may still be "". It does not add to the page
			// buffers.
			trackEvent("PageView", event, mUserID, param, isSend);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordAct error:", localRuntimeException);
		}
	}
	
	/**
	 * Works in two modes. With isSend false it buffers; with isSend true it sends and clears the
	 * buffers. The event and dur arguments are ignored in send mode.
	 */
	public synchronized void recordPageList(String event, String dur, boolean isSend) {
		checkUserID();
		if (isSend) {
			// The send happens only when actions are buffered. An empty action list leaves any
			// buffered pages in place for the next send.
			if (mActList != null && !mActList.isEmpty()) {
				StringBuilder sbPage = new StringBuilder();
				for (String page : mPageList) {
					// Each entry is followed by a comma. Example: pages ["Home_12", "Chat_5"]
					// become "Home_12,Chat_5,".
					sbPage.append(page).append(",");
				}
				StringBuilder sbAct = new StringBuilder();
				for (String act : mActList) {
					sbAct.append(act).append(",");
				}
				try {
					EventParams param = new EventParams();
					param.put(1, "deviceType", "PHONE");
					param.put(2, "page_view_list", sbPage.toString());
					param.put(3, "page_act_list", sbAct.toString());
					// The action is the page count as text, for example "2" for two buffered
					// pages. Dispatch is always forced.
					trackEvent("PageList", "" + mPageList.size(), mUserID, param, true /*must send*/);
				} catch (RuntimeException localRuntimeException) {
					Logger.e(TAG, "recordPageList error:", localRuntimeException);
				}
				Log.d(TAG, "recordPageList userid=" + mUserID + ", count=" + mPageList.size()
						+ ", submit act=" + sbAct + ", page=" + sbPage);
				// Clearing comes after the catch, so both buffers are emptied even when tracking
				// threw.
				mPageList.clear();
				mActList.clear();
			}
		} else {
			// The same "event_dur" entry goes into both lists. Example: ("Home", "12") adds
			// "Home_12".
			mPageList.add(event + "_" + dur);
			mActList.add(event + "_" + dur);
			Log.d(TAG, "recordPageList userid=" + mUserID + ", add:" + event + "_" + dur);
		}
	}
	
	public synchronized void recordLogout(String user_id, Context context)
	{
	    // Uses the stored application context, not the context argument, to reach
	    // NotificationCenter.
	    final NotificationCenter notificationCenter = NotificationCenter.getInstance(mContext); 
	    notificationCenter.clearNotification();//注销时清除通知
		
    	// After clearing notifications, this only resolves and logs the user id; nothing is sent
    	// to the tracker.
    	checkUserID();
		Log.d(TAG, "record:mUserID= "+mUserID);
		if(mUserID != null && !mUserID.equals("") && (user_id == null || user_id.equals(""))){
			user_id = mUserID;
		}
		if(user_id != null && !user_id.equals("")){
			Log.d(TAG, "recordAct: user_id=" + user_id + ", Context=" + context);
		}
	}
    
	public synchronized void recordLoginState(String event, String p1, String p2, String p3, String p4) {
		// Reads the account fresh through the application context instead of using mUserID, and
		// sends "" when there is no account.
		PhoneAccountUtil2 account = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
		AccountDetailInfo aa = account.getAccount();
		String userid = "";
		if(null != aa)
		{
			userid = aa.getUserId();
		}
		// A null or empty event is rejected before anything is tracked.
		if(event == null || event.isEmpty()) {
			Log.e(TAG, "recordLoginState: event error: " + event);
			return;
		}
		Log.d(TAG, "recordLoginState: " + userid + ", event=" + event + ", p1="+ p1 + ", p2=" + p2);
		EventParams param = null;
		try {
    		// Only "sipstat" gets parameters. Any other event is tracked with null params.
    		if (event.equals("sipstat")) {
    			param = new EventParams();
    			param.put(1, "deviceType", "PHONE");
    			param.put(2, "succeed_times", p1);
    			param.put(3, "total_times", p2);
    		} 
    		trackEvent("LoginState", event, userid, param, true);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordAct error:", localRuntimeException);
		}
	}
    
	public synchronized void recordPull(String event, String p1) {
		// Same account lookup and event check as recordLoginState. For "sipstat" the single
		// parameter is the action.
		PhoneAccountUtil2 account = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
		AccountDetailInfo aa = account.getAccount();
		String userid = "";
		if(null != aa)
		{
			userid = aa.getUserId();
		}
		if(event == null || event.isEmpty()) {
			Log.e(TAG, "recordPull: event error: " + event);
			return;
		}
		Log.d(TAG, "recordPull: " + userid + ", event=" + event + ", action=" + p1);
		
		EventParams param = null;
		try {
    		if (event.equals("sipstat")) {
    			param = new EventParams();
    			param.put(1, "deviceType", "PHONE");
    			param.put(2, "action", p1);
    		} 
    		trackEvent("Pull", event, userid, param, true /*must send*/);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordAct error:", localRuntimeException);
		}
	}
    
	public synchronized void recordCommonPush(String event, String action) {
		// Same pattern as recordPull under the category CommonPush, always with a forced dispatch.
		PhoneAccountUtil2 account = new PhoneAccountUtil2(YouyueApplication.getYouyueAppContext());
		AccountDetailInfo aa = account.getAccount();
		String userid = "";
		if(null != aa)
		{
			userid = aa.getUserId();
		}
		if(event == null || event.isEmpty()) {
			Log.e(TAG, "recordCommonPush: event error: " + event);
			return;
		}
		
		Log.d(TAG, "recordCommonPush: " + userid + ", event=" + event);
		EventParams param = null;
		try {
    		if (event.equals("sipstat")) {
    			param = new EventParams();
    			param.put(1, "deviceType", "PHONE");
    			param.put(2, "action", action);
    		} 
    		trackEvent("CommonPush", event, userid, param, true);
		} catch (RuntimeException localRuntimeException) {
			Logger.e(TAG, "recordCommonPush error:", localRuntimeException);
		}
	}
	
	public synchronized void recordHttp(String url, String time, String failReason) {
		checkUserID();
		String userid = "";
		// Falls back to "" when the id is still unknown after the refresh above.
		if(mUserID != null && !mUserID.isEmpty())
		{
			userid = mUserID;
		}
		
		Log.d(TAG, "recordHttp userid= " + userid + ", url=" + url + ", time=" + time + ", failreason=" + failReason);
	      try
	      {
	        EventParams param = new EventParams();
	        param.put(1, "deviceType", "PHONE");
	        param.put(2, "time", time);
	        param.put(3, "FailReason", failReason);

	        // The URL is the action, so each endpoint shows up as its own action under Http.
	        trackEvent("Http", url, userid, param, true /*must send*/);
	      }
	      catch (RuntimeException localRuntimeException)
	      {
	        Logger.e(TAG, "recordHttp error:", localRuntimeException);
	      }
	}

	/**
	 * Single gate for almost all events: nothing is tracked while uploading is off. The value
	 * argument is always 0, and a forced dispatch sends queued events at once.
	 */
	private void trackEvent(String category, String action, String userID,
			EventParams param, boolean forceDispatch) {
		if (!mShouldUpload) {
			Log.d(TAG, "BI is not allowed to upload");
			return;
		}
		Log.d(TAG, "BI is allowed to upload");
		mAnalyticsTracker.trackEvent(category, action, userID, 0, param);
		if (forceDispatch) {
			dispatch();
		}
	}
	
	public synchronized void upLoadLog(){
		// Dispatches directly without checking the upload flag.
		dispatch();
	}
	
	/**
	 * Returns the text after the last dot of this process's name; for example "a.b.c" gives "c". A
	 * name without dots is returned whole, because lastIndexOf gives -1. Returns null when no
	 * running process matches our pid.
	 */
	private String getCurProcessName(Context context)  
    {  
        int pid = android.os.Process.myPid();  
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())  
        {  
             if (appProcess.pid == pid)  
             {   
                 String s = appProcess.processName;
                 return s.substring(s.lastIndexOf(".") + 1);  
             }  
         }  
        return null;  
    }  
	
	private void dispatch() {
		// flag is fixed at true, so the tracker's dispatch always runs; the log only records that
		// value.
		boolean flag = true;
		Logger.d(TAG, "backgrounddata.enable:" + flag);
		if (flag) {
			mAnalyticsTracker.dispatch();
		}
	}
	
	
}
