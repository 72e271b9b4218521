/*
 * Collects the string and number constants that components of the phone service share: broadcast
 * action names, intent extra keys, configuration keys, server ports and credentials, message keys
 * and types, MIME types, and build-time feature switches. Every member is a static final primitive
 * or String initialised with a literal, so the compiler copies the values into any class that uses
 * them; after changing one, classes that read it must be recompiled as well. Senders and receivers
 * of a string compare it exactly, so any edit to a value must be made everywhere it is matched.
 */
package com.lenovo.vctl.weaverth.phone.service;

/**
 * Declared final and holds only static fields, so it serves purely as a namespace.
 */
public final class SipConstants {

    /**
     * Action values carry a package-style prefix; several share the same prefix with only the last
     * segment differing, so a typo in that segment yields a distinct, silently unmatched action.
     */
    public static final String SEND_TEXT                           = "com.lenovo.vctl.weaverth.action.sendtext";
    public static final String ACTION_REGISTRATION_CHANGED        = "com.lenovo.vctl.weaverth.service.registration";
    public static final String ACTION_WEAVER_LOGIN                = "com.lenovo.vctl.weaverth.service.weaverLogin";
    public static final String ACTION_START_LOGIN                 = "com.lenovo.vctl.weaverth.service.startLogin";
    public static final String ACTION_USER_DATA_READY             = "com.lenovo.vctl.weaverth.service.userDataReady";
    public static final String ACTION_SIP_PAUSE                   = "com.lenovo.vctl.weaverth.action.UNREGISTER";
    public static final String ACTION_SIP_CALL                    = "com.lenovo.vctl.weaverth.action.INCALL";
    public static final String ACTION_SIP_CALL4PHONE              = "com.lenovo.vctl.weaverth.action.INCALL4PHONE";
    public static final String ACTION_SIP_CLEAR_PROFILE           = "com.lenovo.vctl.weaverth.action.force.CLEAR";
    public static final String ACTION_SIP_CLEAR_PROFILE_AND_KILLSELF = "com.lenovo.vctl.weaverth.action.force.ClearAndKillself";
    public static final String ACTION_SIP_CLEAR_PROFILE_WHENNOTINCALL = "com.lenovo.vctl.weaverth.action.CLEARWHENNOTINCALL";
    public static final String ACTION_SIP_LOAD_STACK              = "com.lenovo.vctl.weaverth.SIPSTACK";
    public static final String ACTION_SIP_REREGISTER              = "com.lenovo.vctl.weaverth.SIPREREGISTER";
    public static final String ACTION_SIP_FORCE_SIPREGISTER       = "com.lenovo.vctl.weaverth.action.force.SIPREGISTER";
    public static final String ACTION_SIP_ENSURESIP               = "com.lenovo.vctl.weaverth.sip.MAKE_REGISTER";
    public static final String ACTION_SIP_REGISTER_FINISHED       = "com.lenovo.vctl.weaverth.sip.register.finished";
    public static final String ACTION_SIP_KEEP_ALIVE_STATUS       = "com.lenovo.vctl.weaverth.action.KEEPALIVESTATUS";

