/*
 * Sends a token and an optional mobiles value to the server and returns the parsed WeaverUser
 * list. The constructor chooses one of two JSON handlers by action, then sets the params and the
 * action URL. run posts the request and maps an empty result to null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.WeaverUser;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.JudgeWeaverUserJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.JudgeWeaverUserJsonHandlerVersion2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JudgeWeaverUserTask extends ICloudTask<WeaverUser> {
    private static final String TAG = "JudgeWeaverUserTask";
    
    IJsonHandler<WeaverUser> mHandler;
    JsonParse mJsonParse;

    public JudgeWeaverUserTask(Context context, String token, String param, ApiAction choice){
        super(context, token);
        
        // CONTACT_CHECK_USERS gets the Version2 handler and every other action gets the original
        // one. choice must be non-null, because equals is called on it.
        if (choice.equals(ApiAction.CONTACT_CHECK_USERS)) {
            mHandler = new JudgeWeaverUserJsonHandlerVersion2(context, token);
        } else {
            mHandler = new JudgeWeaverUserJsonHandler(context, token);
        }
        
        mJsonParse = new JsonParse();
        // Runs after mHandler is chosen, since initHandler writes the params and URL into
        // whichever handler was picked.
        initHandler(choice, param);
    }
    
    private void initHandler(ApiAction choice, String param){
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mToken);
        // With a null param only the token is sent; otherwise param is passed through as is under
        // mobiles.
        if(param != null){
            params.put("mobiles", param);
        }
        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(choice));
    }

    @Override
    public List<WeaverUser> run() {
        Logger2.info(TAG, "Execute judge whether weaver user task with server.");
        List<WeaverUser> results = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        
        // A non-empty list counts as success; an empty list is logged as a failure and returned as
        // null.
        if (results != null && results.size() > 0) {
            Logger2.debug(TAG, "Get userlist success!");
        }else{
            results = null;
            Logger2.debug(TAG, "Get userlist fail!");
        }
               
        return results;
    }

}
