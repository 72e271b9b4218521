package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * Leavemsg List
 */
public class FlashContent$LeaveMsgList implements FlashContent$BaseFeedList {
    /**
     * The constant names differ from the other tables: LEAVEMSG_TABLE_NAME and
     * LEAVEMSG__CONTENT_URI, with a double underscore.
     */
    public static final String LEAVEMSG_TABLE_NAME = "Leavemsgs";
    public static final Uri LEAVEMSG__CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/"
            + LEAVEMSG_TABLE_NAME);
    /**用户UID*/
    public static final String UID = "uid";
}
