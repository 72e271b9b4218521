/*
 * Describes a file to download, checks its type, id, URL and size, and fills the name, id, URL and
 * size fields inherited from IFileInfo.
 */
package com.lenovo.vctl.weaverth.model;

import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;

public class DownloadFileInfo extends IFileInfo {
	private String fileSuffix;

	public DownloadFileInfo(String mainType, String subType, String fileName,
			String fileId, String serverUrl, long totalSize, String filePath) {
		super(mainType, subType);
		// This check runs after super(mainType, subType), so the base constructor has already run
		// when it throws; an empty fileId or serverUrl, or a totalSize of 0 or less, is rejected,
		// while fileName may be null or empty.
		if (TextUtils.isEmpty(mainType) || TextUtils.isEmpty(subType)
				|| TextUtils.isEmpty(fileId) || TextUtils.isEmpty(serverUrl)
				|| totalSize <= 0) {
			throw new IllegalArgumentException("params illegal");
		}
		// The suffix is a copy of mainType, not something taken from the file name.
		fileSuffix = mainType;
		mServerUrl = serverUrl;
		if (fileName == null || fileName.isEmpty()) {
			// no file name given: derive it from the server URL
			mFileName = ArgumentChecker.getFileNameFromUrl(serverUrl, (String) null);
		} else {
			mFileName = fileName;
		}
		mFileId = fileId;
		mTotalSize = totalSize;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}

}
