package com.lenovo.vcs.weaverth.push.handler;

import com.lenovo.vcs.weaverth.push.CommonPushParser;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushCommonTaskHandler;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class CommonPushHandler implements IPushTaskHandler {
    public PushCommonTaskHandler createCommonTask(String m) {
        Logger.info("CommonPushHandler", "generateTask");
        return new PushCommonTaskHandler(m);
    }

    @Override
    public IPushTask generateTask(String m) {
        return createCommonTask( m);
    }

    @Override
    public void postHandle(Object result, UpdateVersion v) {
        Logger.info("CommonPushHandler", "postHandle");
        if (result == null || !(result instanceof String))
            return;

        String message = (String) result;
        Logger.info("CommonPushHandler", "postHandle message:"
                + message);

        CommonPushParser.parseNoti(message, 2);
    }

}
