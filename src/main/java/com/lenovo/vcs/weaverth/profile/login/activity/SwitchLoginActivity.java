/*
 * Reuses LoginActivity's login flow for switching accounts. The intent action picks the mode on
 * create: the auto-start action fills the form from extras and logs in immediately, while the
 * plain switch action reads a login_type and clears the form. Before logging in, the outgoing
 * account's cached login status and AccountInfo are captured, other activities are finished and
 * the user is logged out. On success the outgoing account is saved through SwitchLoginUtil, and
 * loginState records the outcome to steer the back key.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.os.Bundle;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.login.activity.view.NormalLoginButton;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.activity.ActivityTracker;

import java.util.List;

public class SwitchLoginActivity extends LoginActivity {
	private static final String TAG="SwitchLoginActivity switchLogin";
	/**
	 * 0 accepts only TV numbers and 1 only non-TV numbers; defaults to 1 when no login_type extra
	 * is given.
	 */
	private int loginType = 1;
	private AccountInfo accountFrom;
	private LoginStatusCacheService loginCache;
	private List<LoginStatus> lsFromList;
	private LoginStatus lsFrom;
	
	private int loginState = LOGIN_STATE_NONE;
	private static final int LOGIN_STATE_NONE = 0;
	private static final int LOGIN_STATE_SUCCESS = 1;
	private static final int LOGIN_STATE_FAILED = 2;
	
	public void setLoginState(int state) {
		Log.d(TAG,"set login state : " + state);
		loginState = state;
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		handleSwitchLogin();
	}
	
	@Override
	public void onBackPressed() {
		// Normal back handling applies only after a failed attempt; in any other state back just
		// finishes this activity.
		if (loginState == LOGIN_STATE_FAILED) {
			super.onBackPressed();
		} else {
			finish();
		}
	}
	
	@Override
	protected boolean checkLoginCondition() {
		boolean result = super.checkLoginCondition();
		if (result) {
			result = checkLoginType();
		}
		// If either the base check or the type check fails, the state becomes FAILED, so back then
		// takes the normal path.
		if (!result) {
			setLoginState(LOGIN_STATE_FAILED);
		}
		return result;
	}
	
	@Override
	protected void handleLoginSuccess(LoginStatus ls, final AccountInfo outputAccInfo) {
		setLoginState(LOGIN_STATE_SUCCESS);
		Log.d(TAG,"switch success and save last account");
		// Skipped when no login status was cached before the switch. Otherwise the outgoing
		// account's passport, password, id and picture are stored before the base class handles
		// the success.
		if (lsFrom != null) {
			SwitchLoginUtil.saveLoginInfo(this, lsFrom.passport, lsFrom.passwd,accountFrom.getUserId(),accountFrom.getPictrueUrl());
		}
		super.handleLoginSuccess(ls,outputAccInfo);
	}
	
	@Override
	protected boolean handleLoginError(LoginStatus ls) {
		boolean result = super.handleLoginError(ls);
		if (result) {
			setLoginState(LOGIN_STATE_FAILED);
		}
		return result;
	}

	@Override
	protected void onLoginBtnClicked() {
		// Captured here, before processLogout below runs, while the outgoing account is still the
		// current one.
		loginCache = new CacheShell(this).getLoginStatusCache();
		lsFromList = loginCache.query(0);
		if (lsFromList.size() > 0) {
			lsFrom = lsFromList.get(0);
		}
		accountFrom = new AccountServiceImpl(this).getCurrentAccount();
		// Finishes every tracked activity except this one, then logs out before the base class
		// starts the new login.
		ActivityTracker.getAT().finishAllWithoutFront(this);
		CommonUtil.processLogout(this, false);
		super.onLoginBtnClicked();
	}
	
	@Override
	public void weaverLogin(LoginStatus ls) {
		super.weaverLogin(ls);
	}
	
	private void handleSwitchLogin() {
		if ("com.lenovo.vcs.weaverth.switchlogin.auto.start".equals(getIntent().getAction())) {
			String accountId = getIntent().getStringExtra("userId");
			String accountPhone = getIntent().getStringExtra("userPhone");
			String password = getIntent().getStringExtra("password");
			NormalLoginButton form = (NormalLoginButton) findViewById(R.id.nlb_view);
			// A missing or empty phone falls back to the user id as the account name.
			if (accountPhone != null && !accountPhone.isEmpty()) {
				form.setAccountName(accountPhone);
			} else {
				form.setAccountName(accountId);
			}
			form.setPassWord(password);
			onLoginBtnClicked();
		} else if ("com.lenovo.vcs.weaverth.switchlogin.login"
				.equals(getIntent().getAction())) {
			loginType = getIntent().getIntExtra("login_type", 1);
			NormalLoginButton form = (NormalLoginButton) findViewById(R.id.nlb_view);
			form.setAccountName("");
			form.setPassWord("");
		}
	}

	private boolean checkLoginType() {
		boolean result = false;
		// Values other than 0 and 1 leave result false and show no hint.
		switch (loginType) {
		case 0:
			if (CommonUtil.isTvPhone(getAccountName())) {
				result = true;
			} else {
				showHint(getString(R.string.switch_login_error_nottv));
				result = false;
			}
			break;

		case 1:
			if (CommonUtil.isTvPhone(getAccountName())) {
				showHint(getString(R.string.switch_login_error_notphone));
				result = false;
			} else {
				result = true;
			}
			break;

		default:
			break;
		}
		return result;
	}
}
