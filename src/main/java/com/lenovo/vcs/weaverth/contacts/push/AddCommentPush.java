/*
 * Handles a pushed comment, which postHandle receives as a FeedComment. If the comment's author is
 * the signed-in user, it only broadcasts a confirmation carrying the comment's ids. Otherwise it
 * stores the comment in both local comment tables and counts the unread pushed comments of that
 * category. It saves that count to per-category preferences, may raise a notification capped per
 * category per day, and broadcasts the count together with the comment. generateTask wraps the raw
 * action string in a task object.
 */
package com.lenovo.vcs.weaverth.contacts.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.util.FeedCommentDBUtil;
import com.lenovo.vcs.weaverth.feed.util.FeedCommentPushDBUtil;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushAddCommentTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AddCommentPush implements IPushTaskHandler<PushAddCommentTask>{

    /**
     * Config key for the daily cap on notifications per category, read in
     * addNewCommentNotification with a default of 3 when the config has no value.
     */
    private final String CONFIG_KEY_LIMIT = "anon_push_count";
    /**
     * Does nothing for a null action, and returns early when no account is signed in or it has no
     * user id. The user id must be a decimal string, since Long.valueOf throws
     * NumberFormatException on anything else.
     */
    @Override
    public void postHandle(Object action, UpdateVersion updateVersion) {
        Log.w("AddCommentPush", "action=  " +action );
        if(action != null){
            String mUserId;

            AccountServiceImpl acs = new AccountServiceImpl(
                    YouyueApplication.getYouyueAppContext());
            AccountDetailInfo accounDetailInfo = acs.getCurrentAccount();
            mUserId = null;
            if (accounDetailInfo != null) {
                mUserId = accounDetailInfo.getUserId();
            }
            if (mUserId == null) {
                return;
            }
            // A comment written by the signed-in user is only confirmed by broadcast here; it is
            // neither stored nor counted, and raises no notification.
            if(Long.valueOf(mUserId).longValue() ==  ((FeedComment)action).getUserid()) {
                Intent intent = new Intent(
                        "com.lenovo.vcs.weaverth.contacts.comment.ok");
                intent.putExtra("tid", ((FeedComment)action).getTid());
                intent.putExtra("id", ((FeedComment)action).getCommentId());
                intent.putExtra("objid", ((FeedComment)action).getObjectId());
                intent.putExtra("type", ((FeedComment)action).getCategory());
                YouyueApplication.getYouyueAppContext().sendBroadcast(intent);
                android.util.Log.d("pushtrace", "push tid " + ((FeedComment)action).getTid() + " id = " + ((FeedComment)action).getCommentId());
            } else {
                // The insert into the push table must come before the unread query below, so the
                // new comment is part of the count.
                FeedCommentPushDBUtil.insert(
                        (FeedComment)action, mUserId,
                        YouyueApplication.getYouyueAppContext());
                FeedCommentDBUtil.insert(
                        FlashContent.FeedComment.CONTENT_URI, (FeedComment)action, mUserId,
                        YouyueApplication.getYouyueAppContext());
                Log.w("AddCommentPush", "action=  " +action.toString() );
                // Unread comments are fetched only for this comment's category, so each category
                // keeps its own count.
                List<FeedComment> unReadList = FeedCommentPushDBUtil.getUnReadCommentPushList(
                        YouyueApplication.getYouyueAppContext(), ((FeedComment)action).getCategory());
                Intent contactSyncOk = new Intent();
                contactSyncOk.setAction("com.lenovo.vcs.weaverth.contacts.push.comment");
                // A null list is treated as zero unread comments.
                int count = unReadList == null ? 0 : unReadList.size();
                contactSyncOk.putExtra("count", count);
                int type = ((FeedComment)action).getCategory();
                contactSyncOk.putExtra("type", type);
                contactSyncOk.putExtra("newcomment",(FeedComment)action);
                // Each category gets its own preferences file, named by appending the type, for
                // example "newcomment2" for type 2.
                SharedPreferences sp = YouyueApplication.getYouyueAppContext().getSharedPreferences(
                                                          "newcomment" + type, Context.MODE_PRIVATE);
                // commit writes synchronously, so the stored count is in place before the
                // notification and the broadcast go out.
                sp.edit().putInt("count", count).commit();
                // A notification is attempted whatever the count, subject only to the daily cap.
                addNewCommentNotification(type);
                if (count > 0) {
                    // The head image URL is taken from the first entry of the unread list; when
                    // the count is zero the extra is left out.
                    String headUrl = unReadList.get(0).getUserImgUrl();
                    contactSyncOk.putExtra("headurl", headUrl);
                }
                YouyueApplication.getYouyueAppContext().sendBroadcast(contactSyncOk);
            }
        }
    }

    /**
     * Builds an intent that opens the navigation on tab 1, with warn_photo set to 1 only for type
     * 2. Notifications are shown only for types 2 and 7, yet any type under the cap still raises
     * its own day counter. Example with a cap of 3: the first three pushes of a day raise the
     * counter to 1, 2 and 3, and the fourth is skipped. The next day's key is absent, so the count
     * restarts at 0 and the old keys are cleared.
     */
    private void addNewCommentNotification(int type) {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
        intent.putExtra("target_tab", 1);
        if (type == 2) {
            intent.putExtra("warn_photo", 1);
        } else {
            intent.putExtra("warn_photo", 0);
        }
        intent.putExtra("show_menu", false);
        intent.putExtra("change_page", true);
        long date = System.currentTimeMillis();
        // The day key uses the default time zone and locale, so the daily count resets at local
        // midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(date)).toString();
        SharedPreferences sp = YouyueApplication.getYouyueAppContext().getSharedPreferences(
                "comment-notification" + type, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = sp.edit();
        // Counts are kept per day; on the first notification of a day older entries are dropped
        int times = sp.getInt(today, 0);
        // On apply, SharedPreferences runs clear() before the puts in the same editor, so today's
        // new count survives the clear.
        if (times == 0) {
            sharedata.clear();
        }
        int cnt = ConfigManager.getInstance(YouyueApplication.getYouyueAppContext()).getIntConfig(CONFIG_KEY_LIMIT,
                3);
        // Once the cap is reached the editor is never applied, so a pending clear is dropped as
        // well.
        if (times < cnt) {
            times++;
            sharedata.putInt(today, times);
            sharedata.apply();
            if (type == 2) {
                NotificationCenter.getInstance(YouyueApplication.getYouyueAppContext())
                        .notiFeed(20, intent,
                                YouyueApplication.getYouyueAppContext().getResources().
                                getString(R.string.new_comment_feed),
                                YouyueApplication.getYouyueAppContext().getResources().
                                getString(R.string.new_comment_title),
                                YouyueApplication.getYouyueAppContext().getResources().
                                getString(R.string.new_comment_feed));
            } else if (type == 7) {
                NotificationCenter.getInstance(YouyueApplication.getYouyueAppContext())
                        .notiFeed(19, intent,
                                YouyueApplication.getYouyueAppContext().getResources().
                                getString(R.string.new_comment_ano),
                                YouyueApplication.getYouyueAppContext().getResources().
                                getString(R.string.new_comment_title),
                                YouyueApplication.getYouyueAppContext().getResources().
                                getString(R.string.new_comment_ano));
            }
        }

    }
    /**
     * Wraps the raw push action string in the task type this handler processes.
     */
    @Override
    public PushAddCommentTask generateTask(String action) {
        return new PushAddCommentTask(action);
    }
}
