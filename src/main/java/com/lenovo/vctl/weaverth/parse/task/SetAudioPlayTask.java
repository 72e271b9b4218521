/*
 * Reports to the server that an audio message has been played, using a POST built by a
 * SimpleHandler. The constructor creates the handler and parser but sets no params or URL, so
 * initHandler must be called before run. run posts through JsonParse and turns an empty or missing
 * reply into null.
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

public class SetAudioPlayTask extends ICloudTask<String> {

    public SetAudioPlayTask(Context context, String token) {
        super(context, token);
        mHandler = new SimpleHandler(context, token);
        mJsonParse = new JsonParse();
        mHandler.initDesc("set audio play handler", "set audio play done.",
                "set audio play failure.");
    }

    private static final String TAG = "SetAudioPlayTask";
    private SimpleHandler mHandler;
    private JsonParse mJsonParse;

    // The token argument is not used; the task's own token is sent instead.
    public void initHandler(String token, String fromMobile, String toMobile, String tid,
                            String id) {
        // tid and id are optional and are left out of the request when null, while fromMobile and
        // toMobile are always put, even if null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mToken);
        params.put("fromMobile", fromMobile);
        params.put("toMobile", toMobile);
        if (tid != null) {
            params.put("tid", tid);
        }
        if (id != null) {
            params.put("id", id);
        }

        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(ApiAction.CHAT_SETAUDIOPLAY));
    }

    @Override
    public List<String> run() {
        Logger2.info(TAG, "Execute set audio play with server.");
        List<String> resp = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // Callers get null both for a failed call and for an empty list, never an empty list.
        return (resp == null || resp.isEmpty()) ? null : resp;

    }

}
