/*
 * Mutable record of call and media statistics, held entirely as strings and written and read
 * directly through public fields with no accessors or checks. Numbers have to be turned into text
 * by whoever assigns them. toString joins most fields into one line after a fixed label, in two
 * formats: name=value pairs separated by a comma and space up to hungupTime, then comma-prefixed
 * name = value pairs.
 */
package com.lenovo.vcs.weaver.biforcall;

public class BICallParamForCall {
    /**
     * Each field starts as the four-letter text "null", not a null reference; because appending a
     * null String also prints null, toString output is the same whether a field was never set or
     * was set to null.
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
    /**
     * Capitalized unlike its neighbours, and toString prints its key with the same capital A.
     */
    public String AudioLostPackage = "null";
    public String videoRes = "null";
    public String videoScreenMode = "null";
    public String listenMode = "null";
    public String cameraMode = "null";
    public String micMode = "null";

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

    public String netTypeTime = "null";
    public String callerFirstFrameTime = "null";
    public String hungupTime = "null";

    public String transport = "null";
    public String fractionLost = "null";
    public String cumulativeLost = "null";
    public String extendedMax = "null";
    public String jitterSamples = "null";
    public String rttMs = "null";

    public String bpsSendVideo = "null";
    /**
     * The spelling Recieve belongs to the field names, and the toString keys use that same
     * spelling.
     */
    public String bpsRecieveVideo = "null";
    public String fpsCapture = "null";
    public String fpsStrategy = "null";
    public String fpsEncode = "null";
    public String fpsDecode = "null";
    public String fpsRender = "null";
    public String bpsStrategy = "null";
    public String bpsEncode = "null";
    public String bpsSendAudio = "null";
    public String bpsRecieveAudio = "null";
    public String bpsDecode = "null";
    public String lossRateSend = "null";
    public String lossRateReceive = "null";
    public String rtt = "null";
    public String jitterSend = "null";
    public String jitterReceive = "null";
    public String strategyTrend = "null";
    public String strategyDetect = "null";
    public String widthCapture = "null";
    public String widthStrategy = "null";
    public String widthEncode = "null";
    public String widthDecode = "null";
    public String widthRender = "null";
    public String heightCapture = "null";
    public String heightStrategy = "null";
    public String heightEncode = "null";
    public String heightDecode = "null";
    public String heightRender = "null";
    public String remoteCamSwitch = "null";



    @Override
    public String toString() {
        // Built in one pass with no line breaks, so the whole record comes out as a single line.
        StringBuffer buf = new StringBuffer();
        // Every output starts with the fixed prefix "BICallParam: ".
        buf.append("BICallParam: ");
        // Fields from userID through hungupTime are written as name=value followed by a comma and
        // a space, in declaration order.
        buf.append("userID=").append(userID).append(", ");
        buf.append("remoteID=").append(remoteID).append(", ");
        buf.append("deviceType=").append(deviceType).append(", ");
        buf.append("sessionId=").append(sessionId).append(", ");
        buf.append("callType=").append(callType).append(", ");
        buf.append("videoFPS=").append(videoFPS).append(", ");
        buf.append("videoRate=").append(videoRate).append(", ");
        buf.append("maxAudioDelay=").append(maxAudioDelay).append(", ");
        buf.append("maxVideoDelay=").append(maxVideoDelay).append(", ");
        buf.append("lostFPS=").append(lostFPS).append(", ");
        buf.append("videoLostPackage=").append(videoLostPackage).append(", ");
        buf.append("AudioLostPackage=").append(AudioLostPackage).append(", ");
        buf.append("videoRes=").append(videoRes).append(", ");
        buf.append("videoScreenMode=").append(videoScreenMode).append(", ");
        buf.append("listenMode=").append(listenMode).append(", ");
        buf.append("cameraMode=").append(cameraMode).append(", ");
        buf.append("micMode=").append(micMode).append(", ");
        buf.append("invite=").append(invite).append(", ");
        buf.append("arrive=").append(arrive).append(", ");
        buf.append("knowArrive=").append(knowArrive).append(", ");
        buf.append("callAnswer=").append(callAnswer).append(", ");
        buf.append("callDrop=").append(callDrop).append(", ");
        buf.append("inviteCallOK=").append(inviteCallOK).append(", ");
        buf.append("answerCallOK=").append(answerCallOK).append(", ");
        buf.append("selfState=").append(selfState).append(", ");
        buf.append("remoteState=").append(remoteState).append(", ");
        buf.append("failReason=").append(failReason).append(", ");
        buf.append("callDirection=").append(callDirection).append(", ");
        buf.append("netTypeTime=").append(netTypeTime).append(", ");
        // Wrapped across two lines, but this pair is written the same way as the others in this
        // group.
        buf.append("callerFirstFrameTime=").append(callerFirstFrameTime)
                .append(", ");
        buf.append("hungupTime=").append(hungupTime).append(", ");
        // From transport on the format changes: transport gets no trailing separator, and each
        // later pair starts with a comma and has spaces around the equals sign, as in
        // "hungupTime=null, transport=null,fractionLost = null".
        buf.append("transport=").append(transport);
        buf.append(",fractionLost = ").append(fractionLost);
        buf.append(",cumulativeLost = ").append(cumulativeLost);
        buf.append(",extendedMax = ").append(extendedMax);
        buf.append(",jitterSamples = ").append(jitterSamples);
        buf.append(",rttMs = ").append(rttMs);
        // Output order differs from declaration order here: the fps fields, bpsStrategy and
        // bpsEncode come before bpsSendVideo and bpsRecieveVideo, which are declared first in
        // their group.
        buf.append(",fpsCapture = ").append(fpsCapture);
        buf.append(",fpsStrategy = ").append(fpsStrategy);
        buf.append(",fpsEncode = ").append(fpsEncode);
        buf.append(",fpsDecode = ").append(fpsDecode);
        buf.append(",fpsRender = ").append(fpsRender);
        buf.append(",bpsStrategy = ").append(bpsStrategy);
        buf.append(",bpsEncode = ").append(bpsEncode);
        buf.append(",bpsSendVideo = ").append(bpsSendVideo);
        buf.append(",bpsRecieveVideo = ").append(bpsRecieveVideo);
        buf.append(",bpsSendAudio = ").append(bpsSendAudio);
        buf.append(",bpsRecieveAudio = ").append(bpsRecieveAudio);
        buf.append(",bpsDecode = ").append(bpsDecode);
        buf.append(",lossRateSend = ").append(lossRateSend);
        buf.append(",lossRateReceive = ").append(lossRateReceive);
        // rtt and jitterSend have no entry in this output, so lossRateReceive is followed directly
        // by jitterReceive.
        buf.append(",jitterReceive = ").append(jitterReceive);
        buf.append(",strategyTrend = ").append(strategyTrend);
        buf.append(",strategyDetect = ").append(strategyDetect);
        buf.append(",widthCapture = ").append(widthCapture);
        buf.append(",widthStrategy = ").append(widthStrategy);
        buf.append(",widthEncode = ").append(widthEncode);
        buf.append(",widthDecode = ").append(widthDecode);
        buf.append(",widthRender = ").append(widthRender);
        buf.append(",heightCapture = ").append(heightCapture);
        buf.append(",heightStrategy = ").append(heightStrategy);
        buf.append(",heightEncode = ").append(heightEncode);
        buf.append(",heightDecode = ").append(heightDecode);
        buf.append(",heightRender = ").append(heightRender);
        // remoteCamSwitch is written last and gets no trailing comma.
        buf.append(",remoteCamSwitch = ").append(remoteCamSwitch);
        return buf.toString();
    }
}
