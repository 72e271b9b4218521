/*
 * Requests a lottery draw of the given type from the share lottery endpoint. The constructor
 * builds the handler and sets its token and type parameters. run posts them, and any handler error
 * code turns the result into null and sets the failed-request flag.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetLotteryHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽奖task
 */
public class GetLotteryTask extends ICloudTask<Boolean> {
	private static final String TAG = "GetLotteryTask";
	private JsonParse mJsonParse;
	private GetLotteryHandler mHandler;
	
	public GetLotteryTask(Context context, String token, int type) {
		super(context, token);
		mHandler = new GetLotteryHandler(context, token);
        mJsonParse = new JsonParse();
        initHandler(token, type);
	}
	
	/**
	 * 抽奖
	 * @param token
	 * @param type
	 */
	private void initHandler(String token, int type) {
		Map<String, Object> params = new HashMap<String, Object>();
		// This uses the token argument, which is the same value passed to the superclass.
		params.put("token", token);
		params.put("type", type);
		
		mHandler.setUrl(super.getApi(ApiAction.SHARE_GETLOTTERY));
		mHandler.setParams(params);
	}
	
	/**
	 * Delegates to the handler's getErrorCode, a separate accessor from the getmErrorCode that run
	 * checks.
	 */
	public String getErrorCode(){
		return mHandler.getErrorCode();
	}

	@Override
	public List<Boolean> run() {
		Logger2.info(TAG, "Execute ");
		List<Boolean> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
		
		if (mHandler.getmErrorCode() != null) {
        	super.setRequestSuccess(false);
        	// Any partial results are discarded when an error code is present.
        	results = null;
        	Logger2.error(TAG, "Request fail : "+mHandler.getmErrorCode());
        } 
	
		return results;
	}

}
