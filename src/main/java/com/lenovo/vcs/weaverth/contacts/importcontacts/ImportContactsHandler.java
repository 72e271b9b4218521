/*
 * Delivers the upload service's reply messages to the activity last passed to setActivity, holding
 * it through a weak reference so a destroyed screen can still be collected. Messages with any
 * other what code are ignored, and messages that arrive with no live activity are only logged.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class ImportContactsHandler extends Handler{
	private WeakReference<ImportContactsActivity> activity = null;
	
	public void setActivity(ImportContactsActivity activity) {
		this.activity = new WeakReference<ImportContactsActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(activity == null || activity.get() == null){
			Log.e("ImportContactsActivity", "MyHandler getWake is null");
		}else{
			ImportContactsActivity ctsActivity = activity.get();
			
			switch(msg.what)
			{
				case ImportCtsConstants.UPLOADED_SUCCESS:
				{
					ctsActivity.onUploadFinished();
					
					break;
				}
				case ImportCtsConstants.UPLOADED_FAILED:
				{
					ctsActivity.onUploadFailed();
					
					break;
				}
				default:
					break;
			}
		}
		
		super.handleMessage(msg);
	}
}
