/*
 * Holds only string constants, with no methods or state, used as keys, values and codes for event
 * records. Most groups set a key constant first and its short code values after it. The same
 * value, such as "1", therefore means different things under different keys, so a caller must take
 * the value constant from the group of the key it sets. Only the string value is stored, so
 * renaming a constant changes no record, but editing a value does.
 */
package com.lenovo.vcs.weaver.biforcall;

public class BiConstantsForCall {

    /**
     * CALL and CALL_FAIL are upper-case names, while most keys in this block are mixed or lower
     * case. String comparison is case-sensitive, so each key must be matched with exactly this
     * spelling.
     */
    public static final String CALL = "CALL";
    public static final String CALLEE = "Callee";
    public static final String CALLER = "Caller";
    public static final String CALL_FAIL = "CALL_FAIL";
    public static final String DUR = "Dur";
    public static final String TIME = "time";
    public static final String TIME_LEN = "timeLen";
    /**
     * The key written is "cTime", not the constant's name, so anything reading records must look
     * for "cTime".
     */
    public static final String CONNECTTIME = "cTime";
    public static final String RT_CALL_QUALITY = "qRTValue";

    /**
     * Audio and video listen keys take identical codes (below), so only the key tells an audio
     * reading from a video one.
     */
    public static final String RT_CALL_QUALITY_AUDIO_LISTEN = "VOICE_LISTEN";
    public static final String RT_CALL_QUALITY_VIDEO_LISTEN = "VIDEO_LISTEN";

    /**
     * The failure status "2" pairs with MSG_SEND_SUCC "1" further down. The two reason values
     * after it are lower-case words, not numeric codes.
     */
    public static final String MSG_SEND_FAIL = "2";
    public static final String MSG_SEND_FAIL_REASON_SERVER_ERROR = "server_error";
    public static final String MSG_SEND_FAIL_REASON_NET_CONNECT_FAIL = "net_connect_fail";

    /**
     * Speaker, wired headset and earpiece are "1", "2" and "3". The video group uses the same
     * three values, so mixing up the two groups changes nothing at runtime, only the key.
     */
    public static final String RT_CALL_QUALITY_AUDIO_LISTEN_SPEAKER = "1";
    public static final String RT_CALL_QUALITY_AUDIO_LISTEN_WIREDHEADSET = "2";
    public static final String RT_CALL_QUALITY_AUDIO_LISTEN_EARPIECE = "3";

    public static final String RT_CALL_QUALITY_VIDEO_LISTEN_SPEAKER = "1";
    public static final String RT_CALL_QUALITY_VIDEO_LISTEN_WIREDHEADSET = "2";
    public static final String RT_CALL_QUALITY_VIDEO_LISTEN_EARPIECE = "3";

    public static final String RT_CALL_QUALITY_TRANSPORT = "TRANSPORT";

    public static final String RT_CALL_QUALITY_NET = "NET";
    public static final String CALL_QUALITY_VALUE = "callquality";
    /**
     * Net type codes "1" to "3" match the OPERATOR codes below and add "4". OPERATOR defines no
     * "4", so a value read under one key cannot be assumed valid under the other.
     */
    public static final String CALL_QUALITY_NET_TYPE_CMCC = "1";// CMCC
    public static final String CALL_QUALITY_NET_TYPE_CUCC = "2";// CUCC
    public static final String CALL_QUALITY_NET_TYPE_CTCC = "3";// CTCC
    public static final String CALL_QUALITY_NET_TYPE_OTHER = "4";// Other

    /**
     * Each quality metric key's value equals its constant name in upper case, unlike the
     * lower-case "callquality" key just above.
     */
    public static final String CALL_QUALITY_LOST_FPS = "LOST_FPS";// lost
                                                                  // fps
    public static final String CALL_QUALITY_VIDEO_LOST_PACKAGE = "VIDEO_LOST_PACKAGE";// video
                                                                                      // lost
                                                                                      // packet
    public static final String CALL_QUALITY_VIDEO_DELAY = "VIDEO_DELAY";// video
                                                                        // delay
    public static final String CALL_QUALITY_VIDEO_CODEC = "VIDEO_CODEC";// codec
    public static final String CALL_QUALITY_VIDEO_FPS = "VIDEO_FPS";// fps
    public static final String CALL_QUALITY_VOICE_LOST_PACKAGE = "VOICE_LOST_PACKAGE";// voice
                                                                                       // lost
                                                                                       // packet
    public static final String CALL_QUALITY_VOICE_DELAY = "VOICE_DELAY";// voice
                                                                        // delay

