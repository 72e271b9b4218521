package com.lenovo.vctl.weaverth.push2;

/**
 * Push task of a common notice: the message is handed on as it came.
 */
public class PushCommonTaskHandler extends IPushTask<String> {

    public PushCommonTaskHandler(String pushMessage) {
        super(pushMessage);
    }

    @Override
    protected String doRun() {
        // There is no parsing: the raw message text is the result.
        return mPushMessage;
    }
}
