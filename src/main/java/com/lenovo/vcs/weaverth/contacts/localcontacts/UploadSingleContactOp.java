/*
 * A background operation that uploads one contact with the current account token and then reports
 * the outcome. When the context is the address-list activity, a success marks the number as added
 * and a failure shows a toast. An optional callback also receives a success flag, status 0 and
 * whatever contact came back. Success means the returned contact has an id whose integer value is
 * positive.
 */
package com.lenovo.vcs.weaverth.contacts.localcontacts;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IContactService;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class UploadSingleContactOp extends AbstractCtxOp<Context> {

	private Context mContext;
	private IContactService contactService;
	private ContactCloud contact;
	private ResultCallback<ContactCloud> mCallback;
	private Result<ContactCloud> ret;
	
	public UploadSingleContactOp(Context context, ContactCloud contact) {
		super(context);
		this.mContext = context;
		this.contact=contact;
		contactService = new ContactServiceImpl(activity);
	}
	
	public UploadSingleContactOp(Context context, ContactCloud contact, ResultCallback<ContactCloud> cb) {
		this(context, contact);
		mCallback = cb;
	}

	@Override
	protected void op() {
		
		if (mContext instanceof AddContactFromAddressListActivity) {
			// An id of 0 or below, or no returned contact, counts as failure: id 15 marks the row,
			// while id 0 shows the toast.
			if (ret != null && ret.value != null && Integer.valueOf(ret.value.getId()) > 0) {
				((AddContactFromAddressListActivity) mContext).onContactAdded(ret.value.getPhoneNum());
			} else {
				Toast.makeText(mContext, R.string.add_contact_failed, Toast.LENGTH_SHORT).show();
			}
		}
		if (mCallback != null) {
			boolean ok = ret != null && ret.value != null && Integer.valueOf(ret.value.getId()) > 0;
			// The status is always 0 here, and the returned contact is passed whenever one exists,
			// even when the id test failed.
			mCallback.onResult(ok, 0, ret != null ? ret.value : null);
		}
		
	}

	@Override
	protected void exec() {
		String token = (new AccountTokenHelper(activity)).getCurrentToken();
		// The result is stored for op, which reads it after exec has run.
		ret = contactService.addSingleContact(contact, token);
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public boolean runOnDeadActivity() {
		return true;
	}
	
	/**
	 * Returns 0 when the other operation is an UploadSingleContactOp whose contact equals this
	 * one, and -1 otherwise. Equality is decided by ContactCloud.equals.
	 */
	@Override
	public int isSame(IOperation other) {
		if (other == null || !(other instanceof UploadSingleContactOp))
			return -1;
		if (((UploadSingleContactOp) other).contact.equals(this.contact))
			return 0;
		
		return -1;
	}

}
