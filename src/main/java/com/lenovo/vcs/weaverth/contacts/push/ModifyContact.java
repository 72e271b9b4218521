/*
 * Forwards a pushed contact change, delivered as a ContactCloud, to ContactsDbProxyIntentService
 * with the modify action together with the update version.
 */
package com.lenovo.vcs.weaverth.contacts.push;

import android.content.Intent;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushModifyContactTask;

public class ModifyContact implements IPushTaskHandler<PushModifyContactTask>{

    @Override
    public void postHandle(Object action, UpdateVersion updateVersion) {
        if(action != null){
            Intent uploadInt = new Intent(YouyueApplication.getYouyueAppContext(), ContactsDbProxyIntentService.class);
            uploadInt.setAction("com.lenovo.vcs.weaverth.contacts.modify");
            // The action must be a ContactCloud; any other type throws ClassCastException.
            ContactCloud cc = (ContactCloud)action;
            uploadInt.putExtra("CONTACT", cc);
            uploadInt.putExtra("UPDATE_VERSION", updateVersion);
            YouyueApplication.getYouyueAppContext().startService(uploadInt);
        }

    }

    @Override
    public PushModifyContactTask generateTask(String action) {
        return new PushModifyContactTask(action);
    }

}
