/*
 * Uploads a complete video file with its metadata in one file request. The constructor creates an
 * UploadVideoJsonHandler and switches off the parser's HTTP retry option. initHandler then copies
 * the VideoFileInfo into request parameters, attaches the file itself to the handler and sets the
 * video upload URL. run posts it as POST_FILE and maps an empty reply to null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadVideoJsonHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadVideoOverallTask extends ICloudTask<String> {
	private final static String TAG = "UploadVideoOverallTask";
	private IJsonHandler<String> mHandler;
	private JsonParse mJsonParse;

	public UploadVideoOverallTask(Context context, VideoFileInfo file, String token) {
		super(context, token);
		mHandler = new UploadVideoJsonHandler(mContext, mToken);
		mJsonParse = new JsonParse();
		mJsonParse.setHttpRetry(false);
		initHandler(file);
	}

	/**
	 * Returns the extension of the last path segment when that segment splits on dots into exactly
	 * two pieces, e.g. "/sdcard/v/frame.png" gives "png". Names like "frame.thumb.png" or "frame"
	 * fall back to "jpg", and a null or empty name gives null, so no suff is sent.
	 */
	private String getSuff(String fileName) {
		String result = null;
		if (fileName != null && !fileName.isEmpty()) {
			String[] strs = fileName.split("/");
			if (strs != null && strs.length > 0) {
				String suffStr = strs[strs.length - 1];
				strs = suffStr.split("\\.");
				if (strs != null && strs.length == 2) {
					result = strs[1];
				}else {
					result = "jpg";
				}
			}
		}
		return result;
	}
	
	private void initHandler(VideoFileInfo file) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);
		params.put("videoName", file.getFileName());
		params.put("vlength", file.getTime() + "");
		params.put("fsize", file.getTotalSize() + ""); // 文件大小
		// Latitude, longitude and mapDesc are sent together, and only when a non-empty map
		// description exists; coordinates are never sent alone.
		if (file.getMapDesc() != null && !file.getMapDesc().isEmpty()) {
			params.put("latitude", String.valueOf(file.getLatitude()));
			params.put("longitude", String.valueOf(file.getLongitude()));
			params.put("mapDesc", file.getMapDesc());
		}
		String suff = getSuff(file.getFirstFrameLocalUrl());
		if (suff != null) {
			params.put("suff", suff);
		}
		if (!TextUtils.isEmpty(file.getContactId())) {
			params.put("friendId", file.getContactId());
		}
		if (!TextUtils.isEmpty(file.getMessage())) {
			params.put("message", file.getMessage());
		}
		// A balias of -1 leaves the key out; any other value is sent as a string.
		if (file.getBalias() != -1) {
			params.put("balias", String.valueOf(file.getBalias()));
		}
		params.put("type", String.valueOf(file.getType()));
		params.put("ratio", file.getRatio());
		((UploadVideoJsonHandler) mHandler).setFileParams(file);
		// The setFileParams call above casts mHandler, which holds because the constructor always
		// builds an UploadVideoJsonHandler.
		mHandler.setParams(params);
		mHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
	}

	@Override
	public List<String> run() {
		Logger2.debug("VideoMessage", TAG, "Execute upload complete video to server.");
		List<String> result = mJsonParse.getParseData(mHandler, NetConnect.POST_FILE, true);
		if (result == null || result.isEmpty()) {
			return null;
		}
		return result;
	}
}
