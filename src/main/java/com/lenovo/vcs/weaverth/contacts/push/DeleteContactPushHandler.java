/*
 * Turns delete-contact push messages into PushDeleteContactTask objects. After one is handled with
 * a non-null action, it asks RelationControl to reload the relations from the server. It does not
 * go through ContactsDbProxyIntentService as the add and modify handlers do.
 */
package com.lenovo.vcs.weaverth.contacts.push;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushDeleteContactTask;

public class DeleteContactPushHandler implements IPushTaskHandler {

	public PushDeleteContactTask createDeleteTask(String msg) {

		return new PushDeleteContactTask(msg);
	}


	@Override
	public IPushTask generateTask(String msg) {
		
		return createDeleteTask(msg);
	}


	@Override
	public void postHandle(Object action, UpdateVersion version) {
		//reload the relations from the server after a contact was deleted.
        if (action != null) {
           	// No callback is passed, so the result of the reload is not reported back here.
           	RelationControl.getInstance().fetchMyServerRelation((ResultCallback) null);
        }
	}
}
