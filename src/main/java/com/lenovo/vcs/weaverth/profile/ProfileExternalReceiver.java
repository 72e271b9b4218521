/*
 * Routes broadcast intents by their action string to login screens, logout, login-status updates,
 * re-login and third-party account binding. A receiver's context is not an activity, so every
 * activity launch here adds FLAG_ACTIVITY_NEW_TASK. The automatic re-login and the binding check
 * are handed as ops to the shared ViewDealer rather than done inline. An action that matches no
 * branch is ignored.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.binding.BindingActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.op.AutoWeaverReLoginOp;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class ProfileExternalReceiver extends BroadcastReceiver {
    /**
     * Submits a binding check only when an account is signed in and its isBinded value is anything
     * other than 1. With no account, or with a value of 1, nothing happens.
     */
    private void checkThirdAccountBinding(Context context) {
        AccountServiceImpl accountService = new AccountServiceImpl(context);
        
        AccountDetailInfo account = accountService.getCurrentAccount();
        if(account != null) {//如果已登录，且未绑定，则check联网账号绑定情况
            if (account.getIsBinded() != 1) {
                ViewDealer vd = ViewDealer.getVD();
                vd.submit(new Check3rdAccountBindingOp(context, account, false));
            }
        }

    }
    @Override
    public void onReceive(Context context, Intent data) {
        Log.d("ProfileExternalReceiver", "onReceive,intent:" + (data == null ? null : data.toString()));

        // Each branch compares with equals, so senders must use exactly these action strings, case
        // included.
        String action = data.getAction();
        
        if (action.equals("com.lenovo.vcs.weaverth.profile.login.loginactivity.weaverroot.start")){
            Log.d("ProfileExternalReceiver", "start login activity broadcast received:weaverroot.");
            //start login activity
            
            Intent intent2 = new Intent(context, LoginActivity.class);
            // REORDER_TO_FRONT brings an existing LoginActivity in the task forward instead of
            // stacking a new one. The weaverroot and e2e type1 actions launch it this same way.
            intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        }else if (action.equals("com.lenovo.vcs.weaverth.profile.login.loginactivity.autorelogin.start")){
            Log.d("ProfileExternalReceiver", "start login activity broadcast received:auto relogin.");
            
            Intent i = new Intent(context, LoginActivity.class);
            // The auto-relogin action and e2e types 2 to 4 all launch LoginActivity the same way:
            // handleExistingErr set to 1 and only NEW_TASK, with no reordering.
            i.putExtra("handleExistingErr", 1);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else if (action.equals("com.lenovo.vcs.weaverth.profile.login.loginactivity.e2e.start.type1")){
            Log.d("ProfileExternalReceiver", "start login activity broadcast received:e2e type1");
            Intent intent2 = new Intent(context, LoginActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        }else if (action.equals("com.lenovo.vcs.weaverth.profile.login.loginactivity.e2e.start.type2")){
            Log.d("ProfileExternalReceiver", "start login activity broadcast received:e2e type2");
            
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("handleExistingErr", 1);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else if (action.equals("com.lenovo.vcs.weaverth.profile.login.loginactivity.e2e.start.type3")){
            Log.d("ProfileExternalReceiver", "start login activity broadcast received:e2e type3");
            
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("handleExistingErr", 1);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else if (action.equals("com.lenovo.vcs.weaverth.profile.login.loginactivity.e2e.start.type4")){
            Log.d("ProfileExternalReceiver", "start login activity broadcast received:e2e type4");
            
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("handleExistingErr", 1);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else if(action.equals("com.lenovo.vcs.weaverth.profile.login.mannuallylogout.start")){
            // Manual logout opens whichever activity handles this implicit action; this branch
            // itself does not touch account state.
            Intent logout_intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
            logout_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(logout_intent);
        }else if(action.equals("com.lenovo.vcs.weaverth.profile.login.loginservice.changestatus")){
            if(data.getExtras() != null){
                // Bundle.getInt returns 0 when the key is absent, so extras that lack newStatus
                // still forward status 0.
                int newStatus = data.getExtras().getInt("newStatus");
                Log.d("ProfileExternalReceiver", "chang login status broadcast received, change to:" + newStatus);
                WeaverLoginService.notifyLoginStatus(newStatus, context);
            }else{
                Log.d("ProfileExternalReceiver", "chang login status broadcast received but no newStatus");
            }
        }else if (action.equals("com.lenovo.vcs.weaverth.profile.login.accountfailed")){
            Log.d("ProfileExternalReceiver", "account login failed");
            try{
                String content = null;

                if(data != null){
                    content = data.getStringExtra("lastError");  
                }
                Log.d("ProfileExternalReceiver", "lastError:" + content);
                // Logout runs only when a lastError string is present; an intent without one is
                // just logged. Any exception thrown by processLogout is caught and logged.
                if(content != null){
                    CommonUtil.processLogout(context, true);
                }
            }catch(Exception e){
                Log.e("ProfileExternalReceiver", "error when process login failed.", e);
            }
        }else if (action.equals("com.lenovo.vcs.weaverth.profile.login.relogin")) {
            Log.d("ProfileExternalReceiver", "account should relogin");
            
            ViewDealer vd = ViewDealer.getVD();
            // The op is built with null as its first argument, plus the receiver's context.
            vd.submit(new AutoWeaverReLoginOp(null, context));
        }else if(action.equals("com.lenovo.vcs.weaverth.profile.binding.prepare")){
            Log.d("ProfileExternalReceiver", "prepare 3rd account binding activity");
            checkThirdAccountBinding(context);
        }else if(action.equals("com.lenovo.vcs.weaverth.profile.binding.start")){
            Log.d("ProfileExternalReceiver", "start 3rd account binding activity");
            
            // The account info is copied into the BindingActivity intent under the same key. If
            // the broadcast lacked it, null is forwarded.
            AccountInfo info = data.getParcelableExtra("weaver.loginSuccessAccountInfo");
            
            Intent bindingIntent = new Intent(context, BindingActivity.class);
            bindingIntent.putExtra("weaver.loginSuccessAccountInfo", info);
            bindingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(bindingIntent);
       }
    }
    
}
