/*
 * Verification-code screen for binding a passport: it reads the token, passport, country code,
 * binding type and login-origin flags from the launching intent. A daemon Timer ticks every second
 * to label the resend button with the seconds left since lastSendTime and re-enables it once 60
 * seconds have passed. Verify, resend and picture-code requests are submitted as ops to
 * ViewDealer. The public methods (showError, startCountdown, showBindingSuccess, getCodeImage,
 * closeMyself) let code outside the class update this screen. A success hint, when dismissed,
 * calls closeMyself, which can broadcast login completion before finishing.
 */
package com.lenovo.vcs.weaverth.profile.binding;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.binding.op.BindingCheckMsgOp;
import com.lenovo.vcs.weaverth.profile.binding.op.BindingGetCodePicFromServerOp;
import com.lenovo.vcs.weaverth.profile.binding.op.BindingReGetCodeOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.ShakeEditText;
import com.lenovo.vcs.weaverth.profile.tools.hint.HintWindow;
import com.lenovo.vcs.weaverth.profile.tools.UiUtils;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Timer;
import java.util.TimerTask;

public class BindingCheckActivity extends MyBaseAbstractContactActivity {

	/**
	 * SMS code field on page 1; its text drives createAccountButton and verifyCode.
	 */
	private ShakeEditText inputCode;
	/**
	 * Picture-code field on page 2, cleared on every picture refresh.
	 */
	private ShakeEditText picCodeInput;
	private Dialog loadingDialog;
	/**
	 * Set to the activity itself in onCreate.
	 */
	private Context appContext;
	private String phoneNumber;
	private String passPort;
	private String token;
	TextView errorText;
	private TextView picErrorText;
	private TextView changePicText;
	private ImageView codeImage;
	Button getCodeButton;
	Button createAccountButton;
	Button bigNextButton;
	/**
	 * Time in ms of the last code send; the countdown is measured from it. It stays -1 until
	 * onCreate stamps it.
	 */
	long lastSendTime = -1;
	/**
	 * Daemon timer thread, so it does not keep the process alive; cancelled in onDestroy.
	 */
	private Timer timer = new Timer(true);
	private LinearLayout page1Layout;
	private LinearLayout page2Layout;
	/**
	 * Loaded in onCreate; the countdown appends the seconds left, e.g. "label(15)".
	 */
	String resendLabel = null;

	/**
	 * Holds the same "countdownCode" extra as countryCode and is passed to the resend op.
	 */
	private String regionCode = null;
	private String countryCode;

	private boolean isNewBinding = true;

	/**
	 * Only the length is tested: "12ab" passes, while "123" and null fail.
	 */
	private boolean isFourDigitCode(String code) {
		return code != null && code.length() == 4;
	}

	final void resendCode() {
		if (!CommonUtil.checkNetwork(this)) {
			showToastMsg(getString(R.string.dataerror));
			ProfileUtil.reportRegResult(appContext, "", "regetMsgCode",
					"network_connection_failure", true);
		} else {
			errorText.setText("");
			showLoading(getResources().getString(R.string.reg_getcode_msg));
			// Re-reads the passport from the intent rather than using the passPort field.
			String passport = getIntent().getStringExtra("pass_port");
			BindingReGetCodeOp banOp = new BindingReGetCodeOp(this, passport,regionCode,token);
			ViewDealer.getVD().submit(banOp);
		}

	}

	final void verifyCode() {

		// Checks the network before validating the code, so offline taps never reach the length
		// check.
		if (!CommonUtil.checkNetwork(appContext)) {

			showToastMsg(getString(R.string.dataerror));
			ProfileUtil.reportRegResult(appContext, "", "verifyMsgCode",
					"network_connection_failure", true);

		} else {
			errorText.setText("");
			// The code is checked locally first, so only 4-character codes are sent to the server.
			if (isFourDigitCode(getInputCode())) {
				showLoading(getResources().getString(
						R.string.phone_verify_msg_waitting_info));
				
				BindingCheckMsgOp banOp = new BindingCheckMsgOp(this, countryCode
						, passPort, getInputCode(),token);

				(ViewDealer.getVD()).submit(banOp);
			} else {
				// A local failure shows the error and shakes the input without any network
				// request.
				showError(getString(R.string.phone_check_code_local_fail));
				ProfileUtil.reportRegResult(appContext, "", null,
						"identify_code_length", true);
			}
		}

	}

