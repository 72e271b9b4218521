/*
 * Withdraws a praise on an object. The constructor sets token, obj_id and type, with the action's
 * URL, on a CancelPraiseHandler, and run posts the request and returns the parsed integers.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.CancelPraiseHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CancelPraiseTask extends ICloudTask<Integer> {

    private IJsonHandler<Integer> mHandler;
    private ApiAction mChoice;
    private JsonParse mJsonParse;

    public CancelPraiseTask(Context context, String token, long mFeedId,
            int mType, ApiAction choice) {
        super(context, token);
        mHandler = new CancelPraiseHandler(context, token);
        mJsonParse = new JsonParse();
        initHandler(choice, token, mFeedId, mType);
    }

    /**
     * The map sends the inherited mToken. The ids are sent as decimal strings; for example, feed
     * id 42 becomes "42" and type 3 becomes "3".
     */
    public void initHandler(ApiAction choice, String token, long mFeedId, int mType) {
        Map<String, String> params = new HashMap<>();
        params.put("token", mToken);
        params.put("obj_id", String.valueOf(mFeedId));
        params.put("type", String.valueOf(mType));
        mHandler.setParams(params);
        mHandler.setUrl(getApi(choice));
    }

    @Override
    public List<Integer> run() {
        List<Integer> result = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        // An error code from the handler flags the task as unsuccessful, while whatever was parsed
        // is still returned.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        return result;
    }

}
