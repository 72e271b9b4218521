/*
 * Screen for editing the user's company name. onCreate loads the cached account detail, turns a
 * null company into an empty string and prefills the edit field with it. The send button runs
 * submitCompany, which closes at once when the text is unchanged and otherwise hides the keyboard
 * and queues an EditCompanyOp with the new and old names. onSaveSuccess, showFailMsg and
 * showErrorToast report the outcome and keep the inherited isGetFailMsg flag in step.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditCompanyOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.ShakeEditText;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class EditCompanyActivity extends MyBaseAbstractContactActivity {

    AccountDetailInfo accountDetail;

    TextView sendButton;

    TextView errorText;

    ShakeEditText companyEdit;

    /**
     * The network is checked first, and the inline error text is cleared before any attempt. The
     * comparison is exact, so added spaces count as a change and get submitted.
     */
    final void submitCompany() {
        if (!CommonUtil.checkNetwork(this)) {
            this.showErrorToast(getResources().getString(R.string.dataerror));
        } else {
            errorText.setText("");
            if (companyEdit.getText().toString().equals(accountDetail.getCompany())) {
                this.finish();
            } else {
                this.closeInput(companyEdit);
                    EditCompanyOp op = new EditCompanyOp(this, accountDetail,
                            companyEdit.getText().toString(), accountDetail
                            .getCompany());
                    ViewDealer.getVD().submit(op);
            }
        }
    }

    public void onSaveSuccess() {
        isGetFailMsg = false;
        this.closeMyself();
    }

    /**
     * Shows the message both inline under the field and as a toast, unlike showErrorToast, which
     * only shows the toast.
     */
    public void showFailMsg(String value) {
        isGetFailMsg = true;
        errorText.setText(value);
        super.showToastMsg(value);
    }

    public void showErrorToast(String fail) {
        isGetFailMsg = true;
        super.showToastMsg(fail);
    }

    @Override
    public void closeMyself() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_editself_company);
        this.initTitle(R.string.set_edit_company);

        AccountInfo accountInfo = (new AccountServiceImpl(this))
                .getCurrentAccount();
        accountDetail = (new AccountServiceCacheImpl(this))
                .getAccountDetailInfo(accountInfo.getToken()).value;

        errorText = (TextView) findViewById(R.id.tv_error);

        sendButton = (TextView) this.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    submitCompany();
                }
            }
        });

        companyEdit = (ShakeEditText) findViewById(R.id.shakeEditText);
        // Null becomes empty so the setText below does not show the text "null", and so an empty
        // field compares equal in submitCompany.
        if(accountDetail.getCompany()==null){
            accountDetail.setCompany("");
        }
        companyEdit.setText("" + accountDetail.getCompany());
        if (accountDetail.getProfession() != null) {
            // Puts the cursor at the end of the prefilled name.
            companyEdit.setSelection(accountDetail.getCompany().length());
        }

        // Swallows the Enter key press so it does not insert a new line.
        companyEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is consumed; the matching key-up still returns false.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
    }
}
