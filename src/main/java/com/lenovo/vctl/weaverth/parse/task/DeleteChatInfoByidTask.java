/*
 * Deletes one chat message, identified by sender and receiver user ids, message type and time,
 * through the CHAT_DELETE endpoint. The constructor only sets the SimpleHandler's descriptions, so
 * initHandler must be called before run. run posts the request and returns the parsed strings,
 * turning an empty result into null.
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
public  class DeleteChatInfoByidTask extends ICloudTask<String> {

	private static final String TAG = "DeleteChatInfoTask";
	
	private SimpleHandler mHandler;
	
	private JsonParse mJsonParse;
	
	public DeleteChatInfoByidTask(Context context, String token){
		super(context, token);
		
		// 实例化处理handler
		mHandler = new SimpleHandler(context, token);
		
		// 实例化调用云端任务实例
		mJsonParse = new JsonParse();

		mHandler.initDesc("delete chat info handler",
				"delete chat info done.",
				"delete chat info failure.");
	}
	public void initHandler(String tid, String fromUserId, String toUserId, Integer type, String chatTime,int delBoth) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);
		params.put("fromUserId", fromUserId);
		params.put("toUserId", toUserId);
		// type must not be null, since toString is called on it.
		params.put("type", type.toString());
		// The request's tid field carries the chatTime value.
		params.put("tid", chatTime);
		// delBoth is sent only when it equals 1; any other value leaves the key out.
		if(delBoth == 1) {
			params.put("delBoth", delBoth + "");
		}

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
