/*
 * Wraps an HTTP response body stream together with its ETag, headers and status code. The
 * two-argument constructor stores only the stream and tag, leaving headers null and the code 0.
 * The three-argument constructor copies the header map and takes the ETag from it.
 */
package com.lenovo.vctl.weaverth.net;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpResponse {
	private InputStream httpInputStream;
	private String httpETag;

	private Map<String, List<String>> headers;
	private int responseCode;

	public HttpResponse(InputStream httpInputStream, String lastReadTag) {
		this.httpInputStream = httpInputStream;
		this.httpETag = lastReadTag;
	}

	/**
	 * HttpUrlConnection reponse
	 * 
	 * @param httpInputStream
	 * @param headers
	 * @param responseCode
	 */
	public HttpResponse(InputStream httpInputStream, Map<String, List<String>> headers, int responseCode) {
		// The headers argument must be non-null. Each header list is copied into a new ArrayList.
		// The null key, under which HttpURLConnection reports the status line, is stored as
		// "StatusLine".
		this.httpInputStream = httpInputStream;
		this.headers = new HashMap<String, List<String>>();
		this.responseCode = responseCode;
		Set<Entry<String, List<String>>> entries = headers.entrySet();
		for (Entry<String, List<String>> entry : entries) {
			List<String> responseConnectionSet = new ArrayList<String>();
			responseConnectionSet.addAll(entry.getValue());
			String headerFiled = entry.getKey();
			if (headerFiled == null) {
				headerFiled = "StatusLine";
			}
			this.headers.put(headerFiled, responseConnectionSet);
		}
		// Looks up the exact key "httpETag" in the given map and takes its first value. If the key
		// is absent or empty, httpETag stays null.
		List<String> header = headers.get("httpETag");
		if (header != null && header.size() > 0) {
			httpETag = header.get(0);
		}
	}

	public String getHttpETag() {
		return httpETag;
	}

	public InputStream getHttpInputStream() {
		return httpInputStream;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public Map<String, List<String>> getResponseHeaders() {
		return headers;
	}

	public void setHttpETag(String httpETag) {
		this.httpETag = httpETag;
	}

	public void setHttpInputStream(InputStream httpInputStream) {
		this.httpInputStream = httpInputStream;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}
