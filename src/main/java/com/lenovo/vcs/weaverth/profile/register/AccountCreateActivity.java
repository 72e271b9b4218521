package com.lenovo.vcs.weaverth.profile.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.forgetpassword.SelectCountyCodeActivity;
import com.lenovo.vcs.weaverth.profile.register.op.RegNgetCheckCodeOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

/**
 * First page of registration: the country code and phone number. Next asks the server for a
 * check code (RegNgetCheckCodeOp), which opens the check-code page; an answer that has not come
 * within the overtime limit is reported by BindPhoneOvertimeTask.
 */
public class AccountCreateActivity extends MyBaseAbstractContactActivity {

	/**
	 * Request code for the country picker; onActivityResult matches the answer on it.
	 */
	private static final int COUNTRY_REQUEST = 9890;
	/**
	 * One minute: the overtime task runs unless removeLoading has withdrawn it by then.
	 */
	private static final long OVERTIME_MS = 60 * 1000L;

	/** The check-code request has been answered (or the page has closed). */
	volatile boolean finished = true;

	/**
	 * Reset to false before each request and read through isOverTime.
	 */
	private volatile boolean overTime = false;

	private String countryCode = "0086";
	private TextView countryCodeText;
	private EditText phoneInput;
	private TextView errorText;
	private Button nextButton;
	private final Handler handler = new Handler();
	private final BindPhoneOvertimeTask overtimeTask = new BindPhoneOvertimeTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		notitle = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_account_input_phone);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		phoneInput = (EditText) findViewById(R.id.input_phone);
		errorText = (TextView) findViewById(R.id.tv_error);
		nextButton = (Button) findViewById(R.id.bt_next);
		String passport = getIntent().getStringExtra("passport");
		// A passport handed in by the caller pre-fills the number field.
		if (passport != null) {
			phoneInput.setText(passport);
		}
		countryCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AccountCreateActivity.this,
						SelectCountyCodeActivity.class), COUNTRY_REQUEST);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextClicked();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker (no data or no CountyCode) leaves the country code as it was.
		if (requestCode == COUNTRY_REQUEST && data != null && data.getExtras() != null
				&& data.getExtras().getString("CountyCode") != null) {
			countryCode = data.getExtras().getString("CountyCode");
			try {
				// Leading zeros are dropped for display, so "0086" shows as "+86". A code that is
				// not a number is shown as given.
				countryCodeText.setText("+" + Integer.parseInt(countryCode));
			} catch (NumberFormatException e) {
				countryCodeText.setText(countryCode);
			}
		}
	}

	final void onNextClicked() {
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showErrorMessage(getString(R.string.phone_login_passport_warn_text1));
			return;
		}
		errorText.setText("");
		// Next is disabled so a second request cannot start while this one is pending.
		setNextEnabled(false);
		// The pending state is set before the overtime is scheduled and the op submitted, so an
		// early answer finds it in place.
		finished = false;
		setOvertime(Boolean.FALSE);
		showLoading(getString(R.string.reg_getcode_msg));
		handler.postDelayed(overtimeTask, OVERTIME_MS);
		ViewDealer.getVD().submit(new RegNgetCheckCodeOp(this, phone, countryCode));
	}

	public boolean isOverTime() {
		return overTime;
	}

	public void setOvertime(Boolean overtime) {
		// null counts as false.
		overTime = overtime != null && overtime.booleanValue();
	}

	@Override
	public void removeLoading() {
		// Any removeLoading counts as the answer: the request is marked finished and the overtime
		// task is withdrawn.
		finished = true;
		handler.removeCallbacks(overtimeTask);
		super.removeLoading();
	}

	/**
	 * Hides the loading without marking the request finished or withdrawing the overtime task.
	 */
	public void dismissLoading() {
		super.removeLoading();
	}

	public void showErrorMessage(String message) {
		errorText.setText(message);
	}

	public void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
	}

	@Override
	protected void onDestroy() {
		// Withdraws a pending overtime task so it cannot run after the page is gone.
		handler.removeCallbacks(overtimeTask);
		super.onDestroy();
	}
}
