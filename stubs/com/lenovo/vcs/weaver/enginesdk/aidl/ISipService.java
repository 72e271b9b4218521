// Stand-in for the video engine SDK's AIDL interface of the SIP service (in-process binder only).
package com.lenovo.vcs.weaver.enginesdk.aidl;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountConfiguration;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineConfiguration;

public interface ISipService extends IInterface {

    void init(EngineConfiguration configuration, String inCallActivityName, ISipServiceListener listener,
            String packageName) throws RemoteException;

    void makeCall(String number, boolean audioOnly, boolean videoEnabled) throws RemoteException;

    void endCall(String callId) throws RemoteException;

    void resumeInCallOperate() throws RemoteException;

    void puaseInCallOperate() throws RemoteException;

    void setUserAccount(AccountConfiguration configuration) throws RemoteException;

    void deleteAccount() throws RemoteException;

    void setAudioControlMode(int mode) throws RemoteException;

    void setCustomNotificationView(int notificationId, Notification notification) throws RemoteException;

    int sendMessage(String to, String content, String mimeType, int ownerType) throws RemoteException;

    abstract class Stub extends Binder implements ISipService {
        static final String DESCRIPTOR = "com.lenovo.vcs.weaver.enginesdk.aidl.ISipService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Only the in-process binder of the stand-in service is served; anything else gives null. */
        public static ISipService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Generated AIDL stubs wrap a remote binder in a proxy; this one returns null instead.
            return local instanceof ISipService ? (ISipService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
