/*
 * Reports a call's status to the server through a token-authenticated POST. The constructor fills
 * a SimpleHandler's parameters and URL through initHandler, then sets its three description
 * strings. execute sends the request through JsonParse and reports whether any data came back.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.SimpleHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It implements an interface for report call status.
 */
public class ReportCallStatusTask extends ICloudTask<Object> {

    private static final String TAG = "ReportCallStatusTask";

    private SimpleHandler mHandler;
    private JsonParse mJsonParse;

    public ReportCallStatusTask(Context context, String token, String callId, String friendMobile) {
        super(context, token);
        mHandler = new SimpleHandler(context, token);
        mJsonParse = new JsonParse();
        initHandler(token, callId, friendMobile);
        mHandler.initDesc("reportCallStatus handler", "reportCallStatus done.",
                "reportCallStatus failure.");
    }

    public boolean execute() {
        Logger2.info(TAG, "Execute reportCallStatus with server.");
        List<String> datas = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        // True for any non-empty parsed list. The list's contents are never inspected, unlike
        // RecordClearTask, which demands "200".
        return datas != null && !datas.isEmpty();
    }

    /**
     * The constructor calls this, yet it is public. The token argument is ignored in favour of
     * mToken, and reasonInt is always the string "6".
     */
    public void initHandler(String token, String callId, String friendMobile) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", this.mToken);
        params.put("callId", callId);
        params.put("friendMobile", friendMobile);
        params.put("reasonInt", String.valueOf(6));

        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(ApiAction.REPORT_CALL_STATUS)); //获取访问链接
    }

    @Override
    public List<Object> run() {
        return null;
    }
}
