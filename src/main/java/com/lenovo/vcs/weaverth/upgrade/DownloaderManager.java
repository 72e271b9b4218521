/*
 * A single shared instance starts APK downloads. It checks that external storage is mounted and
 * has more free space than the APK needs, then sends an intent to the download service, unless a
 * flag in shared preferences says a download is already running. A failure to start shows a dialog
 * and clears the default shared preferences. It also parses the APK size from the update's size
 * string.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.UpdateInfo;

import java.io.File;

public class DownloaderManager {

    public static final String DOWNLOAD_ID="downloadId";
    
    public static final String APK_NAME="Youyue.apk";
    
    private static final String TAG="DownloadUtil";

    /**
     * Created on the first getInstance call; the context from that call is kept, and contexts
     * passed later are ignored.
     */
    private static DownloaderManager download = null;
    private Context mContext = null;
    
	//构造方法设为私有，防止外部被实例化
	private DownloaderManager(Context context) {
		mContext = context;
	}
	
	/**
	 * Synchronized so that two threads making the first call concurrently cannot create two
	 * instances.
	 */
	public synchronized static DownloaderManager getInstance(Context context) {
		if(download == null) {
			download = new DownloaderManager(context);
		}
		return download;
	}
	
	/**
	 * 获取下载状态，是否正在下载
	 */
	public boolean isDownloadMode() {
		Context context = YouyueApplication.getYouyueAppContext();
		// MODE_MULTI_PROCESS reloads the file on access, so a flag written by another process is
		// seen here.
		SharedPreferences setting = context.getSharedPreferences("isDownloadSetting",
			Context.MODE_MULTI_PROCESS);
		return setting.getBoolean("isDownload", false);
	}
	
	/**
	 * 进入下载状态时设置
	 */
	public void setDownloadMode(boolean isdownload) {
		Context context = YouyueApplication.getYouyueAppContext();
		SharedPreferences isDownloadMode = context.getSharedPreferences("isDownloadSetting",
			Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = isDownloadMode.edit();
		editor.putBoolean("isDownload", isdownload);
		// commit writes synchronously, so the flag is stored by the time this method returns.
		editor.commit();
	}
	
	private void downloadFile(String url, long apkSize, String apkName, boolean isCompletedPack, String targetApkName) {
	    // This method only reads the flag and never sets it.
	    if (!isDownloadMode()) {
		    // A service intent must name its package (Android 5 and later).
		    Intent intent = new Intent("com.lenovo.vctl.weaverth.updatedownload")
		            .setPackage(mContext.getPackageName());
	        intent.putExtra("APK_URL", url);
	        intent.putExtra("apkSize", apkSize);
	        intent.putExtra("apkName", apkName);
	        intent.putExtra("isCompletedPack", isCompletedPack);
	        intent.putExtra("targetApkName", targetApkName);
		    mContext.startService(intent);
	    } else {
	    	String isDownloading = mContext.getString(R.string.is_downloading);
	    	CommonUtil.showToast(isDownloading, mContext);
	    }
	}
	
	/**
	 * 获取SD卡的可用空间，未挂载时返回-1
	 */
	private long checkSDcard() {
		// Returns free bytes as available blocks times block size, for example 1000 blocks of 4096
		// bytes gives 4,096,000. It returns -1 when the card is not mounted.
		String sdcard = Environment.MEDIA_MOUNTED;
		long blockSize = 0;
		long blockavailable = 0;
		File file = Environment.getExternalStorageDirectory();
		// StatFs is built before the mount state is checked, so it runs on the storage path even
		// when the card turns out to be unmounted.
		StatFs statFs = new StatFs(file.getPath());
		if(sdcard.equals(Environment.getExternalStorageState())) {
			blockSize = statFs.getBlockSize();
			blockavailable = statFs.getAvailableBlocks();
		} else {
			return -1;
		}
		
		return blockavailable*blockSize;
	}
	
	public void startDownloadApk(String url, long apkSize, String apkName, boolean isCompletedPack, String targetApkName) {
		long ret = checkSDcard();
		// Free space must be strictly greater than the APK size: with 4,096,000 bytes free and an
		// APK of exactly 4,096,000 bytes, the not-ready toast is shown instead.
		if (ret != -1 && ret > apkSize) {
			Toast.makeText(mContext, R.string.download_apk, Toast.LENGTH_LONG).show();
			try {
			    Log.d(TAG, "trying to download url:" + url);
				// IllegalArgumentException is caught before the general handler so it gets its own
				// failure message.
				downloadFile(url, apkSize, apkName, isCompletedPack, targetApkName);
	        } catch (IllegalArgumentException except) {
		        Log.w(TAG, "Download apk fail" + except);
		        CommonUtil.showVersionDialog(R.string.download_fail_unknown, null , mContext);
		        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		        SharedPreferences.Editor editor = prefs.edit();
		        // clear wipes every entry in the default preferences, not only download-related
		        // ones.
		        editor.clear().commit();
	        } catch (Exception e) {
		        Log.w(TAG, "Download apk fail" + e);
		        CommonUtil.showVersionDialog(R.string.download_fail_filenotfind, null, mContext);
		        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		        SharedPreferences.Editor editor = prefs.edit();
		        editor.clear().commit();
	        }
			return;
		} 
		
		// Reached both when storage is unmounted and when space is too small; the same toast
		// covers both cases.
		Toast.makeText(mContext, R.string.sdcard_not_ready, Toast.LENGTH_LONG).show();
	}

	public long getApkSize(UpdateInfo.UpdateCloud update){
	    String sizebyte = update.getSize();
	    // The size string must start with digits followed by "b", for example "2048bytes" gives
	    // index 4 and then 2048. Without a "b", indexOf returns -1 and substring throws; a
	    // non-numeric prefix makes parseLong throw.
	    int endIndex = sizebyte.indexOf("b");

	    return Long.parseLong(sizebyte.substring(0, endIndex));
	}
}
