/*
 * Reports a user met in an anonymous chat through a token-authenticated POST sent by a
 * ReportAnonJsonHandler. The constructor fills the parameters and URL through initHandler. run
 * returns whatever list JsonParse parses from the reply.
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

/**
 * 匿名聊天时的举报
 *
 */
public class ReportChatUserTask extends ICloudTask<String> {

    private JsonParse mJsonParse;
    private IJsonHandler<String> mHandler;

    public ReportChatUserTask(Context context, String token, ApiAction choice,
            String suspects, int reportReason) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new ReportAnonJsonHandler(context, token);
        initHandler(choice, suspects, reportReason);
    }

    @SuppressWarnings("unchecked")
    private void initHandler(ApiAction choice, String suspects, int reportReason) {
        // A null choice leaves the handler without parameters or URL.
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", this.mToken);
            params.put("suspects", suspects);
            // The reason comes from the caller, unlike ReportAnonTask, where it is fixed.
            params.put("reportReason", reportReason);
            params.put("from", "4");//聊天源
            // The suspect id doubles as fromId, so both keys carry the same value.
            params.put("fromId", suspects);//聊天源id

            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice)); //获取访问链接
        }
    }

    @Override
    public List<String> run() {
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }

}
