/*
 * Wraps the app's network file work around an Android Context. Uploads go through task objects
 * (image, video, audio), while downloads go straight over HttpURLConnection with a 10-second
 * connect and read timeout. Avatar uploads turn a Bitmap into PNG bytes before handing them to the
 * image task. Image downloads decode the response stream into a Bitmap, optionally shrunk by
 * getResizeBitmap. The captcha path builds a random numeric code, appends it to a URL read from
 * ConfigManager, and fetches the picture through the same image download methods. Upload methods
 * log failures and rethrow them as WeaverException, and download methods close their streams in
 * finally blocks.
 */
package com.lenovo.vctl.weaverth.cloud;

import com.lenovo.vctl.weaverth.account.WeaverException;

import com.lenovo.vctl.weaverth.account.ApiAction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.parse.task.UploadAudioTask;
import com.lenovo.vctl.weaverth.parse.task.UploadImageTask;
import com.lenovo.vctl.weaverth.parse.task.UploadVideoTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;

public class IFileManager {

	private static final String TAG = "IFileManager";

	/**
	 * 默认超时时间
	 */
	private static final int TIME_OUT = 10 * 1000;
	
	/**
	 * 默认验证码位数
	 */
	public static final int DEFAULT_RANDOM_NUMBER_DIGITS = 8;
	
	/**
	 * 下载文件默认缓存长度
	 */
	private static final int FILE_BUFFER_SIZE = 4096;
	
	/**
	 * 验证码随机数生成器
	 */
	private static final SecureRandom CAPTCHA_RANDOM = new SecureRandom();
	
	/**
	 * Application上下文
	 */
	protected Context mContext;
	
	/**
	 * 构造函数，初始化大云接口
	 * @param context Application上下文信息
	 */
	public IFileManager(Context context) {
		mContext = context;
	}

	/**
	 * 上传头像数据
	 * @param token Token
	 * @param bmp 修改后头像
	 * @return 用户头像图片路径
	 * @throws WeaverException 上传异常
	 */
	protected String uploadMyLogo(String token, Bitmap bmp) throws WeaverException {
		
		String ret = null;
		
		// Returns null without uploading when either the bitmap or the token is missing; otherwise
		// the task's answer is passed back unchanged.
		if ((null != bmp) && (null != token)) {
			
			Logger.i(TAG, "Start to upload image to server.");
			
			UploadImageTask task = new UploadImageTask(mContext, token, bitmapToByte(bmp));			
			ret = task.execute();
		}
		
		return ret;
	}
	
	/**
	 * Encodes the bitmap as PNG into one in-memory byte array; PNG is lossless, so the quality
	 * value 100 does not change the output.
	 */
	private byte[] bitmapToByte(Bitmap hearImage) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		hearImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	/**
	 * 通过头像URL地址，获取头像图片
	 * @param url 头像URL地址
	 * @return 头像图片 头像图片 异常
	 * @throws IOException io异常 
	 */
    protected Bitmap downloadImage(String url) throws IOException {
    	
		Bitmap mBitmap = null;

		// A null URL skips the network entirely and yields null.
		if (null != url) {

			Logger.i(TAG, "Start to download image!");

			URL mUrl = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			ByteArrayOutputStream outStream = null;

			try {
				outStream = new ByteArrayOutputStream();
				mUrl = new URL(url);
				conn = (HttpURLConnection) mUrl.openConnection();

				// Both timeouts are TIME_OUT (10 seconds), so a stalled server surfaces as an
				// IOException from connect or from reading rather than blocking indefinitely.
				conn.setConnectTimeout(TIME_OUT);
				conn.setReadTimeout(TIME_OUT);
				conn.setDoInput(true);

				conn.connect();
				is = conn.getInputStream();

				// decodeStream returns null when the bytes are not a decodable image, so the
				// caller can get null without any exception.
				mBitmap = BitmapFactory.decodeStream(is);
			
			} catch (OutOfMemoryError error) {
				// An out-of-memory error while decoding is logged and swallowed, leaving the
				// result null; IOExceptions are not caught and reach the caller after the finally
				// block has closed everything.
				Logger.e(TAG, "Download image out of memory!", error);

			} finally {
				// The input stream is closed before the connection is disconnected; an IOException
				// from close is thrown to the caller.
				if(is != null) {
					is.close();
				}
				if(conn != null) {
					conn.disconnect();
				}
				if(outStream != null) {
					outStream.close();
				}
			}
		}

		return mBitmap;
	}
    
