/*
 * Collects the string keys and values used when recording analytics events: event and put-value
 * key names, page and action names, coded failure, exception, step and function identifiers, and
 * small numeric codes for network, device and call-quality settings. Everything is a public static
 * final String constant, so its text is inlined at compile time into the code that uses it.
 * Several constants share the same text, such as HISTORY and LOAD_TIME_HISTORY, or the many "1"
 * and "2" codes, so a value only has meaning together with the key it accompanies.
 */
package com.lenovo.vcs.weaverth.bi;

public class BiConstants {
	

	/**
	 * Two generic parameter names kept apart from the grouped keys below.
	 */
	public static final String P4 = "p4";
	public static final String P5 = "p5";
	
	//event key
	public static final String REG_SRC = "regSrc";
	/**
	 * Key names are compared exactly, so their mixed case, as in To_mobile_no and Dur, must be
	 * kept as written.
	 */
	public static final String FROM_ACT = "from_act";
	public static final String TO_ACT = "to_act";
	public static final String ACTION = "action";
	public static final String SUCC_TIMES = "succeed_times";
	public static final String TOTAL_TIMES = "total_times";
	public static final String REDIRECT = "redirect";
	public static final String To_MOBILE_NO = "To_mobile_no";
	public static final String PAGE_IN = "page_in";
	public static final String PAGE_AFTER = "page_after";
	public static final String CALL_QUALITY_VALUE = "callquality";
	public static final String RT_CALL_QUALITY = "qRTValue";
	public static final String PAGE_VIEW_LIST = "page_view_list";
	public static final String TOUSERID = "toUserId";
	public static final String DUR = "Dur";
	public static final String PAGE_ACT_LIST = "page_act_list";
	public static final String TIME_LEN = "timeLen";
	public static final String RESULT = "result";
	public static final String CALL_TYPE = "calltype";
	public static final String REASON = "reason";
	public static final String CONNECTTIME = "cTime";
	/**
	 * LOAD_TIME values name the screen being timed; LOAD_TIME_HISTORY has the same text as HISTORY
	 * further down.
	 */
	public static final String LOAD_TIME_DIAL = "DIAL";
	public static final String LOAD_TIME_DISC = "DISC";
	public static final String LOAD_TIME_HISTORY = "HISTORY";
	public static final String LOAD_TIME_CONTACTS = "CONTACTS";
	public static final String LOAD_TIME_OFTEN_CONTACTS = "OFTEN_CONTACTS";
	public static final String LOAD_TIME_ADD_CONTACTS = "ADD_CONTACTS";
	public static final String LOAD_TIME_MORE = "MORE";
	
