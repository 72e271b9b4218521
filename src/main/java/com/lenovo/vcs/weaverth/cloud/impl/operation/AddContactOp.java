package com.lenovo.vcs.weaverth.cloud.impl.operation;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.contactlist.commonactivity.WeiboFolowingActivity;
import com.lenovo.vcs.weaverth.contacts.contactlist.activity.AddContactFromAddressListActivity;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

/**
 * Adds one contact on the server as a queued operation, then reports the outcome in a way chosen
 * by the runtime type of the context. exec reads the token from the local account store and stores
 * the Result of addSingleContact in ret, and op relies on that ret. Success always means a
 * non-null value whose ID parses to an integer above zero.
 */
public class AddContactOp extends AbstractCtxOp<Context> {
	private IContactService contactService;
	
	private ContactCloud contact;
	
	private Context mContext;
	private Result<ContactCloud> ret;

	public AddContactOp(Context ctx, ContactCloud contact) {
		super(ctx);
		this.mContext = ctx;
		this.contact = contact;
		this.contactService = new ContactServiceImpl(activity);
	}

	@Override
	protected void exec() throws Exception {
		String token = new PhoneAccountUtil2(activity).getTokenFromDB();
		ret = contactService.addSingleContact(contact,token);
	}

	@Override
	protected void op() throws Exception {
		if(mContext instanceof WeiboFolowingActivity){
			// Integer.valueOf throws NumberFormatException when the ID is not numeric. Here,
			// success, "already a friend" (a null value with text ERROR_00402) and all other
			// outcomes each get their own toast.
			if(ret != null && ret.value!=null && Integer.valueOf(ret.value.getId()) > 0){
				Toast.makeText(mContext, R.string.followingWeibo_addconsuccess, Toast.LENGTH_SHORT).show();
			}else if(ret != null && ret.value==null && ret.text.equals("ERROR_00402")){//对应原来不是好友,现在是好友
				Toast.makeText(mContext, R.string.followingWeibo_friendyet, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, R.string.followingWeibo_addconfailed, Toast.LENGTH_SHORT).show();
			}
		}else if(mContext instanceof AddContactFromAddressListActivity){
			// On success, the address-list screen receives the new contact's phone number instead
			// of a toast.
			if(ret != null && ret.value!=null && Integer.valueOf(ret.value.getId() )> 0){
				((AddContactFromAddressListActivity)mContext).setAddedContactId(ret.value.getPhoneNum());
			}else{
				Toast.makeText(mContext, R.string.add_contact_failed, Toast.LENGTH_SHORT).show();
			}
		} else if(mContext instanceof NewPersonalSetActivity){
            // On success the settings screen gets a callback; on failure it gets a toast through
            // ToastUtil. Any other context type gets no feedback at all.
            if(ret != null && ret.value!=null && Integer.valueOf(ret.value.getId()) > 0){
                ((NewPersonalSetActivity)mContext).addContactSuccess();
            }else{
                ToastUtil.showMessage(mContext, mContext.getString(R.string.add_contact_failed));
            }
        }
		
	}

	@Override
	public boolean runOnDeadActivity() {
		return true;
	}

	@Override
	public int isSame(IOperation o) {
		// Two add operations match (0) when their contacts are equal under ContactCloud.equals.
		// Anything else, including null, gives -1.
		if (o!=null && o instanceof AddContactOp) {
			AddContactOp op = (AddContactOp)o; 
			if (op.contact.equals(contact)) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
