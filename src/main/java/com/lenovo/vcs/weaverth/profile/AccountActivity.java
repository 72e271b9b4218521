/*
 * Shows the signed-in user's account panel: name, portrait over a blurred copy of the same
 * picture, a score total, a new-version marker and rows that each record an analytics action and
 * open another screen. onCreate binds views and wires handlers through initViews, decides the
 * score red dot once, and submits a self-detail operation to ViewDealer. onResume refreshes the
 * version marker, account info and score total every time the screen comes back. Red-dot state
 * lives in the "registTimeSp" preferences, read by updateScoreRedDot and written by
 * markScoreRedDotRead. Score totals arrive through a ScoreManager callback and reach the view via
 * updateScore on the UI thread.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.mymsg.MyAnonMsgActivity;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.setting.AboutWeaverActivity;
import com.lenovo.vcs.weaverth.profile.setting.op.MoreGetSelfDetailOp;
import com.lenovo.vcs.weaverth.profile.tools.UiUtils;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.score.model.ScoreHistory;
import com.lenovo.vcs.weaverth.upgrade.UpdateInfoStore;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

public class AccountActivity extends YouyueAbstratActivity {

    /**
     * Area beside the menu rows; a touch down on it closes the activity, so it acts as a
     * tap-outside-to-dismiss region.
     */
    private LinearLayout rightPanel;

    private ImageView portraitBackground;

    private TextView nameText;

    private ImageView portrait;

    private RelativeLayout parent;

    private RelativeLayout dynamic;

    private RelativeLayout messageBoard;

    private RelativeLayout myAnonMsg;

    private RelativeLayout setting;

    private RelativeLayout about;

    private RelativeLayout myGroup;

    private RelativeLayout accountInfoSetting;

    private RelativeLayout shareFriends;

    private RelativeLayout score;

    private ImageView newVersionIcon;
    
    /**
     * Shows the total score in parentheses; package-visible and looked up again in updateScore if
     * it is still null when a result arrives.
     */
    TextView scoreNum;

    /**
     * Bound in initViews and required by updateScoreRedDot and the score row handler, so initViews
     * must run before either.
     */
    View scoreRedDot;

    @Override
    public void onBackPressed() {
        finish();
        // Uses the same animation pair as onCreate and the right panel touch, so every way out of
        // this screen looks alike.
        overridePendingTransition(R.anim.account_enter, R.anim.account_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        overridePendingTransition(R.anim.account_enter, R.anim.account_exit);

        initViews();
        
        // Must follow initViews because it changes scoreRedDot's visibility; it runs only once per
        // creation, not on resume.
        updateScoreRedDot();

        MoreGetSelfDetailOp selfDetailOp = new MoreGetSelfDetailOp(this);
        ViewDealer.getVD().submit(selfDetailOp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These three run on every resume so changes made in screens opened from here show when
        // the user returns.
        checkNewVersion();
        refreshAccountInfo();
        requestScoreHistory();
    }

    /**
     * Posts to the UI thread so the TextView is only touched there, whichever thread calls this
     * from the score callback.
     */
    final void updateScore(final ScoreHistory history) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (scoreNum == null) {
                    scoreNum = (TextView) findViewById(R.id.rl_score_num);
                }
                // A null history or empty total leaves the previous text; a total of "120" is
                // shown as " (120)".
                if (history != null && !TextUtils.isEmpty(history.totalScore)) {
                    scoreNum.setText(" (" + history.totalScore + ")");
                }
            }
        });

    }

    private void initViews() {
        rightPanel = (LinearLayout) findViewById(R.id.ll_right);
        rightPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN already finishes the activity; returning true for every action
                // consumes the touch so it never reaches views underneath.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    finish();
                    overridePendingTransition(R.anim.account_enter, R.anim.account_exit);
                    break;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                    break;
                default:
                    break;
                }
                return true;
            }

        });
        portraitBackground = (ImageView) findViewById(R.id.iv_portrait_bg);
        accountInfoSetting = (RelativeLayout) findViewById(R.id.rl_acc_info_setting);
        accountInfoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountDetail();
            }
        });
        portrait = (ImageView) findViewById(R.id.iv_portrait);
        nameText = (TextView) findViewById(R.id.tv_name);
        myGroup = (RelativeLayout) findViewById(R.id.rl_my_group);
        myGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainTab();
            }
        });
        dynamic = (RelativeLayout) findViewById(R.id.rl_dongtai);
        dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedProfile();
            }
        });
        parent = (RelativeLayout) findViewById(R.id.rl_parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQyContact();
            }
        });
        shareFriends = (RelativeLayout) findViewById(R.id.rl_share_friends);
        shareFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountDialog();
            }
        });
        about = (RelativeLayout) findViewById(R.id.rl_about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAboutWeaver();
            }
        });
        newVersionIcon = (ImageView) findViewById(R.id.iv_new_version);
        myAnonMsg = (RelativeLayout) findViewById(R.id.rl_my_anon_msg);
        myAnonMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyAnonMsg();
            }
        });
        messageBoard = (RelativeLayout) findViewById(R.id.rl_message_board);
        messageBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setting = (RelativeLayout) findViewById(R.id.rl_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountSetting();
            }
        });
        score = (RelativeLayout) findViewById(R.id.rl_score);
        score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Marks the dot read before leaving, so it stays hidden on later visits for this
            	// user.
            	if (scoreRedDot.getVisibility() == View.VISIBLE) {
                    markScoreRedDotRead();
                }
            	
            	WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1016", "E1469", "P1082");
            	
                openScore();
            }
        });

        scoreRedDot = findViewById(R.id.rl_score_red_dot);

        scoreNum = (TextView) findViewById(R.id.rl_score_num);
    }

    final void openAccountDetail() {
    	
    	WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1016", "E1131", "P1014");
    	
        // Implicit intent by action string; the target is whatever activity the manifest registers
        // for that action.
        Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.start.AccountDetailActivity");
        startActivity(intent);
    }

    final void openMainTab() {
        // Finishing first keeps this panel off the back stack once the navigation screen opens on
        // the chosen tab.
        this.finish();
        Intent intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
        intent.putExtra("change_page", true);
        intent.putExtra("warn_photo", 4);
        intent.putExtra("sel_tab", 2);
        startActivity(intent);
    }

    final void openFeedProfile() {
    	
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1016", "E1138", "P1019");

        // With no current account nothing opens, though the analytics action above has already
        // been recorded.
        AccountDetailInfo account = new AccountServiceImpl(this).getCurrentAccount();
        if (account != null) {
            // The fourth constructor argument is passed as an empty string; id, mobile number,
            // name and picture URL come from the account.
            ContactCloud detail = new ContactCloud(account.getUserId(), account.getMobileNo(),
                    account.getName(), "", account.getPictrueUrl());

            Intent intent = new Intent("com.lenovo.vcs.weaver.contacts.feed.start.FeedProfileActivity");
            intent.putExtra("detail", detail);
            startActivity(intent);
        }
    }

    final void openQyContact() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.relation.ui.qycontact.QyContactActivity");
        intent.putExtra("SHOW_PAGER", 1);
        startActivity(intent);
        
        // Recorded after the activity starts, unlike the other handlers, which record first.
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1016", "E1320", "P1018");
    
    }

    final void showAccountDialog() {
    	WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1016", "E1171", "");
        ShareWeixinDialog dialog = new ShareWeixinDialog(this);
        dialog.show();
    }

    final void openAboutWeaver() {
    	
    	WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1016", "E1175", "P1030");
    	
        Intent intent = new Intent(this, AboutWeaverActivity.class);
        startActivity(intent);
    }

    final void openMyAnonMsg() {
    	
    	WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1016", "E1288", "P1057");
    	
        Intent intent = new Intent(this, MyAnonMsgActivity.class);
        startActivity(intent);
    }

    final void openAccountSetting() {
    	
    	WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1016", "E1150", "P1023");
    	
        Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.start.AccountSettingActivity");
        startActivity(intent);
    }

    final void openScore(){
        Intent intent = new Intent("com.lenovo.vcs.weaverth.score.ScoreActivity");
        startActivity(intent);
    }

    private void checkNewVersion() {
        // When no update info is stored the icon keeps whatever visibility it already had, the
        // layout default on the first resume.
        UpdateInfo updateInfo = UpdateInfoStore.getInstance().loadUpdateInfo(this);
        if (updateInfo != null) {
            String latestVersion = updateInfo.getVersion();
            String currentVersion = CommonUtil.getClientVersion(this);
            // The marker appears only when the stored version differs and is judged greater; an
            // equal or older stored version hides it.
            if (!latestVersion.equals(currentVersion)
                    && UiUtils.isVersionGreater(latestVersion, currentVersion)) {
                newVersionIcon.setVisibility(View.VISIBLE);
            } else {
                newVersionIcon.setVisibility(View.GONE);
            }
        }
    }

    private void updateScoreRedDot() {
        SharedPreferences preferences = getSharedPreferences(
                "registTimeSp", MODE_PRIVATE);
        // The default is 0 when no registration time is stored, so delta becomes the full current
        // epoch value, far beyond one day, and the dot is hidden.
        long registSeconds = preferences.getLong("registerTime", 0);
        long currentSeconds = System.currentTimeMillis();
        long delta = currentSeconds - registSeconds;
        // the red dot is only shown during the first day after registration
        if (delta < 0 || delta > 86400000L) {
            scoreRedDot.setVisibility(View.GONE);
            return;
        }
        scoreRedDot.setVisibility(View.VISIBLE);

        AccountDetailInfo accountInfo = new AccountServiceImpl(this).getCurrentAccount();
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId())) {
            // Key is the user id followed by "showScoreRedDot"; the default -1 means not yet read,
            // and any positive value, as written by markScoreRedDotRead, hides the dot.
            boolean appear = preferences.getInt(
                    accountInfo.getUserId() + "showScoreRedDot", -1) > 0;
            if (appear) {
                scoreRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without a current account with a non-empty id nothing is written and the dot stays visible.
     */
    final void markScoreRedDotRead() {
        AccountDetailInfo accountInfo = new AccountServiceImpl(this).getCurrentAccount();
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId())) {
            SharedPreferences preferences = getSharedPreferences(
                    "registTimeSp", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(accountInfo.getUserId() + "showScoreRedDot", 1);
            // commit writes synchronously, so the flag is stored before the score screen opens and
            // the next updateScoreRedDot reads it.
            editor.commit();
            scoreRedDot.setVisibility(View.GONE);
        }
    }

    private void requestScoreHistory() {
        // Only a successful result updates the total; on failure the previously shown score stays.
        ScoreManager.getInstance().getTotalScore(this, new ResultCallback() {
            public void onScoreResult(boolean result, int errorCode, ScoreHistory data) {
                if (result) {
                    updateScore(data);
                }
            }

            @Override
            public void onResult(boolean result, int errorCode, Object data) {
                // The untyped result is cast to ScoreHistory and forwarded to the typed handler.
                onScoreResult(result, errorCode, (ScoreHistory) data);
            }
        });

    }

    /**
     * Public and called on every resume; with no current account the name and images are left as
     * they are.
     */
    public void refreshAccountInfo() {
        AccountServiceImpl accountService = new AccountServiceImpl(this);
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();

        if (accountInfo != null) {
            // A null name is shown as an empty string rather than passed to setText.
            nameText.setText(accountInfo.getName() == null ? "" : accountInfo.getName());
            
            // Portrait image
            Drawable portraitDefault = AvatarDrawableUtil.getPortraitDrawable(this, accountInfo.getGender(),
                    PostProcess.POSTEFFECT.ROUNDED);
            // The default drawable depends on gender. The same small picture URL feeds both
            // images: rounded for the portrait and Gaussian-blurred for the background, which gets
            // the unrounded default.
            CommonUtil.setImageByUrl(accountInfo.getSuitablePicture(Picture.PICTURE.PHONE_SMALL),
                    portraitDefault, portrait, PostProcess.POSTEFFECT.ROUNDED);
            
            // Portrait background
            Drawable backgroundDeafult = AvatarDrawableUtil.getPortraitDrawable(this, accountInfo.getGender(),
                    PostProcess.POSTEFFECT.ORIGINAL);
            CommonUtil.setImageByUrl(accountInfo.getSuitablePicture(Picture.PICTURE.PHONE_SMALL),
                    backgroundDeafult, portraitBackground, PostProcess.POSTEFFECT.GAUSS_BLUR);

        }
    }
    
}
