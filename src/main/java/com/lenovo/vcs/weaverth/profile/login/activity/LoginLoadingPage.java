/*
 * Shows a sync-progress dialog over a loading layout; cancelling the dialog dismisses it, opens
 * LoginActivity and finishes this page.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;

public class LoginLoadingPage extends YouyueAbstratActivity {
	private volatile  Dialog mProDialog;
	
	@Override
    public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.profile_login_logining);
		String discript = getString(R.string.sync_data);
		mProDialog = CommonUtil.showBackCancelDialog(this, 
				0, discript);
		mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Nulling the field lets finish, called just below, skip a second dismiss.
				mProDialog.dismiss();
				mProDialog = null;
				Intent intent = new Intent();
				intent.setClass(LoginLoadingPage.this, LoginActivity.class);
				startActivity(intent);
				LoginLoadingPage.this.finish();
			}
		});
    }
	
	@Override
	protected void onDestroy() {
		// finish and onDestroy both dismiss and clear the dialog, so whichever runs first does the
		// work and the other finds null.
		if (mProDialog != null) {
			mProDialog.dismiss();
			mProDialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void finish(){
		if (mProDialog != null) {
			mProDialog.dismiss();
			mProDialog = null;
		}
		super.finish();
	}
	
}
