/*
 * Holds process-wide static settings and entry points for an update flow: a context and app key
 * stored once by initialize, flags for download behaviour and logging, and the local path of a
 * downloaded apk. checkUpdate checks initialization, storage and network, then starts a background
 * check task, while downloadFile starts a download task. Before an install intent is fired, a
 * downloaded apk must pass a version check and a signature check, and a package-added receiver is
 * registered first. showAppUpdateDetail instead opens the market package's detail page through a
 * custom URI scheme. Call initialize before any method that reads the context.
 */
package com.priravan.market.updatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import unnamed.CheckUpdateTask;
import unnamed.DownloadTask;
import unnamed.Downloader;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.Md5Utils;

/**
 * 应用升级管理类，放一些全局变量的设置和使用接口
 * 
 */
public class UpdateManager {
	public static int minVersionCode;
	/**
	 * Expected digest for checkMD5; a null value makes that comparison return false.
	 */
	public static String md5;// apk md5值
	public static String marketDownloadUrl = "http://m.appstore.example/download.php?package=cn.goapk.market";//市场应用默认下载地址
	/**
	 * Replaced by initialize with a path in the app's private files directory; the validation,
	 * existence and install methods all read this one path.
	 */
	private static String apkStoragePath = "/sdcard/tmp.apk";// apk保存路径
	public static String appKey;
	private static String packageName;
	private static Context context;
	private static PackageAddBroadcastReceiver packageAddReceiver;
	public static boolean wifiAutoDownload = false;//是否静默下载市场应用 默认关闭false
	public static boolean detailAutoDownload = false;//是否一下子下载,下载完提示升级(未安装Market时有效) 默认关闭false
	public static boolean debug=false;

	static String getAppKey() {
		return appKey;
	}

	public static boolean isWifiAutoDownload() {
		return wifiAutoDownload;
	}

	public static void setWifiAutoDownload(boolean wifiAutoDownload) {
		UpdateManager.wifiAutoDownload = wifiAutoDownload;
	}

	public static boolean isDetailAutoDownload() {
		return detailAutoDownload;
	}

	/**
	 * 设置是否需要一下子下载,下载完提示升级(未安装Market时有效)
	 * 
	 * @param detailAutoDownload
	 */
	public static void setDetailAutoDownload(boolean detailAutoDownload) {
		UpdateManager.detailAutoDownload = detailAutoDownload;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		UpdateManager.debug = debug;
		// Logging follows this setter, so assigning the public field directly leaves Logger
		// unchanged.
		Logger.setEnabled(debug);
	}

	/**
	 * 返回广播接受器的实例
	 */
	public static PackageAddBroadcastReceiver getPackageAddBroadcastReceiverInstance() {
		// Lazily created and then reused, so each install registers the same receiver instance.
		if (packageAddReceiver == null) {
			packageAddReceiver = new PackageAddBroadcastReceiver();
		}
		return packageAddReceiver;
	}

	public static Context getContext() {
		return context;
	}

	public static String getApkStoragePath() {
		return apkStoragePath;
	}

	/**
	 * Returns the same value as getApkStoragePath.
	 */
	public static String getApkFilePath() {
		return apkStoragePath;
	}
	
	/**
	 * 初始化，设置必要参数
	 * 
	 * @param context
	 * @param appKey
	 *            申请应用的APPKEY号
	 */
	public synchronized static void initialize(Context context, String appKey) {
		// Only the first call takes effect; later calls with another key or context are ignored.
		// The synchronized modifier keeps two concurrent first calls from interleaving.
		if (UpdateManager.context == null) {
			UpdateManager.appKey = appKey;
			UpdateManager.context = context;
			packageName = context.getPackageName();
			// If the files directory lookup throws, the path keeps its previous value.
			try {
				apkStoragePath = context.getFilesDir()
						.getPath() + "/tmp.apk";
			} catch (Exception e) {
			}
		}
	}

	public static void cancelDownload() {
		Downloader.cancel();
	}

	public static void downloadFile(ProgressListener listener) {
		Downloader.reset();
		new DownloadTask(listener).execute();
	}

	/**
	 * Requires both a context and a non-empty app key; checkUpdate, showAppUpdateDetail and
	 * installApk call this first.
	 */
	private static void checkInitialized() {
		if (context == null) {
			throw new IllegalArgumentException("AppStore:" + "context "
					+ "must be initialize.");
		}
		if (appKey == null || appKey.equals("")) {
			throw new IllegalArgumentException("AppStore:" + "appkey "
					+ "must be initialize.");
		}
	}

