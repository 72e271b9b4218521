/*
 * Watches the password field: it copies the text into activity.password, strips spaces, and
 * enables the submit button only while both password fields hold text.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.vcs.weaverth.profile.tools.UiUtils;

class AccountCreateInputPWActivity$2 implements TextWatcher {
	
	final AccountCreateInputPWActivity activity;
	
	AccountCreateInputPWActivity$2(AccountCreateInputPWActivity paramInputNCNPWActivity) {
		this.activity = paramInputNCNPWActivity;
	}
	
	@Override
	public void afterTextChanged(Editable paramEditable) {
		activity.password = paramEditable.toString();
		// setText fires this watcher again at once, so the nested call stores the space-free text
		// before setSelection runs; typing "ab c" leaves "abc" with the cursor at 3.
		if (activity.password.indexOf(" ") != -1) {
			activity.passwordInput.setText(activity.password.replace(" ", ""));
			activity.passwordInput.setSelection(activity.password.length());
		}
		// Both fields are checked on every change, so clearing either one disables submission
		// again.
		if (activity.passwordInput.getText() == null || activity.passwordInput.getText().length() == 0 || activity.confirmInput.getText() == null || activity.confirmInput.length() == 0) {
			activity.submitButton.setEnabled(false);
			activity.submitButton.setTextColor(UiUtils.getGreenButtonColor(false, activity.getApplicationContext()));
			return;
		}
		activity.submitButton.setEnabled(true);
		activity.submitButton.setTextColor(UiUtils.getGreenButtonColor(true, activity.getApplicationContext()));
	}
	
	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}
	
	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}
}
