/*
 * Handles the push result of publishing a leave message: postHandle turns the server's
 * PublishFeedInfo into a broadcast carrying its id, tid and object id, and generateTask builds the
 * PushAddFeedTaskHandler for a given tid.
 */
package com.lenovo.vcs.weaverth.leavemsg.push;

import android.content.Intent;
import android.util.Log;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.PublishFeedInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushAddFeedTaskHandler;

public class AddLeaveMsgPush implements
        IPushTaskHandler<PushAddFeedTaskHandler> {

    /**
     * obj must be a non-null PublishFeedInfo, since it is cast and read without a check; receivers
     * of the publish-OK action get the three ids as extras.
     */
    @Override
    public void postHandle(Object obj, UpdateVersion updateversion) {
	PublishFeedInfo   result = (PublishFeedInfo)obj;	
        Intent mintent = new Intent("com.lenovo.vcs.weaverth.leavemsg.MSG_PUbBLISH_OK");
        mintent.putExtra("id", result.getId());
        mintent.putExtra("tid", result.getTid());
        mintent.putExtra("oid", result.objectId);
        Log.e("AddLeaveMsgPush", "push tid = "+result.getTid());
        YouyueApplication.getYouyueAppContext().sendBroadcast(mintent);
    }

    @Override
    public PushAddFeedTaskHandler generateTask(String tid) {
        return new PushAddFeedTaskHandler(tid);
    }

}
