package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.binding.op.BindingCheckMsgOp;
import com.lenovo.vcs.weaverth.profile.binding.op.BindingGetCodeOp;
import com.lenovo.vcs.weaverth.profile.login.activity.op.MakeLotteryOp;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.RewardInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The login prize's binding page: the user binds a phone number by SMS check code
 * (BindingGetCodeOp, then BindingCheckMsgOp), and a bound account draws the login lottery
 * (MakeLotteryOp); the draw opens LoginPrizeResultActivity. The SMS button counts down a minute
 * between sends (CountDownHandler).
 */
public class LoginPrizeBindActivity extends YouyueAbstratActivity {

	/**
	 * Seconds the SMS button waits after a send before it can send again.
	 */
	private static final int COUNT_DOWN = 60;

	/**
	 * Decremented on the Timer's own thread, so it is volatile for readers on other threads.
	 */
	volatile int countDownSeconds;
	Timer timer;
	Button smsCodeButton;
	EditText phoneNumberInput;

	private EditText checkCodeInput;
	private TextView errorText;
	private String countryCode = "0086";
	private final CountDownHandler countDownHandler = new CountDownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_prize_bind);
		phoneNumberInput = (EditText) findViewById(R.id.input_phone);
		smsCodeButton = (Button) findViewById(R.id.bt_get_smscode);
		checkCodeInput = (EditText) findViewById(R.id.input_check_code);
		errorText = (TextView) findViewById(R.id.tv_error);
		smsCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneNumberInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					errorText.setText(R.string.phone_login_passport_warn_text1);
					return;
				}
				errorText.setText("");
				// The button and number stay locked while a code is pending; showGetCodeError
				// unlocks them on failure.
				smsCodeButton.setEnabled(false);
				phoneNumberInput.setEnabled(false);
				ViewDealer.getVD().submit(new BindingGetCodeOp(LoginPrizeBindActivity.this, phone,
						countryCode, token(), true, true));
			}
		});
		findViewById(R.id.bt_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = checkCodeInput.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					errorText.setText(R.string.reg_input_checkcode);
					return;
				}
				errorText.setText("");
				// The number is read again from the field here, not kept from the send.
				ViewDealer.getVD().submit(new BindingCheckMsgOp(LoginPrizeBindActivity.this, countryCode,
						phoneNumberInput.getText().toString().trim(), code, token()));
			}
		});
	}

	private String token() {
		// A new helper on each call, so each request uses the token current at that moment.
		return new AccountTokenHelper(getApplicationContext()).getCurrentToken();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown ticks once the page is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/** The check code is on its way: the SMS button counts down before it can send again. */
	public void onCodeSent() {
		// A resend restarts from 60, and the old timer is cancelled so only one counts down.
		countDownSeconds = COUNT_DOWN;
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first tick runs at once (delay 0), so the count is 59 right after the send, then
		// drops by one each second.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countDownSeconds--;
				countDownHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	public void showGetCodeError(String error) {
		// A number already bound reads as BindingGetCodeOp shows it on the binding screen.
		errorText.setText("LOCAL_ERROR_0100".equals(error) ? getString(R.string.phone_bind_account_fail_mobile_exist)
				: CommonUtil.getErrorString(this, error));
		// A failed send unlocks the button and number so the user can correct them and retry.
		smsCodeButton.setEnabled(true);
		phoneNumberInput.setEnabled(true);
	}

	public void onBindSuccess() {
		// Once binding succeeds, the lottery draw follows at once.
		ViewDealer.getVD().submit(new MakeLotteryOp(this));
	}

	public void showBindError(String error) {
		errorText.setText(error);
	}

	public void showLotteryResult(RewardInfo reward) {
		Intent intent = new Intent(this, LoginPrizeResultActivity.class);
		// A null reward still opens the result page, as a failure.
		intent.putExtra("success", reward != null);
		if (reward != null) {
			intent.putExtra("success_info", reward.getmTitle());
			intent.putExtra("success_prize_url", reward.getmPicUrl());
		}
		startActivity(intent);
		// Finishing here keeps back from returning to the binding page.
		finish();
	}

	public void showLotteryFailure() {
		Intent intent = new Intent(this, LoginPrizeResultActivity.class);
		intent.putExtra("success", false);
		startActivity(intent);
		finish();
	}
}
