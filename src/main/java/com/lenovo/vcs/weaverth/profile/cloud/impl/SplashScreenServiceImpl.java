/*
 * Fetches splash-screen data from the server, downloads its picture into internal storage, and
 * keeps the picture URL in private SharedPreferences so a later check can tell whether it changed.
 * getSplashImage returns any stored image at once and queues a CheckSplashOp on the ViewDealer;
 * checkSplashBackground does the server comparison and the update. When the server sends data
 * without an http picture URL, the stored URL and image are deleted, so needSplash, which only
 * checks that the image file exists, then reports false. A server failure with the message "Http
 * url null" triggers a config fetch and one retry.
 */
package com.lenovo.vcs.weaverth.profile.cloud.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.lenovo.vcs.weaverth.cloud.impl.ConfigServiceImpl;
import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;
import com.lenovo.vcs.weaverth.profile.home.op.CheckSplashOp;
import com.lenovo.vcs.weaverth.util.ImageManager;
import com.lenovo.vctl.weaverth.phone.util.StorageUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.cloud.ISplashScreenService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.SplashScreenCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.io.IOException;
import java.util.List;

public class SplashScreenServiceImpl extends ISplashScreenService {
	
	private static final String TAG = "SplashScreenServiceImpl";

	private static final String XML_FILE_NAME = "splash_screen";//存放上一次图片的url

	private static final String XML_TAG_PIC_URL = "picUrl";

	private static final String STORED_SPLASH_IMAGE_NAME = "splash_screen_image";
	
	public SplashScreenServiceImpl(Context c) {
		super(c);
	}

	public SplashScreenCloud getDataFromServer(Context context, int width, int height) {
		List<SplashScreenCloud> list =  null;
		
		try {
			list = super.getSplashScreenData(context, width, height);
		} catch (WeaverException e) {
			Log.e(TAG, "weaverException when get splash screen data", e);
			// Only the "Http url null" failure is retried after fetching config; any other failure
			// leaves list null, and null is returned.
			if (e != null && "Http url null".equals(e.getMessage())) {
				list = getConfigAndData(context, width, height);
			}
		}catch (Exception e2) {
			Log.e(TAG, "exception when get splash screen data", e2);
		}
		
		SplashScreenCloud sc = null;
		// Only the first entry of the server list is used.
		if (list != null && list.size() > 0) {
			sc = list.get(0);
			Log.d(TAG, "splash screen data from server:" + sc.toString());
		}
		return sc;
	}

	private List<SplashScreenCloud> getConfigAndData(Context context, int width, int height) {
		Log.i(TAG, "get config and then splash data.");
		List<SplashScreenCloud> list = null;
		try {
			// The data request is repeated only when the config fetch returns a Result whose value
			// is true; any exception yields null.
			Result<Boolean> ret = new ConfigServiceImpl(context).getConfigFromServer();
			if (ret != null && ret.value) {
				list = super.getSplashScreenData(context, width, height);
			}
		} catch (Exception e) {
			Log.w(TAG, "Exception when get config and msg", e);
		}
		return list;
	}

	public Bitmap getSplashImage(WeaverRoot activity, Context context, int width, int height) {
		Bitmap image = null;
		// The image is whatever an earlier check stored, or null if none exists; the check op is
		// queued either way, so the returned image can lag behind the server's current data.
		if (StorageUtil.isInteralFileExists(context, STORED_SPLASH_IMAGE_NAME)) {
			Log.i(TAG, "splash file really exists in local!");
			image = StorageUtil.getImageFromInternal(context, STORED_SPLASH_IMAGE_NAME);
		}
		CheckSplashOp op = new CheckSplashOp(activity, context, width, height);
		ViewDealer.getVD().submit(op);
		return image;
	}

	public boolean needSplash(Context context) {
		return StorageUtil.isInteralFileExists(context, STORED_SPLASH_IMAGE_NAME);
	}
	