	/**
	 * CONNECTION_TIME values label individual timing stages; each text is the upper-case suffix of
	 * its constant name.
	 */
	public static final String CONNECTION_TIME_CALLER_RING = "CALLER_RING";
	public static final String CONNECTION_TIME_INVITE_SHOW_IMG = "INVITE_SHOW_IMG";
	public static final String CONNECTION_TIME_ANSWER_SHOW_IMG = "ANSWER_SHOW_IMG";
	public static final String CONNECTION_TIME_SWITCH_ID_TIME = "SWITCH_ID_TIME";
	public static final String CONNECTION_TIME_LOGIN_TIME = "LOGIN_TIME";
	public static final String CONNECTION_TIME_HUNGUP_TIME = "HUNGUP_TIME";
	
	
	//event value
	public static final String LAUNCHER = "LAUNCHER";
	/**
	 * Page and action names are upper case, except parse, click and the registration-source
	 * values, which are lower case.
	 */
	public static final String HOME_PAGE = "HOME_PAGE";
	public static final String CALL_PAGE = "CALL_PAGE";
	public static final String CONTACTER_LIST = "CONTACTER_LIST";
	public static final String CONTACTER_DETAIL = "CONTACTER_DETAIL";
	public static final String ADD_CONTACTER = "ADD_CONTACTER";
	public static final String HISTORY = "HISTORY";
	public static final String PERSONAL_PAGE = "PERSONAL_PAGE";
	public static final String SETING = "SETING";
	public static final String REGISTER = "REGISTER";
	public static final String LOGIN = "LOGIN";
	public static final String EXCHANGE = "SB";
	public static final String PARSE = "parse";
	public static final String REG_SRC_WEAVER = "weaver";
	public static final String REG_SRC_QQ = "qq";
	public static final String REG_SRC_WEIBO = "weibo";
	public static final String CLICK = "click";
	public static final String CALL = "CALL";
	public static final String INVITE = "INVITE";
	public static final String CALL_FAIL = "CALL_FAIL";
	public static final String CALL_BACK = "CALL_BACK";
	public static final String CONTACTER = "CONTACTER";
	public static final String OFTEN_CONTACTER = "OFTEN_CONTACTER";
	/**
	 * DEFAULT_VALUE is a single space, not an empty string, so String.isEmpty returns false for
	 * it.
	 */
	public static final String DEFAULT_VALUE = " ";
	public static final String FIRST_USE = "FIRST_USE";
	public static final String SEARCH = "SEARCH";
	public static final String SEMANTEME_ZOOM = "SEMANTEME_ZOOM";
	public static final String EVENT_TYPE_3RD_SETING = "3RD_SETING";
	/**
	 * The two SURPRISE values are fixed codes rather than readable names and must be kept exactly
	 * as written.
	 */
	public static final String SURPRISE_FROM_CALL = "P0026";
	public static final String SURPRISE_FROM_CONTACT = "P0040";
	//putValue's key
	public static final String SELF_STATE = "selfstate";
	/**
	 * SELF_STATE above is "selfstate" while SELFSTATE below is "SelfState"; the two differ only in
	 * case and are distinct keys.
	 */
	public static final String LOGINTYPE = "LoginType";
	public static final String DEVICETYPE = "deviceType";
	public static final String REMOTEPHONE = "toMobileNo";
	public static final String SIPSTATE = "sipstat";
	public static final String LOGINSTATE = "login";
	public static final String LOGOUTSTATE = "logout";
	public static final String TIME = "time";
	public static final String PROCESSNAME = "processName";
	public static final String PROCESS_TYPE = "processType";
	public static final String SESSIONID = "sessionId";
	public static final String CALL_STATE = "callstate";
	public static final String CALL_STATE_SUCC = "SUCC";
	public static final String CALL_STATE_FAIL = "FAIL";
	public static final String CALLEE = "Callee";
	public static final String CALLER = "Caller";
	
	/**
	 * Online state is coded as the strings "0" and "1" rather than as booleans.
	 */
	public static final String STATE_OFF_LINE = "0";
	public static final String STATE_ON_LINE = "1";
	public static final String DEVICE_PHONE = "PHONE";
	public static final String DEVICE_TV = "TV";
	/**
	 * Call-failure codes are numbered consecutively from CF001 to CF007.
	 */
	public static final String FAIL_CALL_NETWORKING_CODE = "CF001";
	public static final String FAIL_CALL_OVERTIME_CODE = "CF002";
	public static final String FAIL_CALL_NOT_WEAVER_USER_CODE = "CF003";
	public static final String FAIL_CALL_NOT_ONLINE_CODE = "CF004";
	public static final String FAIL_CALL_DECLINE_CODE = "CF005";
	public static final String FAIL_CALL_BUSY_CODE = "CF006";
	public static final String FAIL_CALL_NO_ANSWER = "CF007";
	
	/**
	 * AE codes cover the application and CE codes the call; a code with a suffix refines its
	 * parent, so CE001_1 and CE001_2 are two cases of CE001.
	 */
	public static final String EXCEPTION_APP_CRASH_CODE = "AE001";
	public static final String EXCEPTION_APP_THREAD_LOCKED_CODE = "AE002";
	public static final String EXCEPTION_CALL_NO_AUDIO_CODE = "CE001";
	public static final String EXCEPTION_CALL_NO_AUDIO_CONSULT_FAIL_CODE = "CE001_1";
	public static final String EXCEPTION_CALL_NO_AUDIO_CHANNEL_BUILD_FAIL_CODE = "CE001_2";
	public static final String EXCEPTION_CALL_NO_VIDEO_CODE = "CE002";
	public static final String EXCEPTION_CALL_NO_VIDEO_CONSULT_FAIL_CODE = "CE002_1";
	public static final String EXCEPTION_CALL_NO_VIDEO_CHANNEL_BUILD_FAIL_CODE = "CE002_2";
	public static final String EXCEPTION_CALL_VIDEO_FPS_LOW_CODE = "CE003";
	public static final String EXCEPTION_CALL_VIDEO_FPS_LOW_BANDWIDTH_LACK_CODE = "CE003_1";
	public static final String EXCEPTION_CALL_AUDIO_LOSE_CODE = "CE004";
	public static final String EXCEPTION_CALL_AUDIO_LOSE_RS_NET_CODE = "CE004_1";
	public static final String EXCEPTION_CALL_VIDEO_LOSE_CODE = "CE005";
	public static final String EXCEPTION_CALL_VIDEO_LOSE_RS_NET_CODE = "CE005_1";
	public static final String EXCEPTION_CALL_NETWORK_DELAY_CODE = "CE006";
	public static final String EXCEPTION_CALL_NETWORK_DELAY_NET_CODE = "CE006_1";
	public static final String EXCEPTION_CALL_NETWORK_DELAY_SYS_CODE = "CE006_2";
	public static final String EXCEPTION_CALL_NOT_SYNC_CODE = "CE007";
	public static final String EXCEPTION_CALL_NOT_SYNC_NET_CODE = "CE007_1";
	
