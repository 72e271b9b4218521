package com.lenovo.vcs.weaverth.contacts.push;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.comment.FeedCommentDao;
import com.lenovo.vcs.weaverth.feed.comment.FeedCommentPushDao;
import com.lenovo.vcs.weaverth.feed.comment.FeedStore;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushAddCommentTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Turns comment push messages into tasks and, once parsed, stores the comments, counts them and
 * raises notifications.
 */
public class AddCommentPushHandler implements IPushTaskHandler {

    private final String anonPushCountKey = "anon_push_count";

    public PushAddCommentTask createCommentTask(String msg) {
        return new PushAddCommentTask(msg);
    }

    @Override
    public IPushTask generateTask(String msg) {
        return createCommentTask(msg);
    }


    // 制造通知
    private void showCommentNotification(int category) {
        Intent nativeIntent = new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
        nativeIntent.putExtra("target_tab", 1);
        nativeIntent.putExtra("warn_photo", category == 2 ? 1 : 0);
        nativeIntent.putExtra("show_menu", false);
        nativeIntent.putExtra("change_page", true);

        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = new Date(currentTime);
        String currentDateStr = format.format(date).toString();
        SharedPreferences mSp = YouyueApplication.getInstance().getSharedPreferences("comment-notification" + category,
                0);
        SharedPreferences.Editor editor = mSp.edit();
        // The per-day counter is keyed by the date, so the first notification of a new day clears
        // the counters left from older days.
        int count = mSp.getInt(currentDateStr, 0);
        if(count == 0) {
            editor.clear();
        }
    	// Category 2 comments always notify, with no daily limit.
    	if (category == 2) {
            NotificationCenter.getInstance(YouyueApplication.getInstance()).notifyMsg(
                    20,
                    new Intent("com.lenovo.vcs.weaverth.feed.ui.FeedActivity"),
                    YouyueApplication.getInstance().getResources().getString(R.string.new_comment_feed),
                    YouyueApplication.getInstance().getResources().getString(R.string.new_comment_title),
                    YouyueApplication.getInstance().getResources().getString(R.string.new_comment_feed),
                    null);
    	}

        // Anonymous comments (category 7) notify at most the configured number of times per day, 3
        // by default; the counter is raised before the notification is shown.
        if(count < ConfigManager.getInstance(YouyueApplication.getInstance()).getIntConfig(anonPushCountKey, 3)
                && category == 7) {
            editor.putInt(currentDateStr, count + 1);
            editor.apply();
            NotificationCenter.getInstance(YouyueApplication.getInstance()).notifyMsg(19,
                    nativeIntent,
                    YouyueApplication.getInstance().getResources().getString(R.string.new_comment_ano),
                    YouyueApplication.getInstance().getResources().getString(R.string.new_comment_title),
                    YouyueApplication.getInstance().getResources().getString(R.string.new_comment_ano),
                    null);
        }
    }

    /**
     * Saves the feed into the anonymous top feed list only if the comment is anonymous, the feed
     * belongs to the current user, and the feed is not stored yet.
     */
    private void recordAnonymousComment(FeedComment comment) {
        FeedItem feedItem = comment.getFeedItem();
        if(comment.getCategory() == 7) {
            AccountServiceImpl accountService = new AccountServiceImpl(YouyueApplication.getInstance());
            AccountDetailInfo accountInfo = accountService.getCurrentAccount();
            if(accountInfo != null) {
            	accountInfo.getToken();
                String userId = accountInfo.getUserId();
                // A Long is compared with ==. Without unboxing this is a reference comparison;
                // whether it unboxes depends on getUserId's return type.
                if(!TextUtils.isEmpty(userId) && feedItem.getUserId() == Long.valueOf(userId)) {
                    ContentResolver contentResolver = YouyueApplication.getInstance().getContentResolver();
                    Cursor curAnon = null;
                    try {
                        curAnon = contentResolver.query(FlashContent.AnonymousTopFeedList.CONTENT_URI,
                                new String[]{"feed_id"},
                                "feed_id =? ",
                                new String[]{String.valueOf(feedItem.getId())},
                                null);
                        // The new-feed broadcast goes out only when the row is actually inserted,
                        // so repeated pushes for the same feed stay quiet.
                        if(!curAnon.moveToFirst()) {
                            FeedStore.insert2(YouyueApplication.getInstance(),
                                    feedItem,
                                    FlashContent.AnonymousTopFeedList.CONTENT_URI);
                            Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.new.feed");
                            YouyueApplication.getInstance().sendBroadcast(intent);
                        }
                    } finally {
                        if (curAnon != null)
                            curAnon.close();
                    }
                }
            }
        }
    }

    @Override
    public void postHandle(Object action, UpdateVersion version) {
        Logger.debug("AddCommentPush", "action=  " + action + "");
        if (action != null) {
            AccountServiceImpl accountService = new AccountServiceImpl(YouyueApplication.getInstance());
            AccountDetailInfo accountInfo = accountService.getCurrentAccount();
            String myId = null;

            if (accountInfo != null) {
                myId = accountInfo.getUserId();

            }

            // With no current account there is no one to store the comment for.
            if (myId == null) {
                return;
            }
            if (Long.valueOf(myId) == ((FeedComment) action).getUserid()) {

                // The user's own comment echoed back only confirms the send; it is not stored or
                // counted as unread.
                Intent intent3 = new Intent("com.lenovo.vcs.weaverth.contacts.comment.ok");
                intent3.putExtra("tid", ((FeedComment) action).getTid());
                intent3.putExtra("id", ((FeedComment) action).getCommentId());
                intent3.putExtra("objid", ((FeedComment) action).getObjectId());
                intent3.putExtra("type", ((FeedComment) action).getCategory());
                YouyueApplication.getInstance().sendBroadcast(intent3);
                Log.d("jdoe", "push tid " + ((FeedComment) action).getTid() + " id = " + ((FeedComment) action).getCommentId());
            } else {

                recordAnonymousComment((FeedComment)action);
                int delType = ((FeedComment) action).getFeedDelType();
                //process for comment push
                FeedCommentPushDao.insertComment((FeedComment) action,myId,YouyueApplication.getInstance());
                //if the comment is not related to delted feed then update the comment table
                if (delType != 1) {
                    FeedCommentDao.insertComment(FlashContent.FeedComment.CONTENT_URI,(FeedComment) action ,myId,YouyueApplication.getInstance());
                }
                Logger.debug("AddCommentPush", "action=  " + action.toString() + "");
                List<FeedComment> arr = FeedCommentPushDao.queryUnreadByCategory(YouyueApplication.getInstance(), ((FeedComment) action).getCategory());
                Intent intent = new Intent();
                intent.setAction("com.lenovo.vcs.weaverth.contacts.push.comment");
                int count = (arr==null)?0:arr.size();
                intent.putExtra("count", count);

                int category = ((FeedComment) action).getCategory();
                intent.putExtra("type", category);
                intent.putExtra("newcomment", (FeedComment) action);

                //保存未读评论数保存到本地
                Context context = YouyueApplication.getInstance();
                SharedPreferences sharedPreferences = context.getSharedPreferences("newcomment" + category, 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The unread count is written synchronously with commit before the notification
                // and the broadcast.
                editor.putInt("count", count).commit();
                showCommentNotification(category);

                // The newest unread comment's avatar is added only when the list is not empty,
                // which avoids an index error on empty results.
                if (count > 0) {
                    intent.putExtra("headurl", arr.get(0).getUserImgUrl());
                }
                YouyueApplication.getInstance().sendBroadcast(intent);
            }
        }
    }
}