    /**
     * Further call and service actions, all using the same package-style prefix as the group
     * above.
     */
    public static final String ACTION_SIP_CALL_CHANGED            = "com.lenovo.vctl.weaverth.service.CALL_CHANGED";
    public static final String ACTION_SIP_CALL_TIMEOUT            = "com.lenovo.vctl.weaverth.service.CALL_TIMEOUT";
    public static final String ACTION_PUSH_REGISTER               = "com.lenovo.vctl.weaverth.service.pushregister";
    public static final String ACTION_PUSH_EXIT                   = "com.lenovo.vctl.weaverth.service.pushexit";
    public static final String ACTION_USERINFO_CHANGED            = "com.lenovo.vctl.weaverth.action.userInfoChanged";                  
    public static final String ACTION_FRIENDIMAGE_CHANGED         = "com.lenovo.vctl.weaverth.action.friendImageChanged";
    public static final String ACTION_FRIENDINFO_CHANGED          = "com.lenovo.vctl.weaverth.action.friendInfoChanged";    
    public static final String ACTION_SIP_CALL_HISTORY            = "com.lenovo.vctl.weaverth.action.callhistory";
    public static final String ACTION_DEBUG                       = "com.lenovo.vctl.weaverth.action.DEBUGSETTING";
    public static final String ACTION_SIP_CALL_FAILED             = "com.lenovo.vctl.weaverth.action.declinebusy";
    /**
     * Unlike the action values, these key and value strings have no package prefix.
     */
    public static final String ACTION_SIP_CALL_FAILED_KEY         = "failed_key_txt";
    public static final String ACTION_SIP_CALL_FAILED_CODE_KEY    = "failed_key_code";
    /**
     * This value contains a space, which is allowed in a string key but must be reproduced exactly
     * by both sender and reader.
     */
    public static final String ACTION_SIP_CALL_FAILED_SES         = "failed session";
    public static final String ACTION_SIP_CALL_FAILED_VALUE_DECLINE = "decline";
    public static final String ACTION_SIP_CALL_FAILED_VALUE_TIMEOUT = "timeout";
    public static final String ACTION_SIP_CALL_FAILED_VALUE_OFFLINE = "offline";
    public static final String ACTION_SIP_CALL_FAILED_VALUE_BUSY   = "busy";
    public static final String ACTION_SIP_CALL_FAILED_VALUE_TERMINATED   = "terminated";
    /**
     * Also contains spaces; comparisons must use the full phrase.
     */
    public static final String ACTION_SIP_CALL_FAILED_VALUE_MULTICALLING   = "multiple outgoing calls";

    /**
     * The enable and disable actions differ only by a trailing ".disable" segment.
     */
    public static final String ACTION_ENABLE_RENEW_TOKEN = "com.lenovo.vctl.weaverth.action.renewtoken";
    public static final String ACTION_DISABLE_RENEW_TOKEN = "com.lenovo.vctl.weaverth.action.renewtoken.disable";
    public static final String ACTION_SIP_CALL_TERMINATED         = "com.lenovo.vctl.weaverth.action.callterminated";
    public static final String ACTION_SIP_VIDEO_DROP              = "com.lenovo.vctl.weaverth.action.video.dropped";
    /**
     * The bitrate-related actions extend the video-drop value with additional segments, so a
     * prefix comparison on the shorter value would also match them.
     */
    public static final String ACTION_SIP_VIDEO_BITRATE           = "com.lenovo.vctl.weaverth.action.video.dropped.bitrate";
    public static final String ACTION_SIP_VIDEO_NEW_BITRATE       = "com.lenovo.vctl.weaverth.action.video.dropped.new.bitrate";
    /**
     * Four consecutive codes from 0 to 3; as plain ints, nothing here stops a receiver from
     * getting a value outside that range.
     */
    public static final int BITRATE_TYPE_NETWORK_VIDEO_NORMAL = 0;
    public static final int BITRATE_TYPE_NETWORK_VIDEO_BAD = 1;
    public static final int BITRATE_TYPE_NETWORK_VIDEO_OFF = 2;
    public static final int BITRATE_TYPE_NETWORK_SESSION_END = 3;
    public static final String ACTION_SIP_REMOTEVIDEO_DROPPED       = "com.lenovo.vctl.weaverth.action.remotevideo.droped";
    public static final String ACTION_SIP_REMOTEVIDEO_HOLD		   = "com.lenovo.vctl.weaverth.action.remotevideo.hold";
    public static final String ACTION_USER_DOWNLOAD_APK              = "com.lenovo.vctl.weaverth.service.download";

    /**
     * Remote-camera action and the key that goes with it.
     */
    public static final String ACTION_SIP_REMOTECAM_CHANGE		 = "com.lenovo.vctl.weaverth.action.remotecam.changed";
    /**
     * Unlike its neighbours, this value is the constant's own name with no package prefix.
     */
    public static final String ACTION_SIP_REMOTECAM_INFO		  =  "ACTION_SIP_REMOTECAM_INFO";

    /**
     * Online and not-online actions use different last segments, not a shared prefix with a
     * suffix.
     */
    public static final String ACTION_RRMOTE_IS_ONLINE              = "com.lenovo.vctl.weaverth.service.remoteIsOnline";
    public static final String ACTION_RRMOTE_NOT_ONLINE             = "com.lenovo.vctl.weaverth.service.NotOnline";
    
