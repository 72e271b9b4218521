/*
 * Static helpers for shell command output, zlib compression, HTTP status checks, reading and
 * writing external-storage files, address lookup and URL encoding. Each public method catches its
 * own exceptions and reports failure through its return value: null, -1, an empty string or the
 * exception message. The storage helpers append the given name directly to the external storage
 * root, so the name should begin with a path separator.
 */
package com.lenovo.lps.reaper.sdk.util;

import android.os.Environment;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.zip.Deflater;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public final class FileUtil {
	private static final String TAG = FileUtil.class.getName();

	public static String execCommand(String command) {
		return execCommandFiltered(command, "");
	}

	/**
	 * Keeps only the lines whose lower-cased text contains keyword, joined by newlines. An empty
	 * keyword matches every line, which is how execCommand returns the full output. Because only
	 * the line is lower-cased, a keyword with upper-case letters never matches. On failure the
	 * exception message is returned instead.
	 */
	public static String execCommandFiltered(String command, String keyword) {
		String result = null;
		StringBuilder sbLogCatInfo = new StringBuilder();
		LineNumberReader lnrReader = null;
		InputStream isInput = null;
		Process p = null;
		int nLine = 0;
		try {
			p = Runtime.getRuntime().exec(command);
			isInput = p.getInputStream();
			lnrReader = new LineNumberReader(new InputStreamReader(isInput));
			
			while ((result = lnrReader.readLine()) != null) {
				// Only parse lines containing the keyword
				if (result.toLowerCase().indexOf(keyword) != -1) {
					if (nLine > 0) {
						sbLogCatInfo.append("\n");
					}
					sbLogCatInfo.append(result);
					++nLine;
				}
			}
			
			result = sbLogCatInfo.toString();
		} catch (Exception e) {
			Logger.logError(TAG, "", e);
			result = e.getMessage();
		} finally {
			try {
				lnrReader.close();
				isInput.close();
				p.destroy();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Reads until the array sized from the file length is full. An early end of stream throws
	 * rather than returning a partly filled array.
	 */
	private static byte[] readFile(File paramFile) throws IOException {
		FileInputStream localFileInputStream = new FileInputStream(paramFile);
		byte[] arrayOfByte = null;
		arrayOfByte = new byte[(int) paramFile.length()];
		int i = 0;
		int j = 0;
		while (i < arrayOfByte.length) {
			j = localFileInputStream.read(arrayOfByte, i, arrayOfByte.length
					- i);
			if (j < 0) {
				break;
			}
			i += j;
		}
		if (i < arrayOfByte.length) {
			throw new IOException("Could not completely read file "
					+ paramFile.getName());
		}
		try {
			localFileInputStream.close();
			return arrayOfByte;
		} catch (Exception localException) {
		}
		return arrayOfByte;
	}

	/**
	 * null gives null and an empty array gives an empty array. Otherwise the output is
	 * zlib-wrapped deflate data at best compression, drained 1024 bytes at a time until the
	 * deflater reports that it has finished.
	 */
	public static final byte[] compress(byte[] data) {
		if (data == null) {
			return null;
		} else if (data.length == 0) {
			return (new byte[0]);
		}
		Deflater deflater = new Deflater();
		deflater.setLevel(Deflater.BEST_COMPRESSION);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			int oneLen = deflater.deflate(buf);
			bos.write(buf, 0, oneLen);
		}
		try {
			bos.close();
		} catch (IOException e) {
			Log.e(TAG, "exception when close output stream. " + e.getMessage());
		}
		deflater.end();
		return bos.toByteArray();
	}

	public static int ping(String url) {
		int status = -1;
		if (url == null || url.length() == -1) {
			return status;
		}
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}

		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(url);

			HttpParams httpParameters = new BasicHttpParams();
			// The read timeout comes from the server configuration.
			httpParameters.setParameter(
					CoreConnectionPNames.SO_TIMEOUT,
					ServerConfigStorage.getInstance().getHttpTimeout());

			httpGet.setParams(httpParameters);
			HttpResponse response = client.execute(httpGet);
			status = response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			Logger.logError(TAG, "", e);
		} finally {
			// Shutting down releases the client's connections whether or not the request
			// succeeded.
			client.getConnectionManager().shutdown();
		}

		return status;
	}

	/**
	 * Overwrites the file with content encoded in the platform default charset. Does nothing when
	 * content is empty or external storage is not mounted. mkdir creates only the last missing
	 * directory level.
	 */
	public static void writeSdCardFile(String fileName, String content) {
		if (content == null || content.length() == 0) {
			return;
		}
		FileOutputStream outputStream = null;
		String sDStateString = Environment.getExternalStorageState();
		Logger.logInfo(TAG, "sDStateString: " + sDStateString);
		if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
			try {
				String pathName = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + fileName;
				File path = new File(pathName);
				Logger.logInfo(TAG,
						"sdcard file path: " + path.getAbsolutePath());
				File dirFile = path.getParentFile();
				if (!dirFile.exists()) {
					dirFile.mkdir();
				}
				if (!path.exists()) {
					path.createNewFile();
				}
				if (path.exists()) {
					outputStream = new FileOutputStream(path);
					outputStream.write(content.getBytes());
					outputStream.flush();
				} else {
					Log.e(TAG, "fail to create file on sd card.");
				}
			} catch (Exception e) {
				Logger.logError(TAG, "", e);
			} finally {
				if(null != outputStream) {
					try {
						outputStream.close();
					} catch (IOException localIOException) {
					}
				}
			}
		}
	}

	/**
	 * Lists every resolved address as dotted unsigned decimals, with the addresses separated by
	 * commas. A byte of -64 prints as 192 after masking with 0xff, and IPv6 addresses print as
	 * sixteen numbers. If the lookup fails, the partial or empty string is returned.
	 */
	public static String getIpAddresses(String url) {
		StringBuilder result = new StringBuilder();
		InetAddress[] netAddrs = null;
		try {
			netAddrs = InetAddress.getAllByName(url);
			int i = 0;
			for (InetAddress inetAddress : netAddrs) {
				if (i > 0) {
					result.append(",");
				}
				byte[] IPBytes = inetAddress.getAddress();
				int j = 0;
				for (byte b : IPBytes) {
					if (j > 0) {
						result.append(".");
					}
					int v = b & 0xff;
					result.append(v);
					j++;
				}
				i++;
			}
		} catch (Exception exception) {
			Logger.logError(TAG, "", exception);
		}
		return result.toString();
	}

	public static String urlEncode(String str) {
		if (str == null) {
			return "";
		}
		try {
			// URLEncoder turns spaces into '+', which are replaced here with "%20". A literal '+'
			// in the input was already encoded as "%2B", so it is left untouched.
			str = URLEncoder.encode(str, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "exception when encode, str is: " + str);
		}
		return str;
	}

	/**
	 * An empty regex matches at every position, so "ab" becomes "?a?b?".
	 */
	public static String insertQuestionMarks(String url) {
		try {
			url = url.replaceAll("", "?");
		} catch (Exception e) {
			Log.e(TAG, "exception when replace, str is: " + url);
		}
		return url;
	}

	/**
	 * Returns the file's bytes, or null when storage is not mounted, the file is missing or
	 * reading fails.
	 */
	public static byte[] readSdCardFile(String fileName) {
		String sDStateString = Environment.getExternalStorageState();
		Logger.logInfo(TAG, "sDStateString: " + sDStateString);
		byte[] buffer = null;
		if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
			try {
				String pathName = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + fileName;
				File path = new File(pathName);
				if (path.exists()) {
					buffer = readFile(path);
				}
			} catch (Exception e) {
				Logger.logError(TAG, "", e);
			}
		}
		return buffer;
	}
}
