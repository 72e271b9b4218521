/*
 * Sends one history operation to the server. The constructor builds a SimpleHandler, and
 * initHandler picks the params from the ApiAction: delete one friend's history, mark one as read,
 * or mark all as read. run posts the request and returns the String results, or null on failure.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.SimpleHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryOperateTask extends ICloudTask<String> {
    private static final String TAG = "HistoryOperateTask";
    
    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParser;
    
    public HistoryOperateTask(Context context, String token, String data,
            ApiAction choice) {
        super(context, token);
        this.mHandler = new SimpleHandler(context, token);
        this.mJsonParser = new JsonParse();
        initHandler(data, choice);
    }

    /**
     * @param data: 
     *  1.For HISTORY_DELETE/HISTORY_READ, the data is friend's id
     *  2.For HISTORY_READ_ALL, the data is ignored
     * @param choice: ApiAction (HISTORY_DELETE/HISTORY_READ/HISTORY_READ_ALL)
     */
    private void initHandler(String data, ApiAction choice) {
        Map<String, String> params = new HashMap<String, String>();
        // The token goes into every request; friendId is added only by the cases that act on a
        // single history.
        params.put("token", mToken);
        
        switch (choice) {
        case HISTORY_DELETE: //delete one history
            params.put("friendId", data);
            break;
        
        case HISTORY_READ: //mark one history as read
            params.put("friendId", data);
            break;
            
        case HISTORY_READ_ALL: //mark all histories as read
            // Only the token is sent for this action.
            break;

        default:
            // Any other action returns here, so the handler is left with neither params nor a URL.
            return;
        }
        
        this.mHandler.setParams(params);
        // The URL comes from the same action that chose the params, which keeps the endpoint and
        // its parameters matched.
        this.mHandler.setUrl(super.getApi(choice));
    }
    
    @Override
    public List<String> run() {
        Logger2.info(TAG, "Operate history data task with server.");
        List<String> results = mJsonParser.getParseData(mHandler,
                NetConnect.POST, true);
        
        // Success means a non-empty list. An empty list is logged as a failure and returned as
        // null, exactly like a null result.
        if (results != null && results.size() > 0) {
            Logger2.debug(TAG, "Operate history data success!");
        } else {
            results = null;
            Logger2.debug(TAG, "Operate history data fail!");
        }
        
        return results;
    }

}
