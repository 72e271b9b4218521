/*
 * Sends an invitation to a contact identified by an email address, a phone number, or both, and
 * reports the outcome on the add-contact screen. exec reads the account token and stores the
 * service reply in ret. op runs afterward and shows a toast on success or an error dialog built
 * from the reply text. isSame returns 0 when another InviteContactOp targets the same email and
 * phone, and -1 otherwise.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class InviteContactOp extends AbstractOp<AddContactFromAddressListActivity> {


    private IContactService contactService;
    private String email;
    private String phoneNum;
    private ResultObj<ContactCloud> ret;
    public InviteContactOp(AddContactFromAddressListActivity activity,String email , String phone) {
        super(activity);
        this.contactService = new ContactServiceImpl(activity);
        this.email = email;
        this.phoneNum = phone;
    }

    @Override
    protected void exec() throws Exception {
        String token = new PhoneAccountUtil2(activity).getTokenFromDB();
        ret = contactService.inviteContact(token, email, phoneNum);
    }

    @Override
    protected void op() throws Exception {
        // A non-null ret.ret counts as success and wins over any text. When ret is null or both
        // fields are null, nothing is shown.
        if (ret != null && ret.ret != null) {
            CommonUtil.showToast(R.string.tip_record_type_invite, activity);
        } else if (ret != null && ret.txt != null) {
        	// The raw error text is mapped to a display string before the dialog is shown.
        	CommonUtil.showTipDialog(0, CommonUtil.getErrorString(activity, ret.txt), activity);
        }
    }


    @Override
    public boolean runOnDeadActivity() {
        return true;
    }
    @Override
    public int isSame(IOperation op) {
        // There are three cases, chosen by which identifiers are absent. Both emails null compares
        // phones; both phones null compares emails; otherwise both email and phone must match.
        // Example: (null, "111") vs (null, "111") gives 0, while ("e1", "111") vs ("e1", null)
        // reaches the last case and gives -1 because the other phone is null.
        if (op != null && op instanceof InviteContactOp) {
            InviteContactOp opInvite = ((InviteContactOp) op);
            if (this.email == null && opInvite.email ==null) {
                if(opInvite.phoneNum != null && opInvite.phoneNum.equals(this.phoneNum)){
                    return 0;
                }
            } else if(this.phoneNum == null && opInvite.phoneNum ==null){
              if (this.email != null && opInvite.email !=null) {
                  if (this.email.equals(opInvite.email)){
                      return 0;
                  }
              }    
            }else{
                if (this.email != null && this.email.equals(opInvite.email)
                        && opInvite.phoneNum != null && opInvite.phoneNum.equals(this.phoneNum)) {
                    return 0;
                }    
            }
            
           
        }
        return -1;
    }
    @Override
    public  IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

}
