/*
 * Changes the user's alias on the cloud by posting the token and new alias to the
 * CONTACT_ALIAS_MODIFY endpoint, and returns the Integer list the EditAliasHandler parses. The
 * constructor configures the request, so run can be called straight away.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.EditAliasHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改用户别名task.
 *
 */
public class EditAliasTask extends ICloudTask<Integer> {

	private IJsonHandler<Integer> mHandler;

	private JsonParse mJsonParse;

	public EditAliasTask(Context context, String usrToken, String alias) {
		super(context, usrToken);

		// 实例化处理handler.
		mHandler = new EditAliasHandler(context, usrToken);

		// 实例化调用云端任务实例.
		mJsonParse = new JsonParse();

		initHandler(alias);
	}

	public void initHandler(String alias) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);
		// The alias is sent unchanged; no trimming or blank check is done here.
		params.put("alias", alias);

		// 配置请求参数.
		mHandler.setParams(params);
		mHandler.setUrl(getApi(ApiAction.CONTACT_ALIAS_MODIFY));
	}

	@Override
	public List<Integer> run() {
		// The result is returned as parsed, with no empty-to-null step.
		return mJsonParse.getParseData(mHandler, NetConnect.POST,
				true);
	}
}
