package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;

class DownloadRunnable implements Runnable {
	final DownloadService service;
	DownloadRunnable(DownloadService s) {
		service = s;
	}

	@Override
	public void run() {
		long startPos = -1, endPos = -1;
		RandomAccessFile threadfile = null;
		InputStream inputStream = null;
		SharedPreferences sharedPreferences = service.getSharedPreferences("firstLogin", Context.MODE_MULTI_PROCESS);
		service.setDownloading(true);
		while (!service.stopRequested) {
			try {
				URL url = new URL(service.apkUrl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setReadTimeout(10000);
				connection.setConnectTimeout(10000);
				startPos = sharedPreferences.getLong(service.apkName, 0);
				// A nonzero saved offset asks the server for only the rest of the file.
				if (startPos != 0) {
					connection
							.setRequestProperty("Range", "bytes="
									+ startPos + "-");
				}
				connection.connect();
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// a 200 reply to a range request sends the whole file, from its first byte
					startPos = 0;
				}
				// Suppose the saved offset is 4000 and a 206 reply carries 6000 bytes: endPos is
				// then 10000, the full file length.
				endPos = startPos + connection.getContentLength();
				String netType = connection.getContentType();
				if(netType != null && !netType.startsWith("application")){
					Handler repeat = new Handler(service.getMainLooper());
					repeat.post(new Runnable() {
						@Override
						public void run() {
							CommonUtil.showToast(service.getResources().getString(R.string.not_normal_apk), 
									service.getApplicationContext());
						}
					});
					service.handler.sendEmptyMessage(2);
					break;
				}
				inputStream = connection.getInputStream();

				File downloadDest = new File(service.downloadDir);
				if (!downloadDest.exists()) {
					downloadDest.mkdirs();
				}

				// Mode rwd writes each chunk's content straight to storage. Seeking to startPos
				// places the resumed bytes after the ones already on disk.
				threadfile = new RandomAccessFile(service.apkFilePath, "rwd");
				threadfile.seek(startPos);
				byte[] buffer = new byte[1024 * 10];
				int length = -1;
				service.lastReportedPercent = 0;
				while (true) {
					length = inputStream.read(buffer);
					// Progress is taken before the chunk is added, so 5000 of 10000 bytes gives
					// 50. The check below sends at most one message per whole percent.
					service.progress = (int) ((float) startPos
							/ (float) endPos * 100);
					Message msg = service.handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = service.progress;
					if (service.progress >= (service.lastReportedPercent + 1)) {
						service.handler.sendMessage(msg);
						service.lastReportedPercent = service.progress;
					}

					// read returns -1 at end of stream. Completion is reported, and stopRequested
					// is set so the outer loop does not request the file again.
					if (length <= 0) {
						service.handler.sendEmptyMessage(0);
						service.stopRequested = true;
						break;
					}
					threadfile.write(buffer, 0, length);
					startPos = startPos + length;
					if(service.stopRequested){
						break;
					}
				}

			} catch (SocketException e) {	
				Handler downloadfailedHandler = new Handler(Looper.getMainLooper());
				downloadfailedHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(service.getApplicationContext(), 
						service.getResources().getString(R.string.network_error_download), 
								Toast.LENGTH_SHORT).show();
					}
					
				});
				if (!waitToRetry()) {
					break;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				service.cancelDownload();
				break;
			} catch (Exception e) {
				e.printStackTrace();
				if (!waitToRetry()) {
					break;
				}
			}finally{
				// This runs on every exit from the try, including the breaks. A partial download
				// keeps its offset for the next resume, and a complete one, where startPos has
				// reached endPos, resets it to 0.
				if(startPos != endPos){
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putLong(service.apkName, startPos);
					editor.commit();
				}else{
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putLong(service.apkName, 0);
					editor.commit();
				}
				if (null != inputStream) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != threadfile) {
					try {
						threadfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				service.setDownloading(false);
			}
		}
	}

	/** Waits 10 s before the next try; an interrupted wait cancels the download and gives false. */
	private boolean waitToRetry() {
		try {
			// DownloadService interrupts the worker when a new download starts or the cancel
			// action arrives.
			Thread.sleep(10000);
			return true;
		} catch (InterruptedException ie) {
			ie.printStackTrace();
			service.cancelDownload();
			return false;
		}
	}
}
