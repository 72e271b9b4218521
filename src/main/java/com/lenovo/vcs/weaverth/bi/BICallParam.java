/*
 * Carries the measurements and outcome of one call as public string fields and renders them as one
 * line with toString. Every field starts as the four-letter text "null" rather than a Java null,
 * so a field nobody set and one set to null print the same way.
 */
package com.lenovo.vcs.weaverth.bi;

public class BICallParam {

	/**
	 * Identity and media-quality values; all are plain strings, so numbers such as frame rates
	 * must be converted by whoever fills them in.
	 */
	public String userID = "null";
	public String remoteID = "null";
	public String deviceType = "null";
	public String sessionId = "null";
	public String callType = "null";
	public String videoFPS = "null";
	public String videoRate = "null";
	public String maxAudioDelay = "null";
	public String maxVideoDelay = "null";
	public String lostFPS = "null";
	public String videoLostPackage = "null";
	public String AudioLostPackage = "null";
	public String videoRes = "null";
	public String videoScreenMode = "null";
	public String listenMode = "null";
	public String cameraMode = "null";
	public String micMode = "null";
	
	/**
	 * Call progress, state and failure values, set independently of the quality fields above.
	 */
	public String invite = "null";
	public String arrive = "null";
	public String knowArrive = "null";
	public String callAnswer = "null";
	public String callDrop = "null";
	public String inviteCallOK = "null";
	public String answerCallOK = "null";
	public String selfState = "null";
	public String remoteState = "null";
	public String failReason = "null";
	public String callDirection = "null";
	
	/**
	 * Timing and transport values, kept as strings like every other field.
	 */
	public String netTypeTime = "null";
	public String callerFirstFrameTime = "null";
	public String hungupTime = "null";
	public String transport = "null";
	
	
	
	


	/**
	 * Lists every field in declaration order as name=value pairs after the prefix "BICallParam: ",
	 * giving for example "BICallParam: userID=null, remoteID=null, ..." when nothing is set; a new
	 * field appears in the output only if it gets its own append here.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("BICallParam: ");
		sb.append("userID="+userID);
		sb.append(", remoteID="+remoteID);
		sb.append(", deviceType="+deviceType);
		sb.append(", sessionId="+sessionId);
		sb.append(", callType="+callType);
		sb.append(", videoFPS="+videoFPS);
		sb.append(", videoRate="+videoRate);
		sb.append(", maxAudioDelay="+maxAudioDelay);
		sb.append(", maxVideoDelay="+maxVideoDelay);
		sb.append(", lostFPS="+lostFPS);
		sb.append(", videoLostPackage="+videoLostPackage);
		sb.append(", AudioLostPackage="+AudioLostPackage);
		sb.append(", videoRes="+videoRes);
		sb.append(", videoScreenMode="+videoScreenMode);
		sb.append(", listenMode="+listenMode);
		sb.append(", cameraMode="+cameraMode);
		sb.append(", micMode="+micMode);
		sb.append(", invite="+invite);
		sb.append(", arrive="+arrive);
		sb.append(", knowArrive="+knowArrive);
		sb.append(", callAnswer="+callAnswer);
		sb.append(", callDrop="+callDrop);
		sb.append(", inviteCallOK="+inviteCallOK);
		sb.append(", answerCallOK="+answerCallOK);
		sb.append(", selfState="+selfState);
		sb.append(", remoteState="+remoteState);
		sb.append(", failReason="+failReason);
		sb.append(", callDirection="+callDirection);
		sb.append(", netTypeTime="+netTypeTime);
		sb.append(", callerFirstFrameTime="+callerFirstFrameTime);
		sb.append(", hungupTime="+hungupTime);
		sb.append(", transport="+transport);
		return sb.toString();
	}
}
