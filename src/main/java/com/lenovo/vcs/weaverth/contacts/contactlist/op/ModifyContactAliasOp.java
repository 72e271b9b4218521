/*
 * Sends a contact's changed alias to the server and reports the outcome. exec looks up the current
 * account, calls modifyContact with its token and keeps the result in mResult. op treats a
 * non-null result with a non-null value as success. It calls the callback if one was given,
 * updates the alias in the RelationControl cache, notifies relation listeners, and finally tells
 * the activity if one is attached.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.contacts.contactlist.activity.ModifyAliasActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.data.RelationUtil;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class ModifyContactAliasOp extends AbstractOp<ModifyAliasActivity> {

    private ContactCloud mContact;
    private ResultCallback<Boolean> mCallback;
    private Result<ContactCloud> mResult;

    /**
     * Callback form: super(null) leaves no activity, so op reports only through mCallback.
     */
    public ModifyContactAliasOp(Context ctx, ContactCloud contact, ResultCallback<Boolean> callback) {
        super(null);
        mContact = contact;
        mCallback = callback;
    }
    
    /**
     * Activity form: mCallback stays null, so op reports only through returnAliasResult or
     * onModifyFailed.
     */
    public ModifyContactAliasOp(ModifyAliasActivity ac, ContactCloud contact) {
        super(ac);
        mContact = contact;
    }

    @Override
    protected void exec() {
        AccountDetailInfo ai = new AccountServiceImpl(YouyueApplication.getAppContext()).getCurrentAccount();
        ContactServiceImpl service = new ContactServiceImpl(activity);
        // A WeaverException leaves mResult null, which op reads the same as an empty value: a
        // failed change.
        try {
            mResult = service.modifyContact(ai.getToken(), mContact);
        } catch (WeaverException e) {
        }
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }
    @Override
    protected void op() {
        // The success test is repeated in each block below, so the callback, the cache and the
        // activity all see the same outcome.
        if (mCallback != null) {
            if (mResult != null && mResult.value != null) {
                mCallback.onResult(true, 0, true);
            } else {
                mCallback.onResult(false, 0, false);
            }
        }
        
        // The local alias is set only when the server call succeeded, so the cached relation
        // matches the server.
        if (mResult != null && mResult.value != null) {
            RelationControl.getInstance().getContact(mContact.getAccountId()).setAlias(mContact.getAlias());
            RelationUtil.notifyRelationUpdate(activity);
        }
        
        if(activity != null){
            if (mResult != null && mResult.value != null) {
                activity.returnAliasResult();
            } else {
                activity.onModifyFailed();
            }
        }
    }

}
