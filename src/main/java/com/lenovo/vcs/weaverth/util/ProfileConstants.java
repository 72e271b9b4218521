/*
 * Intent actions, extra keys, error codes and result codes for the profile, flower, text greeting
 * and feed sharing screens; senders and receivers must use the same values.
 */
package com.lenovo.vcs.weaverth.util;

public class ProfileConstants {
    public static final String FLOWER_SEND_SUCCESS_IN_PROFILEPAGE = "com.lenovo.vcs.weaverth.profile.flower.send.success.in.profilepage";

    public static final String FLOWER_SEND_SUCCESS_IN_PROFILEPAGE_KEY_CONTACT = "contactDetail";

    public static final String EDIT_PROFILE_DETAIL_ACTION = "com.lenovo.vcs.weaverth.profile.edit.detail";
    
    //黑名单
    public static final String ERROR_CODE_BLACK_ME = "ERROR_00221";
    public static final String ERROR_CODE_BLACK_OTHER = "ERROR_00222";

    public static final String START_PROFILE_PAGE_ACTION = "com.lenovo.vcs.weaverth.profile.profileDetail.start";

    public static final String START_PROFILE_PAGE_KEY_DETAIL = "detail";

    public static final String START_TEXT_GREETING_ACTION = "com.lenovo.vcs.weaverth.profile.textGreeting.start";

    public static final String START_TEXT_GREETING_RESULT_KEY = "isSuccess";

    public static final String START_TEXT_GREETING_KEY_USER_NAME = "userName";
    
    public static final String START_TEXT_GREETING_KEY_USER_ID = "userId";
    
    /**
     * Result code for a text greeting, with the result key carrying one of the values 1 to 4
     * below: success, general failure, or failure for either blocking direction.
     */
    public static final int START_TEXT_GREETING_RESULT_CODE = 1100;
    
    public static final int START_TEXT_GREETING_RESULT_SUCCESS = 1;
    
    public static final int START_TEXT_GREETING_RESULT_FAIL = 2;
    
    public static final int START_TEXT_GREETING_RESULT_FAIL_BLACK_OTHER = 3;
    
    public static final int START_TEXT_GREETING_RESULT_FAIL_BLACK_ME = 4;
    
    public static final boolean DEFAULT_NEED_UPLOAD = false;

    /**
     * Result code for feed sharing, with shareResult holding success, a sensitive word failure, or
     * another failure.
     */
    public static final int FRIEND_FEED_SHARE_RESULT_CODE = 100;

    public static final String FRIEND_FEED_SHARE_RESULT_KEY = "shareResult";

    public static final int FRIEND_FEED_SHARE_RESULT_SUCCESS = 1;

    public static final int FRIEND_FEED_SHARE_RESULT_FAIL_SENSITIVE_WORD = 2;

    public static final int FRIEND_FEED_SHARE_RESULT_FAIL_OTHER = 3;

    public static final int isNeedWelcome = 0;

}
