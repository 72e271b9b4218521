/*
 * Runs on the IntentService worker thread to fetch the update APK in the background when automatic
 * Wi-Fi download is on and the market app is absent. The download address and expected MD5 come
 * from the "data" preferences, and the file is written to UpdateManager's APK storage path.
 */
package com.priravan.market.updatesdk;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.io.File;

import unnamed.DownloadCallback;
import unnamed.Downloader;
import unnamed.FileUtils;
import unnamed.Logger;

/**
 * 负责静默下载的service
 * 
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.log("onHandleIntent");
		SharedPreferences sp = getSharedPreferences("data",
				MODE_PRIVATE);
		String path = sp.getString("DOWNLOAD_PATH",
				UpdateManager.getMarketDownLoadPath());
		String md5 = sp.getString("MD5", "");
		File file = new File(UpdateManager.getApkStoragePath());
		Logger.log("UpdateManager.wifiAutoDownload:"
				+ UpdateManager.isWifiAutoDownload());
		if (needsDownload(file, md5)) {
			Downloader.download(path, file, new DownloadCallback(this));
		}
	}

	/**
	 * 判断是否需要下载
	 * 
	 * @param apkPath
	 * @param md5
	 */
	public boolean needsDownload(File apkPath, String md5) {
		// Returns true only when the server reports an update and no matching copy exists. That
		// means either the file is missing, or its MD5 differs from the stored value, in which
		// case the file is deleted first so the download starts fresh.
		if (UpdateManager.isWifiAutoDownload()
				&& !UpdateManager.isMarketInstalled()) {
			try {
				AppInfo info = Downloader.checkUpdate(this,
						UpdateManager.getAppKey());
				if (info.isHasUpdate()) {
					if (!apkPath.exists()) {
						return true;
					} else {
						if (!FileUtils.verifyMd5(
								UpdateManager.getApkStoragePath(), md5)) {
							apkPath.delete();
							return true;
						}
					}
				}
			} catch (Exception e) {
				// Any failure in the update check or the MD5 check falls through to false, so
				// nothing is downloaded.
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
