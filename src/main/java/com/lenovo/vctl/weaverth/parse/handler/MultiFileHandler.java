/*
 * Parses an upload reply into the MultiFileInfo supplied by the caller. Each URL in "picUrlArray"
 * is passed to addServerUrl, then the server id, creation time and object id are set, and the
 * object becomes the only list entry. setFiles has to be called before getDataList, because the
 * parse writes into mFile rather than creating one. A JSONException is logged, and the inherited
 * getDataList result is returned either way.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.MultiFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * @param <T>  <p>如果想要解析结果中除了serverurl外，还有其他属性则需要业务方自己写子类集成此类，重写相关方法。</p>
 */
public class MultiFileHandler<T extends MultiFileInfo> extends IJsonHandler<T> {

	private static final String TAG = "MultiFileHandler";
	
	/**
	 * Object supplied through setFiles. The same instance is written to by every parse until it is
	 * replaced.
	 */
	private T mFile;
	
	public MultiFileHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public List<T> getDataList(String jsonString) throws IOException {
		if (null == jsonString || jsonString.equals("")) {
			Logger2.d(TAG, "getDataList error!");
			return null;
		}
		Logger2.debug(TAG, "jsonString = " + jsonString);
		try {
			JSONObject objects = new JSONObject(jsonString);

			mErrorCode = objects.optString("error_code", null);
			mErrorInfo = objects.optString("error_info", null);

			mResultClouds = new ArrayList<T>();
			String status = objects.optInt("status", -1) + "";

			JSONArray jsonArray = objects.optJSONArray("picUrlArray");
			if (jsonArray != null && jsonArray.length() > 0) {
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					// Missing array entries become empty strings before being handed to
					// addServerUrl.
					String url = jsonArray.optString(i, "");
					mFile.addServerUrl(url);
				}
			}


			String serverId = objects.optString("tid", "");
			String serverid = objects.optString("serverid", "");
			String createAt = objects.optString("createAt", "");
			String objId = objects.optString("objid", "");
			// A non-empty "serverid" wins over "tid". For example, tid "12" with serverid "" gives
			// "12", and serverid "34" gives "34".
			serverId = serverid.isEmpty() ? serverId : serverid;
			mFile.setServerId(serverId);
			mFile.setCreateAt(createAt);
			mFile.setObjId(objId);

			// The caller's object becomes the list's single entry, so getFile and the list refer
			// to the same instance.
			mResultClouds.add(mFile);
		} catch (JSONException e) {
			Logger2.e(TAG, "JSONException: " + e);
		}
		return super.getDataList(jsonString);
	}

	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	public void setFiles(T file) {
		mFile = file;
	}

	public T getFile() {
		return mFile;
	}

}
