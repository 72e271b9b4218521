/*
 * Holds a request's URL, connect and read timeouts, and a device label that is "UNKNOW" when null.
 * appendParam can extend the URL with a query string.
 */
package com.lenovo.vctl.weaverth.net;

/**
 * HTTP Request
 * 
 */
public class HttpRequest {

	private String mUrl;
	private String mDevice;
	private int mConnectTimeout;
	private int mReadTimeout;

	public HttpRequest(String url, int connectTimeout, int readTimeout, String device) {
		mUrl = url;
		mConnectTimeout = connectTimeout;
		mReadTimeout = readTimeout;
		mDevice = device != null ? device : "UNKNOW";
	}

	protected void appendParam(String params) {
		if (params != null && !params.isEmpty()) {
			mUrl += "?" + params;
		}
	}

	protected int getConnectTimeout() {
		return mConnectTimeout;
	}

	protected String getDevice() {
		return mDevice;
	}

	protected int getReadTimeout() {
		return mReadTimeout;
	}

	protected String getUrl() {
		return mUrl;
	}
}
