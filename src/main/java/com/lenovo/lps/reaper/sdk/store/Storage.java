package com.lenovo.lps.reaper.sdk.store;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.event.DetectReport;
import com.lenovo.lps.reaper.sdk.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends stored events to the statistics server and says how many it took.
 */
public final class Storage {

	/**
	 * Posts the reports as one form field "events" (a JSON array) and returns the number the
	 * server answers it has kept; 0 when there is no server, no reports or the post fails.
	 */
	public final int storeReports(DetectReport[] reports) {
		String url = DeviceInfo2.getInstance().getReportUrl();
		if (url == null || reports == null || reports.length == 0) {
			return 0;
		}
		JSONArray events = new JSONArray();
		for (DetectReport r : reports) {
			events.put(r.toJson());
		}
		HttpURLConnection conn = null;
		try {
			DeviceInfo2 info = DeviceInfo2.getInstance();
			// The form fields are encoded one by one. The events array is a single field holding
			// JSON text.
			String body = "appkey=" + URLEncoder.encode(info.getAppKey(), "UTF-8")
					+ "&did=" + URLEncoder.encode(info.getDeviceId(), "UTF-8")
					+ "&uid=" + URLEncoder.encode(info.getUserId(), "UTF-8")
					+ "&events=" + URLEncoder.encode(events.toString(), "UTF-8");
			byte[] data = body.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Both timeouts use the same configured value, in milliseconds.
			conn.setConnectTimeout(ServerConfigStorage.getInstance().getHttpTimeout());
			conn.setReadTimeout(ServerConfigStorage.getInstance().getHttpTimeout());
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status but 200 counts as nothing taken.
			if (conn.getResponseCode() != 200) {
				Logger.logWarn("Storage", "report failed: " + conn.getResponseCode());
				return 0;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// read gives -1 at the end of the stream. With a non-empty buffer it never gives 0.
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			JSONObject answer = new JSONObject(bos.toString("UTF-8"));
			// Capped at the number sent, so a larger count cannot drop more than was posted. A
			// missing count gives 0.
			return Math.min(answer.optInt("count", 0), reports.length);
		} catch (Exception e) {
			// I/O, encoding and JSON errors all count as nothing taken.
			Logger.logError("Storage", "report failed. " + e.getMessage(), e);
			return 0;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return after a non-200 status.
				conn.disconnect();
			}
		}
	}
}
