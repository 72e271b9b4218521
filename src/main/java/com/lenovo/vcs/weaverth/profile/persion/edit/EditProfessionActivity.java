/*
 * Screen for editing the profession text of the current account. onCreate reads the account's
 * AccountDetailInfo from the cache service, fills a ShakeEditText with the stored profession, and
 * wires the send view and an Enter-swallowing key listener. saveProfession checks the network,
 * finishes at once if the text is unchanged, and otherwise submits an EditProfessionOp with the
 * new and old values. Success finishes the screen; failure shows the message inline and as a
 * toast.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.os.Bundle;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditProfessionOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.ShakeEditText;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class EditProfessionActivity extends MyBaseAbstractContactActivity {

	TextView errorView;
	TextView sendView;
	ShakeEditText editText;
	AccountDetailInfo accountDetail;

	final void saveProfession() {
		if (!CommonUtil.checkNetwork(this)) {
			showErrorMsg(this.getResources().getString(R.string.dataerror));
		} else {
			// Clears any earlier inline error before this attempt.
			errorView.setText("");
			// Unchanged text, e.g. "teacher" kept as "teacher", skips the op entirely; the
			// comparison relies on onCreate having turned a null profession into "".
			if (editText.getText().toString()
					.equals(accountDetail.getProfession())) {
				this.finish();
			} else {
				closeInput(editText);
				EditProfessionOp op = new EditProfessionOp(this, accountDetail,
						editText.getText().toString(),
						accountDetail.getProfession());
				ViewDealer.getVD().submit(op);
			}
		}
	}

	public void onSubmitSuccess() {
		isGetFailMsg = false;
		closeMyself();

	}

	public void onSubmitFailed(String errorMsg) {
		isGetFailMsg = true;
		errorView.setText(errorMsg);
		showToastMsg(errorMsg);

	}

	public void showErrorMsg(String error) {
		isGetFailMsg = true;
		showToastMsg(error);
	}

	@Override
	public void closeMyself() {
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_editself_profession);
		initTitle(R.string.set_edit_profession);
		AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
		AccountServiceCacheImpl svr = new AccountServiceCacheImpl(this);
		accountDetail = svr.getAccountDetailInfo(account.getToken()).value;

		errorView = (TextView) findViewById(R.id.tv_error);
		sendView = (TextView) findViewById(R.id.tv_send);
		sendView.setOnClickListener(new EditProfessionActivity$1(this));

		editText = (ShakeEditText) findViewById(R.id.shakeEditText);
		// A null profession would show as "null" through the string concatenation below and break
		// the length() call; "" avoids both.
		if (accountDetail.getProfession() == null) {
			accountDetail.setProfession("");
		}
		editText.setText("" + accountDetail.getProfession());
		// Places the cursor at the end of the prefilled text.
		editText.setSelection(accountDetail.getProfession().length());
		editText.setOnKeyListener(new EditProfessionActivity$2(this));

	}

}
