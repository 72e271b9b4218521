/*
 * Builds and runs the request that deletes one leave message by id. The constructor creates a
 * DeleteLeaveMsgHandler, then initHandler sets the token and id parameters and the URL for the
 * chosen API action; run posts them through JsonParse and returns the parsed integers unchanged.
 */
package com.lenovo.vcs.weaverth.leavemsg.task;

import android.content.Context;

import com.lenovo.vcs.weaverth.leavemsg.handle.DeleteLeaveMsgHandler;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteLeaveMsgTask extends ICloudTask<Integer> {

    private JsonParse mJsonParse;
    private IJsonHandler<Integer> mHandler;

    /**
     * 
     * @param context
     * @param currentLastModified
     * @param id
     * @param choice
     */
    public DeleteLeaveMsgTask(Context context, String currentLastModified, long id, ApiAction choice) {
        super(context, currentLastModified);
        mHandler = new DeleteLeaveMsgHandler(context, currentLastModified, id);
        mJsonParse = new JsonParse();
        initHandler(choice, id);
    }

    @Override
    public List<Integer> run() throws WeaverException {
        return mJsonParse.getParseData(mHandler, NetConnect.POST,
                true);
    }

    /**
     * The id is sent as its decimal string, e.g. 42 becomes "42"; this must run after mHandler is
     * assigned, which the constructor does first.
     */
    public void initHandler(ApiAction choice,long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        params.put("id", String.valueOf(id));
        mHandler.setParams(params);

        mHandler.setUrl(getApi(choice));
    }

}
