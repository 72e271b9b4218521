/*
 * Sends a POST request that clears one kind of server-side record for the token's user, with the
 * kind picked by an ApiAction. The constructor builds a SimpleHandler, and initHandler then fills
 * in its parameters and URL. execute passes that handler to JsonParse and reads the first parsed
 * string as a status code. Only the contact variant also sends the friend's mobile number.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.SimpleHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It implements an interface for to delete records about
 * history, missed calls or a contact of the current user.
 */
public class RecordClearTask extends ICloudTask<Object> {

    private static final String TAG = "RecordClearTask";

    /**
     * Its parameters and URL are set once by initHandler and read by JsonParse on every execute
     * call.
     */
    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParse;

    public RecordClearTask(Context context, String token, String friendMobile, ApiAction choice) {
        super(context, token);
        mHandler = new SimpleHandler(context, token);
        mJsonParse = new JsonParse();
        initHandler(choice, friendMobile);
    }

    @SuppressWarnings("unchecked")
    private void initHandler(ApiAction choice, String friendMobile) {
        // A null choice leaves the handler with no parameters or URL.
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", this.mToken);

            switch(choice) {
            case RECORD_CLEAR_HISTORY:
                break;
            case RECORD_CLEAR_MISSCALL:
                break;
            case RECORD_CLEAR_CONTACT:
                params.put("friendMobile", friendMobile);
                break;
            // Any other action returns before setParams and setUrl, so the handler stays
            // unconfigured.
            default:
                return;
            }

            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice)); //获取访问链接
        }
    }

    public boolean execute() {
        boolean result = false;
        Logger2.info(TAG, "Execute delete records about history task with server.");
        List<String> datas = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        if (datas != null && !datas.isEmpty() && datas.get(0) != null) {
            String statusCode = datas.get(0);
            Logger2.debug(TAG, "Delete records about history task result:" + statusCode);
            // Success needs the first item to be exactly "200". A null or empty list, a null first
            // item, or another code such as "500" all give false.
            result = "200".equals(statusCode);
        }

        return result;
    }

    @Deprecated
    @Override
    public List<Object> run() {
        return null;
    }

}
