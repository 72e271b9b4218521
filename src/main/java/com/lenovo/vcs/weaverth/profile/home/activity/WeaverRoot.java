/*
 * Launcher-entry activity that does app-start work and then moves on to another screen. onCreate
 * uses isAppStarting to check whether this is the only activity on ActivityStack. Only then does
 * it record a start event, add a launcher shortcut on first use, start the alarm service and run
 * the login-dependent setup chosen by LoginCheckUtil's status. Whether or not that work ran, it
 * ends by starting either the restored push intent or the navigation activity, as chosen by the
 * jump_intent extra held in jumpIntent.
 */
package com.lenovo.vcs.weaverth.profile.home.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.location.CityLocator;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.possiblefriend.GetPossibleFriendsOp;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.main.GetBindingTVOrNotOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.CallExternalHelper;
import com.lenovo.vcs.weaverth.profile.login.service.TokenRenewRx;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vcs.weaverth.profile.setting.op.MoreGetSelfDetailOp;
import com.lenovo.vcs.weaverth.push.AlarmPushService;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.PushIntentUtil;
import com.lenovo.vctl.weaverth.common.log.DataCollector;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;

public class WeaverRoot extends YouyueAbstratActivity {

    /**
     * Set from the "jump_intent" extra in onCreate; when true, onCreate opens the intent restored
     * by PushIntentUtil instead of the navigation screen.
     */
    private  boolean jumpIntent = false;            // 判断是否要跳转页面


    /**
     * Finishes this activity when it is not the root of its task; the code after this call in
     * onCreate still runs to the end.
     */
    private void finishIfNotRoot() {
        if (!isTaskRoot()) {
            finish();
        }
    }

