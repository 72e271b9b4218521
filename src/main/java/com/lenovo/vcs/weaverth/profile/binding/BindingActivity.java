package com.lenovo.vcs.weaverth.profile.binding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.binding.op.BindingGetCodeOp;
import com.lenovo.vcs.weaverth.profile.forgetpassword.SelectCountyCodeActivity;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

/**
 * First page of phone binding: the country code and number. Next checks the number and asks for
 * a binding check code (BindingGetCodeOp), which opens BindingCheckActivity; an answer that has
 * not come within the overtime limit is reported by BindingOvertimeTask. "BindingType" (true for
 * a first binding, false for a change of number) is passed on.
 */
public class BindingActivity extends MyBaseAbstractContactActivity {

	private static final int COUNTRY_REQUEST = 9890;
	/**
	 * 60 seconds for an answer to the check-code request.
	 */
	private static final long OVERTIME_MS = 60 * 1000L;

	/** The check-code request has been answered. */
	volatile boolean bindingFinished = true;

	private boolean bindingType = true;
	private boolean fromLogin;
	private boolean toLoginActivity;
	private String countryCode = "0086";
	private TextView countryCodeText;
	private EditText phoneInput;
	private TextView errorText;
	private Button nextButton;
	private final Handler handler = new Handler();
	private final BindingOvertimeTask overtimeTask = new BindingOvertimeTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that it is in place while the base activity is created.
		notitle = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_input_phone);
		Intent intent = getIntent();
		// When the extra is absent, this is a first binding.
		bindingType = intent.getBooleanExtra("BindingType", true);
		fromLogin = intent.getBooleanExtra("from_login", false);
		toLoginActivity = intent.getBooleanExtra("to_loginactivity", false);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		phoneInput = (EditText) findViewById(R.id.input_phone);
		errorText = (TextView) findViewById(R.id.tv_error);
		nextButton = (Button) findViewById(R.id.bt_next);
		String passport = intent.getStringExtra("pass_port");
		if (passport != null) {
			phoneInput.setText(passport);
		}
		countryCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(BindingActivity.this,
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
		if (requestCode == COUNTRY_REQUEST && data != null && data.getExtras() != null
				&& data.getExtras().getString("CountyCode") != null) {
			countryCode = data.getExtras().getString("CountyCode");
			// A numeric code such as "0086" shows as "+86"; any other code shows as it is.
			try {
				countryCodeText.setText("+" + Integer.parseInt(countryCode));
			} catch (NumberFormatException e) {
				countryCodeText.setText(countryCode);
			}
		}
	}

	final void onNextClicked() {
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showError(getString(R.string.phone_login_passport_warn_text1));
			return;
		}
		// Clears the previous error before the new request.
		showError("");
		setInputEnabled(false);
		bindingFinished = false;
		showLoading(getString(R.string.reg_getcode_msg));
		// Posted before the request is submitted, so removeLoading can always find the task to
		// take it off.
		handler.postDelayed(overtimeTask, OVERTIME_MS);
		String token = new AccountTokenHelper(getApplicationContext()).getCurrentToken();
		ViewDealer.getVD().submit(new BindingGetCodeOp(this, phone, countryCode, token, true, bindingType));
	}

	public boolean isFromLogin() {
		return fromLogin;
	}

	public boolean getToLoginActivity() {
		return toLoginActivity;
	}

	@Override
	public void removeLoading() {
		// Marks the request answered and stops the overtime report, then hides the loading.
		bindingFinished = true;
		handler.removeCallbacks(overtimeTask);
		super.removeLoading();
	}

	/** The request is given up: a late answer no longer counts. */
	public void resetBindingState() {
		// Unlike removeLoading, this leaves the loading shown.
		bindingFinished = true;
		handler.removeCallbacks(overtimeTask);
	}

	public void showError(String message) {
		errorText.setText(message);
	}

	public void showMobileExistError(String message, String phone) {
		errorText.setText(message + " " + phone);
	}

	public void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
	}

	public void setInputEnabled(boolean enabled) {
		phoneInput.setEnabled(enabled);
		countryCodeText.setEnabled(enabled);
		setNextEnabled(enabled);
	}

	@Override
	protected void onDestroy() {
		// Keeps the overtime task from running after the screen is gone.
		handler.removeCallbacks(overtimeTask);
		super.onDestroy();
	}
}
