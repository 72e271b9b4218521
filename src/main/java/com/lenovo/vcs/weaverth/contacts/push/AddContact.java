/*
 * Forwards a pushed new contact to ContactsDbProxyIntentService with the add action. It copies the
 * contact, the ring and notification flags and the update version into the intent's extras.
 */
package com.lenovo.vcs.weaverth.contacts.push;

import android.content.Intent;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushAddContactTask;

import java.util.HashMap;

public class AddContact implements IPushTaskHandler<PushAddContactTask>{

    @Override
    public void postHandle(Object action, UpdateVersion updateVersion) {
        if(action != null){
            Intent uploadInt = new Intent(YouyueApplication.getYouyueAppContext(), ContactsDbProxyIntentService.class);
            uploadInt.setAction("com.lenovo.vcs.weaverth.contacts.add");
            // The action must be a HashMap holding the contact and both flags. A missing flag
            // throws NullPointerException when it is unboxed to boolean.
            HashMap<String, Object> hm = (HashMap<String, Object>)action;
            ContactCloud cc = (ContactCloud)hm.get("contact");
            boolean isRing = (Boolean)hm.get("needRing_ornot");
            boolean isShowNotification = (Boolean)hm.get("neednotification_ornot");
            uploadInt.putExtra("CONTACT", cc);
            uploadInt.putExtra("NEEDRINGORNOT", Boolean.valueOf(isRing));
            uploadInt.putExtra("NEEDNOTIFICATIONORNOT", Boolean.valueOf(isShowNotification));
            uploadInt.putExtra("UPDATE_VERSION", updateVersion);
            // The database work runs in the service, not on this caller's thread.
            YouyueApplication.getYouyueAppContext().startService(uploadInt);
        }
    }

    @Override
    public PushAddContactTask generateTask(String action) {
        return new PushAddContactTask(action);
    }

}
