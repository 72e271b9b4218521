/*
 * Edits the current account's webchat number. onCreate calls initViews to bind the input and wire
 * the back and save buttons, then fills the input from the current account if it has a number.
 * Save finishes at once when the text matches the stored number. Otherwise, if the network is
 * available, it submits an EditUserWebChatNoOp with the raw text. onSaveResult either returns
 * RESULT_OK and closes, or shows a failure toast and leaves the screen open for a retry.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditUserWebChatNoOp;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class EditUserWeixinNumActivity extends YouyueAbstratActivity {

    private EditText weixinNumInput;
    private RelativeLayout backLayout;
    private RelativeLayout saveLayout;
    private AccountInfo accountInfo;

    private void initViews(){

        // Back finishes without calling setResult, so the caller sees Android's default cancelled
        // result.
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditUserWeixinNumActivity.this.finish();
            }
        });
        saveLayout = (RelativeLayout) findViewById(R.id.rl_save);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWeixinNum();
            }
        });
        // The input is bound here, so initViews must run before onCreate prefills the field, or
        // setText would hit a null field.
        weixinNumInput = (EditText) findViewById(R.id.et_weixin_num);

    }

    final void submitWeixinNum(){
        String weixinNum = weixinNumInput.getText().toString();
        // When no current account was loaded, the check is skipped and any text, including an
        // empty string, goes to the network submission path.
        if(accountInfo != null && weixinNum.equals(accountInfo.getWebChatNo())){
            // An unchanged number also closes without RESULT_OK, so the caller treats it as
            // nothing changed.
            finish();
        }else{
            if (!CommonUtil.checkNetwork(this)) {
                ToastUtil.showToast(this, getResources().getString(R.string.dataerror));
            } else {
                EditUserWebChatNoOp op = new EditUserWebChatNoOp(this, weixinNum);
                ViewDealer.getVD().submit(op);
            }
        }
    }

    public void onSaveResult(boolean success){
        if(success){
            // RESULT_OK is only set after a successful save, so a caller that started this screen
            // for a result can refresh only then.
            setResult(Activity.RESULT_OK);
            finish();
        }else{
            ToastUtil.showToast(this,getString(R.string.mod_webchat_no_failed));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_editself_weixin_num);
        initViews();
        accountInfo = new AccountServiceImpl(this).getCurrentAccount();
        if(accountInfo != null){
            String weixinNum = accountInfo.getWebChatNo();
            if(weixinNum != null){
                weixinNumInput.setText(weixinNum);
                // The cursor is placed after the prefilled number so typing appends to it.
                weixinNumInput.setSelection(weixinNum.length());
            }
        }

    }


}
