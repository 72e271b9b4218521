/*
 * Sends a praise action or a praise-count query to the server and returns the parsed UserPraise
 * list. The constructor records the ApiAction, and initHandler picks the handler type for that
 * action, fills the parameters and sets the URL. run posts through JsonParse and marks the base
 * request as failed when the handler reports an error code. It then decides between returning the
 * list, an empty list or null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.UserPraise;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UserPraiseDoJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UserPraiseJsonHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPraiseTask extends ICloudTask<UserPraise>{
    private static final String TAG = "UserPraiseTask";
    
    private JsonParse mJsonParse;
    private IJsonHandler<UserPraise> mHandler;
    private ApiAction mChoice;
    
    public UserPraiseTask(Context context, String token, ApiAction choice,int type,String[] idList, String obj_userid) {
        super(context, token);
        mJsonParse = new JsonParse();
        this.mChoice = choice;
        initHandler(choice,type,idList,obj_userid);
    }

    private void initHandler(ApiAction choice,int type,String[] item,String obj_userid) {
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The token is sent only when non-empty; a null or empty token leaves the key out.
            if (!TextUtils.isEmpty(mToken)) {
				params.put("token", mToken);
			}
            switch (choice) {
                case USER_PRAISE_PRAISE:
                    mHandler = new UserPraiseDoJsonHandler(mContext, mToken);
                    // Praising uses only the first id of the array; later ids are ignored, and a
                    // null or empty array sends no obj_id.
                    if (item != null && item.length > 0) {
                    	params.put("obj_id", item[0]);
					}
                    params.put("type", type);
                    params.put("obj_userid", obj_userid);
                    break;
                case USER_PRAISE_GET_COUNT:
                    mHandler = new UserPraiseJsonHandler(mContext, mToken);
                    if (item != null) {
						// Several ids go out as one List under obj_id and a single id goes out as
						// a plain string. For example, {"a","b"} becomes [a, b] and {"a"} becomes
						// "a"; an empty array sends no obj_id.
						if (item.length > 1) {
							params.put("obj_id", Arrays.asList(item));
						}else if (item.length == 1) {
							params.put("obj_id", item[0]);
						}
					}
                    params.put("type", type);
                    break;
                default:
                    // Other actions return before a handler is created, so no URL or parameters
                    // are set.
                    return;
            }
            mHandler.setUrl(super.getApi(choice));
            mHandler.setParams(params);
        }
    }

    @Override
    public List<UserPraise> run() {
        Logger2.info(TAG, "start user praise with server, choice:"+mChoice);
        List<UserPraise> result = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        
        // A non-empty list is returned even if an error code set the failure flag above. An empty
        // list is returned only while the base still reports success; anything else becomes null.
        if (result != null && !result.isEmpty()) {
            Logger2.info(TAG, "user praise with server success! size:"+result.size()+",choice:"+mChoice);
        }else if(result != null && super.isRequestSuccess()){
            Logger2.info(TAG, "user praise with server success but not data. choice:"+mChoice);
        }else{
            Logger2.warn(TAG, "user praise with server FAIL! choice:"+mChoice);
            result = null;
        }
        return result;
    }
}
