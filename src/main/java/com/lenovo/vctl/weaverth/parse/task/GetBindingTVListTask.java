/*
 * Fetches a page of TV contacts bound to the account from the cloud. The constructor builds a
 * GetBindingTVListHandler and sets its paging parameters and URL. run posts the request through
 * JsonParse and turns an empty result into null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetBindingTVListHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取绑定电视信息
 */
public class GetBindingTVListTask extends ICloudTask<ContactCloud> {

    private static final String TAG = "BindingTVTask";
    private IJsonHandler<ContactCloud> mHandler;
    private JsonParse mJsonParse;

    public GetBindingTVListTask(Context context, String token, ApiAction api, int firstNumber, int countNumber) {
        super(context, token);
        // mToken is read here, so the superclass constructor must already have set it.
        mHandler = new GetBindingTVListHandler(context, mToken);
        mJsonParse = new JsonParse();
        initHandler(api, firstNumber, countNumber);
    }

    private void initHandler(ApiAction choice, int firstNumber, int countNumber) {
        // With a null action, the handler gets neither parameters nor a URL.
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            // firstNumber and countNumber go into the map as Integer values, not as strings.
            params.put("firstNumber", firstNumber);
            params.put("countNumber", countNumber);
            params.put("token", mToken);
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    /**
     * Executes the request with the server.
     * @return the bound TV contacts, or null if there are none.
     */
    @Override
    public List<ContactCloud> run() {
        Logger2.info(TAG, "Execute add contact task with server.");
        List<ContactCloud> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // Callers get null both when parsing yields nothing and when the list is empty.
        return (results == null || results.isEmpty()) ? null : results;
    }

}
