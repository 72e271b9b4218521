/*
 * Hosts the main screen, which shows two tabs (relation and feed) taken from TabRegistry. Their
 * views are stacked in one FrameLayout, and only the current tab's view is visible. The parallel
 * lists tabs, tabIndicators and tabViews share one index per tab, and currentTab selects among
 * them. Lifecycle callbacks, activity results and new intents are passed on to the tabs. Tab
 * arrivals and departures go to InterfaceRecorder. compareOp ranks operations that belong to the
 * visible tab above those of other tabs. A broadcast receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.lenovo.vcs.weaverth.main;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.InterfaceRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.op.CheckHasNewFeedOp;
import com.lenovo.vcs.weaverth.headpic.op.HeadPicOp;
import com.lenovo.vcs.weaverth.misc.DrawChanceDetect;
import com.lenovo.vcs.weaverth.profile.Check3rdAccountBindingOp;
import com.lenovo.vcs.weaverth.profile.GetAccountLogoOp;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.push.PushUtils;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ContactConstants;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.viewgenerator.FeedViewGenerator;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends YouyueAbstratActivity implements
        DrawChanceDetect.onDrawTimeListener {

    public static AccountInfo accountInfo = null;
    /**
     * tabs, tabIndicators and tabViews must stay the same length and order, because each method
     * indexes all three with the same tab position.
     */
    private ArrayList<NavigationTab> tabs = new ArrayList<NavigationTab>();
    ArrayList<View> tabIndicators = new ArrayList<View>();
    /**
     * -1 means no tab is selected yet; switchTab and the report methods test for it before
     * indexing the lists.
     */
    private int currentTab = -1;
    private View newCommentBadge;
    View newFeedBadge;
    private View newAnonFeedBadge;
    private FrameLayout pagerLayout;
    private List<View> tabViews;
    private NavigationReceiver eventReceiver;

    private RelativeLayout settingsTab;
    private RelativeLayout feedTab;
    private RelativeLayout qyyTab;

    private ImageView avatarView;
    private View feedView;
    private View relationView;

    /**
     * 处理第三方注册。
     */
    private void handleThirdPartyAccount(Intent intent) {
        if (intent == null) {
            return;
        }
        // This local variable shadows the static accountInfo field, which this method leaves
        // unchanged.
        AccountInfo accountInfo = intent
                .getParcelableExtra("thirdPartyAccount");
        if (accountInfo == null) {
            return;
        }
        // Only an account whose binding flag is not 1 triggers a binding check.
        if (accountInfo.getIsBinded() != 1) {
            ViewDealer.getVD().submit(
                    new Check3rdAccountBindingOp(YouyueApplication.getInstance(),
                            accountInfo, true));
        }
    }

    private void checkNewFeedBadge() {
        SharedPreferences p = YouyueApplication.getInstance().getSharedPreferences(
                "feed_preference", 0);
        boolean hasNew = p.getBoolean("feed_has_new_feed", false);
        if (hasNew) {
            newFeedBadge.setVisibility(View.GONE);
        } else {
            //消除小红点
            newFeedBadge.setVisibility(View.GONE);
            // The Handler is created on the calling thread, and onCreate is the caller here, so
            // the check is submitted from the main thread 3000 ms later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ViewDealer.getVD().submit(new CheckHasNewFeedOp(
                            NavigationActivity.this));
                }
            }, 3000);
        }
    }

    /**
     * Ignores -1 and the index already shown. Otherwise it ends timing under the class name plus
     * the old index, hides the old view and shows the new one. For example, switching from 0 to 1
     * ends "<class name>0" and begins "<class name>1".
     */
    final void switchTab(int tab) {
        if (tab == -1) {
            return;
        }
        if (currentTab == tab) {
            return;
        }
        InterfaceRecorder.getInstance().endTimingSecond(
                this.getClass().getName() + currentTab);
        if (currentTab != -1) {
            reportTabLeave();
            tabs.get(currentTab).refresh();
            tabIndicators.get(currentTab).setSelected(false);
            tabViews.get(currentTab).setVisibility(View.GONE);
        }
        currentTab = tab;
        tabIndicators.get(currentTab).setSelected(true);
        tabViews.get(currentTab).setVisibility(View.VISIBLE);
        tabs.get(currentTab).onHide();
        InterfaceRecorder.getInstance().beginTimingSecond(
                this.getClass().getName() + currentTab);
    }

    final void hideNewCommentBadge() {
        SharedPreferences p = YouyueApplication.getInstance().getSharedPreferences(
                "newcomment2", 0);
        int commentCount = p.getInt("count", 0);
        newCommentBadge.setVisibility(View.GONE);
    }

    final void hideNewAnonFeedBadge() {
        SharedPreferences p = YouyueApplication.getInstance().getSharedPreferences(
                "newcomment7", 0);
        int commentCount = p.getInt("count", 0);
        newAnonFeedBadge.setVisibility(View.GONE);
    }

    private void initClickListeners() {
        // settingsTab must be set here before openAccountSettings or onActivityResult uses it.
        settingsTab = (RelativeLayout) findViewById(R.id.tab_set);
        avatarView = (ImageView) findViewById(R.id.account_head);

        NavigationClickListener selectListener = new NavigationClickListener(this);
        settingsTab.setOnClickListener(selectListener);

        // Starts an activity by the action string equal to this class's full name.
        findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity"));
            }
        });
        findViewById(R.id.btn_na_contacts).setOnClickListener(selectListener);
    }

    /**
     * Must run before initTabs, which adds the feedTab and qyyTab layouts to tabIndicators; they
     * would be null otherwise.
     */
    private void initTouchTabs() {
        feedTab = (RelativeLayout) findViewById(R.id.tv_tab_feed);
        qyyTab = (RelativeLayout) findViewById(R.id.tv_tab_qyy);

        TabTouchListener TouchListener = new TabTouchListener(this);
        qyyTab.setOnTouchListener(TouchListener);
        feedTab.setOnTouchListener(TouchListener);
    }

    private void initTabs() {
        tabViews = new ArrayList<View>();

        // The local variables shadow the layout fields of the same names, hence the this. prefix.
        // Relation is added first, so when both tabs are registered relation is index 0 and feed
        // is index 1.
        NavigationTab qyyTab = TabRegistry.getTabs().get("tab_relation");
        if (qyyTab != null) {
            relationView = qyyTab.createView(this);
            tabViews.add(relationView);
            relationView.setVisibility(View.GONE);
            tabIndicators.add(this.qyyTab);
            qyyTab.onShow();
            tabs.add(qyyTab);
            feedTab.setVisibility(View.VISIBLE);
        }

        NavigationTab feedTab = TabRegistry.getTabs().get("tab_feed");
        if (feedTab != null) {
            feedView = feedTab.createView(this);
            tabViews.add(feedView);
            feedView.setVisibility(View.GONE);
            tabIndicators.add(this.feedTab);
            feedTab.onShow();
            tabs.add(feedTab);
            this.feedTab.setVisibility(View.VISIBLE);
        }


        // Tab views that implement DrawChanceDetect get this activity as their listener, so their
        // draws reach onDraw and report the tab arrival.
        for (View v : tabViews) {
            if (v instanceof DrawChanceDetect) {
                ((DrawChanceDetect) v).setDrawListener(this);
            }
        }

        pagerLayout = (FrameLayout) this.findViewById(R.id.vPager);
        addTabViewsToPager();

        // switch to feed view
        switchTab(1);

        notifyTabSelected(1);
    }

    /**
     * Every view is added at full size on top of the others; only the visibility set by switchTab
     * decides which one shows.
     */
    private void addTabViewsToPager() {
        int i = 0;
        while (i < tabViews.size()) {
            View v = tabViews.get(i);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.pagerLayout.addView(v, lp);
            i++;
        }
    }

    /**
     * A tab whose name is null is not reported.
     */
    private void reportTabLeave() {
        if (currentTab != -1) {
            String cn = tabs.get(currentTab).getName();
            if (cn != null) {
                InterfaceRecorder.getInstance().onActivityLeft(cn);
            }
        }
    }

    private void reportTabEnter() {
        if (currentTab != -1) {
            String cn = tabs.get(currentTab).getName();
            if (cn != null) {
                InterfaceRecorder.getInstance().onActivityArrivedNow(cn);
            }
        }
    }

    /**
     * The tab is disabled to block repeat taps while the login check starts the account screen. It
     * is re-enabled at once if nothing was started, or later by onActivityResult.
     */
    final void openAccountSettings() {
        settingsTab.setEnabled(false);
        Intent intent = new Intent(
                "com.lenovo.vcs.weaverth.profile.start.AccountActivity");
        boolean result = LoginCheckUtil.getInstance().loginThenStartWithOptions(
                this, intent, true,
                100,
                false, R.drawable.login_hint_set,
                R.string.login_hint_set);
        if (!result) {
            settingsTab.setEnabled(true);
        }
    }

    private void loadHeadPic() {
        HeadPicOp op = new HeadPicOp(this, 0, null);
        ViewDealer.getVD().submit(op);
    }

    public void refreshAccountAvatar() {
        AccountDetailInfo info = (new AccountServiceImpl(this)).getCurrentAccount();
        // With no stored account or no login, the avatar view keeps whatever image it already had.
        if ((info == null) || !LoginCheckUtil.getInstance().isLoggedIn()) {
            return;
        }
        // A rounded, gender-based portrait is passed along with the small phone picture URL to the
        // image loader.
        Drawable d = AvatarDrawableUtil.getPortraitDrawable(
                this, info.getGender(), PostProcess.POSTEFFECT.ROUNDED);

        CommonUtil.setImageDrawableByUrl(this,
                info.getSuitablePicture(Picture.PICTURE.PHONE_SMALL), d, avatarView,
                PostProcess.POSTEFFECT.ROUNDED, null, null, null);
    }

    /**
     * Each tab, including the selected one, is given the tab at selectIdx, so selectIdx must be a
     * valid position in tabs.
     */
    protected void notifyTabSelected(int selectIdx) {
        int i = 0;
        while (i < tabs.size()) {
            tabs.get(i).bindTab(tabs.get(selectIdx));
            i++;
        }
    }

    /**
     * Shows the feed tab, then selects the anonymous sub-tab in each tab that is a
     * FeedViewGenerator.
     */
    public void refreshTabs() {
        // switch to feed view
        switchTab(1);

        notifyTabSelected(1);

        int i = 0;
        while (i < tabs.size()) {
            NavigationTab tabshowspoint = tabs.get(i);
            if (tabshowspoint instanceof FeedViewGenerator) {
                FeedViewGenerator gt = (FeedViewGenerator) tabshowspoint;
                gt.selectAnonTab();

            }
            i++;
        }

    }

    /**
     * Forwards the value as an unread count to feed-type tabs.
     */
    public void setFeedTabsUnreadCount(int unreadCount) {
        int i = 0;
        while (i < tabs.size()) {
            NavigationTab tabshowspoint = tabs.get(i);
            if (tabshowspoint instanceof FeedViewGenerator) {
                FeedViewGenerator gt = (FeedViewGenerator) tabshowspoint;
                gt.setUnreadCount(unreadCount);
            }
            i++;
        }
    }

    /**
     * Finds which tab claims each operation, meaning isSameOperation returns 1. If one tab claims
     * both, that tab compares them; if neither is claimed, the result is 0. Otherwise the
     * operation on the current tab wins. Example: currentTab 1, op1 claimed by tab 1 and op2 by
     * tab 0 gives pos1 1 and pos2 0, so the result is 1.
     */
    @Override
    public int compareOp(IOperation op1, IOperation op2) {
        int pos1 = -1;
        int pos2 = -1;

        int tmpPos = 0;
        // tabIndicators serves only as a counter here, so the method depends on it being the same
        // size as tabs. When several tabs claim an operation, the last one wins.
        for (View v : tabIndicators) {

            if (tabs.get(tmpPos).isSameOperation(op1) == 1) {
                pos1 = tmpPos;
            }

            if (tabs.get(tmpPos).isSameOperation(op2) == 1) {
                pos2 = tmpPos;
            }

            tmpPos++;
        }

        int distance = 0;
        if (pos1 == pos2) {
            if (pos1 != -1) {
                distance = tabs.get(pos1).compareOperations(op1, op2);
            }

        } else if (pos1 == this.currentTab) {
            distance = 1;
        } else if (pos2 == this.currentTab) {
            distance = -1;
        }

        return distance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent dataIntent) {
        // Re-enabled before any other check, so even a result with null data releases the settings
        // tab.
        settingsTab.setEnabled(true);
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Results without data are not passed on to the tabs.
        if (dataIntent == null) {
            return;
        }
        // After a photo or video share, the feed tab and its feed sub-tab are shown.
        if ((requestCode == ContactConstants.ACTION_SHARE_PHOTE)
                || (requestCode == ContactConstants.ACTION_SHARE_VIDEO)) {
            switchTab(1);
            notifyTabSelected(1);
            int i = 0;
            while (i < tabs.size()) {
                NavigationTab tabshowspoint = tabs.get(i);
                if (tabshowspoint instanceof FeedViewGenerator) {
                    ((FeedViewGenerator) tabshowspoint).selectFeedTab();
                }
                i++;
            }
        }

        // Each tab also receives the result, including share results.
        int i = 0;
        while (i < tabs.size()) {
            tabs.get(i).onActivityResult(requestCode, resultCode, dataIntent);
            i++;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends timing under the key for index 1, whatever tab is current.
        InterfaceRecorder.getInstance().endTimingSecond(
                this.getClass().getName() + 1);
        ActivityStack.getInstance().clear();
    }

    @Override
    protected void onCreate(Bundle arg0) {

        // The channel is read before super.onCreate, and the value is only used below to choose a
        // branch.
        String arg0s = ArgumentChecker.getChannel(this);

        super.onCreate(arg0);
        // Any tracked instances of the root activity are finished when this screen is created.
        List<Activity> lastNavigation = ActivityStack.getInstance().findActivities("com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot");
        for (int i = 0; i < lastNavigation.size(); i++) {
            Log.d("NavigationActivity", "finish root activity");
            lastNavigation.get(i).finish();
        }
        setContentView(R.layout.activity_navigation);

        this.newCommentBadge = this.findViewById(R.id.new_comment);
        this.newAnonFeedBadge = this.findViewById(R.id.new_anon_feed);
        this.newFeedBadge = this.findViewById(R.id.new_feed);

        // Order matters: tab indicators, then tabs, then click listeners. initTabs already
        // switches to tab 1, so a later switchTab(1) returns early.
        initTouchTabs();

        initTabs();

        initClickListeners();

        GetAccountLogoOp logoOp = new GetAccountLogoOp(this);
        ViewDealer.getVD().submit(logoOp);

        
        Intent startIntent = getIntent();
        
        // Both branches read target_tab, defaulting to 1, the feed index.
        int tabValue = 1;
        if(startIntent!=null){
           
            if ((arg0s != null)
                    && (arg0s.contains("1039") || arg0s
                    .contains("1047"))) {
                tabValue = startIntent.getIntExtra("target_tab",
                        1);
            } else {
                tabValue = startIntent.getIntExtra("target_tab",
                        1);
            }
        
        switchTab(tabValue);
        }else{
        	switchTab(tabValue);
        }
        NotificationCenter.getInstance(this).clearNotification();
        NotificationCenter.getInstance(this).cancelDefault();
        handleThirdPartyAccount(startIntent);

        hideNewCommentBadge();
        hideNewAnonFeedBadge();

        // The receiver covers three actions and is unregistered in onDestroy, so the two calls
        // must stay paired.
        this.eventReceiver = new NavigationReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lenovo.vctl.weaverth.action.newcommentchanged");
        filter.addAction("com.lenovo.vctl.weaverth.action.has.new.feed");
        filter.addAction("com.lenovo.vcs.phone.weaverth.login.finish");
        registerReceiver(this.eventReceiver, filter);

        checkNewFeedBadge();

        refreshAccountAvatar();
        loadHeadPic();

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.eventReceiver);

        int i = 0;
        while (i < tabs.size()) {
            NavigationTab tabshowspoint = tabs.get(i);
            tabshowspoint.attach(this);
            i++;
        }

        super.onDestroy();
        // After super.onDestroy, the recorder is reset and a video message upload thread is
        // started.
        InterfaceRecorder.getInstance().reset();
        VideoMessageService mAgent = new VideoMessageService(
                getApplicationContext(), null);
        mAgent.startUploadThread();
    }

    @Override
    public void onDraw(View src) {
        // Called each time a tab view signals a draw, so an arrival can be reported more than
        // once.
        reportTabEnter();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (intent != null) {
            // A missing target_tab extra selects 1. A null intent skips switching, but each tab
            // still receives it.
            switchTab(intent.getIntExtra("target_tab",
                    1));
            NotificationCenter.getInstance(this).handleOpened(intent);
        }

        int i = 0;
        while (i < tabs.size()) {
            tabs.get(i).onNewIntent(intent);
            i++;
        }

    }

    @Override
    protected void onPause() {
        MediaPlayerHelper.getInstance().release();
        // Needs currentTab to be valid; initTabs selects tab 1 during onCreate, before any pause.
        tabs.get(currentTab).refresh();
        super.onPause();
        reportTabLeave();
    }

    @Override
    protected void onResume() {
        PushUtils.handleRedirect(this);

        for (int i = 0; i < tabs.size(); i++) {
            // Only the tab at currentTab is marked selected, and every other tab is cleared.
            tabs.get(i).setSelected(i == currentTab);
        }
        super.onResume();
        reportTabEnter();
    }

    @Override
    protected void onStop() {

        int i = 0;

        while (i < tabs.size()) {
            tabs.get(i).onDestroy();
            i++;
        }

        super.onStop();
    }

}
