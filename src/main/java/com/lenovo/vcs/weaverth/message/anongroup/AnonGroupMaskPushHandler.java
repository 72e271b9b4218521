/*
 * Turns anonymous-group mask-change push messages into tasks and rebroadcasts their outcome inside
 * the app. generateTask hands the raw JSON to createTask, which wraps it in a
 * PushGroupChangeMaskHandler. postHandle later receives the parsed AnonGroupChangeMaskInfo and
 * sends its fields as an Intent broadcast.
 */
package com.lenovo.vcs.weaverth.message.anongroup;

import android.content.Intent;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.AnonGroupChangeMaskInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushGroupChangeMaskHandler;

public class AnonGroupMaskPushHandler implements IPushTaskHandler {

    @Override
    public IPushTask generateTask(String msgDetailJson) {
        return createTask(msgDetailJson);
    }

    @Override
    public void postHandle(Object obj, UpdateVersion msg) {
        // The cast requires obj to be an AnonGroupChangeMaskInfo; any other type throws
        // ClassCastException.
        AnonGroupChangeMaskInfo info = (AnonGroupChangeMaskInfo) obj;
        Intent intent = new Intent("com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.AnonGroupMemberChangeMask");
        intent.putExtra("groupId", info.groupId);
        intent.putExtra("userId", info.userId);
        intent.putExtra("userName", info.userName);
        intent.putExtra("userPic", info.userPic);
        // Receivers registered for this action must read the four extras by these exact keys.
        YouyueApplication.getInstance().sendBroadcast(intent);
    }

    public PushGroupChangeMaskHandler createTask(String msgDetailJson) {
        return new PushGroupChangeMaskHandler(msgDetailJson);
    }

}
