/*
 * Fetches the list of TVs bound to the current token in exec, and in op routes by activity type. A
 * BindingTVActivity is given the list to show, a BindingTVInputActivity is finished instead, and
 * any other activity gets nothing.
 */
package com.lenovo.vcs.weaverth.profile.bindingtv.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.profile.bindingtv.BindingTVActivity;
import com.lenovo.vcs.weaverth.profile.bindingtv.BindingTVInputActivity;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class GetBindingTVListOp extends AbstractOp<MyBaseAbstractContactActivity> {

    private AccountServiceNetImpl mAccountService;
    /**
     * Null until exec runs; op passes it on exactly as exec left it.
     */
    private List<ContactCloud> resultList;

    public GetBindingTVListOp(MyBaseAbstractContactActivity activity) {
        super(activity);
        mAccountService = new AccountServiceNetImpl(activity);
    }

    @Override
    protected void exec() {
        String token = new AccountTokenHelper(activity).getCurrentToken();
        resultList = mAccountService.getBindingTVList(token);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation op) {
        // Every other GetBindingTVListOp compares as the same; null and other types give -1.
        if (op != null && (op instanceof GetBindingTVListOp)) {
            return 0;
        }
        return -1;
    }

    @Override
    protected void op() {
        // Only these two activity types are handled.
        if (activity instanceof BindingTVActivity) {
            ((BindingTVActivity) activity).showContacts(resultList);
        } else if (activity instanceof BindingTVInputActivity) {
            activity.finish();
        }
    }

    @Override
    public boolean runOnDeadActivity() {
        return false;
    }
}
