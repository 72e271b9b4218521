package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.SingleContactDetailJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The detail of one friend (CONTACT_SINGLE_QUERY), optionally with a range of his records.
 */
public class QueryContactDetailTask extends ICloudTask<ContactDetailCloud> {

    private SingleContactDetailJsonHandler mHandler;
    private JsonParse mJsonParse;
    private final Map<String, Object> mParams = new HashMap<String, Object>();

    public QueryContactDetailTask(Context context, String token, ApiAction action, String accountId) {
        super(context, token);
        mHandler = new SingleContactDetailJsonHandler(context, token);
        mJsonParse = new JsonParse();
        mParams.put("token", token);
        mParams.put("friendId", accountId);
        mHandler.setParams(mParams);
        mHandler.setUrl(super.getApi(action));
    }

    public ContactDetailCloud execute() {
        List<ContactDetailCloud> list = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // Null when the parse fails or finds no contact; only the first item is used.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public ContactDetailCloud execute(int startPos, int endPos) {
        // start and end stay in mParams afterwards, since nothing removes them.
        mParams.put("start", String.valueOf(startPos));
        mParams.put("end", String.valueOf(endPos));
        return execute();
    }

    @Override
    public List<ContactDetailCloud> run() {
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }
}
