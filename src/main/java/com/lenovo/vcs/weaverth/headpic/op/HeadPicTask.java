/*
 * Fetches the head-picture list. The constructor creates a HeadPicHandler and gives it the API
 * address and request parameters. run then posts the request through JsonParse, which uses that
 * handler to parse the reply. If the reply carries an error code, run returns null and marks the
 * request as unsuccessful.
 */
package com.lenovo.vcs.weaverth.headpic.op;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ICloudTask implement for getting headpic info of Baby Show.
 */
public class HeadPicTask extends ICloudTask<HeadPicInfo> {
    private static final String TAG = "BabyshowHeadPicTask";
    private HeadPicHandler handler;
    private JsonParse parser;
    /**
     * Zero means no type filter: prepareParams then leaves the type parameter out of the request.
     */
    private int type   = 0;

    /**
     * HeadPicTask constructor routine.
     * @param context : context
     * @param token : current account token
     */
    public HeadPicTask(Context context, String token, int type) {
        super(context, token);
        this.handler = new HeadPicHandler(context, token);
        this.parser = new JsonParse();
        this.type = type;
        // This call must come after handler and type are assigned, because it reads both.
        prepareParams();
    }

    private void prepareParams() {
        // make params;
        Map<String, Object> params = new HashMap<String, Object>();
        if (type != 0) {
            params.put("type", type);
        }

        this.handler.setUrl(super.getApi(ApiAction.SHARE_GETHEADPIC));
        this.handler.setParams(params);
    }

    /**
     * Run the task to get headpic information.
     * @return the headpic array.
     */
    @Override
    public List<HeadPicInfo> run() {
        List<HeadPicInfo> data = this.parser.getParseData(this.handler,
                NetConnect.POST, true);
        // The handler only records error_code while parsing, so this check must come after
        // getParseData. A reply with error_code set yields null even if headpic entries were
        // parsed.
        if (this.handler.getmErrorCode() != null) {
            data = null;
            super.setRequestSuccess(false);
            Log.e(TAG, "Request fail : " + this.handler.getmErrorCode());
        }
        return data;
    }
}
