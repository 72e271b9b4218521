/*
 * Runs the base upgrade check and then logs which upgrade type started it. Weaver is the only
 * type, so the log line follows every call to super.exec that does not throw, even one that
 * returned early.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;
import android.util.Log;

import com.lenovo.vctl.weaverth.account.WeaverException;

public class CheckUpgradeOpCenter extends CheckUpgradeOp {

    private static final String TAG = "CheckUpgradeOpCenter";

    public CheckUpgradeOpCenter(Context ctx) {
        super(ctx);
    }

    public static boolean mChecked = false;

    @Override
    protected void exec() throws WeaverException {
        
    	super.exec();
    	UpgradeType upgradeType = getUpgradeType();
    	switch(upgradeType){
    	case Weaver:
    		Log.i(TAG, "Upgrader has been started with UpgradeType.Weaver.");
    		break;
    	}
    }
}