	/**
	 * Step codes use two-digit suffixes, as in ST001_01, unlike the one-digit suffixes of the CE
	 * codes above.
	 */
	public static final String STEP_TYPE_SMS_UP_FAIL = "ST001";
	public static final String STEP_TYPE_SMS_UP_FAIL_NET = "ST001_01";
	public static final String STEP_TYPE_SMS_UP_FAIL_INVILIED_SIM = "ST001_02";
	public static final String STEP_TYPE_SMS_UP_FAIL_SEND_FAIL = "ST001_03";
	public static final String STEP_TYPE_SMS_UP_FAIL_SEND_OUTTIME = "ST001_04";
	public static final String STEP_TYPE_SMS_UP_SUC = "ST002";
	public static final String STEP_TYPE_REQUEST_SERVER_SUC = "ST004";
	public static final String STEP_TYPE_GET_RANDOM_CODE = "ST005";
	public static final String STEP_TYPE_RESISTER_SUC = "ST006";
	
	/**
	 * Function codes F001 to F006, one for each area named by its constant.
	 */
	public static final String FUN_ADDRESS_BOOK_CODE = "F001";
	public static final String FUN_KEYPADS_CODE = "F002";
	public static final String FUN_CALLED_LIST_CODE = "F003";
	public static final String FUN_AR_CODE = "F004";
	public static final String FUN_FRIEND_LIST_CODE = "F005";
	public static final String FUN_FRIEND_DETAIL_CODE = "F006";

	/**
	 * OPERATOR, IMSI and FAIL_REASON are key names, while the three OPERATOR_CHINA constants are
	 * the carrier codes "1" to "3".
	 */
	public static final String OPERATOR = "operator";
	public static final String IMSI = "imsi";
	public static final String FAIL_REASON = "FailReason";
	public static final String OPERATOR_CHINA_MOBILE = "1";      //移动
	public static final String OPERATOR_CHINA_UNICOM = "2";      //联通
	public static final String OPERATOR_CHINA_TELECOM = "3";     //电信
	
	/**
	 * Process-type values are CamelCase, unlike most other values here, and each repeats its
	 * constant name without underscores, as InviteCallOK does for PROCESS_TYPE_INVITE_CALLOK.
	 */
	public static final String PROCESS_TYPE_INVITE = "Invite";
	public static final String PROCESS_TYPE_ARRIVE = "Arrive";
	public static final String PROCESS_TYPE_KNOWARRIVE = "KnowArrive";
	public static final String PROCESS_TYPE_CALLANSWER = "CallAnswer";
	public static final String PROCESS_TYPE_CALLDROP = "CallDrop";
	public static final String PROCESS_TYPE_INVITE_CALLOK = "InviteCallOK";
	public static final String PROCESS_TYPE_ANSWER_CALLOK = "AnswerCallOK";
	public static final String PROCESS_TYPE_ANSWERCALLDROP = "AnswerCallDrop";
	
	/**
	 * CamelCase counterparts that are distinct from the lower-case selfstate key above.
	 */
	public static final String SELFSTATE = "SelfState";
	public static final String REMOTESTATE = "RemoteState";
	
