/*
 * Starts an app update described by an UpdateCloud. It first looks for a usable package already in
 * the download folder. If one is found, its path is recorded in the UpdateCloud and in the stored
 * UpdateInfo, and the download-completed menu pops up. If none is found and a network is
 * available, DownloadUtil fetches either the full package or the diff package; with no network, an
 * error toast is shown. The full package is chosen when there is no diff URL or the
 * incrementalUpdate preference marks an earlier incremental update as failed.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.upgrade.DownloadUtil;
import com.lenovo.vcs.weaverth.upgrade.UpdateInfoStore;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.model.UpdateInfo.UpdateCloud;

import java.io.File;

public class UpdateUtil {

	public static void startUpdate(Context context, UpdateCloud updateCloud, boolean backgroundDownload) {
		
		boolean isExist = false;
		File file = null;
		String apkFileName = getApkFileName(updateCloud);
		
		Context mApp = YouyueApplication.getInstance();
        // MODE_MULTI_PROCESS lets this read see a failure flag that another process wrote.
        SharedPreferences sp = mApp.getSharedPreferences("incrementalUpdate", Context.MODE_MULTI_PROCESS);
        boolean isIncrementalUpdateFailed = sp.getBoolean("isIncrementalUpdateFailed", false);
        
		if (isIncrementalUpdateFailed || TextUtils.isEmpty(updateCloud.getDiffDownLoadURL())) {
			String fileName = getDownloadFileName(updateCloud, isIncrementalUpdateFailed);
			String path = CommonUtil.getDownloadFilePath(context, fileName);
			if (path != null) {
				file = new File(path);
			}

			if (file != null && file.exists()) {
				// A saved full package counts only when its byte length equals the digits before
				// the first 'b' in the size. For example, size "2048b" and a 2048-byte file match,
				// but a partly downloaded file does not.
				isExist =  String.valueOf(file.length()).equals(updateCloud.getSize().substring(0,updateCloud.getSize().indexOf("b")));
			}
		}
		else {
			// Diff path: the download root is scanned for a previously generated file, and the
			// folder is created if it is missing.
			String path = CommonUtil.getDownloadRoot(context);
			File downloadFile = new File(path);
			if (!downloadFile.exists()) {
				Logger.warn("UpdateUtil", path + " don't exists");
				downloadFile.mkdirs();
			}
			
			String []files = downloadFile.list();
			
			for(int i = 0; i < files.length;i++) {
				// Matches any file whose name contains the package name without its last four
				// characters plus "_general". For example, "app.apk" looks for "app_general". If
				// several files match, the last one listed wins.
				if (files[i].contains(apkFileName.substring(0, apkFileName.length() - 4) + "_general")) {
					file = new File(path + files[i]);
					isExist = true;
				}
			}
		}
		
		
		
		if (isExist) {
			Logger.error("update apk", "apk exist------");
			 updateCloud.setLocalUrl(file.getAbsolutePath());
			    
	            Context context1 = YouyueApplication.getInstance();
	            UpdateInfoStore mStore = UpdateInfoStore.getInstance();
	            UpdateInfo updateInfo = mStore.loadUpdateInfo(context1);
	            updateInfo.getUpdate().setLocalUrl(file.getAbsolutePath());
	            mStore.saveUpdateInfo(context1, updateInfo);
			PopupMenuService.popup(MenuType.DownloadCompleted);
		} else if (CommonUtil.checkNetwork(context)) {
			DownloadUtil downloadUtil = DownloadUtil.getInstance(context);
			// True means the full package. This flag is what getDownloadUrl and
			// getDownloadFileName receive as isIncrementalUpdateFailed.
			boolean isUpgradeInfo = TextUtils.isEmpty(updateCloud.getDiffDownLoadURL()) || isIncrementalUpdateFailed;
			downloadUtil.download(getDownloadUrl(updateCloud, isUpgradeInfo), 
					getApkSizeBytes(updateCloud), getDownloadFileName(updateCloud, isUpgradeInfo), isUpgradeInfo,getApkFileName(updateCloud));
		} else {
			Toast.makeText(context, R.string.dataerror, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the full-package URL when there is no diff URL or the flag is set. Otherwise it
	 * returns the diff URL.
	 */
	private static String getDownloadUrl(UpdateCloud updateCloud, boolean isIncrementalUpdateFailed) {
		if ((TextUtils.isEmpty(updateCloud.getDiffDownLoadURL()) || isIncrementalUpdateFailed)) {
			return updateCloud.getDownLoadUrl();
		}

		return updateCloud.getDiffDownLoadURL();
	}

	/**
	 * The file name is the text after the last '/' of the chosen URL; for example, "a/b/c.apk"
	 * gives "c.apk". The result is null when updateCloud is null or the URL is empty.
	 */
	private static String getDownloadFileName(UpdateCloud updateCloud, boolean isIncrementalUpdateFailed) {
		String fileName = null;
		if (updateCloud != null) {
			String url = updateCloud.getDownLoadUrl();
			if (isIncrementalUpdateFailed || TextUtils.isEmpty(updateCloud.getDiffDownLoadURL())) {
				url = updateCloud.getDownLoadUrl();
			} else {
				url = updateCloud.getDiffDownLoadURL();
			}
			if (!url.isEmpty()) {
				fileName = url.substring(url.lastIndexOf("/") + 1);
			}
		}
		return fileName;

	}
	
	/**
	 * Always uses the full-package URL, even when a diff will be downloaded, so the diff scan and
	 * DownloadUtil get the full package's name.
	 */
	private static String getApkFileName(UpdateCloud updateCloud) {
		String result = null;
		if (updateCloud != null) {
			String downloadUrl = updateCloud.getDownLoadUrl();
			if (!downloadUrl.isEmpty()) {
				result = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
			}
		}
		
		return result;
	}

	private static long getApkSizeBytes(UpdateCloud updateCloud) {
		String strSize = updateCloud.getSize();
		// A size string without 'b' makes substring throw StringIndexOutOfBoundsException.
		// Non-digit text before the 'b' makes parseLong throw NumberFormatException.
		String resultSize = strSize.substring(0, strSize.indexOf("b"));

		return Long.parseLong(resultSize);
	}

}
