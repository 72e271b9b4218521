/*
 * Turns account-change push messages into PushModifyAccountTask objects and, for a non-null
 * result, hands the changed contact and update version to ContactsDbProxyIntentService. The
 * service then writes the change to the contact cache, sends a single-item update broadcast and
 * merges it into the relation cache.
 */
package com.lenovo.vcs.weaverth.contacts.push;

import android.content.Intent;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushModifyAccountTask;

public class ModifyAccountPushHandler implements IPushTaskHandler {

	public PushModifyAccountTask createModifyTask(String msg) {

		return new PushModifyAccountTask(msg);
	}


	@Override
	public IPushTask generateTask(String msg) {
		
		return createModifyTask(msg);
	}



	@Override
	public void postHandle(Object action, UpdateVersion version) {
		if (action != null) {
            Intent i = new Intent(YouyueApplication.getInstance(), ContactsDbProxyIntentService.class);
            // This action string must match the modify branch in onHandleIntent, or the intent is
            // ignored.
            i.setAction("com.lenovo.vcs.weaverth.contacts.modifyaccount");
            // The action must be a ContactCloud; any other type throws ClassCastException here.
            i.putExtra("CONTACT", (ContactCloud)action);
            i.putExtra("UPDATE_VERSION", version);
            YouyueApplication.getInstance().startService(i);


        }
	}
}
