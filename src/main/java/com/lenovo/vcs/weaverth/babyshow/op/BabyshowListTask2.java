/*
 * Fetches the detail of one baby show or mom show by POSTing the share id, plus the token when
 * present, and parsing the reply with BabyshowDetailHandler2. The constructor builds the handler
 * and fills in its URL and params, so run can be called right away. run then checks the handler's
 * error code to decide success.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 类描述：宝贝秀请求详情获得数据任务
 */
public class BabyshowListTask2 extends ICloudTask<ShowInfo> {
    private BabyshowDetailHandler2 handler;
    private JsonParse parser;

    public BabyshowListTask2(Context context, String token, int shareId, int showCate) {
        super(context, token);

        handler = new BabyshowDetailHandler2(context, token);
        parser = new JsonParse();
        configure(token, shareId, showCate);
    }

    private void configure(String token, int shareId, int showCate) {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null or empty token is left out of the params rather than sent empty.
        if (token != null && !token.isEmpty()) {
            params.put("token", token);
        }
        params.put("id", shareId);
        // 1: baby show, 2: mom show
        if (showCate == 1) {
            handler.setUrl(super.getApi(ApiAction.BABYSHOW_DETAIL));
        } else if (showCate == 2) {
            handler.setUrl(super.getApi(ApiAction.MOMSHOW_DETAIL));
        }
        handler.setParams(params);
    }

    public String getErrorCode() {
        return handler.getErrorCode();
    }

    @Override
    public List<ShowInfo> run() {
        Logger2.info("BabyshowListTask", "Execute ");
        List<ShowInfo> result = null;
        result = (List<ShowInfo>) parser.getParseData(handler, NetConnect.POST, true);
        String errorcode = handler.getmErrorCode();
        // Any error code taken from the reply marks the request failed and discards the parsed
        // list, so callers get null.
        if (errorcode != null) {
            super.setRequestSuccess(false);
            result = null;
            Logger2.e("BabyshowListTask", "Request fail : " + errorcode);
        }
        return result;
    }
}
