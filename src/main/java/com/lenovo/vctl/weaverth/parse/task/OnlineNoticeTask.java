package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.model.SipNotification;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.OnlineNoticeJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.List;

/**
 * Parses an online notice the client already holds (no request is sent).
 */
public class OnlineNoticeTask extends ICloudTask<SipNotification> {

    private OnlineNoticeJsonHandler mHandler;
    private JsonParse mJsonParse;

    public OnlineNoticeTask(String content, Context context) {
        super(context, null);
        // Null context: the handler only parses the content given here.
        mHandler = new OnlineNoticeJsonHandler(null);
        mHandler.setLocalContent(content);
        mJsonParse = new JsonParse();
    }

    @Override
    public List<SipNotification> run() {
        // LOCAL_STRING makes the parse read the content set above rather than a network answer.
        return mJsonParse.getParseData(mHandler, NetConnect.LOCAL_STRING, false);
    }
}
