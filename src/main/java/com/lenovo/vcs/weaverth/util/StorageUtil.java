package com.lenovo.vcs.weaverth.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {

	/**
	 * 0: 未挂载; 1: 可用空间不少于3MB; 2: 可用空间不足3MB
	 */
	public static byte getStorageState() {

		int storageState = 0;

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			// Free space in KB computed in long; 3 * 1024 KB is the 3 MB threshold.
			long sdAvail = availCount * blockSize / 1024;

			if (sdAvail >= 3 * 1024) {
				storageState = 1;
			} else {
				storageState = 2;
			}
		}
		return (byte) storageState;
	}

	/**
	 * Returns null when external storage is not mounted. The path is returned even if mkdirs
	 * fails.
	 */
	public static String getWeaverDirPath() {
		String path = null;
		String weaverPath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			weaverPath = Environment.getExternalStorageDirectory() + "/weaver";
			File tmpDir = new File(weaverPath);
			if (!tmpDir.exists() || !tmpDir.isDirectory()) {
				tmpDir.mkdirs();
				path = tmpDir.getAbsolutePath();
			} else {
				path = tmpDir.getAbsolutePath();
			}
		}

		return path;
	}

	/**
	 * The downloaded emoji packs' folder, weaver/emoj on external storage (EmojManager reads it).
	 */
	public static String getEmojDir() {
		return getWeaverDirPath() + "/emoj";
	}

	/**
	 * The picture cache folder, weaver/cache on external storage: files sit in a subfolder named by
	 * the first hex digit of their MD5.
	 */
	public static String getPicCacheDir() {
		return getWeaverDirPath() + "/cache";
	}

}
