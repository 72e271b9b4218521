package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.contacts.pref.ContactsPrefService;
import com.lenovo.vcs.weaverth.contacts.pref.IUploadContactsService;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the selected contacts in one batch, marks the upload as finished and shows how many were
 * imported.
 */
public class UploadContactsOpPart2 extends AbstractCtxOp {
    private IContactService contactService;
    private ArrayList<ContactCloud> tobeadded;
    private IUploadContactsService ucs = ContactsPrefService.getContactsUploadService();
    private long t1;
    private long t;
    /**
     * t is the time already spent in Part1; t1 marks when this op was created.
     */
    public UploadContactsOpPart2(Context activity, long t, ArrayList<ContactCloud> tobeadded)
    {
            super(activity);
            t1 = System.currentTimeMillis();
            contactService = new ContactServiceImpl(activity);
            this.tobeadded = tobeadded;
            this.t = t;
    }
    @Override
    protected void exec() throws Exception {
        // Status 3 is stored before the network call, so an interrupted run is seen as in progress
        // and is retried without the popup next time.
        ContactsPrefService.getContactsUploadService().storeUploadStatus(activity, 3);
        String token = new PhoneAccountUtil2(activity).getTokenFromDB();
        List<ContactCloud> list = contactService.addBatchContacts(token, tobeadded);
        int count = 0;
        // A null reply counts as zero imported.
        if (list != null) count = list.size();
        // Status 1 is stored only after the batch call returns without throwing.
        ucs.storeUploadStatus(activity.getApplicationContext(), 1);
        
        Bundle bundle = new Bundle();
        bundle.putInt("NUMOFIMPORTED", count);
        PopupMenuService.popup(IMenuViewProvider.MenuType.ImportContactsCompleted,bundle);
        // The expression evaluates as (now - t1) + t, so the recorded duration is this op's time
        // plus Part1's.
        WeaverRecorder.getInstance(getCtx()).recordUploadBook("", "PHONE", "1", String.valueOf(System.currentTimeMillis() - t1+t), true);
    }

    @Override
    protected void op() throws Exception {

    }
    @Override
    public void OnErrHandling() {
        PopupMenuService.dismissPopup(IMenuViewProvider.MenuType.UploadingContacts);
        PopupMenuService.toastErr(getCtx().getString(R.string.network_disabled));
        // Records result "2" for failure, with the same combined duration as the success path.
        WeaverRecorder.getInstance(getCtx()).recordUploadBook("", "PHONE", "2", String.valueOf(System.currentTimeMillis() - t1+t), true);
    }
    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }
}
