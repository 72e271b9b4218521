package com.lenovo.lsf.push.ui.download;

/** The progress of one download as the system's download manager reports it. */
public final class DownloadRecord {
	/**
	 * -1 means the size is not known yet.
	 */
	public long soFarBytes = -1;
	public long totalBytes = -1;
	public String status;
}
