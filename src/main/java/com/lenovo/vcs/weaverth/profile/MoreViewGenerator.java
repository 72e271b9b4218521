/*
 * Builds and runs the "more" tab inside a NavigationActivity: it inflates the layout, fills in the
 * current account's name, ID, profile completeness and avatar, and wires rows that open the
 * profile, personal settings, about, account-switch and setup screens. createTabLayout must run
 * first, because it sets activity, view and context, which every other method reads. initV then
 * loads the account and its cached detail info, builds the ContactCloud passed to other screens,
 * and registers a connectivity receiver that shows or hides the no-network bar. selectThisTab and
 * onResume reload the account data, and onResume also refreshes the new-version indicator. A
 * shared two-second timestamp throttle stops a row from opening the same screen twice on a quick
 * double tap.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.pref.ContactsPrefService;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.main.ViewGenerator;
import com.lenovo.vcs.weaverth.profile.login.activity.SwitchLoginUtil;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.profile.setting.AboutWeaverActivity;
import com.lenovo.vcs.weaverth.profile.setting.MeSetupActivity;
import com.lenovo.vcs.weaverth.profile.setting.op.MoreGetSelfDetailOp;
import com.lenovo.vcs.weaverth.profile.tools.ProfileUtils;
import com.lenovo.vcs.weaverth.upgrade.UpdateInfoService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.Arrays;

public class MoreViewGenerator implements ViewGenerator {

	private TextView accountname;
    private TextView accountnumber;
    private TextView accountComplent;
    private AccountInfo account;
    private ImageView setHeadImg;
    private RelativeLayout tvNetGoSetting;
    private RelativeLayout rlChangeUser;
    private RelativeLayout rlMenu;
    
    private TextView tvChangeUser;
    private AccountDetailInfo accountDetailInfo;
    private Context context;
    private NavigationActivity activity;
    public View incalling;

    /**
     * Registered on the application context in initView and unregistered in ondestroy, so both
     * calls must use that same context.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private View view;
    
    /**
     * Assigns activity, view and context before calling initV, because initV and the methods it
     * calls read all three.
     */
    @Override
    public View createTabLayout(NavigationActivity activity) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(R.layout.set_newchoice, null);
        context = activity.getApplicationContext();
        
        initV();
        activity.registerForContextMenu(view);
        
        return view;
    }


    private ProgressBar pb;
    private RelativeLayout rlProgressStep;
    private TextView tvProgressStep;
    /**
     * Hides the progress widgets, loads the current account, and reads its cached detail info
     * keyed by mobile number. It derives the completeness value, then builds contactCloud and
     * wires the views. contactCloud must be set before initView, whose click handlers pass it as
     * an extra.
     */
    private void initV() {
    	pb = (ProgressBar) view.findViewById(R.id.pb);
    	rlProgressStep = (RelativeLayout) view.findViewById(R.id.rl_progress_step);
    	tvProgressStep = (TextView) view.findViewById(R.id.tv_progress_step);
    	
    	pb.setVisibility(View.GONE);
    	rlProgressStep.setVisibility(View.GONE);
    	tvProgressStep.setVisibility(View.GONE);
    	
    	
        AccountServiceImpl imp = new AccountServiceImpl(context);
        account = imp.getCurrentAccount();
        
        rlMenu = (RelativeLayout) view.findViewById(R.id.rl_menu);
    	rlMenu.setVisibility(View.GONE);
    	
    	
    	AccountServiceCacheImpl accountServiceCacheImpl = new AccountServiceCacheImpl(activity);
		Result<AccountDetailInfo> ret = accountServiceCacheImpl
				.getAccountDetailInfo(account.getMobileNo());
        accountDetailInfo = ret.value;
		// A null degree shows as 0. A non-numeric one, such as "abc", makes parseInt throw, and
		// the catch also falls back to 0, so the bar is always given a value.
		if (accountDetailInfo.getAccomplishmentDegree() == null) {
			setProgressValue(0);
		} else {
			String accomplishmentDegree = accountDetailInfo
					.getAccomplishmentDegree();
			try {
				int progressvalue = Integer.parseInt(accomplishmentDegree);
				setProgressValue(progressvalue);
			} catch (Exception e) {
				setProgressValue(0);
				Logger.e("MoreViewGenerator", " setProgressValue fail", e);
			}
		}
        contactCloud = getContactCloud(accountDetailInfo);
        initInCallTipBar();
        initView();
        initAccountPic();
    }
    
    /**
     * Each timestamp starts clickSleepTime in the past, so the first tap on every throttled
     * control passes at once.
     */
    private long clickSleepTime = 2000;
	private long clickTimeLL = System.currentTimeMillis() - clickSleepTime;
	private long clickTimeTT = System.currentTimeMillis() - clickSleepTime;
	private long clickTimeMsg = System.currentTimeMillis() - clickSleepTime;
	private long clickTime = System.currentTimeMillis() - clickSleepTime;
    
    /**
     * Values are on a 0 to 100 scale, and the setMax(100) call below fixes that range.
     */
    private void setProgressValue(int progress) {
		if (progress > 100 || progress == 0) {
			this.rlProgressStep.setVisibility(View.GONE);
			this.pb.setVisibility(View.GONE);
		} else {
			this.rlProgressStep.setVisibility(View.VISIBLE);
			this.pb.setVisibility(View.VISIBLE);
		}
		
		rlProgressStep.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		
		this.pb.setMax(100);
		this.pb.setProgress(progress);
		
		// widthPixels is the width in physical pixels, not dp, despite the local variable's name.
		DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    int screenWidthDip = dm.widthPixels;// 屏幕宽（像素）
		
		// measure(0, 0) uses unspecified measure specs, so the label box reports its natural width
		// before it has been laid out.
		this.rlProgressStep.measure(0, 0);
    	int rlWidth = this.rlProgressStep.getMeasuredWidth();
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.rlProgressStep.getLayoutParams();
    	// Centres the percent label over the bar's fill point using integer math. With a 1080 px
    	// screen, progress 50 and a 100 px label, left = 540 - 50 + 5 = 495.
    	int left = screenWidthDip*progress/100 - rlWidth/2+5;
    	// Above 97 the label is pinned near the right edge instead of centred. With the same
    	// numbers and progress 98, left = 1080 - 100 + 10 = 990.
    	if (progress > 97) {
    		left = screenWidthDip - rlWidth + 10;
    	}
		params.leftMargin = left;
		this.rlProgressStep.requestLayout();
		
		this.tvProgressStep.setText(progress + "%");
	}
    
    
  
	/**
	 * Uses the same throttle as canClick, but keeps its own timestamp, so this control does not
	 * block the others. A rejected tap leaves the timestamp unchanged, so the two-second window
	 * counts from the last accepted tap.
	 */
	public boolean canClickButtonLL() {
		boolean canClick = true;
		long intervalTime = System.currentTimeMillis() - this.clickTimeLL;
		if (intervalTime < this.clickSleepTime) {
			canClick = false;
		} else {
			this.clickTimeLL = System.currentTimeMillis();
		}
		return canClick;
	}
	/**
	 * Independent throttle with its own timestamp, following the same rules as canClickButtonLL.
	 */
	public boolean canClickButtonTT() {
		boolean canClick = true;
		long intervalTime = System.currentTimeMillis() - this.clickTimeTT;
		if (intervalTime < this.clickSleepTime) {
			canClick = false;
		} else {
			this.clickTimeTT = System.currentTimeMillis();
		}
		return canClick;
	}
	
	/**
	 * Independent throttle with its own timestamp, following the same rules as canClickButtonLL.
	 */
	public boolean canClickButtonMsg() {
		boolean canClick = true;
		long intervalTime = System.currentTimeMillis() - this.clickTimeMsg;
		if (intervalTime < this.clickSleepTime) {
			canClick = false;
		} else {
			this.clickTimeMsg = System.currentTimeMillis();
		}
		return canClick;
	}
  
    
    public static boolean needShowFlowerPoint = false;
    @Override
    public void init() {
       
    }

    @Override
    public void selectThisTab() {
        // checkNetworkForYellowBar returns true when connected, so the bar is shown when it
        // returns false.
        boolean isShowNetError = !CommonUtil.checkNetworkForYellowBar(activity);
        netGoSetting(isShowNetError);
        refreshUIData();
    }

    @Override
    public void leaveThisTab() {
    }

    @Override
    public void ondestroy(NavigationActivity activity) {
    	// unregisterReceiver throws IllegalArgumentException for a receiver that is not
    	// registered, for example if initView never ran, so the failure is logged instead of
    	// ending teardown.
    	try {
    		activity.getApplicationContext().unregisterReceiver(mNetworkChangeReceiver);
		} catch (Exception e) {
			 Logger.e("MoreViewGenerator", " unregisterReceiver fail", e);
		}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume(boolean isCurrentTab) {
    	// Moves clickTime back by the sleep time, so the first tap after returning to the screen
    	// is never swallowed by a tap made before leaving.
    	checkNewVersion();
    	clickTime = System.currentTimeMillis() - clickSleepTime;
        refreshUIData();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    private ContactCloud contactCloud;


    /**
     * Merges two sources: the phone number, user ID, age and gender come from account, while the
     * name, signature and picture URL come from the detail info. The contact type is fixed at 0.
     * It is built only once in initV, and refreshUIData does not rebuild it, so later screens get
     * the values from creation time.
     */
    private ContactCloud getContactCloud(AccountDetailInfo accountDetailInfo) {
        ContactCloud cc = new ContactCloud();
        cc.setPhoneNum(account.getMobileNo());
        cc.setUserName(accountDetailInfo.getName());
        cc.setAccountId(account.getUserId());
        cc.setAge(account.getAge());
        cc.setGender(account.getGender());
        cc.setSign(accountDetailInfo.getSign());
        cc.setPictrueUrl(accountDetailInfo.getPictrueUrl());
        cc.setContactType(0);
        return cc;
    }

    private ImageView ivSetCheckIcon;
    private TextView tvNewversion;
    /**
     * Fills the header and account text, registers the network receiver, and attaches click
     * handlers to each row. The profile and personal-settings rows go through canClick. The about,
     * change-user and setup rows do not.
     */
    private void initView() {
        TextView title = (TextView) view.findViewById(R.id.edit_title);
        if (title != null) {
            title.setText(view.getResources().getString(R.string.profile_more));
        }
        RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        rlBack.setVisibility(View.INVISIBLE);
        tvNetGoSetting = (RelativeLayout) view.findViewById(R.id.no_network_bar);
        IntentFilter intent = new IntentFilter();
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        // The receiver is registered on the application context, so ondestroy must unregister it
        // there.
        activity.getApplicationContext().registerReceiver(mNetworkChangeReceiver, intent);
        IntentFilter iFlower = new IntentFilter();
        iFlower.addAction(RECV_NEW_FLOWERS);
        boolean isShowNetError = !CommonUtil.checkNetworkForYellowBar(activity);
        netGoSetting(isShowNetError);
        accountname = (TextView) view.findViewById(R.id.accountname);
        accountname.setText(account.getName());
        accountnumber = (TextView) view.findViewById(R.id.accountnumber);
        String tmp = activity.getResources().getString(R.string.set_youyuecode);
        accountnumber.setText(tmp + " " + account.getUserId());
        accountComplent = (TextView) view.findViewById(R.id.set_information_complent);
        String tmpComplent = activity.getResources().getString(R.string.set_information_complent);
        String degree = accountDetailInfo.getAccomplishmentDegree();
        // With a degree of "75" the label reads the completeness string followed by "75%". With a
        // null degree only the label string is shown.
        if (degree == null) {
            degree = "";
        } else {
            degree = degree + "%";
        }
        accountComplent.setText(tmpComplent + degree);

        RelativeLayout rlMyDongtai = (RelativeLayout) view.findViewById(R.id.rl_my_dongtai);
        rlMyDongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canClick()) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("detail", contactCloud);
                    context.startActivity(intent);
                    BiUtil.callBI(context, null, "P0028", "E0089", "");
                }
            }

        });

        RelativeLayout rlSetDemos = (RelativeLayout) view.findViewById(R.id.set_accountInfo);
        rlSetDemos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canClick()) {
                    Intent intent = new Intent(context, NewPersonalSetActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ContactCloud", contactCloud);
                    context.startActivity(intent);
                    BiUtil.callBI(context, null, "P0028", "E0069",
                            "P0029");
                }
            }

        });
        
        RelativeLayout rlAbout = (RelativeLayout) view.findViewById(R.id.rl_about);
        rlAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入关于页面
				Intent intent = new Intent(context, AboutWeaverActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				BiUtil.callBI(context, null, "P0028", "E0090",
						"P0042");
			}
		});

        rlChangeUser = (RelativeLayout) view.findViewById(R.id.rl_changeuser);
        rlChangeUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no re-login is needed, an implicit intent opens the account-switch screen.
                // Otherwise a login intent is sent whose login_type is 0 for a non-TV account and
                // 1 for a TV account.
                if (!SwitchLoginUtil.isNeedReLogin(activity)) {
                    Intent it = new Intent("com.lenovo.vcs.weaverth.profile.SwitchAccountActivity");
                    activity.startActivity(it);
                } else {
                    Intent it = new Intent();
                    it.setAction("com.lenovo.vcs.weaverth.switchlogin.login");
                    if (account.getIsTV() != 1) {// 切换成TV版
                        it.putExtra("login_type", 0);
                    } else {
                        it.putExtra("login_type", 1);
                    }
                    activity.startActivity(it);
                }
                WeaverRecorder.getInstance(context).recordAct("P0028", "E0093", "P0044");
            }
        });
        tvChangeUser = (TextView) view.findViewById(R.id.tv_changeuser);
        // The label offers the other mode: an account whose isTV value is not 1 gets the set_tv
        // text inserted into the set_changeuser string.
        if (account.getIsTV() != 1) {// 切换成TV版
            tvChangeUser.setText(context.getString(R.string.set_changeuser, context.getString(R.string.set_tv)));
        } else {
            tvChangeUser.setText(context.getString(R.string.set_changeuser, context.getString(R.string.set_phone)));
        }

        RelativeLayout rlSetup = (RelativeLayout) view.findViewById(R.id.rl_setup);
        rlSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The finally block records the BI event even when starting the setup activity
                // throws.
                try {
                    Intent intent = new Intent();
                    intent.setClass(activity, MeSetupActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("flower", "error enter to flower activity: " + e.getMessage().toString());
                } finally {
                    BiUtil.callBI(activity, null, "P0028",
                            "E0080",
                            "P0034");

                }
            }
        });
        ivSetCheckIcon = (ImageView) view.findViewById(R.id.iv_set_check_icon);

        tvNewversion = (TextView) view.findViewById(R.id.tv_newversion);
        tvNewversion.setVisibility(View.GONE);
    }


    // set头像
    private void initAccountPic() {
        // Builds a rounded default avatar from the account's gender and passes it with the small
        // phone-picture URL to CommonUtil.setImageDrawableByUrl, which fills setHeadImg.
        setHeadImg = (ImageView) view.findViewById(R.id.set_image);
        Drawable def = AvatarDrawableUtil.getPortraitDrawable(activity, account.getGender(), PostProcess.POSTEFFECT.ROUNDED);
        CommonUtil.setImageDrawableByUrl(activity, account.getSuitablePicture(Picture.PICTURE.PHONE_SMALL), def, setHeadImg,
                PostProcess.POSTEFFECT.ROUNDED, null, null, null);
    }

    /**
     * Tapping the in-call bar calls resumeVideoCall.
     */
    public void initInCallTipBar() {
         incalling = view.findViewById(R.id.incalling);
        incalling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeVideoCall();
            }
        });
    }

    public void resumeVideoCall() {
    }

    /**
     * Shared throttle for the profile and personal-settings rows. A tap made 1500 ms after the
     * last accepted one fails, since 1500 < 2000, and leaves clickTime unchanged. A tap made at
     * 2000 ms passes and becomes the new reference point.
     */
    public boolean canClick() {
        boolean flag = true;
        long cuclick = System.currentTimeMillis();
        if (cuclick - clickTime < clickSleepTime) {
            flag = false;
        } else {
            clickTime = cuclick;
        }
        return flag;
    }

 

    /**
     * Shows the update icon only when the pending version differs from the installed one and
     * ProfileUtils.isNewVersion reports it as newer. Both branches tell the activity the result
     * and keep tvNewversion hidden. Any exception, including a null pending update, leaves the
     * indicators as they were.
     */
    private void checkNewVersion() {
        try {

            UpdateInfo uInfo = UpdateInfoService.getInstance().getPendingUpdate(activity);
            String newVersion = uInfo.getVersion();
            String localVersion =CommonUtil.getClientVersion(activity);
            Log.d("TMP", "newVersion****localVersion:" + newVersion + "," + localVersion);
            if (!newVersion.equals(localVersion) && ProfileUtils.isNewVersion(newVersion, localVersion)) {
                activity.showNewVersion(true);
                ivSetCheckIcon.setVisibility(View.VISIBLE);
                tvNewversion.setVisibility(View.GONE);
            } else {
                activity.showNewVersion(false);
                ivSetCheckIcon.setVisibility(View.INVISIBLE);
                tvNewversion.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }
   

    /**
     * Reloads the account and its cached detail info, then refreshes the name, the progress value
     * and the avatar. Here the detail lookup is keyed by the account token, whereas initV uses the
     * mobile number. Any failure is swallowed, so the previous values stay on screen.
     */
    public void refreshUIData() {
        try {
            AccountServiceImpl imp = new AccountServiceImpl(context);
            account = imp.getCurrentAccount();
            accountname.setText(account.getName());
            AccountServiceCacheImpl accountServiceCacheImpl = new AccountServiceCacheImpl(context);
            Result<AccountDetailInfo> ret = accountServiceCacheImpl.getAccountDetailInfo(account.getToken());
            accountDetailInfo = ret.value;
            if (accountDetailInfo.getAccomplishmentDegree() == null) {
                setProgressValue(0);
            } else {
                String accomplishmentDegree = accountDetailInfo.getAccomplishmentDegree();
                try {
                    int progressvalue = Integer.parseInt(accomplishmentDegree);
                    setProgressValue(progressvalue);
                } catch (Exception e) {
                    setProgressValue(0);
                    Logger.e("MoreViewGenerator", " setProgressValue fail", e);
                }
            }
            initAccountPic();
        } catch (Exception e) {
        }
    }


    @Override
    public void postInit(ViewGenerator vg) {
        // Passes this generator to MoreGetSelfDetailOp and submits it through ViewDealer.getVD().
        // isOpAttached lists that op's class as belonging to this page.
        MoreGetSelfDetailOp op = new MoreGetSelfDetailOp(activity,this);
        ViewDealer.getVD().submit(op);
    }

    /**
     * The isShown value is the inverse of connectivity at every call site, so the bar appears only
     * when offline.
     */
    public void netGoSetting(boolean isShown) {
        if (isShown) {
            tvNetGoSetting.setVisibility(View.VISIBLE);
        } else {
            tvNetGoSetting.setVisibility(View.GONE);
        }
    }

    
    
	/**
	 * Inner class, so it can call netGoSetting on its enclosing generator. On a connectivity
	 * broadcast it updates the no-network bar, but only when PhoneAccountUtil2 returns a non-null
	 * account.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				boolean isConnected = CommonUtil
						.checkNetworkForYellowBar(context);
				ContactsPrefService
						.getOnceUserSettingService();
				PhoneAccountUtil2 phoneAccountService = new PhoneAccountUtil2(
						context);
				AccountDetailInfo account = phoneAccountService.getAccount();

				if (account != null) {
					netGoSetting(!isConnected);
				}

			}
		}
	}
    
    /**
	 * 
	 * 判断 op 是否属于本页面
	 * 
	 * @param op
	 * @return 1 表示属于，0 表示不属于
	 * 
	 */
	@Override
	public int isOpAttached(IOperation op) {
		// Matches on the op's fully qualified class name against attachedOpNames, so only
		// MoreGetSelfDetailOp instances return 1.
		int index = Arrays.asList(attachedOpNames).indexOf(
				op.getClass().getName());
		if (index != -1) {
			return 1;
		}
		return 0;
	}
	
	/**
	 * 是否去掉相同的Op
	 */
	@Override
	public int compareOp(IOperation o1 , IOperation o2) {
		// Returns 0 for every pair, whatever ops are given.
		return 0;
	}
	
	/**
	 * Class names of the ops that isOpAttached treats as belonging to this page.
	 */
	private static final String[] attachedOpNames = {
		MoreGetSelfDetailOp.class.getName()
	};

    @Override
    public String getInterfaceCode() {
        // The same page code is passed as the first argument to every BiUtil.callBI and recordAct
        // call in this class.
        return "P0028";
    }
	
	public static final String RECV_NEW_FLOWERS = "com.lenovo.vcs.weaverth.profile.recv.new.flowers";
	
	public static final int GET = 2014042301;
	public static final int SET = 2014042302;
}
