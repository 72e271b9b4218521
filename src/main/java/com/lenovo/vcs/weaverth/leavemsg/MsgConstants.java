/*
 * Holds the shared keys and codes of the leave-message feature: preference and extra key strings,
 * broadcast action strings, and int codes for publish type, message origin and responses; it has
 * no behavior.
 */
package com.lenovo.vcs.weaverth.leavemsg;

public class MsgConstants {
    public static final String LEAVEMSG_UID = "leavemsguid";
    public static final String LEAVEMSG_MOBILE = "leavemsg_mobile";
    public static final String LEAVEMSG_NAME = "leavemsg_name";
    public static final String OWN_LAST_REFRESH_LEAVEMSG = "own_refresh_last_time";
    public static final String LAST_REFRESH_LEAVEMSG = "refresh_last_time";
    public static final String LEAVEMSG_PREFERENCE = "leavemsg_preference";
    public static final String PUSH_MSG_PUBLISH_OK = "com.lenovo.vcs.weaverth.leavemsg.MSG_PUbBLISH_OK";
    public static final String PUSH_MSGREPLY_PUBLISH_OK = "com.lenovo.vcs.weaverth.leavemsg.PUSH_MSGREPLY_PUBLISH_OK";
    public static final String PUBLISH_TYPE = "com.lenovo.vcs.weaverth.leavemsg.publish.type";
    public static final String LEAVEMSG_DETAIL_ACTION = "com.lenovo.vcs.weaverth.leavemsg.start.ReplyDetailActivity";
    /**
     * These five codes take the consecutive values 0x1234 through 0x1238, so each is distinct from
     * the others and from response_succeed (200).
     */
    public static final int PUBLISH_TYPE_IS_TEXT = 0x00001234;
    public static final int PUBLISH_TYPE_IS_VIDEO = 0x00001235;
    public static final int TYPE_FROM_OWN = 0x00001236;
    public static final int TYPE_FROM_OTHERS = 0x00001237;
    public static final int RESPONSE_ERROR_NOTEXIXT = 0x00001238;
    public static final int response_succeed = 200;

}
