/*
 * Registration screen that collects a nickname, gender, password and confirmation, then creates
 * the account in the background. Text watchers keep the submit button disabled until both password
 * fields have text. submitPassword checks network, passwords and nickname, then hands a
 * CreateAccountSetPasswordOp holding this activity to ViewDealer. showSecondPage swaps mainView
 * for completeView, and secondPageShown then changes what the back key and login link do, with
 * RegMenuView acting as exit confirmation.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.profile.register.op.CreateAccountSetPasswordOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.PicCheckBox;
import com.lenovo.vcs.weaverth.profile.tools.ShakeEditText;
import com.lenovo.vcs.weaverth.profile.tools.UiUtils;
import com.lenovo.vcs.weaverth.profile.tools.menu.RegMenuView;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class AccountCreateInputPWActivity extends MyBaseAbstractContactActivity {
	
	private RelativeLayout completeView;
	private TextView messageView;
	
	/**
	 * Written by the watchers on each change, already free of spaces; each stays null until its
	 * field is first edited.
	 */
	String password;
	String passwordConfirm;
	private String lpsugtContent;
	private String randomContent;
	private String passPort;
	private Activity activity;
	/**
	 * Built during field initialisation, before onCreate; they touch views only on text changes,
	 * which come after onCreate binds the fields and button.
	 */
	private final TextWatcher passwordWatcher = new AccountCreateInputPWActivity$2(this);
	
	private final TextWatcher confirmWatcher = new AccountCreateInputPWActivity$3(this);
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private LoginStatusReceiver loginStatusReceiver = new LoginStatusReceiver(this);
	
	/**
	 * False on the input page; showSecondPage sets it true, flipping the back key and login link.
	 */
	boolean secondPageShown = false;
	
	/**
	 * The menu starts INVISIBLE and is made visible before every showMenu call; confirm finishes
	 * the activity, cancel only closes the menu.
	 */
	private void initMenu() {
		menuView = (RegMenuView) findViewById(R.id.regMenuView);
		menuView.setVisibility(View.INVISIBLE);
		
		Button btOK = (Button) menuView.getLayout().findViewById(R.id.bu_yes);
		btOK.setOnClickListener(new AccountCreateInputPWActivity$9(this));
		
		Button btCancel = (Button) menuView.getLayout().findViewById(R.id.bu_cancel);
		btCancel.setOnClickListener(new AccountCreateInputPWActivity$10(this));
	}
	
	PicCheckBox manBox;
	PicCheckBox womanBox;
	
	/**
	 * The boxes point at each other through partner, and their types match the sex code in
	 * submitPassword: 1 man, 0 woman. Man starts selected, so sex is 1 unless woman is picked.
	 */
	private void initGender() {
		manBox = (PicCheckBox) findViewById(R.id.pcb_man);
		womanBox = (PicCheckBox) findViewById(R.id.pcb_woman);
		manBox.getTv().setText(getResources().getString(R.string.reg_man));
		womanBox.getTv().setText(getResources().getString(R.string.reg_woman));
		manBox.partner = womanBox;
		womanBox.partner = manBox;
		manBox.setType(1);
		womanBox.setType(0);
		manBox.setSelected(true);
		womanBox.setSelected(false);
		womanBox.setOnClickListener(new AccountCreateInputPWActivity$11(this));
		
		manBox.setOnClickListener(new AccountCreateInputPWActivity$12(this));
	}
	
	public static String modeType = "mode_type";
	Context context;
	
	
	RelativeLayout mainView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		notitle = true; // "MyBaseAbstractContactActivity" will get this value;
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		
		// getStringExtra gives null for an absent extra, and the matching getter then returns
		// null.
		lpsugtContent = getIntent().getStringExtra("lpsugt_content");
		
		randomContent = getIntent().getStringExtra("random_content");
		
		passPort = getIntent().getStringExtra("pass_port");
		
		setContentView(R.layout.reg_account_setup_next);
		
		titleView = findViewById(R.id.reg_edit_title);
		nicknameInput = (ShakeEditText) findViewById(R.id.input_nicheng);
		submitButton = (Button) findViewById(R.id.phone_login_new_account);
		passwordInput = (ShakeEditText) findViewById(R.id.input_password_one);
		confirmInput = (ShakeEditText) findViewById(R.id.input_password_second);
		messageView = (TextView) findViewById(R.id.tv_msg);
		messageView.setText("");
		
		passwordInput.addTextChangedListener(passwordWatcher);
		confirmInput.addTextChangedListener(confirmWatcher);
		
		// Disabled at start because both password fields are empty.
		submitButton.setEnabled(false);
		submitButton.setTextColor(UiUtils.getGreenButtonColor(false, getApplicationContext()));
		
		
		initTitle(R.string.phone_create_account_login_title);
		
		initRegLogin(this);
		
		submitButton.setOnClickListener(new AccountCreateInputPWActivity$1(this));
		
		// Must run before any key press or back-area tap, since onKeyDown and showMenu2
		// dereference menuView.
		initMenu();
		
		mainView = (RelativeLayout) findViewById(R.id.main_view);
		mainView.setVisibility(View.VISIBLE);
		
		mainView.setOnClickListener(new AccountCreateInputPWActivity$6(this));
		
		registerReceiver(loginStatusReceiver, new IntentFilter("com.lenovo.vctl.weaverth.phone.activity.AccountCreateInputPWActivity.dismiss"));
		
		initGender();
		
		completeView = (RelativeLayout) findViewById(R.id.complete_view);
		completeView.setVisibility(View.INVISIBLE);
		completeView.setOnClickListener(new AccountCreateInputPWActivity$7(this));
		Button btFinish = (Button) findViewById(R.id.bt_finish);
		btFinish.setOnClickListener(new AccountCreateInputPWActivity$8(this));
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(loginStatusReceiver);
		super.onDestroy();
	}
	
	final void showMenu2() {
		menuView.setVisibility(View.VISIBLE);
		menuView.showMenu();
	}
	
	private View titleView;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true for every case handled here, so those key events are consumed.
		boolean result = true;
		// An open menu is closed by any key but MENU, so back on an open menu only closes it; MENU
		// toggles the menu.
		if ((menuView.getVisibility() == View.VISIBLE) && keyCode != KeyEvent.KEYCODE_MENU) {
			menuView.closeMenu();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			Log.d("TMP", "KeyEvent.KEYCODE_MENU");
			if (menuView.getVisibility() != View.VISIBLE) {
				Log.d("TMP", "showMenu()");
				menuView.setVisibility(View.VISIBLE);
				menuView.showMenu();
			} else {
				menuView.closeMenu();
			}
			
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Reached for a first back press (repeat count 0) with the menu hidden; repeated
			// presses fall to the last else and reach super.
			if (!secondPageShown) {
				showMenu2();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private ShakeEditText nicknameInput;
	
	
	Button submitButton;
	ShakeEditText passwordInput;
	ShakeEditText confirmInput;
	
	/**
	 * Checks run as network, passwords, nickname; each failure returns before showLoading, and
	 * only the network failure uses a toast rather than messageView.
	 */
	final void submitPassword() {
		if (!CommonUtil.checkNetwork(context)) {
			this.showToastMsg(getString(R.string.dataerror));
			ProfileUtil.reportRegResult(context, "", "setPWAndLogin", "network_connection_failure", true);
			return;
		}
		messageView.setText("");
		if (validatePassword()) {
			// Trim is only for the blank test: "  " is rejected, but " ab " is sent with its
			// spaces.
			String inputNcikName = nicknameInput.getText().toString();
			if (inputNcikName == null || inputNcikName.trim().length() == 0) {
				showError(getResources().getString(R.string.resetpw_nicheng_error));
				return;
			}
			
			// 0 for woman, 1 for man
			int sex = womanBox.isSelected() ? 0 : 1;
			// Request runs asynchronously through ViewDealer; the op receives this activity, whose
			// getters expose the password and the intent extras.
			showLoading(getResources().getString(R.string.phone_set_pw_msg_waitting_info));
			CreateAccountSetPasswordOp op = new CreateAccountSetPasswordOp(this, inputNcikName, sex);
			ViewDealer.getVD().submit(op);
		}
	}
	
	/**
	 * Mismatch is tested before length, so "abc" against "abd" reports pw_not_same, while "abc12"
	 * twice fails as shorter than 6. If either value is still null, no check runs and true is
	 * returned.
	 */
	private boolean validatePassword() {
		if (password != null && passwordConfirm != null) {
			if (!password.equals(passwordConfirm)) {
				showError(getString(R.string.phone_set_password_error));
				ProfileUtil.reportRegResult(context, "", null, "pw_not_same", true);
				return false;
			} else if (password.length() < 6) {
				showError(getString(R.string.phone_set_password_len_error));
				ProfileUtil.reportRegResult(context, "", null, "pw_too_short", true);
				return false;
			}
		}
		
		return true;
	}
	
	public AccountDetailInfo loadAccountDetail() {
		AccountTokenHelper helper = new AccountTokenHelper(this.getApplicationContext());
		return helper.getCurrentAccount();
	}
	
	public void showError(String error) {
		nicknameInput.shake();
		passwordInput.shake();
		confirmInput.shake();
		messageView.setText(error);
	}
	/**
	 * Sets the inherited isGetFailMsg flag first, so every toast from this screen is flagged.
	 */
	@Override
	public void showToastMsg(String msg) { 
		isGetFailMsg = true;
		super.showToastMsg(msg);
	};
	RegMenuView menuView;
	
	/**
	 * Stores the code first, since the finish button sends youyueCode with its event. mainView
	 * becomes GONE so it gives up its layout space; completeView takes focus and is passed to
	 * closeInput.
	 */
	public void showSecondPage(String nickNameStr, String youyueCodeStr) {
		this.youyueCode = youyueCodeStr;
		printLog("showPage2");
		secondPageShown = true;
		mainView.setVisibility(View.GONE);
		completeView.setVisibility(View.VISIBLE);
		completeView.setFocusable(true);
		completeView.requestFocus();
		TextView nicheng = (TextView) findViewById(R.id.tv_nicheng);
		nicheng.setText(getResources().getString(R.string.reg_nicheng) + " " + nickNameStr);
		TextView youyueCodeTV = (TextView) findViewById(R.id.tv_youyue_code);
		youyueCodeTV.setText(getResources().getString(R.string.reg_youyue_code) + " " + youyueCode);
		titleView.setVisibility(View.GONE);
		closeInput(completeView);
	}
	
	/**
	 * Expose this screen's state to code holding the activity, such as the op built in
	 * submitPassword.
	 */
	public String getPasswordConfirm() {
		return passwordConfirm;
	}
	
	public String getRandomContent() {
		return randomContent;
	}
	
	public String getLpsugtContent() {
		return lpsugtContent;
	}
	
	public String getPassPort() {
		return passPort;
	}
	
	String draftText = "";
	
	Handler hideKeyboardHandler = new AccountCreateInputPWActivity$5(this);
	String youyueCode = "";
	
	@Override
	protected void onPause() {
		super.onPause();
		WeaverBiRecorder.getInstance(this).onAppPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		WeaverBiRecorder.getInstance(this).onAppResume(this);
	}
	@Override
	public void initTitle(int titleStringId) {
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new AccountCreateInputPWActivity$13(this));
		
		if (titleStringId != 0) {
			TextView titleTextView = (TextView) findViewById(R.id.edit_title);
			titleTextView.setText(this.getResources().getString(titleStringId));
		}
	}
	@Override
	public void initRegLogin(final Activity activity) {
		TextView loginTV = (TextView) findViewById(R.id.tv_login);
		loginTV.setOnClickListener(new AccountCreateInputPWActivity$4(this));
	}
}
