/*
 * Runs as a started service that fetches an app update. The start action reads the URL and file
 * names from intent extras, posts an ongoing progress notification and runs DownloadRunnable on a
 * new thread, which reports back through DownloadHandler. The runnable and handler share this
 * class's package-private fields, so those fields hold the state of the current download. Tapping
 * the notification sends the cancel action back here. The completed action records the finished
 * file, first rebuilding it with repackApk when a patch was fetched.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.UpdateInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class DownloadService extends Service {
	String apkUrl = "";
	String downloadDir = "";
	/**
	 * Key of the saved resume offset in the firstLogin preferences, and the name of the file under
	 * the download root.
	 */
	String apkName = null;
	String apkFilePath = "";
	private boolean downloadFlag = false;
	private volatile Thread downloadThread;
	private long apkSize;
	/**
	 * Ends DownloadRunnable's outer loop. cancelDownload and the end of the stream set it, and
	 * restartDownload clears it.
	 */
	boolean stopRequested;
	/**
	 * True when the download is a full APK. False when it is a patch that repackApk combines with
	 * the installed package.
	 */
	boolean completedPack = false;
	/**
	 * Must hold at least four characters, because the last four are cut off before _general.apk is
	 * added.
	 */
	String targetApkName = "";
	Timer timer  = new Timer();
	int progress;
	NotificationManager notificationManager;
	Notification notification;
	Context context = DownloadService.this;
	/** 更新UI */
	Handler handler = new DownloadHandler(this);
	private Runnable downloadRunnable = new DownloadRunnable(this);
	private ReentrantLock lock = new ReentrantLock();
	int lastReportedPercent=0;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager)  getSystemService(Context.NOTIFICATION_SERVICE );
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("DownloadService", "downloadservice ondestroy");
		setDownloading(false);
	}

	@Override
	public void onStart(Intent intent, int startId) {

		if (intent != null) {
			if (intent.getAction().equals(
					"com.lenovo.vctl.weaverth.updatedownload")) {
				apkUrl = intent.getStringExtra("APK_URL");
				apkSize = intent.getLongExtra("apkSize", 0);
				apkName = intent.getStringExtra("apkName");
				completedPack = intent.getBooleanExtra("isCompletedPack", false);
				targetApkName = intent.getStringExtra("targetApkName");
				Logger.error("zengliangshengji", "isCompletedPack:"+completedPack);
				downloadDir = CommonUtil.getDownloadRoot(context);
				apkFilePath = CommonUtil.getDownloadFilePath(context, apkName);
				// With no URL the paths are still updated, but no download starts.
				if (apkUrl == null || "".equals(apkUrl)) {
					return;
				}
				startDownload();
			} else if (intent.getAction().equals(
					"com.lenovo.vctl.weaverth.updatedownload.completed")) {
				// Uses the names and flag from the most recent start action. The rebuild runs
				// here, on the main thread, before the path is recorded.
				if (completedPack) {
					recordDownloadedApk(apkFilePath);
				} else {
					String packagePath = this.getPackageCodePath();
					String optPath = CommonUtil.getDownloadFilePath(context, targetApkName.substring(0, targetApkName.length()-4)+"_general.apk");
					DownloadService.repackApk(packagePath, apkFilePath, optPath);
					recordDownloadedApk(optPath);
				}
			} else if (intent.getAction().equals(
					"com.lenovo.vctl.weaverth.updatedownload.cancel")) {
				// cancelDownload queues message 2, which later stops the service. The interrupt
				// wakes a worker that is sleeping in its 10 s retry wait.
				cancelDownload();
				if (downloadThread != null) {
					downloadThread.interrupt();
					downloadThread = null;
				}
			}
		}
	}

	/**
	 * Stores the finished APK path as the local URL in the saved update info, then pops the
	 * download-completed menu.
	 */
	void recordDownloadedApk(String path) {
		UpdateInfo updateInfo = UpdateInfoStore.getInstance().loadUpdateInfo(getApplicationContext());		
		updateInfo.getUpdate().setLocalUrl(path);
		UpdateInfoStore.getInstance().saveUpdateInfo(getApplicationContext(), updateInfo);
		PopupMenuService.popup(MenuType.DownloadCompleted);
	}

	private void restartDownload() {
		// A previous run leaves this flag true after finishing or cancelling. Without clearing it,
		// the new thread's loop would exit at once.
		stopRequested = false;
		startDownloadThread();
	}

	private void showProgressNotification() {
		CharSequence tickerText = getString(R.string.begin_download);// ticker-text
		long when = System.currentTimeMillis();

		notification = new Notification(R.drawable.logo2_small, tickerText,
				when);
		// Marked ongoing so it cannot be dismissed. DownloadHandler updates it and cancels it
		// under the same id 0.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.download_notification_layout);

		contentView.setTextViewText(R.id.fileName,
				getString(R.string.notify_downloading));
		notification.contentView = contentView;

		Intent nfIntent = new Intent(
				"com.lenovo.vctl.weaverth.updatedownload.cancel").setPackage(getPackageName());
		PendingIntent contentIntent = PendingIntent.getService(context, 0,
				nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = contentIntent;
		notificationManager.notify(0, notification);
	}

	private void startDownloadThread() {

		downloadThread = new Thread(downloadRunnable);
		downloadThread
				.setName("downLoadThread-" + System.currentTimeMillis() / 1000);
		downloadThread.start();
	}

	public void startDownload() {

		// If the lock is already held, the call returns without doing anything rather than
		// waiting.
		if (lock.tryLock()) {
			try {
				if (downloadThread != null && downloadThread.isAlive()) {

					// Stops the running worker and joins it, so the old thread has ended before
					// the new one starts.
					cancelDownload();

					downloadThread.interrupt();
					try {
						downloadThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// cancelDownload queued a stop message. When this is called from onStart on
					// the main thread, the handler cannot have processed that message yet.
					// Removing it keeps it from cancelling the new notification and stopping the
					// service.
					handler.removeMessages(2);
				}
				progress = 0;
				showProgressNotification();
				restartDownload();
			} finally {
				lock.unlock();
			}
		}
	}

	public void setDownloading(boolean downloading) {
		// MODE_MULTI_PROCESS and a synchronous commit let other processes read the current
		// isDownload flag.
		SharedPreferences sp = getSharedPreferences("isDownloadSetting", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isDownload", downloading);
		editor.commit();
	}

	public void cancelDownload() {
		stopRequested = true;
		sendStopMessage();
	}

	public void sendStopMessage() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Builds a full APK at outPath from the installed package and a patch archive. The patch's
	 * zlist entry lists the output entries in order, separated by ';', each given as name, method
	 * flag and extra field separated by spaces. Each name is taken from the patch if present,
	 * otherwise from the base. Returns 0 on success, 2 when zlist is missing, 3 when it cannot be
	 * read, 4 when a name is in neither archive, and -1 on any other exception.
	 */
	public static int repackApk(String basePackagePath, String patchPackagePath, String outPath)
	{
		ZipFile baseZip = null;
		ZipFile patchZip = null;
		ZipOutputStream zo = null;
		try
		{
			baseZip = new ZipFile(basePackagePath);
			patchZip = new ZipFile(patchPackagePath);
			FileOutputStream fo = new FileOutputStream(outPath);
			zo = new ZipOutputStream(fo);
			Map<String, ZipEntry> patchEntryMap = ApkUtil.readApkEntries(patchPackagePath);
			Map<String, ZipEntry> baseEntryMap = ApkUtil.readApkEntries(basePackagePath);
			ZipEntry zlistEntry = patchEntryMap.get("zlist");
			if (zlistEntry == null)
			{
				return 2;
			}
			String zlist = null;
			{
				try
				{
					InputStream zlistIs = patchZip.getInputStream(zlistEntry);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ApkUtil.copyStream(zlistIs, baos);
					zlist = baos.toString();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return 3;
				}
			}
			String[] zInfo = null;
			zInfo = zlist.split(";");
			if (zInfo != null)
			{
				for (int i = 0; i < zInfo.length; ++i)
				{
					String[] eInfo = zInfo[i].split(" ");
					ZipEntry zEntry = patchEntryMap.get(eInfo[0]);
					InputStream is = null;
					if (zEntry == null)
					{
						zEntry = baseEntryMap.get(eInfo[0]);
						if (zEntry == null)
						{
							Logger.debug("DownloadService", "find no match entry:" + eInfo[0]);
							return 4;
						}
						is = baseZip.getInputStream(zEntry);
					}
					else
					{
						is = patchZip.getInputStream(zEntry);
					}
					byte[] extra = ApkUtil.parseByteArray(eInfo[2]);
					// Flag 0 writes the entry uncompressed. A STORED entry must state its sizes
					// and CRC before data is written, so the looked-up entry is reused with its
					// compressed size set to its size. Any other flag writes a fresh entry with
					// the stream's default compression.
					if (eInfo[1].equals("0"))
					{
						zEntry.setMethod(ZipEntry.STORED);
						zEntry.setCompressedSize(zEntry.getSize());
						zEntry.setExtra(extra);
						zo.putNextEntry(zEntry);
					}
					else
					{
						ZipEntry noCompressEntry = new ZipEntry(zEntry.getName());
						noCompressEntry.setExtra(extra);
						zo.putNextEntry(noCompressEntry);
					}
					ApkUtil.copyStream(is, zo);
					is.close();
					zo.closeEntry();
				}
				zo.flush();
				zo.close();
				fo.flush();
				fo.close();
			}
			else
			{
				return 3;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		finally
		{
			if (baseZip != null)
			{
				try
				{
					baseZip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (patchZip != null)
			{
				try
				{
					patchZip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			// Closing zo also closes the file stream under it. This matters on the early returns,
			// where fo is not closed directly.
			if (zo != null)
			{
				try
				{
					zo.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

}
