/*
 * Mutable record of the last SMS built by OneStepLogin (IMSI, sim type and session id), shared
 * with listeners. toString gives "simType,imsi,sessionId" for logging.
 */
package com.lenovo.vcs.weaverth.profile.login.service.onestep;

public class SmsInfo {

	private String imsi;
	private String sessionId;
	final OneStepLogin owner;
	private Integer simType;

	public SmsInfo(OneStepLogin owner) {
		this.owner = owner;
		// Starts at 0, so getSimType returns non-null until setSimType is called.
		simType = 0;
	}
	
	public String getImsi() {
		return imsi;
	}
	public void setSimType(Integer type) {
		simType = type;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public Integer getSimType() {
		return simType;
	} 

	@Override
	public String toString() {
		return simType+","+imsi+","+sessionId;
	}
}
