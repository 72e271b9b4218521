package com.lenovo.vcs.weaverth.qrcode;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceNetImpl;
import com.lenovo.vcs.weaverth.qrcode.handler.CaptureHandler;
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
		AccountServiceImpl acountImpl = new AccountServiceImpl(mContext);
		token = acountImpl.getCurrentAccount().getToken();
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
		if (o == null || !(o instanceof SearchContactByQRCodeOp)) {
			return -1;
		}

		return 0;
	}

	@Override
	protected void op() {
		if (ret != null && ret.data != null) {
			ContactServiceImpl conImpl = new ContactServiceImpl(activity);
			Result<ContactCloud> rst = conImpl
					.getContact(token, ret.data);
			ContactCloud result = new ContactCloud();
			if (rst != null && rst.data != null) {
			} 
		} else if (ret.errorCode.equals("ERROR_11111")) {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.addcontact_searchnetworkerror),
					Toast.LENGTH_LONG).show();
			((CaptureHandler) activity.getCaptureHandler()).restartScan();
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.addcontact_searchkeyworderror),
					Toast.LENGTH_LONG).show();
			((CaptureHandler) activity.getCaptureHandler()).restartScan();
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