	public void checkSplashBackground(Context context, int width, int height) {
		SplashScreenCloud newData = getDataFromServer(context, width, height);
		if (newData == null) {
			Log.i(TAG, "get splash data from server null, do nothing");
		} else if (newData.getPicUrl() != null && newData.getPicUrl().startsWith("http")) {
			SplashScreenCloud oldData = getSplashData(context);
			
			// Equal URLs skip the download; a null old record, meaning no URL is stored, always
			// counts as changed.
			if (compareSplashScreenData(oldData, newData)) {
				Log.i(TAG, "splash data does not change, do nothing");
			} else {
				Log.i(TAG, "splash data change!!, update local...");
				Bitmap newSplashImage = getImageFromServer(context, newData, STORED_SPLASH_IMAGE_NAME);
				// Only the stored file matters here, so the downloaded bitmap is handed straight
				// to recycleBitmap.
				StorageUtil.recycleBitmap(newSplashImage);
			}
		} else {
			Log.i(TAG, "server says do not splash, delete the old data...");
			// The image file is deleted only if clearing the preferences committed successfully.
			if (clearSplashData(context)) {
				boolean ret = StorageUtil.deleteImageFromInternal(context, STORED_SPLASH_IMAGE_NAME);
				Log.i(TAG, "delete old unused splash image result:" + ret);
			}
		}
	}
	private Bitmap getImageFromServer(Context context, SplashScreenCloud newData, String storedName) {
		Bitmap bitmap = null;
		try {
			// On IOException the bitmap stays null, and nothing is deleted or stored.
			bitmap = ImageManager.getManagerInstance(context).downloadImage(newData.getPicUrl(), 10000, 30000);
		} catch (IOException e1) {
			Log.e(TAG, "get splash screen image error.", e1);
		}
		if (bitmap != null) {
        	// The old file is removed before saving. The URL is stored only when
        	// saveImageToInternal returns 1, so after a failed save the stored URL still differs
        	// from the server's, and the next check downloads again.
        	StorageUtil.deleteImageFromInternal(context, storedName);
        	int ret = StorageUtil.saveImageToInternal(context, bitmap, storedName, false);
        	if (ret == 1) {
        		Log.i(TAG, "splash image stored success, store the data");
        		storeSplashData(context, newData);
        	}
        }
		return bitmap;
	}
	
	private boolean isValidHttpUrl(String url) {
		return url != null && !url.isEmpty() && url.startsWith("http");
	}
	
	private boolean compareSplashScreenData(SplashScreenCloud data1, SplashScreenCloud data2) {
		// Missing data on either side returns false, which checkSplashBackground treats as a
		// change.
		if (data1 == null || data2 == null || data1.getPicUrl() == null || data2.getPicUrl() == null) {
			return false;
		}
		return data1.getPicUrl().equals(data2.getPicUrl());
	}

	private boolean clearSplashData(Context context) {
		SharedPreferences configFile = context.getSharedPreferences(XML_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configFile.edit();
		editor.clear();
		// commit() writes synchronously and reports success, which decides whether the image file
		// is deleted afterwards.
		boolean ret = editor.commit();
		Log.i(TAG, "clear splash data result:" + ret);
		return ret;
	}
	
	public void storeSplashData(Context context, SplashScreenCloud data) {
		if (context == null || data == null) {
			Log.w(TAG, "store splash data fail, context:" + context + ",data:" + data);
			return;
		}
		Log.d(TAG, "store splash data, url:" + data.getPicUrl());
		SharedPreferences configFile = context.getSharedPreferences(XML_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configFile.edit();
		// A URL that is not valid is not written, so any URL stored earlier stays in place.
		if (isValidHttpUrl(data.getPicUrl())) {
			editor.putString(XML_TAG_PIC_URL, data.getPicUrl());
			editor.apply();
		} 
	}
	
	public SplashScreenCloud getSplashData(Context context) {
		SharedPreferences configFile = context.getSharedPreferences(XML_FILE_NAME, Context.MODE_PRIVATE);
		SplashScreenCloud cloud = new SplashScreenCloud();
		String picUrl = configFile.getString(XML_TAG_PIC_URL, "");
		Log.d(TAG, "old splash url from xml:" + picUrl);
		cloud.setPicUrl(picUrl);
		// A missing or empty stored URL makes this return null, which compareSplashScreenData
		// treats as "no previous data".
		if (cloud.getPicUrl() == null || cloud.getPicUrl().isEmpty()) {
			cloud = null;
		}
		return cloud;
	}
}
