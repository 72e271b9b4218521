/*
 * Edits the account's display name. onCreate loads the account detail from the cache using the
 * current account's token and fills the input with the stored name. On send, when canClick allows
 * it, submitUserName checks the network and reports an event. It then rejects a blank name,
 * finishes at once if the name is unchanged, and otherwise hides the keyboard and submits an
 * EditUsernameOp with the new and old names. The result methods follow the same pattern as the
 * other edit screens, except that showFailure ignores its argument and always shows a fixed
 * failure string.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditUsernameOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.ShakeEditText;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class EditUserNameActivity extends MyBaseAbstractContactActivity {
    private AccountDetailInfo accountDetail;
    private ShakeEditText nameInput;
    private TextView sendView;
    private TextView errorView;

    final void submitUserName() {
        if (!CommonUtil.checkNetwork(this)) {
            showError(getResources().getString(R.string.dataerror));
        } else {
            
            BiUtil.reportEvent(getApplicationContext(), null, "P0045","E0072", "");
            
            String usernickname =  nameInput.getText().toString();
            // Only the blank check trims. The text that is compared and submitted keeps its
            // spaces, so "Ann " differs from a stored "Ann" and is sent with the trailing space.
            if(usernickname.trim().length() == 0){
                closeInput(nameInput);
                ToastUtil.showToast(EditUserNameActivity.this, getString(R.string.username_cannot_empty));
            }else if(usernickname.equals(accountDetail.getName())) {
                // An unchanged name closes the screen without a request, so no save callback
                // follows.
                EditUserNameActivity.this.finish();
            }else {
                closeInput(nameInput);
                EditUsernameOp op = new EditUsernameOp(EditUserNameActivity.this, accountDetail,
                        nameInput.getText().toString(),accountDetail.getName());
                ViewDealer.getVD().submit(op);
            }
        }
    }
    
    public void onSaveSuccess() {
        isGetFailMsg = false;
        closeMyself();
    }

    public void showFailure(String errorInfo) {
        isGetFailMsg = true;
        showToastMsg(getString(R.string.set_edit_username_failed));
    }

    public void showError(String errorInfo) {
        isGetFailMsg =true;
        showToastMsg(errorInfo);
    }

    @Override
    public void closeMyself() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_editself_username);
        initTitle(R.string.set_mod_username);
        AccountInfo curYouyueInfo = new AccountServiceImpl(this).getCurrentAccount();
        accountDetail = new AccountServiceCacheImpl(
                EditUserNameActivity.this).getAccountDetailInfo(curYouyueInfo.getToken()).value;
        

        errorView = (TextView) findViewById(R.id.tv_error);
        
        sendView = (TextView)findViewById(R.id.tv_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    submitUserName();
                }
            }
        });
        nameInput = (ShakeEditText)findViewById(R.id.shakeEditText);
        // A null profession is replaced with an empty string on the loaded detail object before it
        // is passed to any op.
        if (accountDetail.getProfession() == null) {
            accountDetail.setProfession("");
        }

        String usernickname = "";
        if(accountDetail.getName() != null){
            usernickname =  accountDetail.getName();
        }
        nameInput.setText(usernickname);
        // The cursor moves to the end only for names of up to 7 characters. An 8-character name
        // keeps the cursor where setText leaves it.
        if (usernickname.length()<=7) {
            nameInput.setSelection(usernickname.length());
        }
        
        // Swallow the Enter key press so the name stays on a single line
        nameInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_ENTER == keyCode) {
					// Only the key-down event is consumed. The matching key-up returns false and
					// passes on to the default handling.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						return true;
					}
				}
				return false;
			}
		});

    }


}
