/*
 * Thread started from onCreate whose only work is posting the contact load back to the activity's
 * handler, where the load itself runs.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

class SelectContactActivity$2 extends Thread {
    final SelectContactActivity activity;

    SelectContactActivity$2(SelectContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new SelectContactActivity$2$1(this));
    }
}
