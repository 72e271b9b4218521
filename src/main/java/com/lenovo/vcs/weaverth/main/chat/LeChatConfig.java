/*
 * Constants shared by the chat code: HANDLE_ codes numbered 0 to 10, activity request codes, the
 * action and extra keys for sending an ordinary message and reporting its result, server error
 * codes, and display and timing values. The fields from MAX_CHAT_INFO_NUM_OF_PERSION_IN_MEMORY
 * down are public static but not final, so any code can change them at runtime.
 */
package com.lenovo.vcs.weaverth.main.chat;

public class LeChatConfig {

	public static final int DOWNLOAD_THREAD_PRIORITY = 3;
    public static final int HANDLE_CHAT_ALL_INFO = 0;
    public static final int HANDLE_CHAT_NEW_INFO = 1;
    public static final int HANDLE_CHAT_NEW_INFO_ID = 2;
    public static final int HANDLE_CHAT_AUDIO_SEND_OK = 3;
    public static final int HANDLE_CHAT_AUDIO_VOLUME = 4;
    public static final int HANDLE_CHAT_AUDIO_END_DELAY = 5;
    public static final int HANDLE_CHAT_AUDIO_START_DELAY = 6;

    public static final int HANDLE_CHAT_AUDIO_INCALL_RECORD_ALERT = 7;
    public static final int HANDLE_CHAT_AUDIO_CANCEL_DELAY_FULL = 8;
    public static final int HANDLE_CHAT_IMAGE_THUMB_OK = 9;

    public static final int HANDLE_CHAT_IMAGE_THUMB_FAILED = 10;

    /**
     * The request codes are distinct from one another; LECHAT_ACTIVITY_RESULT_MEDIA_SEND shares
     * the value 1 with REQUEST_CHAT_PHOTO_CAMERA, which only matters if both are compared against
     * the same field.
     */
    public static final int REQUEST_CHAT_PHOTO_CAMERA = 1;
    public static final int REQUEST_CHAT_PHOTO_ALBUM = 11;
    public static final int REQUEST_CHAT_PHOTO_ALBUM_SELF = 21;
    public static final int REQUEST_CHAT_EXCHANGE_SELF = 31;
    public static final int REQUEST_CHAT_EXCHANGE_REPLY = 41;
    public static final int REQUEST_CHAT_LOCATION = 51;
    public static final int REQUEST_CHAT_MEDIA = 100;
    public static final int LECHAT_ACTIVITY_RESULT_MEDIA_SEND = 1;
    public static final int CHAT_LIST_COUNT = 20;

    public static final int CHAT_RECORD_START_DELAY = 500;
    public static final int CHAT_RECORD_END_DELAY = 500;
    public static final int CHAT_RECORD_END_DELAY_FULL = 1000;
    public static final String CHAT_ITEM_MEDIA_TIME_FORMAT = "\"";
    public static final String CHAT_YOUYUETEAM = "youyueteam";

    /**
     * Stored as a long millisecond count since 1970, as the trailing note says; the L suffix is
     * required because the literal exceeds int range.
     */
    public static final long PIC_SMALL_FOR_MEDIA_TIME = 1409191498000L;// from
                                                                       // 1970
    /**
     * 发送普通消息
     */
    public static final String action_send = "com.lenovo.dialog.chat.send.normal";
    
    public static final String action_send_result = "com.lenovo.dialog.chat.send.normal.result";
    /**
     * 普通消息的接收者
     */
    public static final String extra_to = "receiver";
    /**
     * 普通消息的内容
     */
    public static final String extra_content = "msgContent";
    /**
     * 普通消息的结果
     */
    public static final String extra_result = "isSuccess";
    /**
     * 引擎uid
     */
    public static final String extra_engineId = "msgLocalId";
    /**
     * 普通消息发送失败的原因
     */
    public static final String extra_reason = "reason";

    
    public static final String  CHAT_FAILED_SERVER_SINGLE_FRIEND = "ERROR_00410";//给非好友发消息   服务端返回
    public static final String  CHAT_FAILED_SERVER_CONTACT_BLACKLIST_FAILED= "ERROR_00221";//该联系人在黑名单  服务端返回
    public static final String  CHAT_FAILED_SERVER_SELF_BLACKLIST_FAILED = "ERROR_00222";//自己在黑名单  服务端返回
    
    
    
    // SIP error
    public static final String CHAT_FAILED_SIP_SINGLE_FRIEND = "ERROR_00410";//给非好友发消息   服务端返回
    
    

    public static int MAX_CHAT_INFO_NUM_OF_PERSION_IN_MEMORY = 100;

    public static String GET_MSG = "call_get_msg";
    public static String SEND_MSG = "call_send_msg";

    public static String ACTION_KILL = "CHAT_KILL";

    public static String CHAT_INFO_ID = "id";
    public static String CHAT_INFO_CONTENT = "content";
    public static String CHAT_INFO_DATE = "date";

    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * 5 * 60 * 1000 = 300000, five minutes in milliseconds, computed in int arithmetic and then
     * widened to long.
     */
    public static long CHAT_DATE_DISTANCE = 5 * 60 * 1000;// 5分钟两条才显示时间

    public static String CHAT_ACTIVITY_INTENT_NAME = "name";
    public static String CHAT_ACTIVITY_INTENT_ID = "id";
}
