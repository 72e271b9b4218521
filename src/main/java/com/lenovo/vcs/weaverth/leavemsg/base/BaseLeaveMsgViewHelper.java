package com.lenovo.vcs.weaverth.leavemsg.base;

import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;

/**
 * @ClassName: BaseLeaveMsgViewHelper
 * @Description: Help list view and detail view to show feed.
 */
public interface BaseLeaveMsgViewHelper {

    /**
     * Notify model has changed.
     *
     */
    void notifyDataSetChanged();

    /**
     * Show share menu about {@code feedItem}
     *
     * @param feedItem Feed who will share to others
     * @param delIndex 删除某个index项
     */
    void showShareMenu(LeaveMessage feedItem, int delIndex);

    /**
     * Show delete menu
     */
    void showDeleteMenu(LeaveMessage feedItem);

    /**
     * Show comment dialog on toUserName
     *
     * @param feedItem Feed will be done some action
     * @param feedComment Feed comment data object
     */
    void showCommentDialog(LeaveMessage feedItem, LeaveMsgReply feedComment);

    /**
     * Save comment to remote server
     *
     * @param feedItem  Feed will be done some action
     * @param feedComment Feed comment data object
     */
    void publishComment(LeaveMessage feedItem, LeaveMsgReply feedComment);

    /**
     * Update comments and share count at current member variable mFeedList
     */
    void updateCommentAndShareCount();

    /**
     * Update comments and share count
     *
     * @param feedItem  the feed will be updated.
     */
    void updateCommentAndShareCount(LeaveMessage feedItem);

    /**
     * Init dialog, make sure can show share menu, delete menu, resend menu.
     */
    void initDialog();

    /**
     * method using for update selected feed progress
     */
    void updateSyntheticProgress(LeaveMessage feedItem);

    /**
     * using for publish success event
     */
    void publishFeedSuccess(LeaveMessage syntheticFeed, int syntheticFeedPosition);

    /**
     * using for video publish success event
     */
    void uploadVideoSuccess(LeaveMessage videoSyntheticFeed);

    /**
     * show toast using for short time
     */
    void showToast(String info);

    /**
     * setListView first item position as selection, using for refresh the state when content had been updated
     */
    void setSelectionFirst();
}
