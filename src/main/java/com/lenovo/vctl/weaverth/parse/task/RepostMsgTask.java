/*
 * Cloud task holding only a context and token; its run performs no request and returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import java.util.List;

public class RepostMsgTask extends ICloudTask<String> {

    public RepostMsgTask(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<String> run() {
        return null;
    }

}
