/*
 * Runs a login attempt for the login record cached by the owning service, on a worker thread,
 * retrying some failures. Each pass loads the first cached LoginStatus, marks it in progress and
 * fetches server config. It then picks a supplier by the record's is_lenovo type and gives the
 * returned account to the owner's handleLoginResult. Failures arrive as WeaverException codes.
 * Each code leads to one of three outcomes: sleep and retry, record whether a captcha is needed,
 * or write a final status through updateLoginStatus. Interruption at the checkpoints ends the
 * task; an interrupt during the retry sleep records status 16 first.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import android.text.TextUtils;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

class LoginRetryTask implements Runnable {

	final WeaverLoginService owner;

	LoginRetryTask(WeaverLoginService service) {
		this.owner = service;
	}

	/**
	 * Builds password credentials plus any captcha random number and input from the record. Login
	 * failures propagate as WeaverException to run's catch block.
	 */
	private void loginWeaver(LoginStatus mLoginStatus) throws WeaverException {

		LoginInfo login = new LoginInfo(mLoginStatus.passport, mLoginStatus.passwd, 1);
		login.setRandomNumForCaptcha(mLoginStatus.ccrandom);
		login.setCaptcha(mLoginStatus.ccinput);

		AccountInfo account = new WeaverAccountGetter(this.owner.accountService, login, mLoginStatus,
				this.owner).login();

		this.owner.handleLoginResult(account, mLoginStatus);
	}

	private void loginThirdParty(LoginStatus mLoginStatus, AccountInfo accountInfo) throws WeaverException {

		AccountInfo account = new ThirdPartyAccountGetter(this.owner.accountService, accountInfo, mLoginStatus,
				this.owner).login();

		this.owner.handleLoginResult(account, mLoginStatus);
	}

	/**
	 * Stamps owner.lastStartTime and passes the same value to the one-step supplier, so SMS
	 * callbacks carrying an older start time can be recognised and ignored.
	 */
	private void loginAccount(LoginStatus mLoginStatus) throws WeaverException {

		/**
		 * 记录本次登陆时间
		 */
		this.owner.lastStartTime = System.currentTimeMillis();

		AccountInfo account = new OneStepAccountSupplier(this.owner.accountService, this.owner.oneStepLogin,
				mLoginStatus, this.owner.lastStartTime).login();

		this.owner.handleLoginResult(account, mLoginStatus);
	}

	/**
	 * Same flow as loginWeaver, but LoginInfo is built with "0" as its first argument and the
	 * temporary-account supplier is used.
	 */
	private void loginTmp(LoginStatus mLoginStatus) throws WeaverException{

		LoginInfo login = new LoginInfo("0", mLoginStatus.passport, mLoginStatus.passwd);
		login.setRandomNumForCaptcha(mLoginStatus.ccrandom);
		login.setCaptcha(mLoginStatus.ccinput);

		AccountInfo account = new TmpAccountGetter(this.owner.accountService, login, mLoginStatus,
				this.owner).login();

		this.owner.handleLoginResult(account, mLoginStatus);

	}

	@Override
	public void run() {

		// Starts with a fresh object so the catch block always has something to write lastError
		// into, even if the failure comes before a record is loaded.
		LoginStatus mLoginStatus = new LoginStatus();
		int retried = 0;
		// Each pass is one attempt. A completed pass breaks out, and only the retryable branch of
		// the catch lets the loop run again.
		while (!Thread.currentThread().isInterrupted()) {
			retried++;
			try {
				Logger.debug("LoginServ", "retry is " + retried);
				// A null or empty cache means there is nothing to log in, so the task ends without
				// touching any status. Only the first record is used.
				List<LoginStatus> all = this.owner.loginStatusCache.query(0);
				if (all == null || all.isEmpty()) {
					break;
				}
				mLoginStatus = all.get(0);
				// Status 1 and an empty lastError are persisted before any network call, so an
				// error from an earlier attempt is not left in the cache.
				this.owner.updateLoginStatus(mLoginStatus, 1);
				mLoginStatus.lastError = "";
				this.owner.loginStatusCache.update(mLoginStatus);
				Result getconfig = this.owner.configService.getConfigFromServer();
				switch (mLoginStatus.is_lenovo) {
					case 0:
						// 记录尝试

						mLoginStatus.lastattempt = CommonUtil.getDayInt(new Date());
						Logger.info("WeaverLoginService_login", "Get config from WeaverLoginService.");
						if (Thread.currentThread().isInterrupted()) {// 需要处理中断
							Logger.info("WeaverLoginService_login", "interrupted in config getting");
							return;
						}

						// A null config value counts as permission to log in. A false value blocks
						// login with status 512 for ERROR_99997 and 256 for anything else.
						if (getconfig.value == null || (Boolean) getconfig.value) {
							loginWeaver(mLoginStatus);
						} else if ("ERROR_99997".equals(getconfig.text)) {
							mLoginStatus.lastError = getconfig.text;
							this.owner.updateLoginStatus(mLoginStatus, 512);
						} else {
							mLoginStatus.lastError = "ERROR_11111";
							this.owner.updateLoginStatus(mLoginStatus, 256);
						}
						break;
					case 3:
						if (getconfig.value == null || (Boolean) getconfig.value) {
							loginAccount(mLoginStatus);
						} else {
							if ("ERROR_99997".equals(getconfig.text)) {
								mLoginStatus.lastError = getconfig.text;
								this.owner.updateLoginStatus(mLoginStatus, 512);
							} else {
								mLoginStatus.lastError = "ERROR_11111";
								this.owner.updateLoginStatus(mLoginStatus, 256);
							}
							WeaverBiRecorder.getInstance(this.owner.getApplicationContext()).recordRegistStepServerState(
									" ", "ST001_01", "PHONE", " ", " ", true);
						}
						break;
					case 6:
						// 记录尝试
						mLoginStatus.lastattempt = CommonUtil.getDayInt(new Date());
						Logger.info("WeaverLoginService_login", "Get config from WeaverLoginService 3rd");
						if (Thread.currentThread().isInterrupted()) {// 需要处理中断
							Logger.info("WeaverLoginService_login", "interrupted in config getting 3rd.");
							return;
						}

						if (getconfig.value == null || (Boolean) getconfig.value) {
							loginThirdParty(mLoginStatus, this.owner.thirdPartyAccountInfo);
						} else if ("ERROR_99997".equals(getconfig.text)) {
							mLoginStatus.lastError = getconfig.text;
							this.owner.updateLoginStatus(mLoginStatus, 512);
						} else {
							mLoginStatus.lastError = "ERROR_11111";
							this.owner.updateLoginStatus(mLoginStatus, 256);
						}
						break;
					case 7:
						// 记录尝试
						mLoginStatus.lastattempt = CommonUtil.getDayInt(new Date());
						Logger.info("WeaverLoginService_login", "Get config from WeaverLoginService.");
						if (Thread.currentThread().isInterrupted()) {// 需要处理中断
							Logger.info("WeaverLoginService_login", "interrupted in config getting");
							return;
						}

						if (getconfig.value == null || (Boolean) getconfig.value) {
							loginTmp(mLoginStatus);
						} else if ("ERROR_99997".equals(getconfig.text)) {
							mLoginStatus.lastError = getconfig.text;
							this.owner.updateLoginStatus(mLoginStatus, 512);
						} else {
							mLoginStatus.lastError = "ERROR_11111";
							this.owner.updateLoginStatus(mLoginStatus, 256);
						}
						break;
					// Any other account type does nothing, and the break after the switch ends the
					// loop.
					default:
						break;
				}
				// 运行到这里一切OK，退出while
				break;
			} catch (WeaverException e) {
				if (Thread.currentThread().isInterrupted()) {
					Logger.info("WeaverLoginService_login", "interrupted in exception handling");
					return;
				}
				mLoginStatus.lastError = e.getErrorCode();

				// Only these three codes can lead to a retry.
				if ("ERROR_33333".equals(mLoginStatus.lastError)
						|| "ERROR_11111".equals(mLoginStatus.lastError)
						|| "ERROR_99999".equals(mLoginStatus.lastError)) {
					final boolean ok = CommonUtil.checkNetwork(this.owner.getApplicationContext());
					// Gives up with status 256 when the network is down, at once for ERROR_99999,
					// or once retried exceeds 5. Since retried counts passes, at most six attempts
					// run; otherwise the task waits 5 s and loops.
					if (!ok || retried > 5 || "ERROR_99999".equals(mLoginStatus.lastError)) {
						this.owner.updateLoginStatus(mLoginStatus, 256);
						return;
					}

					try {
						Thread.sleep(5000L);
					} catch (final InterruptedException ie) {
						// An interrupt during the wait is recorded as status 16 rather than 256.
						mLoginStatus.lastError = "LOGIN_FAILED_HTTP_INTERRUPTTED";
						this.owner.updateLoginStatus(mLoginStatus, 16);
						return;
					}

				} else if (mLoginStatus.lastError.startsWith("USS") || mLoginStatus.lastError.startsWith("ERROR")) {
					// Other USS or ERROR codes in the owner's errorCodes list end with status 512
					// and may set the captcha flag; codes not in the list end with 256.
					final List<String> checkcodeExceptions = Arrays.asList(WeaverLoginService.errorCodes);
					if (checkcodeExceptions.indexOf(mLoginStatus.lastError) != -1) {
						// A numeric extra sets checkcoderq to 1 from 3 upward: "2" gives 0 and "3"
						// gives 1. Without a numeric extra, only ERROR_00016 and ERROR_00022 set
						// it to 1; otherwise it keeps its value.
						if(!TextUtils.isEmpty(e.getExtra()) && e.getExtra().matches("\\d+"))
							if(Integer.valueOf(e.getExtra())>=3)
								mLoginStatus.checkcoderq=1;
							else
								mLoginStatus.checkcoderq=0;
						else if ("ERROR_00016".equals(mLoginStatus.lastError) || "ERROR_00022".equals(mLoginStatus.lastError))
							mLoginStatus.checkcoderq = 1;
						this.owner.updateLoginStatus(mLoginStatus, 512);
						return;
					}
					this.owner.updateLoginStatus(mLoginStatus, 256);
					return;
				} else {
					// Codes that start with neither USS nor ERROR end the task with status 256.
					this.owner.updateLoginStatus(mLoginStatus, 256);
					return;
				}
			}
		}
	}

}
