/*
 * Builds and runs a single-contact lookup against the server. The constructor creates a
 * ContactSearchHandler and sets its URL and POST parameters. run hands the handler to JsonParse,
 * which performs the request and the parsing. Afterward the handler's error code can be read
 * through getErrorCode.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSearchTask extends ICloudTask<ContactDetailCloud> {

    private static final String TAG = "ContactSearchTask";

    private ContactSearchHandler mHandler;
    private JsonParse mJsonParse;
    
    public ContactSearchTask(Context context, String token, String accountId, String phoneNum) {
    	super(context, token);
    	mHandler = new ContactSearchHandler(context, token);
    	mJsonParse = new JsonParse();
    	// Must come after mHandler is created, because it writes the URL and parameters onto the
    	// handler.
    	initHandler(token, accountId, phoneNum);
    }

    @Override
    public List<ContactDetailCloud> run() throws WeaverException {
        Logger.i(TAG, "Execute ");

        List<ContactDetailCloud> resultList = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        return resultList;
    }
    
    private void initHandler(String token, String accountId, String phoneNum) {
        Map<String, Object> params = new HashMap<String, Object>();
        
        params.put("token", token);
        // A phone number, when given, is sent in place of the account id; friendId is sent only
        // when phoneNum is null, even if accountId is null too.
        if(phoneNum != null){
        	params.put("friendMobile", phoneNum);
        }else{
        	params.put("friendId", accountId);
        }
        
        mHandler.setUrl(super.getApi(ApiAction.CONTACT_SINGLE_QUERY));
        mHandler.setParams(params);
    }
    
    /**
     * Delegates to the handler, whose error code is set while getDataList parses the reply, so it
     * is only meaningful after run.
     */
    public String getErrorCode(){
        return mHandler.getErrorCode();
    }
    
    public ContactSearchHandler getHandler(){
        return mHandler;
    }

}
