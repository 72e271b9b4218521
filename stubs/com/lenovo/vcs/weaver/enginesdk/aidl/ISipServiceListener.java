// Stand-in for the video engine SDK's AIDL callback interface of the SIP service (in-process binder only).
package com.lenovo.vcs.weaver.enginesdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineInfo;

public interface ISipServiceListener extends IInterface {

    void onCallStateChange(CallInfo callInfo, int state) throws RemoteException;

    void onAccountStateChange(AccountInfo accountInfo, int state) throws RemoteException;

    void onEngineStateChange(EngineInfo engineInfo) throws RemoteException;

    void onWaitWakeupTimeout(String userId, String type, String content) throws RemoteException;

    void onNetworkQualtiyChange(int level) throws RemoteException;

    void onMessageSentResult(int msgId, String msgGlobalId, String sender, String to, boolean success,
            String content, String mimeType, String reason) throws RemoteException;

    void onInfo(String from) throws RemoteException;

    void onMessage(int msgId, String msgGlobalId, String sender, String content, String mimeType)
            throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no asInterface or onTransact to unpack binder
     * calls.
     */
    abstract class Stub extends Binder implements ISipServiceListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