    public static final String CALL_STATE = "callstate";
    /**
     * Call state values are the words "SUCC" and "FAIL", not numeric codes like most other groups.
     */
    public static final String CALL_STATE_SUCC = "SUCC";
    public static final String CALL_STATE_FAIL = "FAIL";

    /**
     * SELF_STATE ("selfstate") and SELFSTATE ("SelfState", further down) differ only by case and
     * are two distinct keys. Online is "1" and offline "0".
     */
    public static final String SELF_STATE = "selfstate";
    public static final String STATE_ON_LINE = "1";
    public static final String STATE_OFF_LINE = "0";

    public static final String OPERATOR = "operator";
    public static final String OPERATOR_CHINA_MOBILE = "1";// CMCC
    public static final String OPERATOR_CHINA_UNICOM = "2";// CUCC
    public static final String OPERATOR_CHINA_TELECOM = "3";// CTCC

    /**
     * Video is "1" and audio "2"; the reverse pairing would silently swap call types.
     */
    public static final String CALL_TYPE = "calltype";
    public static final String CALL_TYPE_VIDEO = "1";
    public static final String CALL_TYPE_AUDIO = "2";

    /**
     * These keys are camel case ("toUserId", "SelfState", "RemoteState"), another spelling style
     * from the lower-case keys above.
     */
    public static final String TOUSERID = "toUserId";
    public static final String SELFSTATE = "SelfState";
    public static final String REMOTESTATE = "RemoteState";

    public static final String REMOTEPHONE = "toMobileNo";
    public static final String SESSIONID = "sessionId";

    public static final String EVENTTYPE = "eventType";
    public static final String PROCESSNAME = "processName";
    public static final String DEVICETYPE = "deviceType";

    /**
     * Process type values are CamelCase words, unlike the upper-case device and stage names that
     * follow.
     */
    public static final String PROCESS_TYPE = "processType";
    public static final String PROCESS_TYPE_INVITE = "Invite";
    public static final String PROCESS_TYPE_INVITE_CALLOK = "InviteCallOK";
    public static final String PROCESS_TYPE_KNOWARRIVE = "KnowArrive";
    public static final String PROCESS_TYPE_ARRIVE = "Arrive";
    public static final String PROCESS_TYPE_ANSWER_CALLOK = "AnswerCallOK";
    public static final String PROCESS_TYPE_CALLDROP = "CallDrop";
    public static final String PROCESS_TYPE_ANSWERCALLDROP = "AnswerCallDrop";
    public static final String PROCESS_TYPE_CALLANSWER = "CallAnswer";

    /**
     * "PHONE" is the same literal that WeaverInterfaceRecorder passes directly to recordActDur, so
     * changing this value would not change that call.
     */
    public static final String DEVICE_PHONE = "PHONE";
    public static final String DEVICE_TV = "TV";
    /**
     * Connection-time stage names, each value equal to the text after the CONNECTION_TIME_ prefix.
     */
    public static final String CONNECTION_TIME_LOGIN_TIME = "LOGIN_TIME";
    public static final String CONNECTION_TIME_INVITE_SHOW_IMG = "INVITE_SHOW_IMG";
    public static final String CONNECTION_TIME_ANSWER_SHOW_IMG = "ANSWER_SHOW_IMG";
    public static final String CONNECTION_TIME_CALLER_RING = "CALLER_RING";
    public static final String CONNECTION_TIME_SWITCH_ID_TIME = "SWITCH_ID_TIME";
    public static final String CONNECTION_TIME_HUNGUP_TIME = "HUNGUP_TIME";

    public static final String LOGINTYPE = "LoginType";

    public static final String EVENT_TYPE_3RD_SETING = "3RD_SETING";
    public static final String REASON = "reason";
    public static final String FAIL_REASON = "FailReason";

    /**
     * The default is a single space, not an empty string, so isEmpty() on a defaulted value
     * returns false.
     */
    public static final String DEFAULT_VALUE = " ";
    public static final String PAGE_IN = "page_in";
    public static final String PAGE_AFTER = "page_after";
    public static final String FROM_ACT = "from_act";
    public static final String TO_ACT = "to_act";
    /**
     * "To_mobile_no" and REMOTEPHONE's "toMobileNo" are different keys, so the two cannot
     * substitute for each other.
     */
    public static final String To_MOBILE_NO = "To_mobile_no";
    public static final String P5 = "p5";
    public static final String P4 = "p4";

    public static final String IMSI = "imsi";

