package com.lenovo.vctl.weaverth.common;

import com.lenovo.vctl.weaverth.account.ApiAction;

/**
 * The comment list actions under the names the feed ops use.
 */
public final class CommentListType {

    public static final ApiAction SHARE_COMMENT_LIST = ApiAction.SHARE_COMMENT_LIST;

    private CommentListType() {
    }
}
