/*
 * Receives Binder transactions for the login service and unpacks each one's arguments from the
 * Parcel. It then forwards them to the matching method, which a subclass implements.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class WeaverLoginServiceStub extends Binder implements IWeaverLoginService {

	public WeaverLoginServiceStub() {
		// Registering the descriptor lets a caller in the same process get this object back from
		// queryLocalInterface without going through a Parcel.
		this.attachInterface(this, "com.lenovo.vcs.weaverth.profile.login.service.IWeaverLoginService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case 1: {
				data.enforceInterface("com.lenovo.vcs.weaverth.profile.login.service.IWeaverLoginService");
				Intent _arg0;
				// An int flag comes before the intent: 0 means null, otherwise an Intent follows.
				// The start id int and the start time long are then read in that order, matching
				// how they were written.
				if (0 != data.readInt()) {
					_arg0 = Intent.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				int _arg1 = data.readInt();
				long _arg2 = data.readLong();
				this.handleCommand(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case 2: {
				data.enforceInterface("com.lenovo.vcs.weaverth.profile.login.service.IWeaverLoginService");
				String _arg0;
				_arg0 = data.readString();
				this.reportError(_arg0);
				reply.writeNoException();
				return true;
			}
			case 3: {
				data.enforceInterface("com.lenovo.vcs.weaverth.profile.login.service.IWeaverLoginService");
				int _arg0;
				_arg0 = data.readInt();
				this.reportCode(_arg0);
				reply.writeNoException();
				return true;
			}
			// INTERFACE_TRANSACTION is answered with the descriptor, so a caller can check which
			// interface it is talking to.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.lenovo.vcs.weaverth.profile.login.service.IWeaverLoginService");
				return true;
			}
		}
		// Codes other than 1 to 3 are passed to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
