/*
 * Runs a background loop that keeps the SIP service started and bound for SipServiceForPhone.
 * While the working flag is false it starts the service, binds it with the shared connection
 * callback and retries every ten seconds. Once connected it blocks on its own monitor until the
 * disconnect callback calls notifyAll.
 */
package com.lenovo.vcs.weaver.enginesdk.service;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.base.util.Log;

class SipServiceForPhone$SipServiceHookerThread extends Thread {

    final SipServiceForPhone phone;
    private final Context mContext;
    private final Intent mServiceIntent;

    public SipServiceForPhone$SipServiceHookerThread(SipServiceForPhone sipServiceForPhone, Context context) {
        super();
        phone = sipServiceForPhone;
        // A null context is rejected up front because every pass of the loop uses it to start and
        // bind the service.
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null\uff01");
        }
        mContext = context;
        mServiceIntent = new Intent(mContext, SipService.class);
    }

    @Override
    public void run() {
        // Keeps starting and binding the service until it is connected, then sleeps until a disconnect wakes it.
        while (true) {
            if (!phone.mIsServiceWorking) {
                Log.e(getClass(), "SipService hooker->startService()!");
                mContext.startService(mServiceIntent);
                // Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service when it
                // is not running.
                mContext.bindService(mServiceIntent, phone.mServiceConnection, 1);
                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                }
            } else {
                synchronized (this) {
                    try {
                        Log.e(getClass(), "SipService hooker->wait()!");
                        wait();
                    } catch (InterruptedException e2) {
                        Log.e(getClass(), "SipService hooker->notify()!");
                    }
                }
            }
        }
    }
}
