package com.lenovo.lsf.push.message;

/** The app a system message is meant for. */
public final class TargetApp {
	/**
	 * Null when the PackageName text holds no colon; versionCode 0 when unreadable.
	 */
	public String sid;
	public String packageName;
	public int versionCode;
}
