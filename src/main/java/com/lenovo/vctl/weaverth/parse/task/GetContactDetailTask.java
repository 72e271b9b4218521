/*
 * Looks up one contact's details, or the reverse contact relation, for a given friend id. The
 * constructor stores the action and builds a SingleContactDetailJsonHandler for it. Callers use
 * execute, which logs according to the action, posts the request and returns only the first parsed
 * record. run is deprecated and always returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.SingleContactDetailJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetContactDetailTask extends ICloudTask<ContactDetailCloud> {
    private static final String TAG = "GetContactDetailTask";
    private JsonParse mJsonParse;
    private IJsonHandler<ContactDetailCloud> mHandler;
    /**
     * This field is read only to choose the log message in execute.
     */
    private ApiAction mChoice;

    public GetContactDetailTask(Context context, String token, ApiAction choice, String friendId) {
        super(context, token);
        mChoice = choice;
        mJsonParse = new JsonParse();
        initHandler(choice, friendId, null);
        
    }

    /**
     * Only CONTACT_SINGLE_QUERY and GET_REVERSE_CONTACT_RELATION create a handler. For a null or
     * any other action mHandler stays null, so execute relies on one of these two actions having
     * been passed.
     */
    private void initHandler(ApiAction choice, String friendId, String contactId) {
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            switch (choice) {
                case CONTACT_SINGLE_QUERY:
                	// mContext and mToken come from the superclass, which the constructor has
                	// already initialised.
                	mHandler = new SingleContactDetailJsonHandler(mContext, mToken);
                    params.put("token", mToken);
                    // A null friendId is simply left out of the request.
                    if(friendId != null) {
                    	params.put("friendId", friendId);
                    } 
                    mHandler.setParams(params);
                    mHandler.setUrl(super.getApi(choice));
                    break;
                case GET_REVERSE_CONTACT_RELATION:
                	mHandler = new SingleContactDetailJsonHandler(mContext, mToken);
                	params.put("token", mToken);
                	if(friendId != null) {
                		params.put("friendId", friendId);
                	}
                	mHandler.setParams(params);
                	mHandler.setUrl(super.getApi(choice));
                    break;
                default:
                    break;
            }
        }
    }

    @Deprecated
    @Override
    public List<ContactDetailCloud> run() {
        // Use execute instead; this override always returns null.
        return null;
    }

    public ContactDetailCloud execute() {
    	if (mChoice == ApiAction.CONTACT_SINGLE_QUERY) {
    		Logger2.info(TAG, "execute get contact detail task with server.");
    	} else if (mChoice == ApiAction.GET_REVERSE_CONTACT_RELATION) {
    	    Logger2.info(TAG, "execute get reverse contact releation with server.");
    	} else {
    		Logger2.info(TAG, "execute get contact detail task.");
    	}
    	
        List<ContactDetailCloud> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // A null or empty result yields null; otherwise every record after the first is dropped.
        return (results == null || results.isEmpty()) ? null : results.get(0);
    }
}