	final void refreshPicCode() {
		picCodeInput.setText("");
		showLoading(getResources().getString(R.string.reg_get_pic_code));
		// The op is given only this activity, so it must take what it needs from the activity.
		BindingGetCodePicFromServerOp banOp = new BindingGetCodePicFromServerOp(this);
		
		(ViewDealer.getVD()).submit(banOp);
	}

	public ImageView getCodeImage() {
		return codeImage;
	}

	public void setPhoneNumber(String number) {
		this.phoneNumber = number;
	}

	public void showBindingSuccess() {
		HintWindow hint = HintWindow.create(this);
		BindingSuccessListener listener = new BindingSuccessListener(this);
		// The same string is both the hint's message and the listener's key.
		listener.key = getResources().getString(R.string.binding_success);
		hint.enqueue(listener.key, listener);
	}


	public void showError(String error) {
		printLog("showError:" + error);
		errorText.setText(error);
		// Clearing errorText is left to callers such as verifyCode and the create button.
		inputCode.shake();
	}

	public String getInputCode() {
		return inputCode.getText().toString();
	}

	// Updates the resend button every second; re-enables it once 60 seconds have passed
	private final TimerTask countdownTask = new TimerTask() {
		@Override
		public void run() {
			// Whole seconds since lastSendTime, truncated: 45,900 ms gives 45, so the label reads
			// "(15)". At exactly 60 the bare label is shown. From 61 on, the else branch
			// re-enables the button.
			final int elapsed = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
			if (elapsed <= 60) {

				// The task runs on the timer thread, so view changes are posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String countStr = String.valueOf((60-elapsed));
						if((60-elapsed)==0){
							getCodeButton.setText(resendLabel);
						}else{
							getCodeButton.setText(resendLabel + "(" + countStr+")");
						}
					}
				});

			} else {
				// Checked on the timer thread so that, once the button is enabled, later ticks
				// post nothing.
				if (!getCodeButton.isEnabled()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getCodeButton.setEnabled(true);
							getCodeButton.setTextColor(UiUtils.getButtonColor(true, getApplicationContext()));
						}
					});
				}
			}
		}
	};

	@Override
	public void closeMyself() {
		
		// Broadcasts login completion only when the intent set both from_login and
		// to_loginactivity; the screen finishes in every case.
		if (fromLogin) {
			if (toLoginActivity) {
				sendBroadcast(new Intent("com.lenovo.vcs.weaverth.logincheck.logincompleted"));
			}
		}
		finish();
	}

	public void startCountdown() {
		getCodeButton.setEnabled(false);
		getCodeButton.setTextColor(UiUtils.getButtonColor(false, getApplicationContext()));
		// Restamping lastSendTime restarts the timer's count at 60 on its next tick; the button
		// stays disabled until then.
		lastSendTime = System.currentTimeMillis();
		getCodeButton.setText(resendLabel);
	}

	private boolean fromLogin;
	private boolean toLoginActivity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		notitle = true;
		fullscreen = false;

		super.onCreate(savedInstanceState);
		appContext = this;

		resendLabel = getResources().getString(R.string.resetpw_resend);
		
		Intent intent = getIntent();
		if (intent != null) {
			token = intent.getStringExtra("token");
			passPort = intent.getStringExtra("pass_port");
			countryCode = intent.getStringExtra("countryCode");
			isNewBinding = intent.getBooleanExtra("BindingType", true);
			fromLogin = intent.getBooleanExtra("from_login", false);
			toLoginActivity = intent.getBooleanExtra("to_loginactivity", false);
		}

		// The screen assumes a code was just sent, so the countdown starts from 60 on open.
		lastSendTime = System.currentTimeMillis();

		// The first tick runs immediately. Its UI work is posted to the main thread, so it runs
		// after onCreate has assigned getCodeButton.
		timer.schedule(countdownTask, 0, 1000);

		setContentView(R.layout.binding_checkcode);

		if(isNewBinding){
			initTitle(R.string.binding_title_new);
		}else{
			initTitle(R.string.binding_title_update);
		}
		((TextView) findViewById(R.id.tv_login)).setVisibility(View.INVISIBLE);
		
		initRegLogin(this);

		getCodeButton = (Button) findViewById(R.id.check_code_get_btn);

		createAccountButton = (Button) findViewById(R.id.phone_create_account_next_btn);

		bigNextButton = (Button) findViewById(R.id.bu_big_next);

		inputCode = (ShakeEditText) findViewById(R.id.input_check_code);

		picCodeInput = (ShakeEditText) findViewById(R.id.se_page2_check_pic_code);

		bigNextButton.setEnabled(false);
		bigNextButton.setTextColor(UiUtils.getGreenButtonColor(false, getApplicationContext()));

		picCodeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (getInputCode() != null && getInputCode().length() <= 0) {
					bigNextButton.setEnabled(true);
					bigNextButton.setTextColor(UiUtils.getGreenButtonColor(true, getApplicationContext()));
				}else{
					bigNextButton.setEnabled(false);
					bigNextButton.setTextColor(UiUtils.getGreenButtonColor(false, getApplicationContext()));
				}
			}
		});

		page1Layout = (LinearLayout) findViewById(R.id.ll_page1);
		page1Layout.setVisibility(View.VISIBLE);

		page2Layout = (LinearLayout) findViewById(R.id.ll_page2);
		page2Layout.setVisibility(View.INVISIBLE);

		errorText = (TextView) findViewById(R.id.tv_error);
		errorText.setText("");

		picErrorText = (TextView) findViewById(R.id.tv_page2_error_pic);
		picErrorText.setText("");

		changePicText = (TextView) findViewById(R.id.tv_changepic);
		changePicText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canClick()) {
					refreshPicCode();
				}
			}
		});

		codeImage = (ImageView) findViewById(R.id.iv_code);

		TextView topPromptView = (TextView) findViewById(R.id.account_setup_chekccode_phonenumber);

		TextView bottomPromptView = (TextView) findViewById(R.id.account_setup_chekccode_phonenumber2);

		topPromptView.setText(getString(R.string.resetpw_sendcodeto));
		// The bottom prompt shows the raw passport extra the code was sent to.
		bottomPromptView.setText(getIntent().getStringExtra("pass_port"));

		createAccountButton.setEnabled(false);
		createAccountButton.setTextColor(UiUtils.getGreenButtonColor(false, getApplicationContext()));

		regionCode = getIntent().getStringExtra("countryCode");

		inputCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty input enables the button; the 4-character rule is enforced later
				// in verifyCode.
				if (getInputCode() == null || getInputCode().length() == 0) {
					createAccountButton.setEnabled(false);
					createAccountButton.setTextColor(UiUtils.getGreenButtonColor(false, getApplicationContext()));
				} else {
					createAccountButton.setEnabled(true);
					createAccountButton.setTextColor(UiUtils.getGreenButtonColor(true, getApplicationContext()));
				}
			}
		});

		createAccountButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				errorText.setText("");
				verifyCode();	
				// The analytics event is recorded on every tap, whether or not verifyCode
				// submitted a request.
				WeaverBiRecorder.getInstance(YouyueApplication.getContext()).recordSimpleAct("P1003", "E1003", "P1004");
			}
		});

		bigNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});


		final RelativeLayout mainView = (RelativeLayout) findViewById(R.id.main_view);
		mainView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the background hides the soft keyboard.
				InputMethodManager imm = (InputMethodManager) BindingCheckActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
			}
		});

		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resendCode();
			}
		});
		
		// The button starts disabled while the countdown runs; countdownTask re-enables it after
		// 60 seconds.
		getCodeButton.setEnabled(false);
		getCodeButton.setTextColor(UiUtils.getButtonColor(false,
				getApplicationContext()));	

	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Stops further ticks from posting UI updates to a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so analytics can track time spent on this screen.
		WeaverBiRecorder.getInstance(this).onAppPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WeaverBiRecorder.getInstance(this).onAppResume(this);
	}
	@Override
	public void startFinish()
	{
		Intent intent = new Intent(this, BindingActivity.class);
		// The passport is passed under both the "passport" and "pass_port" keys. This activity is
		// not finished here.
		intent.putExtra("passport", getIntent().getStringExtra("pass_port"));
		intent.putExtra("pass_port",getIntent().getStringExtra("pass_port"));

		BindingCheckActivity.this.startActivity(intent);
	}
}