    /**
	 * 通过头像URL地址，获取头像图片
	 * @param url 头像URL地址
	 * @param width 头像width
	 * @param height 头像height
	 * @return 头像图片 头像图片 异常
	 * @throws IOException io异常 
	 */
    protected	Bitmap downloadResizeImage(String url, int width, int height) throws IOException {
		
		Bitmap mBitmap = null;

		if (null != url) {

			Logger.i(TAG, "Start to download image by width and height!");

			URL mUrl = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			ByteArrayOutputStream outStream = null;

			try {
				outStream = new ByteArrayOutputStream();
				mUrl = new URL(url);
				conn = (HttpURLConnection) mUrl.openConnection();

				conn.setConnectTimeout(TIME_OUT);
				conn.setReadTimeout(TIME_OUT);
				conn.setDoInput(true);

				conn.connect();
				is = conn.getInputStream();

				// The full image is decoded first and only then shrunk, so memory use is that of
				// the full-size bitmap even when a small one is wanted.
				mBitmap = getResizeBitmap(BitmapFactory.decodeStream(is), width, height);
			
			} catch (OutOfMemoryError error) {
				Logger.e(TAG, "Download image out of memory!", error);

			} finally {
				if(is != null) {
					is.close();
				}
				if(conn != null) {
					conn.disconnect();
				}
				if(outStream != null) {
					outStream.close();
				}
			}
		}

		return mBitmap;
	}
	
    /**
	 * 根据URL下载视频
	 * @param url 文件 URL地址
	 * @param file 文件 文件
	 * @return 下载是否成功 
	 * @throws IOException io异常 
	 */
    protected boolean downloadVideo(String url, File file) throws IOException {
    	Logger.d(TAG, "Start to download video from server!");
		// Returns true on success; any failure arrives as an IOException from downloadFile rather
		// than as false.
		return downloadFile(url, file);
	}
    
    /**
	 * 上传视频
	 * @param videoInfo 视频文件信息
	 * @param type 任务类型
	 * @return 视频记录ID
	 * @throws WeaverException 异常
	 */
    protected String uploadVideo(VideoFileInfo videoInfo, ApiAction type) throws WeaverException {
    	
    	String ret = null;
    	
    	// Skips the upload and returns null when the video info or its contact ID is null.
    	if ((null != videoInfo) && (null != videoInfo.getContactId())) {
    	
    		Logger.i(TAG, "Start to upload video to server!");
    		
    		try {

    			UploadVideoTask task = new UploadVideoTask(mContext, videoInfo, type);						
    			List<String> list = task.run();
    			
    			if (null != list) {
    				// Only the first entry of the task's result list is returned, as the video
    				// record ID; a null list leaves the result null.
    				ret = list.get(0);
    				Logger.d(TAG, "Upload video to server success! " + ret);
    			}
                
    		} catch (WeaverException e) {
    			Logger.e(TAG, "Upload video fail! ERROR:" + e.getMessage());
    			// Task errors that are already WeaverException are rethrown as they are, keeping
    			// their codes; any other Exception is wrapped below, so callers see
    			// WeaverException either way.
    			throw e;
    		} catch (Exception e) {
    			Logger.e(TAG, "Upload video fail! ", e);
    			throw new WeaverException(e);
    		}
    	}
    
		return ret;
	}

    /**
	 * 恢复上传，当前未实现
	 * @return 始终为false
	 * @throws WeaverException 异常
	 */
    protected boolean resumeUpload() throws WeaverException {
    	return false;
    
	}
    
    /**
     * Shrinks a bitmap only when its pixel area exceeds newWidth × newHeight. Width and height are
     * scaled by separate factors, so the result is exactly newWidth by newHeight and the aspect
     * ratio can change. Example: a 200×100 image with a 50×50 target has area 20000 > 2500, giving
     * scales 0.25 and 0.5 and a 50×50 bitmap. The input itself is returned when small enough, and
     * null is returned for a null input or on any exception.
     */
    private Bitmap getResizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
    	
    	Bitmap resizeBitmap = null;
		
		if (null == bitmap) {
			return resizeBitmap;
		}
		
		try {
			final int bitmapWidth = bitmap.getWidth();
			final int bitmapHeight = bitmap.getHeight();

			final int oldBitmapSize = bitmapWidth * bitmapHeight;
			final int newSize = newWidth * newHeight;

			// The test is by area, not per side, so a 300×10 image against a 100×100 target (3000
			// ≤ 10000) is returned unchanged even though it is wider than the target.
			if (oldBitmapSize <= newSize) {
				// 原图不大于目标尺寸时直接返回原图
				resizeBitmap = bitmap;
			} else {

				int width = bitmapWidth;
				int height = bitmapHeight;

				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;
				
				// create matrix for the manipulation
				Matrix matrix = new Matrix();
				// resize the bitmap
				matrix.postScale(scaleWidth, scaleHeight);
				// recreate the new Bitmap
				resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

			}

		} catch (Exception e) {
			e.printStackTrace();
			resizeBitmap = null;
		}
		
