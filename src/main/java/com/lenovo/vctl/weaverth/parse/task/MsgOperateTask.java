package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.gson.GsonHandle;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Performs a message operation such as reading or deleting. The constructor builds a Gson-based
 * handler for AbstractJsonModel and sets the token, an id for single-message actions, and the
 * action URL. run reduces the server reply to one Boolean taken from the first parsed model.
 */
public class MsgOperateTask extends ICloudTask<Boolean> {
    
    private static final String TAG = "HistoryListTask";
    
    private JsonParse mJsonParse;
    private GsonHandle<AbstractJsonModel> mHandler;
    
    public MsgOperateTask(Context context, String token, String[] data, String filter, ApiAction choice) {
        super(context, token);
        mJsonParse = new JsonParse();
        // The handler parses each reply into AbstractJsonModel, whose isReqSuccess is the only
        // value run reads.
        mHandler = GsonHandle.createGsonHandle(AbstractJsonModel.class, context, token);
        initHandler(data, filter, choice);
    }
    
    private void initHandler(String[] data, String filter, ApiAction choice) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        
        // Only MSG_READ and MSG_DELETE_SINGLE send an id, taken from data[0]; a non-null data must
        // then hold at least one element. All other actions send only the token.
        if(choice == ApiAction.MSG_READ || choice == ApiAction.MSG_DELETE_SINGLE){
            if(data != null){
                params.put("id", data[0]);
            }
        }
       
        mHandler.setUrl(super.getApi(choice));
        mHandler.setParams(params);
    }

    @Override
    public List<Boolean> run() {
        Logger2.info(TAG, "Execute query messages list task with server.");
        List<AbstractJsonModel> results = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        // Stays null when the reply is null or empty.
        List<Boolean> val = null;
        // Check results.
        if (results != null && !results.isEmpty()) {
            Logger2.debug(TAG, "Query history list success! Size:" + results.size());
            val = new ArrayList<Boolean>();
            // Only the first model is checked; any further entries do not affect the result.
            AbstractJsonModel t = results.get(0);
            // Yields [true] when the first model reports success, and [false] otherwise.
            if(t.isReqSuccess()){
                val.add(true);
            }else{
                val.add(false);
            }
        }
        
        return val;
    }

}
