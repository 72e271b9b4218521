/*
 * Holds a SIM's IMSI and type; the type defaults to 0, which sendSms treats as sending through the
 * default SmsManager.
 */
package com.lenovo.vcs.weaverth.profile.login.service.onestep;

public class SimInfo {

	private String imsi;

	private Integer simType;
	
	public SimInfo(){
		simType = 0;
	}

	public String getImsi() {
		return imsi;
	}
	public void setSimType(Integer type){
		simType = type;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public Integer getSimType() {
		return simType;
	}

}
