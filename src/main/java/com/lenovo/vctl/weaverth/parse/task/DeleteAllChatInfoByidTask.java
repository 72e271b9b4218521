/*
 * Asks the cloud to delete all chat messages with one friend, using a SimpleHandler whose
 * description strings are set in the constructor. Unlike most tasks here, the constructor sets no
 * params or URL. initHandler must therefore be called before run, which posts the request and
 * returns the parsed strings.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.SimpleHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 删除双方聊天信息task
 *
 */
public  class DeleteAllChatInfoByidTask extends ICloudTask<String> {

	private static final String TAG = "DeleteAllChatInfoTask";
	
	private SimpleHandler mHandler;
	
	private JsonParse mJsonParse;
	
	public DeleteAllChatInfoByidTask(Context context, String token){
		super(context, token);
		
		// 实例化处理handler
		mHandler = new SimpleHandler(context, token);
		
		// 实例化调用云端任务实例
		mJsonParse = new JsonParse();

		mHandler.initDesc("delete all chat info handler",
				"delete all chat info done.",
				"delete all chat info failure.");
	}
	/**
	 * Sends the friendId and token to the CHAT_DELETEALL endpoint. Calling it again replaces the
	 * previous params.
	 */
	public void initHandler(String tid,String friendId) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);
		params.put("friendId", friendId);

		// 配置请求参数
		mHandler.setParams(params);
		mHandler.setUrl(super.getApi(ApiAction.CHAT_DELETEALL));
	}
	
	@Override
	public List<String> run() {
		Logger2.info(TAG,"Execute delete all chat info with server.");
		List<String> objList = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
		// An empty result becomes null for callers.
		if( objList == null || objList.isEmpty() ){
			objList = null;
		}

		return objList;
	}

}
