/*
 * Plain holder that pairs a mobile number with a flag telling whether it is a Weaver user;
 * toString prints both for logs.
 */
package com.lenovo.vctl.weaverth.model;

public class WeaverUser {
	private boolean isWeaverUser;
	private String mobileNo;

	public String getMobileNo() {
		return mobileNo;
	}

	public boolean isWeaverUser() {
		return isWeaverUser;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setWeaverUser(boolean isWeaverUser) {
		this.isWeaverUser = isWeaverUser;
	}

	@Override
	public String toString() {
		return "WeaverUser [mobile=" + mobileNo + ", isWeaverUser=" + isWeaverUser +"]";
	}
}
