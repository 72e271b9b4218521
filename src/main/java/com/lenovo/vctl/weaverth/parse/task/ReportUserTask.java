/*
 * Reports a suspect user with a reason code through a token-authenticated POST. The five-argument
 * constructor builds a GeneralSimpleJsonHandler and sets its URL and parameters through
 * initHandler. run sends the request through JsonParse, clears the success flag when the handler
 * reports an error code, and returns the parsed list or null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GeneralSimpleJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUserTask extends ICloudTask<String> {

    private static final String TAG = "ReportUserTask";

    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParse;

    /**
     * Builds no parser or handler, so run needs an instance made with the five-argument
     * constructor.
     */
    public ReportUserTask(Context context, String token) {
        super(context, token);
    }

    public ReportUserTask(Context context, String token, ApiAction choice,
            String suspects, int reportReason) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new GeneralSimpleJsonHandler(context, this.mToken);
        initHandler(choice, suspects, reportReason);
    }

    @SuppressWarnings("unchecked")
    private void initHandler(ApiAction choice, String suspects, int reportReason) {
        if (choice == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", this.mToken);
        switch (choice) {
        case REPORT_USER:
            // Without a non-empty suspects value, reportReason is dropped too, leaving only the
            // token in the request.
            if (suspects != null && !suspects.isEmpty()) {
                params.put("suspects", suspects);
                params.put("reportReason", reportReason);
            }
            mHandler.setUrl(super.getApi(choice));  //获取访问链接
            mHandler.setParams(params);
            break;
        // Any action other than REPORT_USER leaves the handler with no URL or parameters.
        default:
            break;
        }
    }

    @Override
    public List<String> run() {
        Logger2.info(TAG, "start report user with server...");
        List<String> datas = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        // The failure flag comes from the handler's error code, independently of whether a list
        // came back.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);//设置请求错误
        }
        // A null list is logged as a warning and returned as null. An empty list is treated as
        // success and logs a null status.
        if (datas == null) {
            datas = null;
            Logger2.warn(TAG, "report user FAIL!");
        } else {
            //数据不为空
            Logger2.info(TAG, "report user success! status:"
                    + (datas.isEmpty() ? null : datas.get(0)));
        }

        return datas;
    }

}
