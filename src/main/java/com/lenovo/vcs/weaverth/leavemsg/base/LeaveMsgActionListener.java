package com.lenovo.vcs.weaverth.leavemsg.base;

import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;

/**
 *interface using for operate feed
 */
public interface LeaveMsgActionListener {

    /**
     * resend feed using when send failed
     */
    void resendFeed(LeaveMessage feedItem);

    /**
     * delete video feed
     */
    void deleteVideoFeed(LeaveMessage feedItem, boolean isShowReloadMenu, final int delIndex);

    /**
     * resend video feed using when send failed
     */
    void resendVideoFeed(LeaveMessage feedItem);

    /**
     * share feed
     */
    void shareFeed(LeaveMessage feedItem, int delIndex);

    /**
     * submit comment
     */
    void publishComment(LeaveMessage feedItem, LeaveMsgReply feedComment);

    /**
     * submit good
     */
    void doDood(LeaveMessage feedItem);

    /**
     * cancel good
     */
    void cancleGood(LeaveMessage feedItem);
}
