/*
 * Tells the server that an audio item between two users was played, through a token-authenticated
 * POST sent by a SimpleHandler. The constructor prepares the handler and its description strings
 * only. initHandler must be called before run to set parameters and URL, and run sends the request
 * through JsonParse.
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
 * It implements an interface for to set audio played by id.
 */
public class SetAudioPlayByidTask extends ICloudTask<String> {

    private static final String TAG = "SetAudioPlayTask";

    private SimpleHandler mHandler;
    private JsonParse mJsonParse;

    public SetAudioPlayByidTask(Context context, String token) {
        super(context, token);
        mHandler = new SimpleHandler(context, token);
        mJsonParse = new JsonParse();
        mHandler.initDesc("set audio play handler", "set audio play done.",
                "set audio play failure.");
    }

    /**
     * tid and id are only sent when not null.
     */
    public void initHandler(String token, String fromUserId, String toUserId, String tid,
            String id) {

        // The token argument is ignored in favour of mToken. fromUserId and toUserId are put even
        // when null, unlike tid and id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", this.mToken);
        params.put("fromUserId", fromUserId);
        params.put("toUserId", toUserId);
        if (tid != null) {
            params.put("tid", tid);
        }
        if (id != null) {
            params.put("id", id);
        }

        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(ApiAction.CHAT_SETAUDIOPLAY));  //获取访问链接
    }

    @Override
    public List<String> run() {
        Logger2.info(TAG, "Execute set audio play with server.");
        List<String> datas = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        // An empty list is folded into null, so a non-null result always holds at least one item.
        return datas == null || datas.isEmpty() ? null : datas;
    }

}
