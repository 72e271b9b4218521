/*
 * Sends a multipart/form-data POST and reports upload progress back to the object being uploaded.
 * doFile opens the connection, through the system default proxy when one is set, and applies
 * headers. It then writes the body in a fixed order: one part per string parameter, the file part
 * or parts for the target, and the closing boundary. The runtime type of the target decides where
 * the file bytes come from: a path, a byte array, bitmaps, a list of paths or several files.
 * progress() forwards chunk sizes and stage timings to that same object. Each call replaces the
 * shared mHttpURLConnection field, so concurrent calls on one instance share it.
 */
package com.lenovo.vctl.weaverth.net;

import android.graphics.Bitmap;
import android.net.Proxy;
import android.util.Log;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.IFileInfo;
import com.lenovo.vctl.weaverth.model.MultiFileInfo;
import com.lenovo.vctl.weaverth.model.PhotoExchangeFileInfo;
import com.lenovo.vctl.weaverth.model.PicAllFileInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpPostFile {

	/**
	 * Chooses how the request body length is sent. switchMethod acts only on HTTP_CHUNK, so
	 * HTTP_COMMON and HTTP_FIXED both leave the connection's default behaviour.
	 */
	enum HTTP_FILE_TYPE {
		HTTP_COMMON,

		/**
		 * Use the HTTP chunked transfer-coding.
		 */
		HTTP_CHUNK,

		HTTP_FIXED;

	}

	public static final String HTTP_POST_FILE = "POST_FILE";
	private static final String HTTP_END = "\r\n";
	private static final String PARAM_DELIMITER = "&";
	public static final String CHAR_ENCODE = "UTF-8";
	private static final String USER_AGENT = "User-Agent";
	private static final int CHUNK_SIZE = 1024;
	private static final int BUFFER_SIZE = 1024;
	private static final String TAG = "HttpPostFile";
	/**
	 * Each part starts with "--" plus mBoundary, and the final delimiter adds a trailing "--".
	 * doFile puts the same constant in the Content-Type header, so part data must not contain this
	 * delimiter line.
	 */
	private static final String mTwoHyphens ="--";
	private static final String mBoundary = "--------httpweaver";
	

	/**
	 * Assigned anew by each doFile call and read by switchMethod, which therefore has to run after
	 * the connection is opened.
	 */
	HttpURLConnection mHttpURLConnection;
	private String mUserAgent;
	private Map<String, String> mHttpHeader;
	/**
	 * Step codes passed to progress. Step 1 is sent per written chunk with a byte count. Steps 2
	 * and 3 carry the elapsed milliseconds since doFile started.
	 */
	public static final int STEP_START = 0;
	public static final int STEP_WRITE_FILE = 1;
	public static final int STEP_WRITE_FLUSH = 2;
	public static final int STEP_RESPONSE = 3;
	/**
	 * getContentType maps this part name to image/png. writeFileParams also uses it as the part
	 * name for a video's first-frame image.
	 */
	public static String IMAGE_NAME = "image";
	public static String VIDEO_NAME = "video";
	public static String AUDIO_NAME = "audio"; 
	/**
	 * Builds "key=v&key=v&" with each value URL-encoded as UTF-8, for example "id" with {"a
	 * b","c"} gives "id=a+b&id=c&". appendParameters strips the trailing "&". Returns null for a
	 * null or empty array.
	 */
	private String appendArrayParameters(String key, String[] values) throws UnsupportedEncodingException {
		String res = null;
		StringBuilder sb = new StringBuilder();
		if (null != values && values.length > 0) {
			for (String val : values) {
				sb.append(key).append("=").append(URLEncoder.encode(val, CHAR_ENCODE)).append(PARAM_DELIMITER);
			}
			res = sb.toString();
		}
		return res;
	}

	/**
	 * Skips entries with a null key and sends null values as an empty string. doFile calls this
	 * after setting Content-Type and before setting User-Agent. A "Content-Type" entry would
	 * therefore replace the multipart header, and a "User-Agent" entry is overwritten whenever
	 * mUserAgent is non-null.
	 */
	private void appendExtraHttpHeaders(Map<String, String> headers, HttpURLConnection connection) {
		if (headers != null) {
			Set<Map.Entry<String, String>> entries = headers.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				String key = entry.getKey();
				if (key != null) {
					String value = entry.getValue() != null ? entry.getValue() : "";
					connection.setRequestProperty(key, value);
				}
			}
		} else {
			Logger2.debug(TAG, "extra headers is null.");
		}
	}

	/**
	 * Works like the array version, but elements that are not Strings are skipped. A non-empty
	 * list with no strings returns "" rather than null.
	 */
	@SuppressWarnings("unchecked")
	private String appendListParameters(String key, List<?> value) throws UnsupportedEncodingException {
		String res = null;
		StringBuilder sb = new StringBuilder();
		if (null != value && value.size() > 0) {
			for (Object vObj : value) {
				if (vObj instanceof String) {
					String stringValue = (String) vObj;
					sb.append(key).append("=").append(URLEncoder.encode(stringValue, CHAR_ENCODE)).append(PARAM_DELIMITER);
				}
			}
			res = sb.toString();
		}
		return res;
	}

	/**
	 * Flattens the map into a query string; in doFile the result feeds only the log line, while
	 * the body carries params through writeStringParams. Entries with a null key or value are
	 * skipped, and other values go through String.valueOf, so Integer 5 under "n" becomes "n=5".
	 * Returns null for a null or empty map.
	 */
	private String appendParameters(Map<String, Object> parameters) throws UnsupportedEncodingException {
		String res = null;

		if (parameters == null || parameters.size() < 1) {
			return res;
		}

		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<String, Object>> entries = parameters.entrySet();
		for (Map.Entry<String, Object> entry : entries) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (key != null && value != null) {
				if (value instanceof String) {
					sb.append(key).append("=").append(URLEncoder.encode((String) value, CHAR_ENCODE)).append(PARAM_DELIMITER);
				} else if (value instanceof List<?>) {// List
					String listPStr = appendListParameters(key, (List<?>) value);
					if (listPStr != null) {
						sb.append(listPStr);
					}
				} else if (value instanceof String[]) {// Array
					String arrayPStr = appendArrayParameters(key, (String[]) value);
					if (arrayPStr != null) {
						sb.append(arrayPStr);
					}
				} else {// others
					sb.append(key).append("=").append(URLEncoder.encode(String.valueOf(value), CHAR_ENCODE)).append(PARAM_DELIMITER);
				}
			}
		}

		// Every appended pair ends with "&", so exactly one trailing delimiter is dropped, for
		// example "a=1&b=2&" becomes "a=1&b=2".
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);// remove the last '&'
		}
		res = sb.toString();
		return res;
	}

	private String buildLog(String method, String url, String param, String userAgent) {
		StringBuilder sb = new StringBuilder();
		sb.append("HTTP ").append(method).append(" URL:").append(url).append("---PARAM:").append(param).append("---AGENT:").append(userAgent);
		return sb.toString();
	}

	/**
	 * On any exception this logs and returns null, which the header-writing callers would
	 * concatenate as the text "null".
	 */
	private String encode(String msg) {
		String encodedStr = null;
		try {
			encodedStr = URLEncoder.encode(msg, CHAR_ENCODE);
		} catch (Exception e) {
			Logger2.info(TAG, "Encode fail!", e);
		}
		return encodedStr;
	}

	/**
	 * Reads the file in BUFFER_SIZE chunks into an in-memory buffer, so the whole file is held at
	 * once. The stream is closed in finally even when a read fails.
	 */
	private byte[] getBytes(File file) throws IOException {
		InputStream is = null;
		byte[] byt = null;
		try {
			is = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			byt = bos.toByteArray();
		} finally {
			if (is != null) {
				is.close();
			}
		}

		return byt;
	}

	/**
	 * Only an exact match on IMAGE_NAME gets image/png, and every other name, including null, gets
	 * octet-stream.
	 */
	private String getContentType(String paramName) {
		String conType = "application/octet-stream";
		if (IMAGE_NAME.equals(paramName)) {
			conType = "image/png";
		}
		return conType;
	}
	
	/**
	 * Must be written after every part, because the server treats the "--boundary--" line as the
	 * end of the form.
	 */
	private void paramsEnd(DataOutputStream out)throws IOException{
	    out.writeBytes(mTwoHyphens + mBoundary + mTwoHyphens+HTTP_END);
        out.writeBytes(HTTP_END);
    }
	/**
	 * For step 1 the amount is a byte count; for steps 2 and 3 it is elapsed milliseconds.
	 * MultiFileInfo receives only the step. Targets of other types, such as String or byte[], get
	 * no progress.
	 */
	private void progress(Object o, int step, long progress){
		if(o==null){
			return;
		}
		if(o instanceof VideoFileInfo){
			((VideoFileInfo) o).changePercentageUpload( progress, step);
		}else if(o instanceof PicFileInfo){
			((PicFileInfo) o).changePercentageUpload( progress, step);
		}else if(o instanceof PicAllFileInfo){
			((PicAllFileInfo) o).changePercentageUpload( progress, step);
		}else if(o instanceof MultiFileInfo){
			((MultiFileInfo) o).changePercentageUpload( step);
		}
	}

	/**
	 * Has to run before connect(), since HttpURLConnection rejects a streaming-mode change after
	 * connecting. Without chunk mode the connection keeps its default body handling.
	 */
	private void switchMethod(HTTP_FILE_TYPE type) {
		if (mHttpURLConnection != null) {
			switch (type) {
			case HTTP_CHUNK:
				mHttpURLConnection.setChunkedStreamingMode(CHUNK_SIZE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Both name and filename are the URL-encoded paramName. URLEncoder output is ASCII, so
	 * writeBytes, which keeps only the low byte of each char, writes it intact. The empty line
	 * separates the part headers from the data.
	 */
	private void uploadBefore(DataOutputStream out,String paramName) throws IOException {
		out.writeBytes(mTwoHyphens + mBoundary + HTTP_END);
		out.writeBytes("Content-Disposition: form-data; name=\"" + encode(paramName) + "\"; filename=\"" + encode(paramName) + "\"" + HTTP_END);
		out.writeBytes("Content-Type: " + getContentType(paramName) + HTTP_END);
		out.writeBytes(HTTP_END);
	}

	/**
	 * Streams the file in 1024-byte reads and reports each chunk's byte count to iFileInfo with
	 * step 1. If the path cannot be opened, the part header is already written and the IOException
	 * propagates to doFile. The closing CRLF ends the part before the next delimiter.
	 */
	private void uploadFile(DataOutputStream out,String paramName,String paramFile,IFileInfo iFileInfo) throws IOException{

		uploadBefore(out, paramName);

		FileInputStream fStream = null;
		try {
			fStream = new FileInputStream(paramFile);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = fStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				progress(iFileInfo, 1, len);
			}
		} finally {
			if (fStream != null) {
				fStream.close();
			}
		}
		out.writeBytes(HTTP_END);
	}
	
	/**
	 * A null array writes no data bytes, because writeChars("") writes nothing, so the part is
	 * sent empty.
	 */
	private void uploadFile(DataOutputStream out,String paramName,byte[] byt) throws IOException{
		uploadBefore(out, paramName);
		if(byt != null){
			out.write(byt);
		}else{
			out.writeChars("");
		}
		out.writeBytes(HTTP_END);
	}
	/**
	 * Returns without writing any part when the info object or its path list is null or empty.
	 * Otherwise it writes one part per index up to getFileCount(). Progress is reported once per
	 * file, with amount 0, after that file's part is complete.
	 */
	private void uploadMutiFile(DataOutputStream out,String paramName,MultiFileInfo mMultiFileInfo) throws IOException{
		if(mMultiFileInfo==null || mMultiFileInfo.getLocalUrlList()==null || mMultiFileInfo.getLocalUrlList().isEmpty()){
			Logger2.error(TAG, "uploadMutiFile empty: "+mMultiFileInfo);
			return;
		}
		Logger2.verbose(TAG, "uploadMutiFile");
		for(int i=0;i<mMultiFileInfo.getFileCount();i++){
			// Part names come out as paramName, paramName2, paramName3 and so on, for example
			// "file", "file2", "file3". getContentType is still given the unsuffixed name.
			String j ="";
			if(i>0){
				j = Integer.toString(i+1);
			}
			
			out.writeBytes(mTwoHyphens + mBoundary + HTTP_END);
	        out.writeBytes("Content-Disposition: form-data; name=\"" + encode(paramName+j) + "\"; filename=\"" + encode(paramName+j) + "\"" + HTTP_END);
	        out.writeBytes("Content-Type: " + getContentType(paramName) + HTTP_END);
	        out.writeBytes(HTTP_END);

	        FileInputStream fStream = null;
	        try {
	            fStream = new FileInputStream(mMultiFileInfo.getLocalUrlAt(i));
	            byte[] buffer = new byte[BUFFER_SIZE];
	            int len;
	            while ((len = fStream.read(buffer)) != -1) {
	                out.write(buffer, 0, len);
	            }
	        } finally {
	            if (fStream != null) {
	                fStream.close();
	            }
	        }
	        out.writeBytes(HTTP_END);
	        progress(mMultiFileInfo, 1, 0);
		}
	}
	
	/**
	 * Writes one part per entry, including null values, which become the encoded text "null".
	 * Values are URL-encoded, so "a b" arrives as "a+b". Keys are written raw with writeBytes, so
	 * they need to be ASCII to arrive intact.
	 */
	private void writeStringParams(Map<String, Object> params,DataOutputStream out) throws IOException{
		if (params == null) {
			return;
		}
		Set<Map.Entry<String, Object>> entries = params.entrySet();
		
		for (Map.Entry<String, Object> entry : entries) {
			String key = entry.getKey();
			Object value = entry.getValue();
			out.writeBytes(mTwoHyphens + mBoundary + HTTP_END);
			out.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + HTTP_END);
			out.writeBytes(HTTP_END);
			out.writeBytes(encode(String.valueOf(value)) + HTTP_END);
		}
	}

	/**
	 * filePath carries doFile's fileParamName and is used as the form field name. The target's
	 * type picks the source of the data.
	 */
	private void writeFileParams(Object target,DataOutputStream out,String filePath) throws IOException{
		if (target == null) {
			return;
		}
		if(target instanceof VideoFileInfo){
			// If the previous upload exists, only the first-frame file is sent under the field
			// name, with progress counted. Otherwise the video is sent, followed by its first
			// frame under IMAGE_NAME.
			if(((VideoFileInfo) target).isLastUploadExsist()){
				uploadFile(out, filePath, ((VideoFileInfo) target).getFirstFrameLocalUrl(),(VideoFileInfo) target);
			}else{
				String videoLocalUrl = ((VideoFileInfo) target).getLocalUrl();
				Log.d("jdoe", "upload path = " + videoLocalUrl);
				Logger2.error("ALEX", "URL:" + ((VideoFileInfo) target).getFirstFrameLocalUrl());
				uploadFile(out, filePath, videoLocalUrl, (VideoFileInfo) target);
				String firstFrameLocalUrl = ((VideoFileInfo) target).getFirstFrameLocalUrl();
				if(firstFrameLocalUrl!=null&&!firstFrameLocalUrl.isEmpty()){
					// Passes null info so the first frame's bytes are not added to the video's
					// upload progress.
					uploadFile(out, IMAGE_NAME, firstFrameLocalUrl,null);
				}
			}
		}else if(target instanceof PicFileInfo){
			String url =((PicFileInfo) target).getLocalUrl();
			Logger2.info("ALEX", "upload pic URL:" + url);
			uploadFile(out,filePath ,url,(PicFileInfo) target);
			// The mask is sent as a second part under the same field name, and its bytes are
			// counted against the same info object.
			if(target instanceof PhotoExchangeFileInfo){
				String maskUrl = ((PhotoExchangeFileInfo) target).getLocalUrlMask();
				Logger2.info("ALEX", "upload pic mask URL:" + maskUrl);
				uploadFile(out,filePath ,maskUrl,(PicFileInfo) target);
			}
		}else if(target instanceof PicAllFileInfo){
			// Each bitmap is compressed to PNG in memory before being written. Progress uses
			// getByteCount(), the raw pixel size, not the PNG size: a 100x100 ARGB_8888 bitmap
			// counts 40000.
			if(((PicAllFileInfo) target).getListType()==PicAllFileInfo.LIST_TYPE_BITMAP){
				
				for(Bitmap bitmap:((PicAllFileInfo) target).getPicBitmapList()){
					ByteArrayOutputStream oStream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
					uploadFile(out,filePath,oStream.toByteArray());
					((PicAllFileInfo) target).changePercentageUpload(bitmap.getByteCount(), 1);
				}
			}else if(((PicAllFileInfo) target).getListType()==PicAllFileInfo.LIST_TYPE_URL){
				// Passes null to uploadFile so chunks are not reported, then reports each file's
				// on-disk length once.
				for(String url:((PicAllFileInfo) target).getPicLocalUrlList()){
					uploadFile(out, filePath, url,null);
					((PicAllFileInfo) target).changePercentageUpload(new File(url).length(), 1);
				}
			}else{
				Logger2.error("ALEX", "PicAllFileInfo type error = "+((PicAllFileInfo) target).getListType());
			}
		}else if(target instanceof String){
			uploadFile(out, filePath, (String)target,null);
		}else if(target instanceof byte[]){
			uploadFile(out, filePath, (byte[]) target);
		}else if(target instanceof MultiFileInfo){
			uploadMutiFile(out,filePath,(MultiFileInfo) target);
		}else{
			// Any other target type produces a single empty part under the field name.
			uploadFile(out, filePath,null);
		}
	}

	/**
	 * Uses HTTP_COMMON, so switchMethod leaves the connection's default length handling unchanged.
	 */
	public HttpResponse doPostFile(Map<String, Object> params, Object target, String url, String fileParamName) throws IOException {
		return doFile(params, target, url, fileParamName, HTTP_FILE_TYPE.HTTP_COMMON);
	}

	public HttpResponse doFile(Map<String, Object> params, Object target, String url, String fileParamName, HTTP_FILE_TYPE lengthType)
			throws IOException {
		// temp is only used for the log line below; the body is built separately.
		String temp = appendParameters(params);
		URL targetUrl = new URL(url);
		long start = System.currentTimeMillis();
		// Routes through the Android system default proxy when a host is set. Otherwise the
		// connection goes direct.
		if (Proxy.getDefaultHost() != null) {
			java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(),
					Proxy.getDefaultPort()));
			mHttpURLConnection = (HttpURLConnection) targetUrl.openConnection(proxy);
		} else {
			mHttpURLConnection = (HttpURLConnection) targetUrl.openConnection();
		}
		switchMethod(lengthType);
		mHttpURLConnection.setDoOutput(true);
		mHttpURLConnection.setUseCaches(false);
		// Only a 10-second connect timeout is set, and no read timeout is set here.
		mHttpURLConnection.setConnectTimeout(10000);
		mHttpURLConnection.setRequestMethod("POST");
		// The boundary here must match the one written in every part delimiter and in paramsEnd.
		mHttpURLConnection.setRequestProperty("Content-Type","multipart/form-data; boundary=" + mBoundary); 
		if(mHttpHeader != null){
		    appendExtraHttpHeaders(mHttpHeader, mHttpURLConnection);
		}
		if (mUserAgent != null) {
			mHttpURLConnection.setRequestProperty(USER_AGENT, mUserAgent);
		}
		OutputStream oStream = null;
		DataOutputStream out = null;
		Logger2.info(TAG, buildLog(HTTP_POST_FILE, url, temp, mUserAgent));

		try {
			mHttpURLConnection.connect();
			oStream = mHttpURLConnection.getOutputStream();
			out = new DataOutputStream(oStream);

			// The order is fixed: string parts, then file parts, then the closing boundary, and
			// nothing may be written after paramsEnd.
			writeStringParams(params, out);
			
			writeFileParams(target, out,fileParamName);
		
			paramsEnd(out);
			
			out.flush();
			progress(target, STEP_WRITE_FLUSH,System.currentTimeMillis()-start);
			// HttpURLConnection throws an IOException here for error statuses, so this call can
			// fail before the code check below.
			InputStream iStream = mHttpURLConnection.getInputStream();
			int respCode = mHttpURLConnection.getResponseCode();
			progress(target, STEP_RESPONSE,System.currentTimeMillis()-start);
			// Only status 200 yields a response, and it holds the live body stream with no ETag,
			// headers or code. The caller has to read and close that stream.
			return respCode == HttpURLConnection.HTTP_OK ? new HttpResponse(iStream, (String) null) : null;
		} catch (IOException e) {
			Logger2.info(TAG, "IOException when post file.", e);
			throw e;
		} finally {
			// 关闭流
			if (oStream != null) {
				try {
					oStream.close();
				} catch (IOException e) {
					Logger2.info(TAG, "outputStream close error", e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger2.info(TAG, "dataOutputStream close error", e);
				}
			}
			
			// The video info gets step 4 with 0 whether the upload succeeded or threw.
			if(target instanceof VideoFileInfo){
				((VideoFileInfo) target).changePercentageUpload( 0, 4);
			}
		}
	}

	/**
	 * Only stored; the values are applied by the next doFile call, not to a connection that is
	 * already open.
	 */
	public void setRequestProperty(Map<String, String> httpHeader, String userAgent) {
		mHttpHeader = httpHeader;
		mUserAgent = userAgent;
	}
}
