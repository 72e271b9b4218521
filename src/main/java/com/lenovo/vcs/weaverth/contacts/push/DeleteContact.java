/*
 * Forwards a pushed contact deletion to ContactsDbProxyIntentService with the del action. It
 * passes the contact, the isBlacked value and the update version as extras.
 */
package com.lenovo.vcs.weaverth.contacts.push;

import android.content.Intent;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushDeleteContactTask;

import java.util.HashMap;

public class DeleteContact implements IPushTaskHandler<PushDeleteContactTask>{

    @Override
    public void postHandle(Object action, UpdateVersion updateVersion) {
        if(action != null){
            Intent uploadInt = new Intent(YouyueApplication.getYouyueAppContext(), ContactsDbProxyIntentService.class);
            uploadInt.setAction("com.lenovo.vcs.weaverth.contacts.del");
            // The action must be a HashMap with the keys "contact" and "isBlacked"; a missing key
            // yields a null extra.
            HashMap<String, Object> hm = (HashMap<String, Object>)action;
            ContactCloud cc = (ContactCloud)hm.get("contact");
            Integer isBlacked = (Integer)hm.get("isBlacked");
            uploadInt.putExtra("CONTACT", cc);
            uploadInt.putExtra("ISBLACKED", isBlacked);
            uploadInt.putExtra("UPDATE_VERSION", updateVersion);
            // The deletion itself is carried out by the service.
            YouyueApplication.getYouyueAppContext().startService(uploadInt);
        }

    }

    @Override
    public PushDeleteContactTask generateTask(String action) {
        return new PushDeleteContactTask(action);
    }

}
