package com.lenovo.vcs.weaverth.contacts.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.contacts.contactlist.activity.ModifyAliasActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

/**
 * Sends an edited contact alias to the server and reports success or failure to the activity.
 */
public class ModifyContactAliasOp extends AbstractOp<ModifyAliasActivity> {

    private ResultObj<ContactCloud> mResult;
    private ContactCloud mContact;
    
    public ModifyContactAliasOp(ModifyAliasActivity activity, ContactCloud contact) {
        super(activity);
        mContact = contact;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    protected void exec() throws Exception {

    	AccountServiceImpl accountService = new AccountServiceImpl(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
    	ContactServiceImpl contactService = new ContactServiceImpl(activity);
    	// A WeaverException leaves mResult null, which op() then reports as a failure.
    	try{
			
    		mResult = contactService.modifyContact(accountInfo.getToken(), mContact);
		}catch(WeaverException e){
			
		}

    }
    

    @Override
    protected void op() throws Exception {
        // The activity may be gone by the time op() runs; a result counts as success only when ret
        // is not null.
        if (activity != null) {
			if (mResult != null && mResult.ret != null) {
				activity.setSendSuccess();
			} else {
				activity.setSendFail();
			}
        } 
    }

}
