/*
 * Starts the update SDK's check with auto-download enabled, then closes itself; an available
 * update is shown through AnzhiUpgradeDialogActivity.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.priravan.market.updatesdk.UpdateManager;

public class AnzhiUpgradeStarterActivity extends Activity {
	
	private static final String TAG = "AnzhiUpgradeStarter";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "Start Anzhi sdk upgrade checker.");
		
		UpdateManager.setDebug(true);
		UpdateManager.setDetailAutoDownload(true);
		UpdateManager.setWifiAutoDownload(true);
		
		UpdateManager.initialize(this, "ANZHI_APP_KEY");
		// finish() only schedules the close, so the update check below still runs within this
		// onCreate.
		finish();
		UpdateManager.checkUpdate(null, null, null, AnzhiUpgradeDialogActivity.class);
	}

}
