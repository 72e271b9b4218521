package com.lenovo.vcs.weaverth.push.handler;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushOfflineTaskHandler;

public class OfflinePushHandler implements IPushTaskHandler {
    public PushOfflineTaskHandler createOfflineTask(String m) {
        return new PushOfflineTaskHandler(m);
    }

    @Override
    public IPushTask generateTask(String m) {
        return createOfflineTask(m);
    }

    @Override
    public void postHandle(Object result, UpdateVersion v) {
        if (result == null || !(result instanceof Integer)) {
            return;
        }

        int unreadMsgCount = (Integer) result;

        if (unreadMsgCount > 0) {
            String message;
            message = YouyueApplication.getInstance().getString(
                    R.string.notification_offline_msg1)
                    + unreadMsgCount
                    + YouyueApplication.getInstance().getString(
                            R.string.notification_offline_msg2);
            NotificationCenter
                    .getInstance(YouyueApplication.getInstance())
                    .setUnreadNum(
                            unreadMsgCount
                                    + NotificationCenter
                                            .getInstance(
                                                    YouyueApplication.getInstance())
                                            .getUnreadNum() - 1);
            NotificationCenter.getInstance(YouyueApplication.getInstance()).notifyMsg(
                    6, null,
                    message, "", message, "");
        }
    }

}
