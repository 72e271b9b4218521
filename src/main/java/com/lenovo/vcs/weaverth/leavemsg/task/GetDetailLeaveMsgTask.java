/*
 * Fetches the detail of one leave message. The constructor creates a GetDetailLeaveMsgHandler for
 * the given uid and sets the token, id and category parameters and the API URL. run posts the
 * request through JsonParse and marks the request failed when the handler reports an error code,
 * returning the parsed messages either way.
 */
package com.lenovo.vcs.weaverth.leavemsg.task;

import android.content.Context;

import com.lenovo.vcs.weaverth.leavemsg.handle.GetDetailLeaveMsgHandler;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDetailLeaveMsgTask extends ICloudTask<LeaveMessage> {

    private JsonParse mJsonParse;
    private IJsonHandler<LeaveMessage> mHandler;

    private ApiAction mChoice;

    /**
     * 
     * @param context
     * @param currentLastModified
     * @param choice
     * @param id
     * @param type
     * @param uid
     */
    public GetDetailLeaveMsgTask(Context context, String currentLastModified, ApiAction choice, long id,int type,String uid) {
    	super(context, currentLastModified);
        mHandler = new GetDetailLeaveMsgHandler(context, currentLastModified,uid);
        mJsonParse = new JsonParse();

        mChoice = choice;
        initHandler(choice, id,type);
    }

    @Override
    public List<LeaveMessage> run() throws WeaverException {
        List<LeaveMessage> result = mJsonParse.getParseData(mHandler, NetConnect.POST,
                true);

        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        return result;
    }

    /**
     * The type argument is sent as the category parameter; id and type both go out as decimal
     * strings, e.g. id 7 and type 3 become "7" and "3".
     */
    public void initHandler(ApiAction choice, long id,int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        params.put("id", String.valueOf(id));
        params.put("category", String.valueOf(type));
        mHandler.setParams(params);

        mHandler.setUrl(getApi(choice));
    }

}
