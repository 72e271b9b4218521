/*
 * Login screen that collects a passport and password, or hands off to Weixin, Weibo, QQ or QR-code
 * sign-in, and passes each attempt to WeaverLoginService. onCreate sets the layout, registers the
 * login-finish and Weixin broadcast receivers (unregistered in onDestroy) and wires the buttons. A
 * password login runs onLoginBtnClicked, then checkLoginCondition, then updates the cached
 * LoginStatus, then calls weaverLogin, with mProDialog shown while the service works.
 * handleLoginError, handleLoginSuccess and afterLotteryAction take the outcome: they show hints,
 * start follow-up screens and background ops, schedule a daily possible-friends refresh and close
 * the activity. Timestamps set along this path feed the BI and timing logs.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.contacts.possiblefriend.GetPossibleFriendsOp;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.main.GetBindingTVOrNotOp;
import com.lenovo.vcs.weaverth.profile.ProfileNavigator;
import com.lenovo.vcs.weaverth.profile.forgetpassword.ForgetPWActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.op.GetLotteryOp;
import com.lenovo.vcs.weaverth.profile.login.activity.view.LoginEnterListener;
import com.lenovo.vcs.weaverth.profile.login.activity.view.NormalLoginButton;
import com.lenovo.vcs.weaverth.profile.login.activity.view.QQLoginButton;
import com.lenovo.vcs.weaverth.profile.login.activity.view.WeiboLoginButton;
import com.lenovo.vcs.weaverth.profile.login.activity.view.WeixinEnterListener;
import com.lenovo.vcs.weaverth.profile.login.activity.view.WeixinLoginButton;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vcs.weaverth.profile.login.service.onestep.OneStepLogin;
import com.lenovo.vcs.weaverth.profile.register.AccountCreateActivity;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.qrcode.CaptureActivity;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.sina.weibo.sdk.auth.WeiboAuth.AuthInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends MyBaseAbstractContactActivity {

    /**
     * Compile-time constant that is always true.
     */
    public static final boolean isWxLogin = true;

    public static final String TAG = "LoginActivity_login";
    public static final String HANDLE_EXISTING_ERR = "handleExistingErr";

    /** Told by a third-party login button when its sign-in returns to the activity. */
    public interface IThreePartCallBack {
        void returnCallBack();
    }

    /**
     * Request code for the QR-code scan started by onQrcodeLoginBtnClicked; onActivityResult
     * matches it to read the scanned credentials.
     */
    private static final int QRCODE_REQUEST = 10;
    private NormalLoginButton normalLogin;
    private WeixinLoginButton wxView;

    private TextView mQrcdoeLoginBtn;
    private TextView getPasswordLink;
    private TextView mCreateAccountBtn;

    private WeiboLoginButton mWeiboLoginButton;
    private QQLoginButton mQQLoginButton;

    /**
     * Root layout of the login screen; touching or clicking it hides the soft keyboard.
     */
    LinearLayout linear1;

    /**
     * Volatile because several paths read it and then dismiss and null it: finish, onDestroy,
     * handleLoginError and the Weixin-missing branch. Any code that shows it must null-check
     * first.
     */
    volatile Dialog mProDialog;

    // Weixin login
    public static final String wxLoginResponse = "com.lenovo.vcs.phone.weaverth.wxloginresponse";
    private LoginActivity$WXLoginReceiver wxLoginReceiver = new LoginActivity$WXLoginReceiver(this);

    /**
     * Cache of LoginStatus rows; query(0) is read as a list whose first element is the current
     * record.
     */
    private LoginStatusCacheService mLoginStatusService;

    private LoginActivity$SinaWeiboAuthListener mWeiboLoginListener = new LoginActivity$SinaWeiboAuthListener(
            this);
    private LoginActivity$QQAuthListener mQQAuthListener = new LoginActivity$QQAuthListener(this);

    /**
     * Checks run in order and only the first failing check shows a hint: network first, then an
     * empty account name, an empty password, then passport format. Returns true only when every
     * check passes.
     */
    protected boolean checkLoginCondition() {
        boolean isPass = false;
        if (!CommonUtil.checkNetwork(this)) {
            showHint(getResources().getString(R.string.dataerror));
        } else {
            if (getAccountName() == null || getAccountName().length() < 1) {
                showHint(R.string.phone_login_passport_warn_text1);
            } else if (getPassWord() == null || getPassWord().length() < 1) {
                showHint(R.string.phone_login_password_warn_text1);
            } else if (!CommonUtil.checkPassPortValid(getAccountName())) {
                showHint(R.string.phone_login_passport_warn_text2);
            } else if (getPassWord().length() < 1) {
                showHint(R.string.phone_login_password_warn_text2);
            } else {
                isPass = true;
            }
        }
        return isPass;
    }

    /**
     * Makes the Weixin button the visible entry point and hides the password form. normalLogin is
     * still read for the account name, password and history list.
     */
    private void checkType() {
        wxView.setVisibility(View.VISIBLE);
        normalLogin.setVisibility(View.GONE);
    }

    /**
     * Builds a new AccountTokenHelper on every call, so callers that use it twice (null check,
     * then getUserId) read the stored account twice.
     */
    final AccountDetailInfo getAccount() {
        return new AccountTokenHelper(this.getApplicationContext())
                .getCurrentAccount();
    }

    private String getAccountCountryCode() {
        return normalLogin.getAccountCountryCode();
    }

    final String getAccountName() {
        return normalLogin.getAccountName();
    }

    /**
     * Returns 2 only when the country code is null or "0086" and the account name has fewer than
     * 11 characters. Any other country code, or a name of 11 or more characters, gives 1. Example:
     * "0086" with a 5-character name gives 2; "0044" with the same name gives 1. weaverLogin
     * stores the result in LoginStatus.loginType.
     */
    private int getLoginType() {
        int loginType;
        if (getAccountCountryCode() == null
                || (getAccountCountryCode() != null && getAccountCountryCode()
                        .equals("0086"))) {
            if (getAccountName() != null && getAccountName().length() < 11) {
                loginType = 2;
            } else {
                loginType = 1;
            }
        } else {
            loginType = 1;
        }

        return loginType;
    }

    private String getPassWord() {
        return normalLogin.getPassWord();
    }

    /**
     * Maps one-step login error codes to messages: 70001 and 70003 share a message, 70002 has its
     * own, and every other code falls back to CommonUtil's generic string for a null error.
     */
    private void handleOneStepLoginError(String error) {
        Logger2.d(OneStepLogin.TAG, "One step login fail ! Show dialog !");

        String str = null;
        if ("ERROR_70001".equals(error)
                || "ERROR_70003".equals(error)) {
            str = this.getString(R.string.ERROR_70001);
        } else if ("ERROR_70002".equals(error)) {
            str = this.getString(R.string.ERROR_70002);
        } else {
            str = CommonUtil.getErrorString(LoginActivity.this, null);
        }
        showHint(str);
    }

    /**
     * Registers both receivers. onDestroy unregisters them, so this must run exactly once per
     * instance, from onCreate. A failure while clearing notifications is only logged, so startup
     * continues.
     */
    private void initData() {
        mLoginStatusService = new CacheShell(getApplicationContext())
                .getLoginStatusCache();
        IntentFilter filter = new IntentFilter(
                "com.lenovo.vcs.phone.weaverth.login.finish");
        registerReceiver(loginFinishReceiver, filter);

        // Weixin login
        IntentFilter wxFilter = new IntentFilter(wxLoginResponse);
        registerReceiver(wxLoginReceiver, wxFilter);
        try {
            NotificationCenter.getInstance(LoginActivity.this)
                    .clearNotification();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "clear noti error:" + e.toString());
        }
    }

    /**
     * Needs setContentView to have run first, because every view comes from findViewById. Views
     * checked for null here are optional in the layout; nlb_view, login_screen and lv_login are
     * used without a check.
     */
    private void initView() {
        normalLogin = (NormalLoginButton) this.findViewById(R.id.nlb_view);
        normalLogin.setCallback(new LoginEnterListener() {

            @Override
            public void onEnterClick() {
                onLoginBtnClicked();
            }

        });

        linear1 = (LinearLayout) findViewById(R.id.login_screen);
        linear1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(linear1.getWindowToken(), 0);
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener above still fires
        // after the keyboard is hidden.
        linear1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager = ((InputMethodManager) getSystemService(LoginActivity.INPUT_METHOD_SERVICE));
                if (manager != null && getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }

                return false;
            }
        });

        // share
        mWeiboLoginButton = (WeiboLoginButton) findViewById(R.id.weibo_login);
        // The Weibo button receives the app key, the OAuth redirect page and a comma-separated
        // permission scope, and reports back through mWeiboLoginListener.
        if (mWeiboLoginButton != null) {
            // appKey, redirectUrl, scope. appKey申请到的app key. redirectUrl 应用回调页
            String appId = "YOUR_WEIBO_APP_KEY";
            String redirectUrl = "https://api.weibo.com/oauth2/default.html";
            String scope = "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";
            AuthInfo authInfo = new AuthInfo(this, appId, redirectUrl, scope);
            mWeiboLoginButton.setLoginParams(authInfo, mWeiboLoginListener);
        }

        mQQLoginButton = (QQLoginButton) findViewById(R.id.qq_login);
        // The QQ button receives an app id, a comma-separated scope and mQQAuthListener, with this
        // activity as its host.
        if (mQQLoginButton != null) {
            mQQLoginButton.setLoginParams("YOUR_QQ_APP_ID",
                    "get_user_info,get_simple_userinfo", mQQAuthListener, this);
        }

        // Weixin login
        wxView = (WeixinLoginButton) findViewById(R.id.lv_login);
        wxView.setCallback(new WeixinEnterListener() {

            // Starts WeChat sign-in only when ThirdPartyShare reports WeChat support. Otherwise it
            // closes any progress dialog and shows a toast. The BI event is recorded in both
            // cases.
            @Override
            public void onEnterClick() {
                if (ThirdPartyShare.getInstance(LoginActivity.this)
                        .isWeChatSupported()) {
                    ThirdPartyShare.getInstance(LoginActivity.this)
                            .loginWeChat();
                } else {
                    if (mProDialog != null) {
                        mProDialog.dismiss();
                        mProDialog = null;
                    }
                    Toast.makeText(LoginActivity.this,
                            R.string.wx_not_install, Toast.LENGTH_SHORT).show();
                }

                WeaverBiRecorder.getInstance(LoginActivity.this).recordSimpleAct(
                        "P1000",
                        "E1001",
                        "P1002");
            }

        });

        // An extra value of 0 means no extra was given, so the Weixin button keeps its default
        // hint image and text.
        if (getIntent() != null
                && getIntent().getIntExtra("login_dialog_pic_id", 0) != 0) {
            wxView.setHintImage(getIntent().getIntExtra("login_dialog_pic_id",
                    0));
        }

        if (getIntent() != null
                && getIntent().getIntExtra("login_dialog_txt_id", 0) != 0) {
            wxView.setHintStr(getIntent().getIntExtra("login_dialog_txt_id", 0));
        }

        mQrcdoeLoginBtn = (TextView) findViewById(R.id.qrcode_login_btn);
        if (mQrcdoeLoginBtn != null) {
            mQrcdoeLoginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onQrcodeLoginBtnClicked();

                    WeaverBiRecorder.getInstance(LoginActivity.this)
                            .recordSimpleAct("P0001",
                                    "E0001",
                                    "P0002");

                }
            });
        }

        getPasswordLink = (TextView) findViewById(R.id.get_password_link);
        if (getPasswordLink != null) {
            getPasswordLink.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The BI event is recorded only when a stored account with a user id exists;
                    // the reset-password screen opens either way.
                    if (getAccount() != null
                            && getAccount().getUserId() != null) {
                        WeaverBiRecorder.getInstance(LoginActivity.this)
                                .recordEvent(getAccount().getUserId(),
                                        "E091", "PHONE",
                                        "LOGIN", true);
                    }
                    Intent intent = new Intent(getApplicationContext(),
                            ForgetPWActivity.class);
                    // NEW_TASK is added because the intent is built on the application context;
                    // REORDER_TO_FRONT brings back an existing ForgetPWActivity instead of
                    // stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);

                    WeaverBiRecorder.getInstance(LoginActivity.this)
                            .recordSimpleAct("P0001",
                                    "E0002",
                                    "P0003");
                }
            });
        }

        mCreateAccountBtn = (TextView) findViewById(R.id.create_account_btn);
        if (mCreateAccountBtn != null) {
            mCreateAccountBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    WeaverBiRecorder.getInstance(LoginActivity.this)
                            .recordEvent("unknown",
                                    "E003", "PHONE",
                                    "LOGIN", true);
                    Intent intent = new Intent(LoginActivity.this,
                            AccountCreateActivity.class);
                    // Pre-fills the registration passport only when the typed name is all digits
                    // and at most 11 long. Example: "12345" is passed, "12ab" and a 12-digit
                    // number are not.
                    if (getAccountName().matches("[0-9]+"))
                        if (getAccountName().length() <= 11) {
                            intent.putExtra("passport", getAccountName());
                        }

                    // Request code 1; if AccountCreateActivity returns result code 1,
                    // onActivityResult finishes this screen too.
                    startActivityForResult(intent, 1);

                    WeaverBiRecorder.getInstance(LoginActivity.this)
                            .recordSimpleAct("P0001",
                                    "E0003",
                                    "P0003");

                }
            });
        }

        checkType();
    }

    /**
     * Type 0 is sent to CaptureActivity; the scan result comes back under QRCODE_REQUEST.
     */
    final void onQrcodeLoginBtnClicked() {

        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("type", 0);
        startActivityForResult(intent, QRCODE_REQUEST);

    }

    private void oneStepLoginIntent() {
        WeaverLoginService.loginOneStep(this.getApplicationContext());
    }

    /**
     * Shows the progress dialog before the service call so it is already on screen when the
     * third-party login result arrives.
     */
    final void openAccountLogin(AccountInfo info) {
        Log.i(TAG, "3rd account login, info:"
                + (info == null ? null : info.toString()));

        this.showProgressDialog(2, getString(R.string.account_login_waitting_info));

        WeaverLoginService.loginOpen3rd(this.getApplicationContext(), info);
    }

    /**
     * Submits a possible-friends fetch now, then sets a repeating RTC alarm. The first broadcast
     * comes 86,400,000 ms (24 hours) from now and repeats every 24 hours. RTC alarms do not wake
     * the device. Because the PendingIntent uses request code 0 and an identical intent, a later
     * call replaces the earlier alarm instead of adding another.
     */
    private void setNewFriendsAlarm() {
        GetPossibleFriendsOp frientdsOp = new GetPossibleFriendsOp(this, 0,
                null);
        ViewDealer.getVD().submit(frientdsOp);
        AlarmManager amr = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.action.poosiblerefresh");
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        // CALL OTHER TIME.
        amr.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + 1000 * 60 * 60 * 24, 1000 * 60
                        * 60 * 24, pi);
    }

    /**
     * Picks the follow-up screen. On a first login, an unbound account with a mobile number, or
     * any account without one, goes to LoginPrizeActivity. A bound account with a number goes to
     * LoginChangeNumberActivity and broadcasts login completion. On later logins, a missing mobile
     * number or one equal to the user id goes to the prize screen; otherwise only the completion
     * broadcast is sent. Every path then sets the alarm, starts the finish-login service and
     * finishes the activity.
     */
    public void afterLotteryAction(AccountInfo info) {
        if (info.getIsFirstLogin() == 1) {
            if ((info.getIsBinded() == 0 && !TextUtils
                    .isEmpty(info.getMobileNo()))
                    || TextUtils.isEmpty(info.getMobileNo())) {
                final Intent intent = new Intent(LoginActivity.this,
                        LoginPrizeActivity.class);
                startActivity(intent);
            } else {
                Intent i = new Intent(LoginActivity.this,
                        LoginChangeNumberActivity.class);
                i.putExtra("info", info);
                startActivity(i);
                sendBroadcast(new Intent("com.lenovo.vcs.weaverth.logincheck.logincompleted"));
            }
        } else {
            if (TextUtils.isEmpty(info.getMobileNo())
                    || info.getMobileNo().equals(info.getUserId())) {
                final Intent intent = new Intent(LoginActivity.this,
                        LoginPrizeActivity.class);
                startActivity(intent);
            } else {
                sendBroadcast(new Intent("com.lenovo.vcs.weaverth.logincheck.logincompleted"));
            }

        }
        setNewFriendsAlarm();

        // setPackage limits the service intent to this app's package.
        startService(new Intent("com.lenovo.vctl.weaverth.service.finishlogin")
                .setPackage(getPackageName()));

        LoginActivity.this.finish();
    }

    @Override
    public void finish() {
        // Result code 1 is set on every finish, including a finish that follows onBackPressed, and
        // the dialog is dismissed so it does not outlive the window.
        this.setResult(1);
        if (mProDialog != null) {
            mProDialog.dismiss();
            mProDialog = null;
        }

        super.finish();
    }

    /**
     * Fills the account-name history of the password form. Login type 1 entries show their mobile
     * number and others show their user id. Null entries are skipped, so the list can be shorter
     * than the input. An empty or null input leaves the current history unchanged.
     */
    public void handleHistoryLogin(List<AccountInfo> list) {
        if (list != null && list.size() > 0) {
            List<String> showList = new ArrayList<String>();
            List<String> imageList = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                AccountInfo info = list.get(i);
                if (info != null) {
                    if (info.getLoginType() == 1) {
                        showList.add(info.getMobileNo());
                        imageList.add(info.getPictrueUrl());
                    } else {
                        showList.add(info.getUserId());
                        imageList.add(info.getPictrueUrl());
                    }
                }
            }
            normalLogin.setHistoryList(showList);
        }
    }

    /**
     * The mask test passes when status has no bits outside 0xf00. Example: 0x300 passes and 0x1300
     * fails. 0 also passes, because 0 & 0xf00 equals 0. On a pass it shows a hint or, for
     * ERROR_00075, opens password reset, closes the dialog and returns true. On a fail it returns
     * false and does nothing.
     */
    protected boolean handleLoginError(LoginStatus status) {
        
        boolean done = false;
        if ((0xf00 & status.status) == status.status) {
            if ("ERROR_00075".equals(status.lastError)) {
                Log.w(TAG, "wrong passwd more or equal than 5 times");
                
                ProfileNavigator
                        .gotoResetPassword(this, status.passport);
            } else {
                showHint(CommonUtil.getErrorString(this, status.lastError));
            }
			if (mProDialog != null) {
                mProDialog.dismiss();
                mProDialog = null;
            }            
            done = true;
        }
        
        return done;
    }

    /**
     * Records BI timing first, then starts the lottery op, the TV-binding check and the relation,
     * group and score refreshes. Only the lottery op receives the account info.
     */
    protected void handleLoginSuccess(LoginStatus status,
            final AccountInfo info) {
        handleLoginSuccess4Bi();
        GetLotteryOp lotteryOp = new GetLotteryOp(this, 1, info);
        ViewDealer.getVD().submit(lotteryOp);

        GetBindingTVOrNotOp bindingtop = new GetBindingTVOrNotOp(this);
        ViewDealer.getVD().submit(bindingtop);
        
        RelationControl.getInstance().initRelationCache();
        GroupControl.getInstance().refreshMyGroups();
        
        ///积分登陆
        ScoreManager.getInstance().getTotalScore(getApplicationContext(), null);
    }

    /**
     * Login duration is the current time minus mbiFirstLoginStartTimer, which onLoginBtnClicked
     * sets. t1 is measured from timeClickLogin to now. Both are milliseconds.
     */
    protected void handleLoginSuccess4Bi() {
        timeRecvLoginSuccess = System.currentTimeMillis();

        if (getAccount() != null && getAccount().getUserId() != null) {
            WeaverBiRecorder.getInstance(LoginActivity.this).recordEvent(
                    getAccount().getUserId(), "E134",
                    "PHONE", "LOGIN", true);

            WeaverBiRecorder.getInstance(LoginActivity.this).recordLoginDuration(
                    getAccount().getUserId(), "1", "PHONE",
                    Long.toString(System.currentTimeMillis()
                            - mbiFirstLoginStartTimer), true);
        }

        Log.w("checkLoginTimeText", "all login Success time is "
                + System.currentTimeMillis());

        int firstLoginFlag = getSharedPreferences(
                "firstLogin", MODE_MULTI_PROCESS).getInt(
                "time", 0);
        Log.w("LoginActivity", "" + firstLoginFlag);
        timeStartGoToNavi = System.currentTimeMillis();

        long t1 = timeStartGoToNavi - timeClickLogin;
        Log.i(TAG, "fromClickToStartNavi:" + t1 + " milliseconds");
        Log.i(TAG, "timeClickLogin:" + timeClickLogin);
        Log.i(TAG, "timeCallLogin:" + timeCallLogin);
        Log.i(TAG, "timeRecvLoginSuccess:" + timeRecvLoginSuccess);
        Log.i(TAG, "timeStartGoToNavi:" + timeStartGoToNavi);
    }

    /**
     * Timestamps in epoch milliseconds. onLoginBtnClicked sets timeClickLogin and timeCallLogin;
     * handleLoginSuccess4Bi sets the other two and logs all four.
     */
    private long timeClickLogin;
    private long timeCallLogin;// 调用服务加载login
    private long timeRecvLoginSuccess;
    private long timeStartGoToNavi;// 开始启动Navi
    private long mbiFirstLoginStartTimer = 0;// bi-for-funnel

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, " onActivityResult requestCode resultCode:" + requestCode
                + " " + resultCode);
        // A QR scan fills in the scanned passport and password, each only if present, then runs
        // the normal login with them, including checkLoginCondition.
        if (requestCode == QRCODE_REQUEST && resultCode == RESULT_OK && data != null) {
            String pd_user = data.getStringExtra("passport");
            if (pd_user != null) {
                normalLogin.setAccountName(pd_user);
            }

            String pd_pwd = data.getStringExtra("password");
            if (pd_pwd != null) {
                normalLogin.setPassWord(pd_pwd);
            }

            data.getStringExtra("isTV");
            onLoginBtnClicked();
        } else {
            // Request 9890 returns a country code. parseInt drops leading zeros and a plus sign is
            // added, so "0086" becomes "+86". A code that does not parse is passed unchanged, and
            // both forms go to the form.
            if (requestCode == 9890 && data != null) {
                String CountyCode = data.getExtras().getString("CountyCode");
                Log.d("TMP", " CountyCode:" + CountyCode);

                {
                    String countryNumber = CountyCode;
                    try {
                        countryNumber = "+" + Integer.parseInt(CountyCode);
                    } catch (Exception e) {
                    }

                    normalLogin.setAccountAndPassword(countryNumber, CountyCode);
                }
            }
            // Reached for any result outside a successful QR scan; result code 1 from a child
            // screen also closes this one.
            if (resultCode == 1) {
                finish();
            }
        }
	}

    /**
     * Registered in initData for the login-finish action and unregistered in onDestroy.
     */
    private LoginActivity$LoginRx loginFinishReceiver = new LoginActivity$LoginRx(
            this);

    @Override
    public void onBackPressed() {
        // After the default back handling, empties directCall on the first cached LoginStatus so
        // it is not kept for the next launch.
        super.onBackPressed();
        List<LoginStatus> loginList = mLoginStatusService.query(0);
        if (loginList != null && !loginList.isEmpty()) {
            LoginStatus login = loginList.get(0);
            Log.w(TAG, "clear direct call:" + login.directCall);
            login.directCall = "";
            mLoginStatusService.update(login);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "LoginActivity onCreate");
        // The title flag is set before the base onCreate runs; initData must run before initView.
        this.notitle = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the receivers are unregistered and before the base
        // teardown.
        if (mProDialog != null) {
            mProDialog.dismiss();
            mProDialog = null;
        }

        unregisterReceiver(loginFinishReceiver);
        // Weixin Login
        unregisterReceiver(wxLoginReceiver);
        super.onDestroy();
    }

    /**
     * Stamps the click time, records a BI event whose code depends on whether the device model
     * contains "Lenovo", then validates the input. When loginList is null the login is skipped
     * with no hint.
     */
    protected void onLoginBtnClicked() {
        Log.w(TAG, "onLoginBtnClicked");

        timeClickLogin = System.currentTimeMillis();
        mbiFirstLoginStartTimer = System.currentTimeMillis();// bi-for-funnel
        if (Build.MODEL.contains("Lenovo")) {
            if (getAccount() != null && getAccount().getUserId() != null) {
                WeaverBiRecorder.getInstance(LoginActivity.this).recordEvent(
                        getAccount().getUserId(), "E089",
                        "PHONE", "LOGIN", true);
            }
        } else {
            if (getAccount() != null && getAccount().getUserId() != null) {
                WeaverBiRecorder.getInstance(LoginActivity.this).recordEvent(
                        getAccount().getUserId(), "E090",
                        "PHONE", "LOGIN", true);
            }
        }

        if (checkLoginCondition()) {
            LoginStatus login = null;
            List<LoginStatus> loginList = mLoginStatusService.query(0);

            if (loginList != null) {
                if (!loginList.isEmpty()) {
                    login = loginList.get(0);
                } else {
                    login = new LoginStatus();
                }
                // storepw toggles. A record not marked 1 is marked 1 and stores the typed passport
                // and password, inserted if the cache was empty or updated otherwise. A record
                // already marked 1 is set back to 0 without refreshing the passport. The login
                // starts in both cases.
                login.is_lenovo = 0;
                if (login.storepw != 1) {
                    login.storepw = 1;
                    login.passport = getAccountName();
                    login.passwd = getPassWord();
                    if (loginList.isEmpty()) {
                        mLoginStatusService.insert(login);
                    } else {
                        mLoginStatusService.update(login);
                    }
                } else {
                    if (login.storepw == 1) {
                        login.storepw = 0;
                        mLoginStatusService.update(login);
                    }
                }
                timeCallLogin = System.currentTimeMillis();
                weaverLogin(login);
            }
        }
    }

    /**
     * A timeout string id is replaced by the retry-failure message. isGetFailMsg is set before the
     * toast.
     */
    public void showHint(int wrongMsg) {
        if (wrongMsg == R.string.login_timeout) {
            wrongMsg = R.string.set_login_try_fail;
        }
        String Msg = getResources().getString(wrongMsg);
        isGetFailMsg = true;
        showToastMsg(Msg);
    }

    /**
     * Same mapping as the int overload, but it compares the resolved timeout text, so only an
     * exact string match is replaced.
     */
    public void showHint(String wrongMsg) {

        isGetFailMsg = true;
        if (getResources().getString(R.string.login_timeout).equals(wrongMsg)) {
            showToastMsg(getResources().getString(R.string.set_login_try_fail));
        } else {
            showToastMsg(wrongMsg);
        }
    }

    public void showProgressDialog(int timeout, String message) {
        // A new dialog is built only when none is currently showing, so repeated calls keep the
        // first dialog. Nothing is built once the activity is no longer alive. Cancelling the
        // dialog asks the service to cancel the login.
        if (mProDialog == null || !mProDialog.isShowing()) {
            if (!isAlive()) {
                return;
            }

            mProDialog = CommonUtil.showBackCancelDialogForLoginNew(this);

            mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Intent intent = new Intent(
                            "com.lenovo.vctl.weaverth.service.cancellogin");
                    intent.setPackage(getPackageName());
                    startService(intent);
                }
            });
        }


    }

    /**
     * Shows the dialog, sets the login type from the current form input, then passes the cached
     * record and the freshly read account name and password to the service.
     */
    public void weaverLogin(LoginStatus login) {
        showProgressDialog(2, getString(R.string.account_login_waitting_info));
        login.loginType = getLoginType();
        WeaverLoginService.loginWeaver(this.getApplicationContext(), login,
                getAccountName(), getPassWord());
    }

}
