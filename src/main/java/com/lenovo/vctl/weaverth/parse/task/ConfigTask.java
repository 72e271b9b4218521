/*
 * Fetches configuration with a GET and also checks the device clock against the server's Date
 * response header. The constructor passes no token, builds the URL itself instead of using getApi,
 * and sets the handler's timeouts. run then parses ConfigCloud entries and throws if the two
 * clocks differ too much.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ConfigCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.ConfigJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.Date;
import java.util.List;

/**
 *
 * 获取配置信息task.
 */
public class ConfigTask extends ICloudTask<ConfigCloud> {

	private static final String TAG = "Config-Task";

	/**
	 * Thirty days in seconds: 30 × 24 × 3600 = 2,592,000.
	 */
	private static final long INVALID_TIME = 30 * 24 * 3600L;

	private ConfigJsonHandler mHandler;

	private JsonParse mJsonParse;

	public ConfigTask(Context context, String version,String url, String mobile) {
		super(context, null);
		// 实例化处理handler.
		mHandler = new ConfigJsonHandler(context, null);

		// 实例化调用云端任务实例.
		mJsonParse = new JsonParse();

		// 初始化参数.
		initHandler(version,url, mobile);
	}

	private void initHandler(String version,String url, String mobile) {
		StringBuilder builder = new StringBuilder();
		// Without a mobile, the request is incremental and carries a version, which becomes -1
		// when blank, so the URL is url?increment=1&v=-1. With a mobile, the URL is url?key=
		// followed by the mobile.
		if (mobile == null || mobile.trim().isEmpty()) {
			builder.append(url).append("?increment=1");
            builder.append("&v=");
            if(version==null|| version.trim().isEmpty()){
                version="-1";
            }
            builder.append(version);
		} else {
			builder.append(url).append("?key=").append(mobile);
		}

		mHandler.setUrl(builder.toString());

		mHandler.setTimeout(5000, 5000);
	}

	@Override
	public List<ConfigCloud> run() throws WeaverException {
		Logger2.info(TAG,"Execute get configuration information task with server.");

		List<ConfigCloud> objList = mJsonParse
				.getParseData(mHandler, NetConnect.GET, true);

		// The headers come from the response, so they can only be read after getParseData has run.
		List<String> dateHeader = mHandler.getResponseHeaders().get("Date");
		if (dateHeader != null && dateHeader.size() > 0) {
			long date = Date.parse(dateHeader.get(0));
			long now = System.currentTimeMillis();
			// This is the difference in whole seconds, in either direction. A server date 40 days
			// away gives 3,456,000 > 2,592,000, which raises ERROR_99997 and discards the parsed
			// list.
			long diff = Math.abs(date - now) / 1000;
			if (diff > INVALID_TIME) {
				Logger2.error(TAG, "Client time invalid: " + diff);
				throw new WeaverException("ERROR_99997", "");
			}
		}

		if (objList == null || objList.isEmpty()) {
			objList = null;
		}

		return objList;
	}
}