    /**
     * Short lowercase keys for values attached to the actions above.
     */
    public static final String EXTRA_REG_STATE                    = "sip_reg_state";
    public static final String EXTRA_REMOTE_NUM                = "remote_num";
    public static final String EXTRA_CALL_INFO                 = "call_info";
    public static final String EXTRA_ACCOUNT_ID                = "acc_id";
    public static final String EXTRA_REMOTE_ISONLINE           = "remote_is_online";

    /**
     * Key for the keep-alive status, paired by name with the keep-alive action above.
     */
    public static final String EXTRA_ACTION_SIP_KEEP_ALIVE_STATUS  = "keepAliveStatus";
    
    /**
     * Flag key used when syncing images.
     */
    public static final String IS_SYN_IMAGE                    = "isSynImage";
    /**
     * Lookup keys for the default STUN, TURN and relay server entries in configuration.
     */
    public static final String CONFIGMANAGER_KEY_STUN           = "default-stun-server";
    public static final String CONFIGMANAGER_KEY_TURN           = "default-turn-server";
    public static final String CONFIGMANAGER_KEY_RELAY          = "default-relay";    
    public static final String gslbServer2                      = "";
    /**
     * The TURN user and password values appear twice, under these names and under the gslb names
     * below; changing one pair does not update the other.
     */
    public static final String turnUsername                    = "turnuser1";
    public static final String turnPassword                    = "TURN_PASSWORD";
    public static final String gslbServer2Port                  = "";    
    /**
     * Port values are strings starting with a colon so they can be appended straight onto a host
     * name, e.g. host + ":8000".
     */
    public static final String gslbStunServerPort               = ":8000";    
    public static final String gslbTurnServerPort               = ":8000";    
    /**
     * Unlike the string ports, this one is an int and has no leading colon, so it must be
     * converted before being concatenated into an address.
     */
    public static final int gslbServerPort                      = 443;
    public static final String gslbTurnUsername                  = "turnuser1";
    public static final String gslbTurnPassword                  = "TURN_PASSWORD";    
    
    /**
     * Keys for the fields of a text message, including sender and receiver numbers and location
     * latitude, longitude, timestamp and address.
     */
    public static final String KEY_MSG_TYPE                    = "msg_type";
    public static final String KEY_SRC_MOBILE                  = "src_mobile";
    public static final String KEY_DEST_MOBILE                 = "dest_mobile";
    public static final String KEY_MSG_DATA                    = "msg_data";
    public static final String KEY_LATITUDE                    = "geopoint_la";
    public static final String KEY_LONGITUDE                   = "geopoint_lo";
    public static final String KEY_LOC_TIMESTAMP               = "geo_timestamp";
    public static final String KEY_LOC_ADDRESS                 = "geo_address";
    public static final String KEY_DATE_ID                     = "date_id";	
    /**
     * Message type codes 1 and 3; no constant for 2 is declared here.
     */
    public static final int MSG_TYPE_POI_REQUEST               = 1;
    public static final int MSG_TYPE_POI_DATA                  = 3; 
    /**
     * Action for handling a map message, matching the map MIME type declared below.
     */
    public static final String ACTION_HANDLE_MAP_MSG          = "com.lenovo.vctl.weaverth.action.HandleMapMsg";
    // Supported_mime_types for Geo Map Data
	public final static String SIP_MAP_MIME_TYPE     = "application/vctl_map+json";
	/**
	 * Vendor-specific MIME types ending in "+json", so the body is meant to be parsed as JSON.
	 */
	public final static String SIP_AUDIO_UPGRADE_MIME_TYPE     = "application/vctl_voiceonly_upgrade+json";
	/**
	 * Build-time switches: because each is a constant boolean, code guarded by an if on a false
	 * value can be left out of the compiled class, so flipping one needs a rebuild.
	 */
	public final static boolean USE_MTK_HWCODEC = false;
	/**
	 * The connectivity features ICE, relay, STUN, TURN and GSLB are each switched on here.
	 */
	public final static boolean enableICE = true;
	public final static boolean enableRelay = true;
	public final static boolean enableStun = true;
	public final static boolean enableTURN = true;
	public final static boolean enableGSLB = true;
	/**
	 * Left off, like the hardware codec switch above.
	 */
	public final static boolean USE_OPENMAX = false;
}
