/*
 * Handles the download worker's messages on the main thread's loop, which is the thread the
 * service builds it on. Message 0 means the download finished, message 1 carries a progress
 * percent in arg1, and message 2 stops the service. It works directly on DownloadService's
 * package-private fields and uses notification id 0, the same id as the progress notification.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.File;
import java.util.TimerTask;

class DownloadHandler extends Handler {
	final DownloadService service;
	DownloadHandler(DownloadService s) {
		service = s;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// The download finished. The stored resume offset is reset to 0 so the next download
		// starts from byte 0. Then a path is chosen to record: the downloaded file itself for a
		// full package, or a full APK rebuilt from the installed package plus the downloaded
		// patch.
		case 0: {
			service.setDownloading(false);
			SharedPreferences sp = service.getSharedPreferences("firstLogin", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(service.apkName, 0);
			editor.commit();
			String optPath = "";
			if (service.completedPack) {
				optPath = service.apkFilePath;
			} else {
				String packagePath = service.getPackageCodePath();
				// The last four characters of targetApkName are dropped before the suffix is
				// added, so for example app.apk becomes app_general.apk under the download root.
				optPath = CommonUtil.getDownloadFilePath(service.context, service.targetApkName.substring(0, service.targetApkName.length()-4)+"_general.apk");
				Logger.error("zengliangshengji", packagePath+"---"+service.apkFilePath+"---"+optPath+"------"+service.targetApkName.substring(0, service.targetApkName.length()-4)+"_general.apk");
				// The repack result is only logged. This branch deletes the patch and records
				// optPath whatever value comes back.
				int result = DownloadService.repackApk(packagePath, service.apkFilePath, optPath);
				Logger.debug("zengliangshengji", "repack result is:"+result);
				File f = new File(service.apkFilePath);
				if (f.exists()) 
					f.delete();
				Logger.debug("incrementalUpdate", "delete incremental update file.");
			}
			CommonUtil.showToast(service.getString(R.string.download_path)+CommonUtil.getDownloadRoot(service.context), service.context);	
			service.notificationManager.cancel(0);
			service.recordDownloadedApk(optPath);
			// Only the rebuilt-APK path differs from apkFilePath. Thirty seconds later the task
			// marks the incremental update as failed in shared preferences and deletes the rebuilt
			// file.
			if(!optPath.equals(service.apkFilePath)){
				final String tempPath=optPath;
				service.timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						SharedPreferences inSp =service.getSharedPreferences("incrementalUpdate", Context.MODE_MULTI_PROCESS);
						SharedPreferences.Editor myeditor = inSp.edit();
						myeditor.putBoolean("isIncrementalUpdateFailed", true);
						myeditor.commit();
						Logger.debug("incrementalUpdate", "INCREMENTALUPDATE FAILED AND NEXT TIME FULLUPDATE WILL BE RUN~");
						new File(tempPath).delete();
						Logger.debug("incrementalUpdate", "since incremental update failed, no need to keep corrupted file.");
					}
				}, 30*1000);
			}
		}
			break;
		case 1: {
			int progress = msg.arg1;
			// At 100 the text and bar are left unchanged, but the notification is still posted
			// again.
			if (progress < 100) {
				RemoteViews contentView = service.notification.contentView;
				contentView.setTextViewText(R.id.rate, progress + "%");
				contentView.setProgressBar(R.id.progress, 100, progress, false);
			}
			service. notificationManager.notify(0, service.notification);
		}
			break;
		// Also arrives from cancelDownload and when the reply is not a package. stopSelf ends the
		// service.
		case 2:
			service.setDownloading(false);
			service.notificationManager.cancel(0);
			service.stopSelf();
			break;
		}
	}
}
