package com.lenovo.vcs.weaverth.profile.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.forgetpassword.op.ForgetAccountCheckMsgOp;
import com.lenovo.vcs.weaverth.profile.forgetpassword.op.ForgetAccountSetPasswordOp;
import com.lenovo.vcs.weaverth.profile.forgetpassword.op.ForgetNgetCheckCodeOp;
import com.lenovo.vcs.weaverth.profile.forgetpassword.op.ForgetReGetMsgOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.view.messagedialog.AnimMsgDialog;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

/**
 * Password reset in three pages: the phone number gets an SMS check code
 * (ForgetNgetCheckCodeOp), the check code is verified (ForgetAccountCheckMsgOp, which hands back
 * the server's random code), and the new password is set with that code
 * (ForgetAccountSetPasswordOp). The resend button is enabled again a minute after each send.
 * Errors and the reset's success show in the message dialog, whose animation ends reach this
 * screen through ForgetPWDialogListener; once the success has closed, the screen finishes.
 */
public class ForgetPWActivity extends MyBaseAbstractContactActivity {

	private static final int COUNTRY_REQUEST = 9890;
	/**
	 * The resend button waits one minute after each send.
	 */
	private static final long RESEND_WAIT_MS = 60 * 1000L;

	Button resendButton;
	AnimMsgDialog messageDialog;

	private View page1;
	private View page2;
	private View page3;
	private TextView countryCodeText;
	private EditText phoneInput;
	private EditText checkCodeInput;
	private EditText passwordInput;

	private String countryCode = "0086";
	private String phone;
	private String randomCode;
	private boolean passwordReset;

	private final Handler handler = new Handler();
	private final ResendButtonController resendController = new ResendButtonController(this);
	/**
	 * A single Runnable instance, so that removeCallbacks can find it and take it off.
	 */
	private final Runnable enableResend = new Runnable() {
		@Override
		public void run() {
			resendController.onPrimary();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		notitle = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		page1 = findViewById(R.id.ll_forget_page1);
		page2 = findViewById(R.id.ll_forget_page2);
		page3 = findViewById(R.id.ll_forget_page3);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		phoneInput = (EditText) findViewById(R.id.input_phone);
		checkCodeInput = (EditText) findViewById(R.id.input_check_code);
		passwordInput = (EditText) findViewById(R.id.input_password);
		messageDialog = (AnimMsgDialog) findViewById(R.id.toast_dialog);
		messageDialog.setMsgAnimAction(new ForgetPWDialogListener(this));
		resendButton = (Button) findViewById(R.id.bt_resend);
		String mobileNo = getIntent().getStringExtra("key_mobile_no");
		if (mobileNo != null) {
			phoneInput.setText(mobileNo);
		}
		countryCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ForgetPWActivity.this,
						SelectCountyCodeActivity.class), COUNTRY_REQUEST);
			}
		});
		findViewById(R.id.bt_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(input)) {
					showMessage(getString(R.string.phone_login_passport_warn_text1));
					return;
				}
				// The number is saved only here. Resend, verify and set-password all use this
				// saved number, not whatever is typed into the field later.
				phone = input;
				showLoading(getString(R.string.reg_getcode_msg));
				ViewDealer.getVD().submit(new ForgetNgetCheckCodeOp(ForgetPWActivity.this, phone, countryCode));
			}
		});
		resendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading(getString(R.string.reg_getcode_msg));
				ViewDealer.getVD().submit(new ForgetReGetMsgOp(ForgetPWActivity.this, phone, countryCode));
			}
		});
		findViewById(R.id.bt_verify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = checkCodeInput.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					showMessage(getString(R.string.reg_input_checkcode));
					return;
				}
				showLoading(getString(R.string.loading_app));
				// Note the argument order: country code, check code, then phone.
				ViewDealer.getVD().submit(new ForgetAccountCheckMsgOp(ForgetPWActivity.this, countryCode, code, phone));
			}
		});
		findViewById(R.id.bt_set_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not trimmed, unlike the phone and the code, so spaces count as part of the
				// password.
				String password = passwordInput.getText().toString();
				if (TextUtils.isEmpty(password)) {
					showMessage(getString(R.string.phone_login_password_warn_text1));
					return;
				}
				showLoading(getString(R.string.loading_app));
				// randomCode comes from onCheckCodeVerified, which is the only step that shows
				// this page.
				ViewDealer.getVD().submit(new ForgetAccountSetPasswordOp(ForgetPWActivity.this, phone,
						password, countryCode, randomCode));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == COUNTRY_REQUEST && data != null && data.getExtras() != null
				&& data.getExtras().getString("CountyCode") != null) {
			countryCode = data.getExtras().getString("CountyCode");
			try {
				// A numeric code such as "0086" shows as "+86"; any other code shows as it is.
				countryCodeText.setText("+" + Integer.parseInt(countryCode));
			} catch (NumberFormatException e) {
				countryCodeText.setText(countryCode);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Keeps the resend timer from running after the screen is gone.
		handler.removeCallbacks(enableResend);
		super.onDestroy();
	}

	private void showMessage(String message) {
		messageDialog.setShowMsg(message);
		messageDialog.showMenu();
	}

	/**
	 * Reached when the dialog's closing animation ends. Only the success message finishes the
	 * screen; after an error the screen stays open.
	 */
	void onMessageDialogClosed() {
		if (passwordReset) {
			finish();
		}
	}

	private void waitToResend() {
		// Puts the button in its waiting state until enableResend calls onPrimary.
		resendController.onSecondary();
		// Taking off the pending runnable first means repeated sends leave only one in the queue,
		// and the minute counts from the latest send.
		handler.removeCallbacks(enableResend);
		handler.postDelayed(enableResend, RESEND_WAIT_MS);
	}

	public void onCheckCodeSent() {
		page1.setVisibility(View.GONE);
		page2.setVisibility(View.VISIBLE);
		// The wait also starts on the first send, not only on a resend.
		waitToResend();
	}

	public void onCheckCodeResent() {
		waitToResend();
	}

	public void onGetCheckCodeFail(String error) {
		showMessage(error);
	}

	public void onResendCheckCodeFail(String error) {
		showMessage(error);
	}

	public void onCheckCodeVerified(String randomCode) {
		this.randomCode = randomCode;
		page2.setVisibility(View.GONE);
		page3.setVisibility(View.VISIBLE);
	}

	public void onVerifyCheckCodeFail(String error) {
		showMessage(error);
		// Only a rejected code clears the input; onVerifyCheckCodeError leaves it as typed.
		checkCodeInput.setText("");
	}

	public void onVerifyCheckCodeError(String error) {
		showMessage(error);
	}

	public void onResetPasswordSuccess() {
		// Set before the message is shown, so that closing this message finishes the screen.
		passwordReset = true;
		showMessage(getString(R.string.resetpw_success));
	}

	public void onResetPasswordFail(String error) {
		showMessage(error);
	}
}
