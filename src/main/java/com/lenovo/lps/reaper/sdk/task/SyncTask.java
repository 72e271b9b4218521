package com.lenovo.lps.reaper.sdk.task;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.util.Logger;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the SDK's server config (a JSON array of one-key objects) and saves it.
 */
public final class SyncTask extends NetworkTask {

	public SyncTask() {
		this.skipTrafficCheck = true;
	}

	@Override
	protected final void doExecute() {
		DeviceInfo2 info = DeviceInfo2.getInstance();
		String url = info.getConfigUrl();
		if (url == null) {
			Logger.logWarn("SyncTask", "server url is null.");
			return;
		}
		HttpURLConnection conn = null;
		try {
			// GET with the app key in the query, e.g. base + "ReaperConfig?appkey=k".
			conn = (HttpURLConnection) new URL(url + "?appkey=" + info.getAppKey()).openConnection();
			conn.setConnectTimeout(ServerConfigStorage.getInstance().getHttpTimeout());
			conn.setReadTimeout(ServerConfigStorage.getInstance().getHttpTimeout());
			// A non-200 answer leaves the saved config as it was.
			if (conn.getResponseCode() != 200) {
				Logger.logWarn("SyncTask", "config update failed: " + conn.getResponseCode());
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			// The body must be a JSON array. An object or bad text throws, and nothing is saved.
			ServerConfigStorage.getInstance().saveServerConfig(new JSONArray(bos.toString("UTF-8")));
		} catch (Exception e) {
			Logger.logError("SyncTask", "config update failed. " + e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
