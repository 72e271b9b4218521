/*
 * Loads the message list. The constructor builds a MessageListHandler with the token, a fixed
 * paging window, an all flag and the MSG_LIST URL. run posts that request and returns the parsed
 * MessageInfo list unchanged.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.MessageListHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgGetTask extends ICloudTask<MessageInfo> {
    private static final String TAG = "HistoryListTask";
    
    private JsonParse mJsonParse;
    private MessageListHandler mHandler;
    
    public MsgGetTask(Context context, String token, String data,int readType) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new MessageListHandler(context, mToken);
        initHandler(data,readType);
    }
    
    private void initHandler(String data,int readType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        // Asks for up to 500 messages from index 0; the paging values are Strings while all is the
        // Integer 1, which the Object-valued map allows.
        params.put("firstNumber", "0");
        params.put("countNumber", "500");
        params.put("all", 1);
        mHandler.setUrl(super.getApi(ApiAction.MSG_LIST));
        mHandler.setParams(params);
    }

    @Override
    public List<MessageInfo> run() {
        Logger2.info(TAG, "Execute query messages list task with server.");
        List<MessageInfo> results = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        
        // Unlike the other list tasks, an empty list is not mapped to null, so callers must handle
        // both null and empty.
        return results;
    }

}
