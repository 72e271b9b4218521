/*
 * Deletes a contact on the cloud by mobile, by user id, or by both, using a
 * ContactDeleteJsonHandler that is given the UpdateVersion. Callers use execute, which posts the
 * request and reports success only when the first parsed string is 200. The overridden run is a
 * stub that returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.ContactDeleteJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 删除用户联系人task.
 *
 */
public class DeleteContactTask extends ICloudTask<Object> {

	private static final String TAG = "DeleteContactTask";

	/**
	 * 用于处理请求返回后的数据.
	 */
	private IJsonHandler<String> mHandler;

	private JsonParse mJsonParse;

	public DeleteContactTask(Context context, String token, ApiAction apiType, String mobile, String userId,
            UpdateVersion updateVersion) {
		super(context, token);

		// 实例化处理handler
        this.mHandler = new ContactDeleteJsonHandler(context, mToken, updateVersion);

		// 实例化调用云端任务实例
		mJsonParse = new JsonParse();

		// 初始化参数
		initHandler(apiType, mobile, userId);
	}

	private void initHandler(ApiAction apiType, String mobile, String userId) {
		// With no ApiAction, or with neither identifier, the handler is left unconfigured.
		if (apiType == null || (mobile == null && userId == null)) {
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
        if (mobile != null) {
            params.put("friendMobile", mobile);
        }

        // A userId of -1 is treated as no id. For example, mobile null with userId -1 passes the
        // guard above but sends only the token.
        if (userId != null && !"-1".equals(userId)) {
            params.put("friendId", userId);
        }
		
		
		params.put("token", mToken);

		// 配置请求参数.
		mHandler.setParams(params);
		mHandler.setUrl(super.getApi(apiType));
	}
	
	public boolean execute(){
		Logger2.info(TAG,"Execute operation contact task with server.");

		List<String> objList = mJsonParse.getParseData(mHandler,
				NetConnect.POST, true);
		boolean result = false;
		// A null list or an empty list gives false, and so does any first entry other than 200,
		// such as an error code string.
		if (objList == null || objList.isEmpty() || objList.get(0) == null) {
		    result = false;
		} else {
	        String msg = objList.get(0);
	        Logger2.debug(TAG, "operation contact task result:"+msg);
	        
	    	if("200".equals(msg)) {
	    		result = true;
	    	} else {
	    		result = false;
	    	}
	    	
		}
    
		return result;
		
	}

	@Override
	@Deprecated
	public List<Object> run() {
		
		// This makes no request; execute does the work.
		return null;
	}
}
