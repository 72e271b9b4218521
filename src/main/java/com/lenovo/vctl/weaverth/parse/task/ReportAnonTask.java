/*
 * Files a report against suspects through a token-authenticated POST sent by a
 * ReportAnonJsonHandler. The constructor sets the parameters and URL once through initHandler. run
 * then hands the handler to JsonParse and returns its parsed list unchanged, including null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.ReportAnonJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportAnonTask extends ICloudTask<String> {

    /**
     * Expected values for fromType, which is sent unchanged under the from key.
     */
    public static final int FROM_TYPE_ANON = 1;
    public static final int FROM_TYPE_ANON_COMMENT = 2;

    private final String PARAM_REPORT_SOURCE = "from";
    private final String PARAM_REPORT_SOURCE_ID = "fromId";

    private JsonParse mJsonParse;
    private IJsonHandler<String> mHandler;

    public ReportAnonTask(Context context, String token, ApiAction choice,
            String fromId, String suspects, int fromType) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new ReportAnonJsonHandler(context, token);
        initHandler(choice, fromId, suspects, fromType);
    }

    @SuppressWarnings("unchecked")
    private void initHandler(ApiAction choice, String fromId, String suspects, int fromType) {
        // With a null choice the handler is left without parameters or URL.
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", this.mToken);
            // The reason is fixed here for every report, unlike ReportChatUserTask, which takes it
            // from the caller.
            params.put("reportReason", 999);
            params.put("suspects", suspects);
            params.put(PARAM_REPORT_SOURCE, fromType);
            params.put(PARAM_REPORT_SOURCE_ID, fromId);

            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice)); //获取访问链接
        }
    }

    @Override
    public List<String> run() {
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }
}
