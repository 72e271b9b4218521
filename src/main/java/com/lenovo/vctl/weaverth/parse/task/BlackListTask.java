/*
 * Adds an id to the user's blacklist, removes one from it, or lists it. The constructor keeps the
 * action for logging and installs the token, an optional blackId and the action's URL on a
 * BlackListJsonHandler. run posts the request, returns the parsed contacts and marks the task
 * failed on a handler error code. exec posts the same request but returns the full Response.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.BlackListJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListTask extends ICloudTask<ContactCloud> {
    private static final String TAG = "BlackListTask";
    private IJsonHandler<ContactCloud> mHandler;
    private JsonParse mJsonParse = new JsonParse();
    private ApiAction mChoice;

    public BlackListTask(Context context, String token, UpdateVersion version,
            ApiAction choice, String blackId) {
        super(context, token);
        mHandler = new BlackListJsonHandler(context, mToken, version);
        mChoice = choice;
        initHandler(choice, version, blackId);

    }

    /**
     * Add and remove send blackId only when it is non-empty; listing sends the token alone. A null
     * or other action returns without setting the URL or params.
     */
    private void initHandler(ApiAction choice, UpdateVersion version, String blackId) {

        if (choice != null) {

            Map<String, String> params = new HashMap<>();
            params.put("token", mToken);
            switch (choice) {
                case BLACK_LIST_ADD :
                    if (blackId != null && !blackId.isEmpty()) { // one id
                        params.put("blackId", blackId);
                    }
                    break;
                case BLACK_LIST_REMOVE :
                    if (blackId != null && !blackId.isEmpty()) { // one id
                        params.put("blackId", blackId);
                    }
                    break;
                case BLACK_LIST_LIST :// get list
                    break;
                default :
                    return;
            }
            mHandler.setUrl(super.getApi(choice));
            mHandler.setParams(params);
        }

    }

    /**
     * exec skips run's error-code check and logging, so this call does not change the
     * request-success flag.
     */
    public Response<List<ContactCloud>> exec() {
        return mJsonParse.getParseResp(mHandler, NetConnect.POST, true);
    }

    @Override
    public List<ContactCloud> run() {
        Logger2.info(TAG, "start blacklist with server, choice:" + mChoice);
        List<ContactCloud> totalBlacks = null;
        List<ContactCloud> list = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        // There are three outcomes. A non-empty list is returned. An empty list is returned only
        // while the request is still flagged successful. Otherwise the result is null; for
        // example, an empty list after an error code gives null.
        if (list != null && !list.isEmpty()) { // get list
            totalBlacks = list;
            Logger2.info(TAG, "blacklist with server success! size:"
                    + totalBlacks.size() + ",choice:" + mChoice);
        } else if (list != null && super.isRequestSuccess()) {
            totalBlacks = list;
            Logger2.info(TAG, "blacklist with server success but not data. choice:"
                            + mChoice);
        } else {
            Logger2.warn(TAG, "blacklist with server FAIL! choice:" + mChoice);
        }
        return totalBlacks;
    }

}
