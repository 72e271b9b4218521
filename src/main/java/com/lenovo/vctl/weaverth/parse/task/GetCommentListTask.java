/*
 * Fetches comment lists for several feed objects in one request. Each returned element is a map
 * from a Long key to that key's comments. The constructors record the sort flag and then call
 * initHandler, which creates a fresh GetCommentListHandler and fills in its parameters and URL.
 * run posts through JsonParse and marks the task failed when the handler reports an error code.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetCommentListHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCommentListTask extends ICloudTask<HashMap<Long, ArrayList<FeedComment>>> {

    GetCommentListHandler mHandler;
    private JsonParse mJsonParse = new JsonParse();
    /**
     * initHandler reads this flag, so it must be set before initHandler runs.
     */
    boolean isNewSort = false;

    public GetCommentListTask(Context context, String token, List<String> objIds, List<String> types,
                              int countNumber, int first_type, ApiAction choice) {
        super(context, token);
        initHandler(context, token, objIds, types, countNumber, first_type, choice);
    }

    public GetCommentListTask(Context context, String token, List<String> objIds, List<String> types,
                              int countNumber, int first_type, boolean newSort, ApiAction choice) {
        super(context, token);
        // This assignment comes before initHandler because field initializers have already run by
        // this point. initHandler reads the flag to decide whether to add forward=1.
        isNewSort = newSort;
        initHandler(context, token, objIds, types, countNumber, first_type, choice);
    }

    public void initHandler(Context context, String token, List<String> ids, List<String> types,
                            int count, int first_type, ApiAction choice) {
        // Each call replaces the handler, so calling initHandler again discards the earlier
        // parameters.
        mHandler = new GetCommentListHandler(context, token);
        Map<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(mToken)) {
            params.put("token", mToken);
        }
        params.put("objIds", ids);
        params.put("types", types);
        // count is sent as countNumber and first_type as firstNumber, both as Integer values.
        params.put("countNumber", count);
        params.put("firstNumber", first_type);
        if (isNewSort) {
            params.put("forward", "1");
        }
        mHandler.setParams(params);
        mHandler.setUrl(getApi(choice));
    }

    @Override
    public List<HashMap<Long, ArrayList<FeedComment>>> run() {
        List<HashMap<Long, ArrayList<FeedComment>>> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        // Results are returned unchanged, so both null and empty lists reach the caller.
        return results;
    }
}
