/*
 * Deletes a feed by its id through the endpoint the ApiAction selects. The same id is also handed
 * to the DeleteFeedHandler, which reads the reply. run posts the request and returns the parsed
 * Integer list as it is, without turning an empty list into null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.DeleteFeedHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 删除用户自己的一代、二代、双方feed task.
 */
public class DeleteFeedTask extends ICloudTask<Integer> {

	private IJsonHandler<Integer> mHandler;

	private JsonParse mJsonParse;

	public DeleteFeedTask(Context context, String token, long creatorId,ApiAction api) {
		super(context, token);
		mHandler = new DeleteFeedHandler(context, token, creatorId);
		mJsonParse = new JsonParse();
		initHandler(api,creatorId);
	}

	public void initHandler(ApiAction api , long creatorId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);
		// The long id is sent as its decimal string.
		params.put("id", String.valueOf(creatorId));

		// 配置请求参数
		mHandler.setParams(params);
		mHandler.setUrl(getApi(api));
	}

	@Override
	public List<Integer> run() {
		return mJsonParse.getParseData(mHandler, NetConnect.POST,
				true);
	}

}
