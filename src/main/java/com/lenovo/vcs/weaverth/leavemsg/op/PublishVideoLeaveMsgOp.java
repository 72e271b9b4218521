/*
 * Persists a video leave message's local state through the app's content resolver on the
 * leave-message list URI; these are the storage hooks the parent publish operation calls. Rows are
 * matched by account_id plus either tid (update) or time_stamp (delete and send-state update), so
 * a row can be reached whether or not it has a tid. Only the first picture URL of the item is ever
 * written.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.db.LeaveMsgDBUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import java.util.List;

public class PublishVideoLeaveMsgOp extends AbstractPublishVideoLeaveMsgOp {

    public PublishVideoLeaveMsgOp(Context activity, VideoFileInfo videoFileInfo,
    	    LeaveMessage feedItem, ITaskListener listener, boolean isResend) {
        super(activity, videoFileInfo, feedItem, listener, isResend);
    }

    /**
     * Writes the local first-frame path, local video path and video URL to the row whose tid and
     * account_id match, and returns the number of rows the resolver reports changed.
     */
    @Override
    protected int update(LeaveMessage feedItem, String accountId) {
	ContentValues values = new ContentValues();
	List<String> picUrl = feedItem.getPicUrl();
        // pic_url is left out when there is no picture, so the column keeps whatever value the row
        // already holds instead of being overwritten.
        if (!(picUrl == null || picUrl.isEmpty())) {
            values.put("pic_url", picUrl.get(0));
        }
        values.put("first_frame_local_url", feedItem.getFirstFrameLocalUrl());
        values.put("video_local_path", feedItem.getVideoLocalPath());
        values.put("video_url", feedItem.getVideoUrl());
        return  YouyueApplication.getYouyueAppContext().getContentResolver().update(FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI,
                values, "tid =? AND account_id =?",
                new String[]{feedItem.getTid(), accountId});
    }

    /**
     * Matches by timestamp rather than tid, so it also reaches a row whose tid is still empty;
     * returns the resolver's deleted-row count.
     */
    @Override
    protected int delete(LeaveMessage feedItem, String accountId) {
    	return YouyueApplication.getYouyueAppContext().getContentResolver().delete(FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI,
		  "time_stamp =? AND account_id =?",
		  new String[]{String.valueOf(feedItem.getTimestap()), accountId});
    }

    /**
     * Stores the success flag and the server video URL on the row found by time_stamp and
     * account_id, with pic_url handled as in update.
     */
    @Override
    protected int updateSendState(LeaveMessage feedItem, String accountId) {
    	ContentValues values = new ContentValues();
    	List<String> picUrl = feedItem.getPicUrl();
        if (!(picUrl == null || picUrl.isEmpty())) {
            values.put("pic_url", picUrl.get(0));
        }
        values.put("is_success", feedItem.isSuccess());
        values.put("video_url", feedItem.getVideoUrl());
        return YouyueApplication.getYouyueAppContext().getContentResolver().update(FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI,
                values, "time_stamp =? AND account_id =?",
                new String[]{String.valueOf(feedItem.getTimestap()), accountId});
    }

    /**
     * Inserts through LeaveMsgDBUtil with send state 3 when the item already has a tid and 9
     * otherwise; the return value is always 0, not a row count or id.
     */
    @Override
    protected int insert(LeaveMessage feedItem, String accountid) {
    	int sendState;
    	if (!TextUtils.isEmpty(feedItem.getTid())) {
            sendState = 3;
        } else {
            sendState = 9;
        }
    	LeaveMsgDBUtil.insert(YouyueApplication.getYouyueAppContext(), feedItem, sendState, FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI); 
        return 0;
    }

}