	/**
	 * Real-time quality item names; RT_CALL_QUALITY_AUDIO_LISTEN has the text VOICE_LISTEN, so
	 * comparisons must use the value, not the constant name.
	 */
	public static final String RT_CALL_QUALITY_TRANSPORT = "TRANSPORT";
	public static final String RT_CALL_QUALITY_NET = "NET";
	public static final String RT_CALL_QUALITY_VIDEO_CAMERA = "VIDEO_CAMERA";
	public static final String RT_CALL_QUALITY_VIDEO_MIC = "VIDEO_MIC";
	public static final String RT_CALL_QUALITY_VIDEO_LISTEN = "VIDEO_LISTEN";
	public static final String RT_CALL_QUALITY_AUDIO_LISTEN = "VOICE_LISTEN";
	public static final String RT_CALL_QUALITY_VIDEO_SCREEN_MODE = "VIDEO_SCREEN_MODE";
	public static final String RT_CALL_QUALITY_VIDEO_RES = "VIDEO_RES";
	
	/**
	 * Network types "1" to "3" use the same numbers as the OPERATOR_CHINA codes, and "4" covers
	 * any other network.
	 */
	public static final String CALL_QUALITY_NET_TYPE_CMCC = "1";
	public static final String CALL_QUALITY_NET_TYPE_CUCC = "2";
	public static final String CALL_QUALITY_NET_TYPE_CTCC = "3";
	public static final String CALL_QUALITY_NET_TYPE_OTHER = "4";
	
	/**
	 * Camera, microphone and listen settings reuse "1", "2" and "3", so the same text means
	 * different things under different item names.
	 */
	public static final String RT_CALL_QUALITY_VIDEO_CAMERA_OPEN = "1";
	public static final String RT_CALL_QUALITY_VIDEO_CAMERA_CLOSE = "2";
	
	public static final String RT_CALL_QUALITY_VIDEO_MIC_OPEN = "1";
	public static final String RT_CALL_QUALITY_VIDEO_MIC_CLOSE = "2";
	
	public static final String RT_CALL_QUALITY_VIDEO_LISTEN_SPEAKER = "1";
	public static final String RT_CALL_QUALITY_VIDEO_LISTEN_WIREDHEADSET = "2";
	public static final String RT_CALL_QUALITY_VIDEO_LISTEN_EARPIECE = "3";
	
	public static final String RT_CALL_QUALITY_AUDIO_LISTEN_SPEAKER = "1";
	public static final String RT_CALL_QUALITY_AUDIO_LISTEN_WIREDHEADSET = "2";
	public static final String RT_CALL_QUALITY_AUDIO_LISTEN_EARPIECE = "3";
	
	/**
	 * Per-call quality metric names, kept separate from the RT_CALL_QUALITY item names above.
	 */
	public static final String CALL_QUALITY_VIDEO_FPS = "VIDEO_FPS";
	public static final String CALL_QUALITY_VIDEO_LOST_PACKAGE = "VIDEO_LOST_PACKAGE";
	public static final String CALL_QUALITY_VIDEO_DELAY = "VIDEO_DELAY";
	public static final String CALL_QUALITY_VOICE_LOST_PACKAGE = "VOICE_LOST_PACKAGE";
	public static final String CALL_QUALITY_VOICE_DELAY = "VOICE_DELAY";
	public static final String CALL_QUALITY_VIDEO_CODEC = "VIDEO_CODEC";
	public static final String CALL_QUALITY_LOST_FPS = "LOST_FPS";
	
	/**
	 * Landscape is "1" and portrait "2", the reverse of the order in which the two are declared.
	 */
	public static final String RT_CALL_QUALITY_VIDEO_SCREEN_MODE_PORT = "2";
	public static final String RT_CALL_QUALITY_VIDEO_SCREEN_MODE_LAND = "1";
	
	/**
	 * Call type is "1" for video and "2" for audio; EVENTTYPE is a separate key name.
	 */
	public static final String CALL_TYPE_VIDEO = "1";
	public static final String CALL_TYPE_AUDIO = "2";
	public static final String EVENTTYPE = "eventType";
	
	/**
	 * Message results use "1" for success and "2" for failure, and the two lower-case REASON
	 * values name why a send failed.
	 */
	public static final String MSG_SEND_SUCC =  "1"; 
	public static final String MSG_SEND_FAIL =  "2"; 
	public static final String MSG_SEND_FAIL_REASON_NET_CONNECT_FAIL = "net_connect_fail";
	public static final String MSG_SEND_FAIL_REASON_SERVER_ERROR = "server_error";
}
