/*
 * Handles a pushed feed post. If the signed-in user is the author, it broadcasts a publish
 * confirmation with the post's ids. For anyone else's post it records a persistent new-feed flag
 * and broadcasts that new feed exists. generateTask wraps the raw action string in a task object.
 */
package com.lenovo.vcs.weaverth.contacts.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.PublishFeedInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushAddFeedTaskHandler;

public class AddFeed implements IPushTaskHandler<PushAddFeedTaskHandler>{

    @Override
    public void postHandle(Object action, UpdateVersion updateVersion) {
        AccountServiceImpl acs = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accounDetailInfo = acs.getCurrentAccount();
        // Requires a signed-in account whose user id is a decimal string, which Long.valueOf
        // parses for the comparison below.
        String mUserId = accounDetailInfo.getUserId();
        // The action must be a PublishFeedInfo; any other type throws ClassCastException.
        PublishFeedInfo feedInfo = (PublishFeedInfo)action;
        if(Long.valueOf(mUserId).longValue() ==  feedInfo.getUserId()){
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.contacts.feed.publish_ok");
            intent.putExtra("id", feedInfo.getId());
            intent.putExtra("tid", feedInfo.getTid());
            intent.putExtra("oid", feedInfo.objectId);
            Log.d("pushtrace", "push tid = " + feedInfo.getTid());
            YouyueApplication.getYouyueAppContext().sendBroadcast(intent);
        }else {
            // The flag is stored in preferences as well as broadcast, so it stays readable after
            // the broadcast has passed.
            SharedPreferences preferences = YouyueApplication.getYouyueAppContext()
                    .getSharedPreferences("feed_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("feed_has_new_feed", true);
            // apply writes asynchronously, so the broadcast may go out before the flag reaches
            // disk.
            editor.apply();
            Intent intent = new Intent("com.lenovo.vctl.weaverth.action.has.new.feed");
            intent.putExtra("has_new_feed", true);
            YouyueApplication.getYouyueAppContext().sendBroadcast(intent);
        }

    }

    @Override
    public PushAddFeedTaskHandler generateTask(String action) {
        return new PushAddFeedTaskHandler(action);
    }

}
