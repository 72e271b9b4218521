/*
 * Holds an IMSI and a SIM slot id; the id starts at 0, which OneStepLogin treats as sending
 * through the default SmsManager.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

public class SimInfo {
	private String mImsi;
	private Integer mSimId=0;
	
	public String getImsi() {
		return mImsi;
	}
	public Integer getSimId() {
		return mSimId;
	}
	public void setImsi(String _imsi){
		mImsi = _imsi;
	}
	public void setSimId(Integer _simId){
		mSimId = _simId;
	}
}
