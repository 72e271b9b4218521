// Stand-in for the video engine SDK's in-call listener: the engine reports call, channel and data
// events of the current call to the in-call screen through it.
package com.lenovo.vcs.weaver.enginesdk.delegate;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountInformation;
import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixAudioChannelState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixBiException;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCallInformation;
import com.lenovo.vcs.weaver.enginesdk.VellaLixEngineInformation;
import com.lenovo.vcs.weaver.enginesdk.VellaLixMsgSender;
import com.lenovo.vcs.weaver.enginesdk.VellaLixVideoChannelState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixVideoPixelFormat;
import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.vellalix.VellaLixDataChannelState;

public interface CallDataListener {

    void onEngineStateChange(VellaLixEngineInformation info);

    void onAccountStateChange(VellaLixAccountInformation info, VellaLixAccountState state);

    void onCallStateChange(VellaLixCallInformation callInfo, VellaLixCallState state);

    void onAudioReceiveStateChange(long callId, VellaLixAudioChannelState state);

    void onAudioTransmitStateChange(long callId, VellaLixAudioChannelState state);

    void onMainVideoReceiveStateChange(long callId, VellaLixVideoChannelState state);

    void onMainVideoTransmitStateChange(long callId, VellaLixVideoChannelState state);

    void onMainVideoData(long callId, long frame, int width, int height, char rotation,
            VellaLixVideoPixelFormat format);

    void onMainVideoFilterSetResult(VellaLixCallInformation callInfo, boolean success, long filterId);

    void onMainVideoRecvVideoFilter(VellaLixCallInformation callInfo, long filterId);

    void onMainVideoChannelWonderfulSaved(VellaLixCallInformation callInfo, String path);

    void onRequestPauseMainVideo(long callId, boolean pause, boolean byRemote);

    void on2ndVideoData(long callId, long frame, int width, int height, char rotation,
            VellaLixVideoPixelFormat format);

    void on2ndVideoStateChange(long callId, VellaLixVideoChannelState state);

    void onData(long callId, byte[] data);

    void onDataStateChange(long callId, VellaLixDataChannelState state);

    void onBiException(long callId, VellaLixBiException exceptionInfo, int errorCode);

    void onMessage(int msgId, String msgGlobalId, String sender, String to, String content,
            String mimeType, String time, VellaLixMsgSender owner);

    void onMessageSentResult(int msgId, String msgGlobalId, String sender, String to, boolean success,
            String content, String mimeType, String reason, VellaLixMsgSender owner);

    void onWaitWakeupTimeout(String userId, String type, String content);
}
