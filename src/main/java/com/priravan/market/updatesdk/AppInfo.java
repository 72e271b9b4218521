package com.priravan.market.updatesdk;

import java.io.Serializable;

/**
 * The market's answer to an update check: whether a newer version is offered, and that version's
 * name, size, notes, download address and md5.
 */
public class AppInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances serialized before compatible field changes
	 * readable.
	 */
	private static final long serialVersionUID = 1L;

	private boolean hasUpdate;
	private String versionName;
	private int versionCode;
	private long size;
	private String updateContent;
	private String downloadUrl;
	private String md5;

	public boolean isHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
