// Stand-in for the video engine SDK's SIP service: binds the app to the engine core stand-in (EngineCore).
package com.lenovo.vcs.weaver.enginesdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.vcs.weaver.enginesdk.aidl.ISipService;
import com.lenovo.vcs.weaver.enginesdk.aidl.ISipServiceListener;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountConfiguration;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineConfiguration;

public class SipService extends Service {

    private final ISipService.Stub mBinder = new ISipService.Stub() {
        private int mAudioControlMode = -1;
        private Notification mNotification;

        @Override
        public void init(EngineConfiguration configuration, String inCallActivityName,
                ISipServiceListener listener, String packageName) {
            EngineCore.getInstance().init(SipService.this, configuration, inCallActivityName, listener);
        }

        @Override
        public void makeCall(String number, boolean audioEnabled, boolean videoEnabled) {
            EngineCore.getInstance().makeCall(number, audioEnabled, videoEnabled);
        }

        @Override
        public void endCall(String callId) {
            EngineCore.getInstance().endCall(callId);
        }

        @Override
        public void resumeInCallOperate() {
            EngineCore.getInstance().pauseVideo(false);
        }

        @Override
        public void puaseInCallOperate() {
            EngineCore.getInstance().pauseVideo(true);
        }

        @Override
        public void setUserAccount(AccountConfiguration configuration) {
            EngineCore.getInstance().setUserAccount(configuration);
        }

        @Override
        public void deleteAccount() {
            EngineCore.getInstance().deleteAccount();
        }

        @Override
        public void setAudioControlMode(int mode) {
            mAudioControlMode = mode;
        }

        @Override
        public void setCustomNotificationView(int notificationId, Notification notification) {
            mNotification = notification;
        }

        @Override
        public int sendMessage(String to, String content, String mimeType, int ownerType) {
            return EngineCore.getInstance().sendMessage(to, content, mimeType);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
