package com.lenovo.vcs.weaverth.profile.setting.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.setting.feedback.op.AddFeedBackOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

/**
 * Sends the user's feedback text to the server (AddFeedBackOp); empty text is refused.
 */
public class FeedBackActivity extends MyBaseAbstractContactActivity {

    private EditText content;
    private View sendButton;

    final void sendFeedback() {
        String text = content.getText().toString().trim();
        // Whitespace-only text is refused too, since the text is trimmed first.
        if (TextUtils.isEmpty(text)) {
            showMessage(getString(R.string.feedback_empty), true);
            return;
        }
        AccountInfo account = getCurrentAccount();
        // Send stays disabled until onReportFailed re-enables it; success closes the page instead.
        sendButton.setEnabled(false);
        // With no current account, the op gets a null token.
        ViewDealer.getVD().submit(new AddFeedBackOp(account == null ? null : account.getToken(), text, this));
    }

    public void onReportSuccess() {
        showMessage(getString(R.string.feedback_success), false);
        finish();
    }

    public void onReportFailed(String errorString) {
        sendButton.setEnabled(true);
        // An empty error string falls back to the generic failure text.
        showMessage(TextUtils.isEmpty(errorString) ? getString(R.string.feedback_fail) : errorString, true);
    }

    private void showMessage(String msg, boolean isGetFailMsg) {
        // Whether this message reports a failure is recorded before the toast is shown.
        this.isGetFailMsg = isGetFailMsg;
        showToastMsg(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_feedback);
        initTitle(R.string.feedback_title);

        content = (EditText) findViewById(R.id.feedback_content);
        sendButton = findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }
}
