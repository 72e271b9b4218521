/*
 * Turns new-feed push messages into tasks and, after one is handled, routes the published feed by
 * its author. A feed posted by the current user produces a publish-ok broadcast carrying the
 * feed's ids. A feed from anyone else sets a persistent "new feed" flag and broadcasts that news
 * exist.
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
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushAddFeedTaskHandler;

public class AddFeedPushHandler implements IPushTaskHandler {

	public PushAddFeedTaskHandler  createFeedTask(String msg) {
		return new PushAddFeedTaskHandler(msg);
	}
	

	@Override
	public IPushTask generateTask(String msg) {
		return createFeedTask(msg);
	}


	/**
	 * A null action makes this method throw; unlike the other handlers it has no null check for
	 * it. With no current account the push is ignored.
	 */
	@Override
	public void postHandle(Object action, UpdateVersion version) {
        // A fresh AccountServiceImpl is created on every push to look up the current account.
        AccountServiceImpl accountService = new AccountServiceImpl(YouyueApplication.getInstance());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        if (accountInfo == null || accountInfo.getUserId() == null) {
            return;
        }
        String myId = accountInfo.getUserId();

        PublishFeedInfo info = (PublishFeedInfo) action;
		// The user id is parsed as a number; a non-numeric id throws NumberFormatException before
		// either branch runs.
		if (Long.valueOf(myId) == info.getUserId()) {
            Intent intent3 = new Intent("com.lenovo.vcs.weaverth.contacts.feed.publish_ok");
            intent3.putExtra("id", info.getId());
            intent3.putExtra("tid",info.getTid());
            intent3.putExtra("oid",info.objectId);
            Log.d("jdoe", "push tid = " + info.getTid());
            YouyueApplication.getInstance().sendBroadcast(intent3);
        } else {
            // The flag is written to "feed_preference" before the broadcast, so it stays set after
            // the broadcast is gone. apply writes to disk asynchronously.
            SharedPreferences preferencs = YouyueApplication.getInstance().getSharedPreferences("feed_preference",  Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencs.edit();
            editor.putBoolean("feed_has_new_feed", true);
            editor.apply();
            
            Intent intent4 = new Intent("com.lenovo.vctl.weaverth.action.has.new.feed");
            intent4.putExtra("has_new_feed", true);
            YouyueApplication.getInstance().sendBroadcast(intent4);
        }
	}
}