    /**
     * Asks the launcher, through the install-shortcut broadcast, for a home-screen icon named
     * after the app that opens WeaverRoot as a MAIN/LAUNCHER intent in a new task. The "duplicate"
     * extra set to false asks the launcher not to add a second icon with the same name.
     */
    public static void addLauncherShortcut(Context context) {  
        final Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
        final Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource  
                .fromContext(context, R.drawable.logo2);  
        intent.putExtra("duplicate", false);  
        final Intent intent1 = new Intent(context, WeaverRoot.class);  
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent1.setAction(Intent.ACTION_MAIN);  
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);  
  
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.weaver_app_name));  
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);  
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);  
        context.sendBroadcast(intent);  
    }

    /**
     * 立即获取推荐好友，并设置每天刷新一次的闹钟
     */
    private void scheduleRecommendRefresh() {
        GetPossibleFriendsOp op  = new GetPossibleFriendsOp(this, 0, null);
        ViewDealer.getVD().submit(op);

        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent("com.lenovo.vcs.action.poosiblerefresh");
        // Request code 0 and flags 0 give the same PendingIntent for this action on each call, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, 0);
        // RTC alarms do not wake the device. Since the op above fetches right away, the first
        // alarm fires one day from now and then repeats once every day.
        alarms.setRepeating(
                AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY,
                sender);
    }

    /**
     * Returns true only when ActivityStack holds exactly one activity and its class name matches
     * WeaverRoot's. onCreate takes this as a fresh app start; when WeaverRoot sits on top of other
     * activities, the setup is skipped.
     */
    private boolean isAppStarting(Context context){
          ArrayList<Activity> list = ActivityStack.getInstance().getActivities();
          Logger.debug("WeaverRoot", "isAppStarting list.size():" + list.size());
          Logger.debug("WeaverRoot", "isAppStarting weaverroot:" + WeaverRoot.class.getName());
          Logger.debug("WeaverRoot", "isAppStarting now:" + list.get(0).getComponentName().getClassName());
         boolean status = false;
         if(list!=null&&list.size()==1){
             if(list.get(0).getComponentName().getClassName().equals(WeaverRoot.class.getName())){
                 status = true;
             }
         }
         Logger.debug("WeaverRoot", "isAppStarting:" + status);
         return status;
     }
    @Override
    public void finish() {
    	// Prints the current call stack to standard error before each finish, which shows the
    	// caller that closed this activity.
    	Thread.dumpStack();
        super.finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("WeaverRoot", "onCreate in WeaverRoot");
        super.onCreate(savedInstanceState);

        // Defaults to false when the extra is absent.
        jumpIntent = getIntent().getBooleanExtra("jump_intent", false);
        if(isAppStarting(WeaverRoot.this)){
            
            WeaverBiRecorder.getInstance(getApplicationContext()).recordSimpleAct("","E1000","");
             finishIfNotRoot();
             // 获取位置
             CityLocator.getInstance(this);
             // The "isFirstUseYouyue" flag defaults to true, so the first start after install
             // writes false and adds the shortcut once, and later starts skip it. The flag is
             // committed before the shortcut broadcast is sent.
             SharedPreferences pf = getSharedPreferences("firstLogin", MODE_MULTI_PROCESS);
             Boolean isFirstUse = Boolean.valueOf(pf.getBoolean("isFirstUseYouyue", true));
             if (isFirstUse) {
                 SharedPreferences.Editor editor = pf.edit();
                 editor.putBoolean("isFirstUseYouyue", false).commit();
                 Logger.warn("WeaverRoot", "isFirstUse true");
                 WeaverRoot.addLauncherShortcut(WeaverRoot.this);
             }
             
             //程序启动时，开启闹钟服务
             AlarmPushService.startAlarm(this);

             // 帐号登陆自动检查
             int status = LoginCheckUtil.getInstance().getLoginStatus();
             // account may be null; each branch below that uses it checks for null first.
             AccountServiceImpl mAccountService =  new AccountServiceImpl(this);       // 查询账户服务
             AccountDetailInfo account = mAccountService.getCurrentAccount();
             switch(status){
                 case LoginCheckUtil.STATUS_LOGIN_NO:
                     Logger.debug("WeaverRoot_login","STATUS_LOGIN_NO");
                     // With no login, only a temporary login is started, and none of the account
                     // setup below runs.
                     WeaverLoginService.loginTemporary(getApplicationContext());
                     break;
                 case LoginCheckUtil.STATUS_LOGIN_TMP: {
                     Logger.debug("WeaverRoot_login", "STATUS_LOGIN_TMP");
                     // 更新头像地址
                     MoreGetSelfDetailOp op1 = new MoreGetSelfDetailOp(this);
                     ViewDealer.getVD().submit(op1);

                     // In the temporary-login state, the self-detail op above is submitted even
                     // with no stored account. SIP registration, token renewal and the
                     // data-collector user id need the account.
                     if(account != null){
                         CallExternalHelper.registerSip(getApplicationContext(), account);
                         TokenRenewRx.scheduleRenew(getBaseContext());
                         // 游遇数据收集
                         DataCollector.setUserId(account.getUserId());
                     }
                     break;
                 }
                 // Both WX statuses share this branch, which does nothing when no account is
                 // stored.
                 case LoginCheckUtil.STATUS_LOGIN_WX:
                 case LoginCheckUtil.STATUS_LOGIN_WX_CHECK_PHONE:
                     Logger.debug("WeaverRoot_login", "STATUS_LOGIN_WX / STATUS_LOGIN_WX_CHECK_PHONE");
                     if(account != null) {
                         // 获取绑定电视信息
                         GetBindingTVOrNotOp op = new GetBindingTVOrNotOp(this);
                         ViewDealer.getVD().submit(op);

                         // 缓存性质 从后台拉取好友分组
                         RelationControl.getInstance().refreshRelationCache();


                         // 更新我的分组内容(自建分组)
                         GroupControl.getInstance().refreshMyGroups();


                         // 更新头像地址
                         MoreGetSelfDetailOp op1 = new MoreGetSelfDetailOp(this);
                         ViewDealer.getVD().submit(op1);

                         // 获取积分
                         ScoreManager.getInstance().getTotalScore(getApplicationContext(),null);

                         // 游遇推荐刷新
                         scheduleRecommendRefresh();

                         //注册sip账户
                         CallExternalHelper.registerSip(getApplicationContext(), account);



                         //启动TokenRenew服务
                         TokenRenewRx.scheduleRenew(getBaseContext());

                         // 游遇数据收集
                         DataCollector.setUserId(account.getUserId());
                     }
                     break;
                 // Any other status starts no login work, but the screen switch below still
                 // happens.
                 default:
                     break;
             }
         }
        // Runs on every onCreate, including when isAppStarting returned false or finishIfNotRoot
        // has already called finish.
        if(jumpIntent){
            startActivity(PushIntentUtil.restorePushIntent(this));
        }else {
            startActivity(new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity"));
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    };
    public int startCount = 0;
    public Boolean pendingFlag=false;
    @Override
    protected void onDestroy() {
        Logger.debug("WeaverRoot", "onDestory in WeaverRoot");
        super.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
