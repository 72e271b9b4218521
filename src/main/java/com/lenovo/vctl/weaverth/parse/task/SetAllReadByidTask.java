/*
 * Asks the server to mark all items read for one friend id, through a token-authenticated POST
 * sent by a SimpleHandler. The constructor only prepares the handler and its description strings.
 * initHandler must be called before run to set the parameters and URL, and run then sends the
 * request through JsonParse.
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
 * It implements an interface for to set all read by friend id.
 */
public class SetAllReadByidTask extends ICloudTask<String> {

    private static final String TAG = "SetAllReadTask";

    private SimpleHandler mHandler;
    private JsonParse mJsonParse;

    public SetAllReadByidTask(Context context, String token) {
        super(context, token);
        mHandler = new SimpleHandler(context, token);
        mJsonParse = new JsonParse();
        mHandler.initDesc("set all read handler", "set all read done.", "set all read failure.");
    }

    /**
     * The token argument is unused; the mToken given to the constructor is sent instead.
     */
    public void initHandler(String token, String friendId) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", this.mToken);
        params.put("friendId", friendId);

        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(ApiAction.CHAT_SETALLREAD));  //获取访问链接
    }

    @Override
    public List<String> run() {
        Logger2.info(TAG, "Execute set all read with server.");
        List<String> datas = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        // A null and an empty parsed list both come back as null, so callers need only a null
        // check.
        return datas == null || datas.isEmpty() ? null : datas;
    }

}
