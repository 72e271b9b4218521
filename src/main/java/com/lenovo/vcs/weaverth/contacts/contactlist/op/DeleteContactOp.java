/*
 * Deletes one contact on the cloud service for the signed-in account: exec fetches the current
 * account token and passes it with the stored ContactCloud to the contact service, keeping the
 * returned Result in result; op has no body.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.op;

import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class DeleteContactOp extends AbstractCtxOp<AbstractActivity> {

    private Result<Boolean> result;
    
    /**
     * Built during instance initialization, which Java runs after super(activity) returns, so
     * getCtx() already sees the context set up there.
     */
    private IContactService service = new ContactServiceImpl(getCtx());
    
    private ContactCloud cc;
    
    public DeleteContactOp(AbstractActivity activity, ContactCloud cc) {
        super(activity);
        this.cc = cc;
    }

    @Override
    protected void exec() {
        String token = new AccountTokenHelper(getCtx()).getCurrentToken();
        result = service.deleteSingleContact(cc, token);
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    protected void op() {
    }

}
