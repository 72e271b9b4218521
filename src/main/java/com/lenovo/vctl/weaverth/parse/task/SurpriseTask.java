/*
 * Groups the surprise requests. Each public method builds its own handler and param map, sets an
 * endpoint URL from ApiAction and posts through a new JsonParse, then returns the Response
 * wrapper. Nothing is kept between calls except the inherited context, so the methods can be
 * called in any order; run itself returns null. List endpoints use getParseResp and single-object
 * endpoints use getSingleParseResp. The private helpers turn numeric arrays into string arrays for
 * the batch call.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetSurpriseBannerJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.GetSurpriseChildJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.GetSurpriseGroupInfoJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.GetSurpriseGroupJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.GetSurpriseInfoJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurpriseTask extends ICloudTask<Surprise> {

    private static final String PARAM_GROUP_CODE = "groupCode";
    private static final String PARAM_CODE = "code";

    public SurpriseTask(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<Surprise> run() {
        return null;
    }

    /**
     * Converts each int to its decimal text, so {0, 20} becomes {"0", "20"}; a null or empty input
     * gives null, not an empty array.
     */
    private String[] intToStringArray(int[] input) {
        String[] output = null;
        if (input != null && input.length > 0) {
            output = new String[input.length];
            for (int i = 0; i < input.length; i++) {
                output[i] = String.valueOf(input[i]);
            }
        }
        return output;
    }

    /**
     * Does the same conversion for longs, so {7L, 42L} becomes {"7", "42"}; a null or empty input
     * gives null.
     */
    private String[] longToStringArray(long[] input) {
        String[] output = null;
        if (input != null && input.length > 0) {
            output = new String[input.length];
            for (int i = 0; i < input.length; i++) {
                output[i] = String.valueOf(input[i]);
            }
        }
        return output;
    }

    public Response<String> getSurpriseBanner(String token) {
        // The token passed in, not the task's own token, goes both to the handler and into the
        // params.
        IJsonHandler<String> handler = new GetSurpriseBannerJsonHandler(mContext, token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.SURPRISE_BANNER));
        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);
    }

    public Response<List<Surprise>> getSurpriseChild(String token, String groupCode[],
            long[] updateAt, int[] countNumber, int[] firstNumber) {
        IJsonHandler<Surprise> handler = new GetSurpriseChildJsonHandler(mContext, token);
        // The values are String arrays, so the map is typed to Object; a null or empty numeric
        // array reaches the map as null through the helpers and is still put under its key.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put(PARAM_GROUP_CODE, groupCode);
        params.put("countNumber", intToStringArray(countNumber));
        params.put("firstNumber", intToStringArray(firstNumber));
        params.put("updateAt", longToStringArray(updateAt));
        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.SURPRISE_DETAIL_LIST));
        JsonParse parse = new JsonParse();
        return parse.getParseResp(handler, NetConnect.POST, true);
    }

    public Response<SurpriseGroup> getSurpriseGroupInfo(String token, String code) {
        IJsonHandler<SurpriseGroup> handler = new GetSurpriseGroupInfoJsonHandler(mContext, token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // Looks a group up by its code under the key "code".
        params.put(PARAM_CODE, code);
        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.SURPRISE_GROUP_INFO));
        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);
    }

    public Response<SurpriseGroup> getSurpriseGroupInfoByGroupCode(String token, String groupCode) {
        IJsonHandler<SurpriseGroup> handler = new GetSurpriseGroupInfoJsonHandler(mContext, token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // Uses the same endpoint and handler as getSurpriseGroupInfo; only the key differs, so the
        // server is asked by "groupCode" instead of "code".
        params.put(PARAM_GROUP_CODE, groupCode);
        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.SURPRISE_GROUP_INFO));
        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);
    }

    public Response<List<SurpriseGroup>> getSurpriseGroups(String token, long updateAt,
                                                           int countNumber, int firstNumber) {

        IJsonHandler<SurpriseGroup> handler = new GetSurpriseGroupJsonHandler(mContext, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // These numbers go in as boxed Integer and Long values, not as text as in
        // getSurpriseChild.
        params.put("countNumber", countNumber);
        params.put("firstNumber", firstNumber);
        params.put("updateAt", updateAt);
        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.SURPRISE_GROUP_LIST));
        JsonParse parse = new JsonParse();
        return parse.getParseResp(handler, NetConnect.POST, true);
    }

    public Response<SurpriseGroup> getSurpriseInfo(String token, String code) {

        // The reply is parsed as a SurpriseGroup by GetSurpriseInfoJsonHandler, although the
        // request goes to the SURPRISE_INFO endpoint.
        IJsonHandler<SurpriseGroup> handler = new GetSurpriseInfoJsonHandler(mContext, token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put(PARAM_CODE, code);
        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.SURPRISE_INFO));
        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);

    }

}
