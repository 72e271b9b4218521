/*
 * Converts add-contact push messages into PushAddContactTask objects, and after a task is handled
 * passes its result on to ContactsDbProxyIntentService. postHandle expects the action to be a
 * HashMap holding the contact and two boolean flags. It copies these, together with the update
 * version, into an intent whose action string matches the service's add branch.
 */
package com.lenovo.vcs.weaverth.contacts.push;

import android.content.Intent;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTask;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushAddContactTask;

import java.util.HashMap;

public class AddContactPushHandler implements IPushTaskHandler {


    public PushAddContactTask createContactTask(String msg) {
        return new PushAddContactTask(msg);
    }


    @Override
    public IPushTask generateTask(String msg) {
        return createContactTask(msg);
    }


    @Override
    public void postHandle(Object action, UpdateVersion version) {
        //start a new service to process the add contact event.
        if (action != null) {
            Intent i = new Intent(YouyueApplication.getInstance(), ContactsDbProxyIntentService.class);
            i.setAction("com.lenovo.vcs.weaverth.contacts.add");

            // A non-HashMap action throws ClassCastException. A missing or null flag throws
            // NullPointerException when it is unboxed on the next lines.
            HashMap<String, Object> args = (HashMap<String, Object>) action;

            ContactCloud contact = (ContactCloud) args.get("contact");
            boolean needRingOrNot = (Boolean) args.get("needRing_ornot");
            boolean needNotificationOrNot = (Boolean) args.get("neednotification_ornot");

            i.putExtra("CONTACT", contact);
            i.putExtra("NEEDRINGORNOT", Boolean.valueOf(needRingOrNot));
            i.putExtra("NEEDNOTIFICATIONORNOT", Boolean.valueOf(needNotificationOrNot));
            // The service reads the contact list version from this object; if it is missing, the
            // service's try block fails and only logs the error.
            i.putExtra("UPDATE_VERSION", version);
            YouyueApplication.getInstance().startService(i);
        }

    }
}
