/*
 * Deletes one chat message, identified by sender and receiver mobile numbers, message type and
 * time, through the CHAT_DELETE endpoint. The constructor sets only the SimpleHandler
 * descriptions, so initHandler must be called before run. run posts the request and returns the
 * parsed strings, or null when the result is empty.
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
 * 删除单方聊天信息task
 *
 */
public  class DeleteChatInfoTask extends ICloudTask<String> {

	private static final String TAG = "DeleteChatInfoTask";
	
	private SimpleHandler mHandler;
	
	private JsonParse mJsonParse;
	
	public DeleteChatInfoTask(Context context, String token){
		super(context, token);
		
		// 实例化处理handler
		mHandler = new SimpleHandler(context, token);
		
		// 实例化调用云端任务实例
		mJsonParse = new JsonParse();

		mHandler.initDesc("delete chat info handler",
				"delete chat info done.",
				"delete chat info failure.");
	}
	public void initHandler(String tid, String fromMobile, String toMobile, Integer type, String chatTime) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);
		params.put("fromMobile", fromMobile);
		params.put("toMobile", toMobile);
		// type must not be null, because toString is called on it.
		params.put("type", type.toString());
		// The tid field is filled from chatTime.
		params.put("tid", chatTime);

		// 配置请求参数
		mHandler.setParams(params);
		mHandler.setUrl(super.getApi(ApiAction.CHAT_DELETE));
	}
	
	@Override
	public List<String> run() {
		Logger2.info(TAG,"Execute delete chat info with server.");
		List<String> objList = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
		if( objList == null || objList.isEmpty() ){
			objList = null;
		}

		return objList;
	}

}
