/*
 * Looks up the contact read from a QR code on the network and acts on the result on the capture
 * screen. exec stores the account token and the network result in fields, and op reads them. A hit
 * is checked against the local contacts and opens the person page, closing the capture screen. A
 * miss shows one of two toasts and restarts scanning.
 */
package com.lenovo.vcs.weaverth.qrcode;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceNetImpl;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class SearchContactByQRCodeOp extends AbstractOp<CaptureActivity> {

	private ContactServiceNetImpl contactServ;
	private Context mContext;
	private String token;
	private ContactCloud mContact;
	private Result<ContactCloud> ret;

	public SearchContactByQRCodeOp(CaptureActivity activity,
			ContactCloud mContact) {
		super(activity);
		this.mContact = mContact;
		contactServ = new ContactServiceNetImpl(activity);
	}

	@Override
	protected void exec() {
		AccountServiceImpl acountImpl = new AccountServiceImpl(activity);
		token = acountImpl.getCurrentAccount().getToken();
		// With a null or empty token ret stays null, and op then shows the keyword-error toast.
		if (token != null && !"".equals(token)) {
			ret = contactServ.getContact(token, mContact);
		}
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public int isSame(IOperation o) {
		// Any other instance of this class counts as the same operation (0), whatever contact it
		// holds; anything else gives -1.
		if (o == null || !(o instanceof SearchContactByQRCodeOp)) {
			return -1;
		}

		return 0;
	}

	@Override
	protected void op() {
		if (ret != null && ret.value != null) {
			// As in the contact search: a contact already in the list opens with type 1, anyone
			// else with type 2.
			ContactServiceImpl conImpl = new ContactServiceImpl(activity);
			// The local lookup reuses the token from exec; when it finds the contact, the local
			// record replaces the network one.
			Result<ContactCloud> rst = conImpl
					.getContact(token, ret.value);
			ContactCloud result = ret.value;
			if (rst != null && rst.value != null) {
				result = rst.value;
				result.setContactType(1);
			} else {
				result.setContactType(2);
			}
			Intent intent = new Intent(activity, NewPersonalSetActivity.class);
			intent.putExtra("ContactCloud", result);
			activity.startActivity(intent);
			// Closes the capture screen so back navigation from the person page skips it.
			activity.finish();
		} else if (ret != null && "ERROR_11111".equals(ret.text)) {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.addcontact_searchnetworkerror),
					Toast.LENGTH_LONG).show();
			// Restarting the scan lets the user try another code without leaving the capture
			// screen.
			activity.getCaptureHandler().restartScan();
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.addcontact_searchkeyworderror),
					Toast.LENGTH_LONG).show();
			activity.getCaptureHandler().restartScan();
		}
	}

	@Override
	public boolean runOnDeadActivity() {
		return false;
	}

	@Override
	public boolean toastOnNetworkFailure() {
		return false;
	}

}