    /**
     * Page names are upper case. HISTORY has the same value as LOAD_TIME_HISTORY, so a record
     * holding "HISTORY" does not say which constant produced it.
     */
    public static final String HOME_PAGE = "HOME_PAGE";
    public static final String PERSONAL_PAGE = "PERSONAL_PAGE";
    public static final String CONTACTER_LIST = "CONTACTER_LIST";
    public static final String CONTACTER_DETAIL = "CONTACTER_DETAIL";
    public static final String LAUNCHER = "LAUNCHER";
    public static final String CALL_PAGE = "CALL_PAGE";
    public static final String SETING = "SETING";
    public static final String HISTORY = "HISTORY";

    /**
     * Completes the send status pair: "1" here, "2" for MSG_SEND_FAIL.
     */
    public static final String MSG_SEND_SUCC = "1";

    /**
     * Each exception sub-code is its base code plus "_1" or "_2", so a prefix test on the base
     * code, e.g. "CE001_2".startsWith("CE001"), matches the whole family.
     */
    public static final String EXCEPTION_CALL_NO_AUDIO_CODE = "CE001";

    public static final String EXCEPTION_CALL_NO_AUDIO_CONSULT_FAIL_CODE = "CE001_1";// complaint-singal-consult-fail

    public static final String EXCEPTION_CALL_NO_AUDIO_CHANNEL_BUILD_FAIL_CODE = "CE001_2";// complaint-singal-audio-channel-build-fail

    public static final String EXCEPTION_CALL_NO_VIDEO_CODE = "CE002";
    public static final String EXCEPTION_CALL_NO_VIDEO_CONSULT_FAIL_CODE = "CE002_1";// complaint-singal-consult-fail

    public static final String EXCEPTION_CALL_NO_VIDEO_CHANNEL_BUILD_FAIL_CODE = "CE002_2";// complaint-singal-video-channel-build-fail

    /**
     * CE003, CE004, CE005 and CE007 have one sub-code each, while CE006 has two, like CE001 and
     * CE002.
     */
    public static final String EXCEPTION_CALL_VIDEO_FPS_LOW_CODE = "CE003";

    public static final String EXCEPTION_CALL_VIDEO_FPS_LOW_BANDWIDTH_LACK_CODE = "CE003_1";// complaint-singal-low-bandwidth-lack

    public static final String EXCEPTION_CALL_AUDIO_LOSE_CODE = "CE004";
    public static final String EXCEPTION_CALL_AUDIO_LOSE_RS_NET_CODE = "CE004_1";// complaint-singal-video-lose-receiver-sender-net

    public static final String EXCEPTION_CALL_VIDEO_LOSE_CODE = "CE005";
    public static final String EXCEPTION_CALL_VIDEO_LOSE_RS_NET_CODE = "CE005_1";// complaint-singal-video-lose-receiver-sender-net

    public static final String EXCEPTION_CALL_NETWORK_DELAY_CODE = "CE006";
    public static final String EXCEPTION_CALL_NETWORK_DELAY_NET_CODE = "CE006_1";// complaint-singal-network-delay-network
    public static final String EXCEPTION_CALL_NETWORK_DELAY_SYS_CODE = "CE006_2";// complaint-singal-network-delay-sys

    public static final String EXCEPTION_CALL_NOT_SYNC_CODE = "CE007";
    public static final String EXCEPTION_CALL_NOT_SYNC_NET_CODE = "CE007_1";// complaint-singal-send-receive-not-sync-net

    /**
     * The AE codes have no sub-codes.
     */
    public static final String EXCEPTION_APP_CRASH_CODE = "AE001";
    public static final String EXCEPTION_APP_THREAD_LOCKED_CODE = "AE002";

    /**
     * Function codes run F001 to F006 in sequence.
     */
    public static final String FUN_ADDRESS_BOOK_CODE = "F001";
    public static final String FUN_KEYPADS_CODE = "F002";
    public static final String FUN_CALLED_LIST_CODE = "F003";
    public static final String FUN_AR_CODE = "F004";
    public static final String FUN_FRIEND_LIST_CODE = "F005";
    public static final String FUN_FRIEND_DETAIL_CODE = "F006";

