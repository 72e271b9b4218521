/*
 * Collects an invite code typed across four text boxes and submits it through ScoreManager. Each
 * box's watcher swaps its background, and once the box holds text it moves focus to the next box,
 * so typing flows left to right. The submit button calls submitInviteCode only when all four boxes
 * are non-empty, and the code sent is their trimmed contents joined in order. On success the
 * activity writes a per-user flag into the "registTimeSp" preferences and closes; ScoreActivity
 * reads that flag on resume to drop its invite-code header.
 */
package com.lenovo.vcs.weaverth.score;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

public class InviteCodeValidateActivity extends YouyueAbstratActivity {
    private static final String TAG = InviteCodeValidateActivity.class.getSimpleName();


    EditText codeEdit1 = null;

    EditText codeEdit2 = null;

    EditText codeEdit3 = null;

    EditText codeEdit4 = null;

    /**
     * Opens the soft keyboard for the given box. SHOW_FORCED keeps it open until the user closes
     * it, instead of letting the system hide it on its own. The box must already be attached to a
     * window for the request to take effect.
     */
    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager)editText.getContext()
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE );
        imm.showSoftInput( editText, InputMethodManager.SHOW_FORCED );
    }

    private void initViews() {

        findViewById(R.id.score_title_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });


        codeEdit1 = (EditText)findViewById(R.id.invite_code_validate_edit01);

        // This watcher reads codeEdit2, which is still null at this point. That is harmless
        // because the watcher runs only on text changes, and by the time the user types, initViews
        // has assigned all four boxes.
        codeEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text marks the box as filled and passes focus to the next box.
                // Clearing the box restores the normal background but does not move focus back.
                if(s != null && s.toString() != null && !TextUtils.isEmpty(s.toString())) {
                    codeEdit1.setBackgroundResource(R.drawable.invite_code_validate_edit_select);
                    codeEdit2.requestFocus();
                } else {
                    codeEdit1.setBackgroundResource(R.drawable.invite_code_validate_edit_normal);
                }
            }
        });

        codeEdit2 = (EditText)findViewById(R.id.invite_code_validate_edit02);

        codeEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && s.toString() != null && !TextUtils.isEmpty(s.toString())) {
                    codeEdit2.setBackgroundResource(R.drawable.invite_code_validate_edit_select);
                    codeEdit3.requestFocus();
                } else {
                    codeEdit2.setBackgroundResource(R.drawable.invite_code_validate_edit_normal);
                }
            }
        });


        codeEdit3 = (EditText)findViewById(R.id.invite_code_validate_edit03);

        codeEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && s.toString() != null && !TextUtils.isEmpty(s.toString())) {
                    codeEdit3.setBackgroundResource(R.drawable.invite_code_validate_edit_select);
                    codeEdit4.requestFocus();
                } else {
                    codeEdit3.setBackgroundResource(R.drawable.invite_code_validate_edit_normal);
                }
            }
        });

        codeEdit4 = (EditText)findViewById(R.id.invite_code_validate_edit04);

        codeEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no box after it, so filling it only changes its background.
                if(s != null && s.toString() != null && !TextUtils.isEmpty(s.toString())) {
                    codeEdit4.setBackgroundResource(R.drawable.invite_code_validate_edit_select);
                } else {
                    codeEdit4.setBackgroundResource(R.drawable.invite_code_validate_edit_normal);
                }
            }
        });

        findViewById(R.id.invite_code_validate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every box must hold text. If any one is empty, the error toast shows and nothing
                // is sent.
                if(!TextUtils.isEmpty(codeEdit1.getText().toString())
                        && !TextUtils.isEmpty(codeEdit2.getText().toString())
                        && !TextUtils.isEmpty(codeEdit3.getText().toString())
                        && !TextUtils.isEmpty(codeEdit4.getText().toString())) {
                    submitInviteCode();
                } else {
                    showToast(R.string.invite_code_validate_error);
                }
            }
        });
    }

    /**
     * Records that this user has entered an invite code by writing 1 under the user id plus
     * "showHeader" in "registTimeSp". ScoreActivity.shouldShowHeader treats any stored value of 0
     * or more as a reason to hide the header. Without a current account or user id, nothing is
     * written.
     */
    final void saveHeaderFlag() {
        AccountServiceImpl ms = new AccountServiceImpl(this);
        AccountDetailInfo account = ms.getCurrentAccount();
        if(account == null || TextUtils.isEmpty(account.getUserId())) {
            return;
        }

        SharedPreferences sp = getSharedPreferences("registTimeSp",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(account.getUserId()+"showHeader", 1);
        // commit() stores the value before it returns, so the flag is already set when finish()
        // sends the user back to ScoreActivity's onResume.
        editor.commit();
    }

    /**
     * Sends the joined code. The callback either shows the success toast, saves the header flag
     * and closes, or shows the failure toast and leaves the boxes filled for another try.
     */
    public void submitInviteCode() {
        ScoreManager.getInstance().submitInviteCode(this, getInputCode(), new ResultCallback() {
            @Override
            public void onResult(boolean resultOk, int resultFrom, Object inviteSubmitCode) {
                if(resultOk) {
                    showToast(R.string.invite_code_validate_ok);;
                    // The flag is saved before finish() so that ScoreActivity's next onResume
                    // already sees it and removes the header.
                    saveHeaderFlag();
                    finish();
                } else {
                    showToast(R.string.invite_code_validate_fail);
                }

            }
        });

    }

    public void showToast(int textId) {
        ToastUtil.showToast(InviteCodeValidateActivity.this,getResources().getString(textId));
    }

    /**
     * Joins the four trimmed boxes in order. For example, "A", " B", "C " and "D" give "ABCD", and
     * a box holding only spaces adds nothing.
     */
    public String getInputCode() {
        StringBuffer samplelStringBuffer = new StringBuffer();

        samplelStringBuffer.append(codeEdit1.getText().toString().trim())
                .append(codeEdit2.getText().toString().trim())
                .append(codeEdit3.getText().toString().trim())
                .append(codeEdit4.getText().toString().trim());
        return samplelStringBuffer.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_code_validate_main);
        initViews();
        // The Handler is created on the main thread, so the runnable runs on the UI thread 200 ms
        // later. By then the window has attached, which showSoftInput needs; a request made during
        // onCreate is usually ignored.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeEdit1.requestFocus();
                showKeyboard(codeEdit1);
            }
        }, 200);
    }

}
