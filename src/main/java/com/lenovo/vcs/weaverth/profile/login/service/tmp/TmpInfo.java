/*
 * Serializable passport and password pair that LoginTmpHelper stores both in preferences and as a
 * Java-serialized file.
 */
package com.lenovo.vcs.weaverth.profile.login.service.tmp;

import java.io.Serializable;

public class TmpInfo implements Serializable {
	/**
	 * Changing this value makes existing login_file contents fail to deserialize, so getTmpInfo
	 * would fall back to the preferences or a new pair.
	 */
	private static final long serialVersionUID = -2159570991754868983L;
	public String passport;
	public String password;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		// the password is masked so it never reaches the logs
		builder.append("passport:").append(passport).append("  ").append("password:")
				.append(password == null ? null : "******");

		return builder.toString();
	}

}