	/**
	 * 网络是否可用
	 */
	private static boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means no active network, which is reported as unavailable.
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		Logger.log("networkInfo:" + networkInfo);
		if (networkInfo == null || !networkInfo.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * 启动检查更新
	 */
	public static void checkUpdate(CheckUpdateListener listener,
			String packageName, String appKey,
			Class radioButtonViewCreator) {
		// The stored key must be set even though the packageName and appKey arguments are what get
		// passed to the task.
		checkInitialized();
		// Missing SD card or free space below 10 (in FileUtils' units) blocks the check only when
		// the market package is not installed.
		if (!FileUtils.isSdCardAvailable() || FileUtils.getAvailableSpace()<10) {// 没有sd卡
			if(!isMarketInstalled()){//如果没有安装market
				Toast.makeText(UpdateManager.context,
						"没有SD卡,无法使用", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (!isNetworkAvailable()) {
			Toast.makeText(UpdateManager.context,
					"没有网络，无法使用", Toast.LENGTH_SHORT).show();
			return;
		}
		new CheckUpdateTask(appKey, packageName, radioButtonViewCreator,
				listener).execute();
	}

	/**
	 * 判断是否有效的apk版本
	 */
	public static boolean isValidVersion() {
		PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(
				apkStoragePath, 0);
		if (pi != null) {
			Logger.log("pi.versionCode:" + pi.versionCode);
			// Accepts an archive whose versionCode is 4300 or higher, so 4299 fails; a missing or
			// unparseable file gives null and false.
			return (pi.versionCode >= 4300);
		}
		return false;
	}

	/**
	 * 校验下载的apk文件的md5值是否正常,正常返回true
	 */
	public static boolean checkMD5() {
		String s = Md5Utils.md5(new File(apkStoragePath));
		Logger.log("s:" + s);
		Logger.log("md5:" + md5);
		// Case-sensitive string comparison against the md5 field.
		return s.equals(md5);
	}

	/**
	 * 校验jar文件签名
	 */
	public static boolean checkSignature() {
		try {
			String jarSignature = FileUtils.getSignature(apkStoragePath);
			Logger.log("jarSignature:" + jarSignature);
			// Needs an exact match with the fixed value; any exception while reading the signature
			// yields false.
			return "218151532,-1185945285".equals(jarSignature);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断已下载的apk文件是否已经存在
	 */
	public static boolean isMarketExist() {
		return new File(apkStoragePath).exists();
	}

	public static boolean isMarketInstalled() {
		try {
			// Throws NameNotFoundException when the package is absent, which maps to false.
			context.getPackageManager().getApplicationInfo("cn.goapk.market", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 返回market的下载地址
	 */
	public static String getMarketDownLoadPath() {
		// Falls back to the default address when the field was set to null or empty.
		return TextUtils.isEmpty(marketDownloadUrl) ? "http://m.appstore.example/download.php?package=cn.goapk.market"
				: marketDownloadUrl;
	}

	/**
	 * 跳转到详情页面,升级应用
	 */
	public static void showAppUpdateDetail() {
		checkInitialized();
		StringBuilder schema = new StringBuilder();
		// The flag is 1 when detailAutoDownload is on, giving for example
		// details?id=<package>&flag=1.
		String params = "&flag=" + (detailAutoDownload ? 1 : 0);
		schema.append("gomarket://details?id=");
		schema.append(packageName + params);
		Logger.log("schema:" + schema.toString());
		Uri uri = Uri.parse(schema.toString());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// Restricts resolution to the market package; if no activity there matches, startActivity
		// throws ActivityNotFoundException.
		it.setPackage("cn.goapk.market");
		// Needed because the stored context may not be an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	// --------------------以下为安装apk的方法---------------------------
	public static void installMarketAPK() {
		installApk(new File(getApkStoragePath()));
	}

	public static void installApk(File apkFile) {
		checkInitialized();
		Logger.log("install");
		// Both checks read apkStoragePath rather than apkFile, and both always run because each is
		// evaluated before the if.
		boolean f1 = isValidVersion();
		boolean f2 = checkSignature();
		// 检查签名和版本
		if (f1 && f2) {
			IntentFilter f = new IntentFilter();
			f.addAction(Intent.ACTION_PACKAGE_ADDED);
			f.addDataScheme("package");
			// Registered on the application context before the installer launches, so the receiver
			// is already in place when the package-added broadcast arrives.
			UpdateManager.getContext().getApplicationContext()
					.registerReceiver(getPackageAddBroadcastReceiverInstance(), f);
			// 安装程序在另一进程中读取应用目录里的apk，只许读不许写
			apkFile.setReadable(true, false);
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			Toast.makeText(context, "版本或签名无效，请重新下载",
					Toast.LENGTH_SHORT).show();
			// A rejected file is removed so that, at the default path, isMarketExist returns false
			// and a fresh download is needed.
			if(apkFile.exists()){
				apkFile.delete();
			}
		}
	}
}
