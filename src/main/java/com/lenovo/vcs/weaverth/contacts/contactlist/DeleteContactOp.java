/*
 * Deletes one contact through the contact service and reports the outcome to the calling screen.
 * exec reads the account token from the local database and calls deleteSingleContact, storing the
 * result in a field. op then reads that stored result, so it depends on exec having run first, and
 * it calls back only when the activity is a NewPersonalSetActivity.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class DeleteContactOp extends AbstractCtxOp<AbstractActivity> {

    private ContactCloud cc;
    
    /**
     * Java runs field initializers after the super constructor returns, so getCtx() here already
     * sees the activity passed to super.
     */
    private IContactService service = new ContactServiceImpl(getCtx());
    
    private Result<Boolean> result;

    public DeleteContactOp(AbstractActivity activity, ContactCloud cc) {
        super(activity);
        this.cc = cc;
    }

    @Override
    protected void exec() throws Exception {
        String token = new PhoneAccountUtil2(getCtx()).getTokenFromDB();
        result = service.deleteSingleContact(cc, token);
    }

    @Override
    protected void op() throws Exception {
        if (activity instanceof NewPersonalSetActivity) {
        	NewPersonalSetActivity c = (NewPersonalSetActivity) activity;
        	// A non-null result with no error text counts as success. Any other result, including
        	// a null result, is reported as a failure; in the null case, no error text is passed.
        	if (result != null && result.text == null) {
	        	c.deleteUserSuccess();
        	}
        	else {
	            c.deleteUserFail(CommonUtil.getErrorString(activity, result != null ? result.text : null));
            }
        }
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

}
