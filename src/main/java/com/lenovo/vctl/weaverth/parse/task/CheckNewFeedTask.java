/*
 * Sends a POST carrying only the token to the endpoint chosen by the ApiAction, and returns the
 * strings a CheckHasNewFeedHandler parses from the reply. The constructor configures the handler
 * once, before run can use it.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.CheckHasNewFeedHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckNewFeedTask extends ICloudTask<String> {
	private IJsonHandler<String> mHandler;

	private JsonParse mJsonParse;

	public CheckNewFeedTask(Context context, String token,ApiAction apiType) {
		super(context, token);
		// 实例化处理handler
		mHandler = new CheckHasNewFeedHandler(context, token);
		// 实例化调用云端任务实例
		mJsonParse = new JsonParse();
		// 初始化参数
		initHandler(apiType);
	}
	public void initHandler(ApiAction apiType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);

		// 配置请求参数
		mHandler.setParams(params);
		mHandler.setUrl(getApi(apiType));
	}

	@Override
	public List<String> run() {
		// The parse result is handed back unchanged. Unlike the sibling tasks there is no
		// empty-to-null step, so callers must handle an empty list as well as null.
		List<String> objList = mJsonParse.getParseData(mHandler,
				NetConnect.POST, true);
		return objList;
	}
}
