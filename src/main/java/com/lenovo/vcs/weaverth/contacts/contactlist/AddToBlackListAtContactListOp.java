/*
 * Adds one contact to the signed-in account's blacklist through the stranger service, then reports
 * the outcome in a toast. exec makes the network call with the current account's token and stores
 * the reply in ret. op runs afterwards and reads ret to choose a message: success, the
 * already-added text, or a mapped error string. isSame treats two of these operations on equal
 * contacts as the same.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.util.Log;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class AddToBlackListAtContactListOp extends AbstractOp<NavigationActivity> {
    private ContactStrangerServiceImpl service;
    private ContactCloud cloud = null;
    /**
     * Reply from the blacklist call. It is set to null when no account is signed in, and it keeps
     * its previous value if the call throws.
     */
    private ResultObj<String> ret;

    private ContactsViewGenerator mCvg;
    private NavigationActivity context;
    
    public AddToBlackListAtContactListOp(NavigationActivity c, ContactsViewGenerator cvg, ContactCloud cc) {
        super(c);
        context = c;
        mCvg = cvg;
        cloud = cc;
        service = new ContactStrangerServiceImpl(c);
    }

    @Override
    protected void exec() throws Exception {
        try {
        	Log.d("TMP", "start service.addToBlackList");
        	// The request needs the account token, so no request is sent when there is no current
        	// account.
        	AccountDetailInfo account = new AccountServiceImpl(context).getCurrentAccount();
        	if(account != null){
                ret = service.addToBlackList(account.getToken(), cloud);
            } else {
                ret = null;
            }
        } catch (Exception e) {
        	// Failures are only logged. Because ret is untouched here, op falls to its error
        	// branch when ret was still null.
        	Log.d("TMP", "addToBlackList fail ************8");
            Logger.e("AddToBlackListOp", "addToBlackList fail ", e);
        }
    }

    @Override
    protected void op() throws Exception {
    	Log.d("TMP", "addToBlackList op");
    	// Success needs both a reply and a non-null payload. Otherwise the reply's txt, or null
    	// when there is no reply, goes to CommonUtil.getErrorString.
    	if(ret != null && ret.ret != null){
    		Toast.makeText(activity, activity.getResources().getString(R.string.set_blacklist_success), Toast.LENGTH_SHORT).show();
    	} else {
    	    String errortxt = CommonUtil.getErrorString(context, ret != null ? ret.txt : null);
    	    // The mapped code ERROR_00801 shows the set_blacklist_added string instead of the raw
    	    // error text. Any other result, including null, is shown as it is.
    	    if(errortxt != null && errortxt.equals("ERROR_00801")){
    	        Toast.makeText(activity, activity.getResources().getString(R.string.set_blacklist_added), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, errortxt, Toast.LENGTH_SHORT).show();
            }
    		Log.d("TMP", "addToBlackList fail");
    	}
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    public int isSame(IOperation op) {
        // Returns 0 only when op is this same type and its contact is equal by
        // ContactCloud.equals. Everything else returns -1.
        return (op instanceof AddToBlackListAtContactListOp)
                && ((AddToBlackListAtContactListOp) op).cloud.equals(cloud) ? 0
                : -1;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }
}
