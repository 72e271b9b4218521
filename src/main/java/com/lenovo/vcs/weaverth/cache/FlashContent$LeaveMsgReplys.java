package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * Leavemsg Replys
 */
public class FlashContent$LeaveMsgReplys extends FlashContent$FeedComment {
    /**
     * This class inherits every FeedComment column but uses its own table. The inherited
     * TABLE_NAME and CONTENT_URI still point at feed_comment.
     */
    public static final String LEAVEMSG_TABLE_NAME = "leaveReplys";
    public static final Uri LEAVEMSG_CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/"
            + LEAVEMSG_TABLE_NAME);

}