    /**
     * ST001 (fail) is numbered before ST002 (success). Failure details add a two-digit suffix
     * ("_01" to "_04"), unlike the one-digit suffix of the CE codes. No ST003 is defined.
     */
    public static final String STEP_TYPE_SMS_UP_SUC = "ST002";
    public static final String STEP_TYPE_SMS_UP_FAIL = "ST001";
    public static final String STEP_TYPE_SMS_UP_FAIL_NET = "ST001_01";
    public static final String STEP_TYPE_SMS_UP_FAIL_INVILIED_SIM = "ST001_02";
    public static final String STEP_TYPE_SMS_UP_FAIL_SEND_FAIL = "ST001_03";
    public static final String STEP_TYPE_SMS_UP_FAIL_SEND_OUTTIME = "ST001_04";
    public static final String STEP_TYPE_REQUEST_SERVER_SUC = "ST004";
    public static final String STEP_TYPE_GET_RANDOM_CODE = "ST005";
    public static final String STEP_TYPE_RESISTER_SUC = "ST006";

    /**
     * Action names whose values equal the constant names.
     */
    public static final String CALL_BACK = "CALL_BACK";
    public static final String INVITE = "INVITE";
    public static final String ADD_CONTACTER = "ADD_CONTACTER";
    public static final String SEARCH = "SEARCH";
    public static final String OFTEN_CONTACTER = "OFTEN_CONTACTER";
    public static final String CONTACTER = "CONTACTER";
    public static final String REGISTER = "REGISTER";
    public static final String LOGIN = "LOGIN";

    /**
     * Call failure codes run CF001 to CF007. FAIL_CALL_NO_ANSWER lacks the _CODE suffix but
     * follows the same pattern.
     */
    public static final String FAIL_CALL_NETWORKING_CODE = "CF001";
    public static final String FAIL_CALL_OVERTIME_CODE = "CF002";
    public static final String FAIL_CALL_NOT_WEAVER_USER_CODE = "CF003";
    public static final String FAIL_CALL_NOT_ONLINE_CODE = "CF004";
    public static final String FAIL_CALL_DECLINE_CODE = "CF005";
    public static final String FAIL_CALL_BUSY_CODE = "CF006";
    public static final String FAIL_CALL_NO_ANSWER = "CF007";// call failed-no
                                                             // answer-failure code

    public static final String RT_CALL_QUALITY_VIDEO_MIC = "VIDEO_MIC";
    /**
     * Mic and camera use "1" for open and "2" for close, while the online state uses "1" and "0",
     * so these values are not interchangeable.
     */
    public static final String RT_CALL_QUALITY_VIDEO_MIC_OPEN = "1";// MIC
                                                                    // open
    public static final String RT_CALL_QUALITY_VIDEO_MIC_CLOSE = "2";// MIC
                                                                     // close

    public static final String RT_CALL_QUALITY_VIDEO_CAMERA = "VIDEO_CAMERA";
    public static final String RT_CALL_QUALITY_VIDEO_CAMERA_OPEN = "1";// camera
                                                                       // open
    public static final String RT_CALL_QUALITY_VIDEO_CAMERA_CLOSE = "2";// camera
                                                                        // close

    public static final String RT_CALL_QUALITY_VIDEO_RES = "VIDEO_RES";
    /**
     * VIDEO_RES has no value constants. Screen mode takes "1" or "2" as its own comments show.
     */
    public static final String RT_CALL_QUALITY_VIDEO_SCREEN_MODE = "VIDEO_SCREEN_MODE";
    public static final String RT_CALL_QUALITY_VIDEO_SCREEN_MODE_LAND = "1";// landscape
    public static final String RT_CALL_QUALITY_VIDEO_SCREEN_MODE_PORT = "2";// portrait

    /**
     * Both values are P-prefixed codes; FIRST_USE beside them is a plain word.
     */
    public static final String SURPRISE_FROM_CALL = "P0026";
    public static final String SURPRISE_FROM_CONTACT = "P0040";
    public static final String FIRST_USE = "FIRST_USE";
    
    /**
     * Registration source values are lower-case words under the "regSrc" key.
     */
    public static final String REG_SRC = "regSrc";
    public static final String REG_SRC_WEIBO = "weibo";
    public static final String REG_SRC_QQ = "qq";
    public static final String REG_SRC_WEAVER = "weaver";
    
    
    
    /**
     * Load-time area names. "HISTORY" again equals the HISTORY page value.
     */
    public static final String LOAD_TIME_DISC = "DISC";
    public static final String LOAD_TIME_CONTACTS= "CONTACTS";
    public static final String LOAD_TIME_DIAL = "DIAL";
    public static final String LOAD_TIME_MORE= "MORE";
    public static final String LOAD_TIME_HISTORY= "HISTORY";
    public static final String LOAD_TIME_ADD_CONTACTS= "ADD_CONTACTS";
    public static final String LOAD_TIME_OFTEN_CONTACTS= "OFTEN_CONTACTS";
    
    public static final String SEMANTEME_ZOOM = "SEMANTEME_ZOOM";
}
