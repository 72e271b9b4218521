/*
 * Builds the account settings screen: its rows open related settings screens, ask to clear all
 * chat messages, or ask to log out, and the phone row shows the bound mobile number. onCreate
 * inflates the layout and wires every row's click listener in initViews. It then reads the current
 * account once to fill in the number and to lock the phone row when getIsTV() is 1. The mobile,
 * new-message, night and logout handlers record an analytics event through WeaverBiRecorder before
 * acting. Clearing and logout both pass through a two-button confirmation dialog, and only its
 * right button carries out the action.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.profile.binding.BindingAgainActivity;
import com.lenovo.vcs.weaverth.profile.bindingtv.BindingTVActivity;
import com.lenovo.vcs.weaverth.profile.login.service.TokenRenewRx;
import com.lenovo.vcs.weaverth.profile.setting.NewMsgSetupActivity;
import com.lenovo.vcs.weaverth.profile.setting.nightmsg.NightSetupActivity;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

public class AccountSettingActivity extends YouyueAbstratActivity {
    private RelativeLayout backButton;
    private TextView mobileText;
    private RelativeLayout bindingMobileRow;
    private RelativeLayout newMessageRow;
    private RelativeLayout notDisturbRow;
    private RelativeLayout clearMessageRow;
    private RelativeLayout bindingTvRow;
    private RelativeLayout logoutRow;
    /**
     * The indicator is hidden at the same moment bindingMobileRow is disabled, so the two always
     * change together.
     */
    private ImageView bindingIndicator;

    /**
     * This method must run after setContentView, because each lookup expects the view to exist in
     * activity_account_setting. A null result would throw on the following setOnClickListener
     * call.
     */
    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back only closes this screen and returns to whichever activity started it.
                finish();
            }

        });

        bindingMobileRow = (RelativeLayout) findViewById(R.id.rl_binding_mobile);
        bindingMobileRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBindingMobile();
            }
        });
        mobileText = (TextView) findViewById(R.id.tv_binding_mobile);
        bindingIndicator = (ImageView) findViewById(R.id.iv_binding_indicator);

        newMessageRow = (RelativeLayout) findViewById(R.id.rl_new_message);
        newMessageRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openNewMsgSetup();

            }

        });

        notDisturbRow = (RelativeLayout) findViewById(R.id.rl_not_disturb);
        notDisturbRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openNightSetup();
            }
        });

        clearMessageRow = (RelativeLayout) findViewById(R.id.rl_clear_message);
        clearMessageRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                confirmClearMessage();

            }
        });
        bindingTvRow = (RelativeLayout) findViewById(R.id.rl_bindingTV);
        bindingTvRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openBindingTv();

            }
        });

        logoutRow = (RelativeLayout) findViewById(R.id.rl_logout);
        logoutRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logout();

            }
        });
    }

    /**
     * 跳转到修改手机页面
     */
    final void openBindingMobile() {
        // The event is recorded before the account is read, so it is logged whatever the binding
        // state turns out to be.
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                "P1023", "E1140", "P1021");
        // The account is read again on every tap rather than reused from the one read in onCreate.
        AccountServiceImpl accountServices = new AccountServiceImpl(
                AccountSettingActivity.this);
        // 获取Account
        AccountDetailInfo accountDetailInfo = accountServices.getCurrentAccount();
        Intent intent = new Intent(AccountSettingActivity.this,
                BindingAgainActivity.class);
        // BindingType is true for a first binding and false for changing an existing one; any
        // value other than 1 counts as not bound. As in onCreate, a null account counts as not
        // bound.
        if (accountDetailInfo != null && accountDetailInfo.getIsBinded() == 1) { // 如果以绑定
            intent.putExtra("BindingType", false);
        } else {
            intent.putExtra("BindingType", true);
        }
        startActivity(intent);
    }

    /**
     * 跳转到新消息提醒
     */
    final void openNewMsgSetup() {
        WeaverBiRecorder
                .getInstance(YouyueApplication.getInstance())
                .recordSimpleAct("P1023", "E1145", "P1022");
        // An application context is enough to name the target class, and the start itself goes
        // through this activity's startActivity.
        Intent intent = new Intent(getApplicationContext(),
                NewMsgSetupActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到夜间信息提醒
     */
    final void openNightSetup() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1023","E1146",
                "P1024");
        Intent intent = new Intent(getApplicationContext(),
                NightSetupActivity.class);
        startActivity(intent);
    }

    /**
     * 确认清空聊天记录对话框
     */
    final void confirmClearMessage() {
        // Shows the confirm_clear_message question with yes and no labels. Only onRightClicked
        // leads on to clearMessages, and the other button does nothing here.
        DialogUtil.showTwoButtonDialog(this, R.string.confirm_clear_message,
                R.string.yes, 0, R.string.no, 0, new ConfirmCallback() {
                    @Override
                    public void onRightClicked() {
                        // 点击了确定
                        clearMessages();
                    }

                    @Override
                    public void onLeftClicked() {
                        // 点击了取消
                    }
                });
    }

    /**
     * 跳转到绑定电视
     */
    final void openBindingTv() {
        // Unlike the mobile, new-message and night rows, this row records no analytics event.
        Intent intent = new Intent(AccountSettingActivity.this,
                BindingTVActivity.class);
        startActivity(intent);
    }
    /**
     * 清除消息
     */
    final void clearMessages() {
        // Clearing runs through MessageManager, which reports back through a ResultCallback. That
        // result is handed unchanged to onClearMessageResult.
        MessageManager.getInstance(this).clearAllMessages(new ResultCallback<Boolean>() {
            @Override
            public void onResult(boolean success, int opType, Boolean result) {
                onClearMessageResult(success, opType, result);
            }
        });

    }

    /**
     * 清空消息结果
     */
    final void onClearMessageResult(boolean success, int opType,
            Boolean result) {
        // Only the success flag chooses the toast text, and opType and result are ignored. For
        // example, success true with a null or false result still shows clear_message_success.
        String message = null;
        if (success) {
            message = getString(R.string.clear_message_success);
        } else {
            message = getString(R.string.clear_message_failed);
        }
        ToastUtil.showToast(AccountSettingActivity.this, message);

    }

    /**
     * 登出
     */
    final void logout() {
        // Logout records one event when the dialog opens and a different event for each button, so
        // a confirm or a cancel is always logged after the first.
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1023", "E1147", "");
        DialogUtil.showTwoButtonDialog(this, R.string.set_logout,
                R.string.yes, 0, R.string.no, 0, new ConfirmCallback() {
                    @Override
                    public void onRightClicked() {
                        // 点击了确定
                        WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
                                .recordSimpleAct("P1023", "E1149", "");
                        CommonUtil.processLogout(getApplicationContext(), true);
                        TokenRenewRx.cancelRenew(getBaseContext());
                    }

                    @Override
                    public void onLeftClicked() {
                        // 点击了取消
                        WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
                                .recordSimpleAct("P1023", "E1148", "");
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        initViews();
        // 显示手机绑定状态
        AccountServiceImpl accountServices = new AccountServiceImpl(
                AccountSettingActivity.this);
        // 获取当前账号
        AccountDetailInfo accountDetailInfo = accountServices.getCurrentAccount();
        // The number is shown only when all four checks pass: the account exists, getIsBinded() is
        // 1, and the number is non-null and non-empty. For example, a bound account with an empty
        // number keeps the layout's default text.
        if (accountDetailInfo != null && accountDetailInfo.getIsBinded() == 1
                && accountDetailInfo.getMobileNo() != null
                && !accountDetailInfo.getMobileNo().isEmpty()) {
            mobileText.setText(accountDetailInfo.getMobileNo());
        }
        // getIsTV() 为 1 的账号不允许改绑手机
        if (accountDetailInfo != null){
            // is3thAccount is false exactly when getIsTV() is 1; any other value, including 0,
            // leaves the row enabled.
            boolean is3thAccount = (accountDetailInfo.getIsTV()==1)?false:true;
            if (!is3thAccount) {
                // A disabled row no longer passes clicks to its listener, so openBindingMobile is
                // not reached. GONE also removes the indicator's space from the layout.
                bindingMobileRow.setEnabled(false);
                bindingIndicator.setVisibility(View.GONE);
            }
        }
    }
}
