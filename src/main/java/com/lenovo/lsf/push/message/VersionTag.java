package com.lenovo.lsf.push.message;

/** Whether (and in which version range) a package must be installed for a message to show. */
public final class VersionTag {
	public String packageName;
	/**
	 * True only when Install reads "true", in any case; versions stay text.
	 */
	public boolean preinstall;
	public String minVersion;
	public String maxVersion;
}