		return resizeBitmap;
    }
    
	/**
	 * 获取验证码图片接口
	 * @param width 图片宽度 
	 * @param height 图片高度
	 * @return 验证码图片
	 */
	protected Bitmap getCaptchaBitmap(int width, int height) {
		
		Logger.d(TAG, "Start to get the checkcode image for bind phone ...... ");

		// With 8 digits the code lies between 10000000 and 99999999.
		String randomNum = getRandomCaptcha(DEFAULT_RANDOM_NUMBER_DIGITS);

		return getCaptchaBitmap(width, height, randomNum);
	}
	
	/**
	 * 获取验证码图片接口
	 * @param width 图片宽度 
	 * @param height 图片高度
	 * @param randomNum 随机生成的用于验证的数字(即用于绑定时的checkCode验证)
	 * @return 验证码图片
	 */
	protected Bitmap getCaptchaBitmap(int width, int height, String randomNum) {

		Bitmap ret = null;
		
		if (null != randomNum) {
			
			Logger.i(TAG, "Start to get the checkcode image for bind phone by random number ...... ");

			String url = ConfigManager.getInstance(mContext).getConfigForKey(ApiAction.ACCOUNT_BIND_CHECKCODE);
			
			if(url != null) {
				// Appends the code as the randomCode query parameter. When no URL is configured,
				// url stays null and both download methods return null without connecting.
				url = new StringBuffer().append(url).append("?&randomCode=").append(randomNum).toString();
			}
			try {
				// A zero width or height means no resizing: the image is kept at the size the
				// server sends.
				if ((0 != width) && (0 != height)) {
					ret = downloadResizeImage(url, width, height);
				} else {
					ret = downloadImage(url);
				}
			} catch (IOException e) {
				// Network failures are logged and turned into a null result rather than thrown.
				Logger.e(TAG, "Get the Captcha image fail!+ERROR:" + e.getMessage());
			}
		}

		return ret;
	}
	
	/**
	 * Builds a random number with exactly the given count of digits by scaling nextDouble (0
	 * inclusive to 1 exclusive) into the range from 10^(d-1) to 10^d - 1 and rounding. For digits
	 * = 8, min is 10000000 and max is 99999999, so the result is an 8-digit string. Digits outside
	 * 1..9 return null.
	 */
	protected String getRandomCaptcha(int digits) {
		
		String ret = null;
		
		if ((digits > 0) && (digits <= 9)) {
			
			double maxNum = Math.pow(10, digits) - 1;
			double minNum = Math.pow(10, digits - 1);
			
			double frandom = (CAPTCHA_RANDOM.nextDouble() * (maxNum - minNum)) + minNum;
			// Math.round returns a long, so the string has no decimal point.
			ret = "" + Math.round(frandom);
		}
		
		return ret;
	}
	
	/**
	 * Streams the URL's body into the given file in FILE_BUFFER_SIZE (4096-byte) chunks and
	 * returns true; it never returns false, and every failure is an IOException. The file is
	 * opened, and so truncated, before connecting, so a failed download leaves it empty or
	 * partial.
	 */
	protected boolean downloadFile(String urlStr, File file) throws IOException {

		Logger.i(TAG, "Start to download file from server!");

		OutputStream output = null;
		InputStream is = null;
		try {
			output = new FileOutputStream(file);

			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(TIME_OUT);
			urlConn.setReadTimeout(TIME_OUT);
			urlConn.setDoInput(true);
			urlConn.connect();
			is = urlConn.getInputStream();
			// The content length is only logged; it is -1 when the server sends none, and the copy
			// loop reads until end of stream regardless.
			int len = urlConn.getContentLength();

			Logger.d(TAG, "file size is:" + len);
			byte[] buffer = new byte[FILE_BUFFER_SIZE];
			int n = -1;
			while ((n = is.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
		} finally {
			// The nested finally closes the file stream even if closing the network stream throws.
			try {
				if(is!=null) {
				is.close();
				}
			} finally {
				if(output!=null) {
				output.close();
				}
			}
		}

		Logger.d(TAG, "Download file from server success!");
		return true;
	}

    /**
	 * 上传语音
	 * @param token 鉴权码
	 * @param tokenOrigin Token原文
	 * @param friendMobile 好友手机号
	 * @param data 语音数据
	 * @param duration 语音数据长度
	 * @param deviceId 设备ID
	 * @param type 上传任务的类型
	 * @return 上传结果 
	 * @throws WeaverException 异常
	 */
	protected List<ChatInfo> uploadAudio(String token, String tokenOrigin,  String friendMobile, byte[] data, int duration, String deviceId, ApiAction type) throws WeaverException {
		
		List<ChatInfo> list = null;
		
		// Token, friend mobile and data must all be non-null, otherwise nothing is sent and null
		// is returned; tokenOrigin and deviceId are passed through without checks.
		if ((null != token) && (null != friendMobile) && (null != data)) {
    	
    		Logger.i(TAG, "Start to upload audio to server!");
    		
    		try {
    			
    			UploadAudioTask task = new UploadAudioTask(mContext, token, tokenOrigin, friendMobile, data, duration, deviceId, type);						
    			// The ChatInfo list from the task is returned as it is, null included.
    			list = task.run();
              
				if (list != null) {
					Logger.d(TAG, "Upload audio to server success! ");
				} else {
					list = null;
				}
    		} catch (WeaverException e) {
    			Logger.e(TAG, "Upload audio fail! ERROR:" + e.getMessage());
    			// Same error policy as uploadVideo: WeaverException passes through, and other
    			// exceptions are wrapped.
    			throw e;
    		} catch (Exception e) {
    			Logger.e(TAG, "Upload audio fail! ", e);
    			throw new WeaverException(e);
    		}
    	}
		
		return list;
	}
	
}
