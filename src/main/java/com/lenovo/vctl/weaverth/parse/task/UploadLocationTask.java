/*
 * Sends a batch of location records to the server in one POST. The constructor builds an
 * UploadLocationHandler and a JsonParse, then fills the handler with the token and the five
 * location lists and points it at the URL the base class maps from the given ApiAction. run hands
 * the handler to the parser and returns its parsed integer list unchanged.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadLocationHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量上传位置信息
 */
public class UploadLocationTask extends ICloudTask<Integer>{
	
	private IJsonHandler<Integer> mHandler;
	private JsonParse mJsonParse;
	public UploadLocationTask(Context context, String token, ApiAction choice, 
			List<String> latitude, List<String> longitude, List<String> clientTime, List<String> city, List<String> province){
		super(context, token);
		mHandler = new UploadLocationHandler(context, token);
		mJsonParse = new JsonParse();
		initHandler(choice, latitude, longitude, clientTime, city, province);
	}

	public void initHandler(ApiAction choice,  List<String> latitude, List<String> longitude, List<String> clientTime, List<String> city, List<String> province) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);
		// Each list is stored as a List object, not joined into a string, so its encoding is left
		// to the handler.
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("clientTime", clientTime);
		params.put("province", province);
		params.put("city", city);
		mHandler.setParams(params);
		mHandler.setUrl(super.getApi(choice));
	}

	@Override
	public List<Integer> run() {
		return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
	}
}
