/*
 * Submits a user's idea text through a token-authenticated POST. The four-argument constructor
 * builds a GeneralSimpleJsonHandler and sets its URL and parameters through initHandler. run sends
 * the request through JsonParse, clears the success flag when the handler holds an error code, and
 * returns the parsed list.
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

public class ReportIdeaTask extends ICloudTask<String> {

    private static final String TAG = "ReportIdeaTask";

    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParse;

    /**
     * Creates neither parser nor handler, so run needs an instance built with the four-argument
     * constructor.
     */
    public ReportIdeaTask(Context context, String token) {
        super(context, token);
    }

    public ReportIdeaTask(Context context, String token, ApiAction choice, String idea) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new GeneralSimpleJsonHandler(context, this.mToken);
        initHandler(choice, idea);
    }

    @SuppressWarnings("unchecked")
    private void initHandler(ApiAction choice, String idea) {
        if (choice == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", this.mToken);
        switch (choice) {
        case REPORT_IEDA:
            // A null or empty idea is left out, so only the token is sent.
            if (idea != null && !idea.isEmpty()) {
                params.put("idea", idea);
            }
            mHandler.setUrl(super.getApi(choice));  //获取访问链接
            mHandler.setParams(params);
            break;
        // Any action other than REPORT_IEDA leaves the handler without URL or parameters.
        default:
            break;
        }
    }

    @Override
    public List<String> run() {
        Logger2.info(TAG, "start report idea with server...");
        List<String> datas = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        // The error code is checked apart from the data, so a non-null list can still come back
        // with the success flag set to false.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);//设置请求错误
        }
        if (datas == null) {
            datas = null;
            Logger2.info(TAG, "report idea FAIL!");
        } else {
            //数据不为空
            Logger2.info(TAG, "report idea success! status:"
                    + (datas.isEmpty() ? null : datas.get(0)));
        }

        // An empty list counts as success and is logged with a null status.
        return datas;
    }

}
