/*
 * Drives the discover screen's two top tabs, a recommend page and a feed page stacked in one
 * FrameLayout, by toggling page visibility, top-button styling and touch listeners. newInstance
 * tears down any previous helper, builds a new one whose constructor registers two broadcast
 * receivers on the application context, then calls init to inflate both pages, find the header
 * views and set the no-network bar and new-feed dot. Header touches go through TopTouchListener
 * into switchTab; activity results and new intents are forwarded to the feed or recommend helper
 * and may switch tabs. The single static instance lives until onDestroy is called with its own
 * activity, which unregisters both receivers and clears it. An intro overlay is drawn over the
 * navigation root after the recommend list lays out and is removed by dismissIntro.
 */
package com.lenovo.vcs.weaverth.contacts.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverInterfaceRecorder;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.contacts.photowall.RecommendTabViewHelper;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.area.AreaManager;

/**
 * Held as one static instance in inst; other code reaches it through getInstance, which hides it
 * once its activity is no longer alive.
 */
public class DiscoverViewHelper {

    private static final String TAG = "DiscoverViewHelper";

    /**
     * Activity this helper is bound to; onDestroy compares its caller against it and then sets it
     * to null, and getInstance and both receivers check it before acting.
     */
    private NavigationActivity activity;

    private static DiscoverViewHelper inst = null;

    /**
     * FrameLayout that holds both pages; each page is found again by its Integer tag,
     * TAB_RECOMMEND or TAB_FEED, set in init.
     */
    private FrameLayout pager;

    private LinearLayout filtlerblock;
    private View recomblock;
    private View pnldevblock;
    private TextView recommendtxt;
    private TextView pnldevtxt;

    /**
     * Publish button in the header; switchPage shows it only while the feed tab is selected.
     */
    private View pubpnldev;
    private ImageView pubpnldevImg;
    private TextView positioncity;

    /**
     * Dimming view behind popups, toggled by dismissPopupBackGround and enablePopupBackGround; it
     * is only set once newInstance has run.
     */
    private View popupBackGround;

    /**
     * Created once in init; most feed-related calls in this class forward to it.
     */
    private FeedListViewHelper mFeedListViewHelper;

    private View rootView;

    /**
     * One listener shared by the header blocks, the filter block and the publish button;
     * switchTopTab detaches it from whichever tab block is selected, so touching the current tab
     * does nothing.
     */
    private TopTouchListener mOnclickListener;

    private NetworkChangeReceiver mNetworkChangeReceiver;
    private LocationFetchReceiver mLocationFetchReceiver;

    /**
     * No-network bar and its go-to-settings view, shown together whenever
     * CommonUtil.checkNetworkForYellowBar reports false, both in init and on each connectivity
     * broadcast.
     */
    private RelativeLayout finishprofilelayout;
    private View mGosetting;

    /**
     * Red dots for new feed and new comment, driven by the shared preference in handleShowNewFeed
     * and by the receiver's broadcasts.
     */
    private View mHasNewFeed;
    private View mHasNewComment;
    /**
     * Same value as Activity.RESULT_OK, compared against the result code in onActivityResult.
     */
    public static final int RESULT_OK = -1;
    /**
     * Tab identifiers, also used as the view tags of the two pages inside pager.
     */
    public static final int TAB_FEED = 112;
    public static final int TAB_RECOMMEND = 111;
    /**
     * Starts at -1 and is assigned only in DiscoverPageListener.onPageSelected; switchPage
     * compares the requested tab against it.
     */
    private int tab = -1;

    /**
     * Create an instance for discover foundation view helper.<br>
     * The instance returned is based on the activity current found so pass the correct activity in when you calling it.
     * 
     * @param activity The activity current connected to.
     * @return The instance should be proper to use on current view.
     */
    public static synchronized DiscoverViewHelper newInstance(NavigationActivity activity, View rootView) {

        // The old helper is destroyed with its own activity so onDestroy's caller check passes and
        // its receivers are unregistered before the new constructor registers fresh ones.
        if (inst != null) {
            // We should give a chance that the old view and logic should terminated if should.
            inst.onDestroy(inst.activity);
        }

        inst = new DiscoverViewHelper(activity, rootView);

        // rootView must be set before init, which looks every view up under it.
        inst.rootView = rootView;

        inst.popupBackGround = rootView.findViewById(R.id.layout_popup_background);

        inst.init(activity);

        return inst;
    }

    /**
     * No more instance should be created in normal way.
     * 
     * @param activity
     */
    private DiscoverViewHelper(NavigationActivity activity, View rootView) {
        this.activity = activity;

        mOnclickListener = new TopTouchListener();

        // One filter and one receiver handle connectivity, new-feed, new-comment and
        // official-click broadcasts; NetworkChangeReceiver dispatches on the action string.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentfilter.addAction("com.lenovo.vctl.weaverth.action.has.new.feed");
        intentfilter.addAction("com.lenovo.vcs.weaverth.contacts.push.comment");
        intentfilter.addAction("com.lenovo.vctl.weaverth.action.click.official");

        mNetworkChangeReceiver = new NetworkChangeReceiver();

        // Registered on the application context, so it stays registered beyond the activity until
        // onDestroy unregisters it from that same context.
        activity.getApplicationContext().registerReceiver(mNetworkChangeReceiver, intentfilter);

        IntentFilter intentfilterLocation = new IntentFilter();
        intentfilterLocation.addAction("com.lenovo.vctl.weaverth.action.fetchlocation");

        mLocationFetchReceiver = new LocationFetchReceiver();

        activity.getApplicationContext().registerReceiver(mLocationFetchReceiver, intentfilterLocation);
    }

    public NavigationActivity getAttachedActivity() {
        return activity;
    }

    /**
     * Return the instance previous created, should be null if instance has never been created.
     * 
     * @return A valid instance returned is guaranteed, otherwise null returned.
     */
    public static synchronized DiscoverViewHelper getInstance() {
        // Returns null when no instance exists, its activity was cleared by onDestroy, or the
        // activity reports it is no longer alive, so every caller must null-check.
        if (inst != null && inst.activity != null && inst.activity.isAlive()) {
            return inst;
        } else {
            return null;
        }
    }

    public void dismissPopupBackGround() {

        popupBackGround.setVisibility(View.GONE);
    }

    public void enablePopupBackGround() {

        popupBackGround.setVisibility(View.VISIBLE);
    }

    /**
     * Switch current tab to the index specified.
     * 
     * @param idx should be indexing of recommend or knock & rock.
     */
    public void switchTab(int idx) {
        // The elapsed time covers only switchPage's synchronous view work and is recorded as a
        // decimal string of milliseconds.
        long time = System.currentTimeMillis();
        switchPage(idx);
        WeaverRecorder.getInstance(activity).recordLoadTime("", "DISC", "PHONE",
                Long.toString(System.currentTimeMillis() - time));
    }

    /**
     * @param idx
     */
    private void switchPage(int idx) {
        // Does work only when idx differs from getCurrentTab(); a value that is neither tab
        // constant passes both branches and reaches switchTopTab, which also ignores it.
        if (getCurrentTab() != idx) {
            RecommendTabViewHelper rh = RecommendTabViewHelper.getInstance();
            if (idx == TAB_RECOMMEND) {
                if (pager != null) {
                    // findViewWithTag matches the boxed Integer tags by equals, relying on init
                    // having tagged and added both pages.
                    pager.findViewWithTag(TAB_RECOMMEND).setVisibility(View.VISIBLE);
                    pager.findViewWithTag(TAB_FEED).setVisibility(View.GONE);
                    if (rh != null) {
                        // Resets the recommend helper's inner tab whenever the recommend page is
                        // brought forward.
                        rh.setDefaultTab();
                    }
                }
                if (mFeedListViewHelper != null) {
                    // The feed page is recorded as left before the feed helper is told to leave
                    // its list.
                    WeaverInterfaceRecorder.getInstance().recordLeave("P0049");
                    mFeedListViewHelper.onLeaveFeedList();
                }
                // Filter block is shown and publish hidden on the recommend tab; the feed branch
                // reverses this but uses INVISIBLE so the filter still keeps its space in the
                // header.
                filtlerblock.setVisibility(View.VISIBLE);
                pubpnldev.setVisibility(View.GONE);
            } else if (idx == TAB_FEED) {
                if (pager != null) {
                    pager.findViewWithTag(TAB_RECOMMEND).setVisibility(View.GONE);
                    pager.findViewWithTag(TAB_FEED).setVisibility(View.VISIBLE);
                }
                if (rh != null) {
                    // The recommend page is recorded as left only when a RecommendTabViewHelper
                    // exists.
                    WeaverInterfaceRecorder.getInstance().recordLeave("P0029");
                }

                if (mFeedListViewHelper != null) {
                    mFeedListViewHelper.onSwitchToFeedList();
                }

                filtlerblock.setVisibility(View.INVISIBLE);
                pubpnldev.setVisibility(View.VISIBLE);

            }
            // The tab should switch automatically when jump to index we
            // should still be able to switch to proper tab.
            switchTopTab(idx);
        }

    }

    public int getCurrentTab() {
        return tab;
    }

    /**
     * Switch the top tab to proper status.
     * 
     * @param idx
     */
    private void switchTopTab(int idx) {
        // Styles the chosen block as selected and the other as unselected, and swaps the touch
        // listener so only the unselected block reacts to touches.
        if (idx == TAB_RECOMMEND) {
            selectTopView(R.id.recommendblock);
            unSelectTopView(R.id.pnldevblock);
            recomblock.setOnTouchListener(null);
            pnldevblock.setOnTouchListener(mOnclickListener);
        } else if (idx == TAB_FEED) {
            selectTopView(R.id.pnldevblock);
            unSelectTopView(R.id.recommendblock);
            pnldevblock.setOnTouchListener(null);
            recomblock.setOnTouchListener(mOnclickListener);
        }
    }

    /**
     * Each branch undoes exactly what selectTopView applies for the same id; other ids, such as
     * the filter block's, match no branch and change nothing.
     */
    public void unSelectTopView(int viewId) {
        if (viewId == R.id.recommendblock) {
            recommendtxt.setTextColor(activity.getResources().getColor(R.color.discover_unselected));
            recommendtxt.setBackgroundResource(0);
        } else if (viewId == R.id.pnldevblock) {
            pnldevtxt.setTextColor(activity.getResources().getColor(R.color.discover_unselected));
            pnldevblock.setBackgroundResource(0);
        } else if (viewId == R.id.pnldev_pub) {
            pubpnldevImg.setImageResource(R.drawable.pub_normal);
        }
    }

    /**
     * Marks a header view as pressed or selected: white text and selected background for the tab
     * blocks, selected image for the publish button.
     */
    private void selectTopView(int viewId) {
        if (viewId == R.id.recommendblock) {
            recommendtxt.setTextColor(activity.getResources().getColor(R.color.white));
            recommendtxt.setBackgroundResource(R.drawable.discover_topbtn_selected);

        } else if (viewId == R.id.pnldevblock) {
            pnldevtxt.setTextColor(activity.getResources().getColor(R.color.white));
            pnldevblock.setBackgroundResource(R.drawable.discover_topbtn_selected);
        } else if (viewId == R.id.pnldev_pub) {
            pubpnldevImg.setImageResource(R.drawable.pub_selected);
        }
    }

    /**
     * Initialization for this view helper.
     */
    public void init(NavigationActivity activity) {
        // Must run once on a fresh instance after rootView is set; it adds both pages to pager, so
        // a second call would add them again.
        this.activity = activity;
        pager = (FrameLayout) rootView.findViewById(R.id.discover_pager);

        // inflate the recommend page into this framelayout.
        View recommen_tab = activity.getLayoutInflater().inflate(R.layout.recommend_tab_entry, null);
        recommen_tab.setTag(TAB_RECOMMEND);
        pager.addView(recommen_tab);
        // Reuses any RecommendTabViewHelper that getInstance returns, creating one only when none
        // exists.
        if (RecommendTabViewHelper.getInstance() == null) {
            RecommendTabViewHelper.newInstance(activity, rootView);
        }

        // inflate the feed page into this framelayout.
        View pnldev_tab = activity.getLayoutInflater().inflate(R.layout.page_pnldev, null);
        pnldev_tab.setTag(TAB_FEED);
        pager.addView(pnldev_tab);
        // On a fresh instance this field is null, so the feed helper is created here.
        if (mFeedListViewHelper == null) {
            mFeedListViewHelper = new FeedListViewHelper(activity, rootView);
        }

        filtlerblock = (LinearLayout) rootView.findViewById(R.id.recom_filter_block);
        // The filter block gets the shared listener, but TopTouchListener has no styling or tab
        // action for its id.
        filtlerblock.setOnTouchListener(mOnclickListener);

        positioncity = (TextView) filtlerblock.findViewById(R.id.positioncity_text);

        pubpnldev = rootView.findViewById(R.id.pnldev_pub);
        pubpnldev.setOnTouchListener(mOnclickListener);

        pubpnldevImg = (ImageView) rootView.findViewById(R.id.pnldev_pub_img);
        recommendtxt = (TextView) rootView.findViewById(R.id.recom_recom);

        pnldevtxt = (TextView) rootView.findViewById(R.id.pnldev);
        recomblock = rootView.findViewById(R.id.recommendblock);
        pnldevblock = rootView.findViewById(R.id.pnldevblock);

        mHasNewFeed = rootView.findViewById(R.id.new_feed);
        mHasNewComment = rootView.findViewById(R.id.new_comment);
        // Called after mHasNewFeed is found because it sets that view's visibility.
        handleShowNewFeed();
        
        mGosetting = rootView.findViewById(R.id.gotoSetting);
        finishprofilelayout = (RelativeLayout) rootView.findViewById(R.id.recom_main_net_gosetting);
        // Example: with no usable network the check returns false, so the bar and the settings
        // link become visible; otherwise both are GONE.
        if (!CommonUtil.checkNetworkForYellowBar(activity)) {

            finishprofilelayout.setVisibility(View.VISIBLE);
            mGosetting.setVisibility(View.VISIBLE);
        } else {

            finishprofilelayout.setVisibility(View.GONE);
            mGosetting.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the saved position from the "positionCity" preferences in multi-process mode,
     * defaulting to an empty string, and shows the Chinese area name for it; LocationFetchReceiver
     * calls it on each fetch-location broadcast.
     */
    public void refreshPositionCity() {

        SharedPreferences share = getAttachedActivity().getSharedPreferences("positionCity",
                Context.MODE_MULTI_PROCESS);
        if (share != null) {
            String positioncityname = share.getString("position", "");
            positioncity.setText(AreaManager.getAreaName(AreaManager.LANGUAGE.ZH, positioncityname));
        }
    }

    /**
     * Restores the new-feed dot from the persisted flag, hidden when the flag is absent; later
     * broadcasts update the same dot directly.
     */
    private void handleShowNewFeed() {
        SharedPreferences preferences = YouyueApplication.getYouyueAppContext().getSharedPreferences("feed_preference",
                Context.MODE_PRIVATE);
        boolean isShow = preferences.getBoolean("feed_has_new_feed", false);
        mHasNewFeed.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns early when called by an activity other than the bound one, so an old activity's
     * teardown cannot destroy a helper built for a newer one.
     */
    public synchronized void onDestroy(NavigationActivity caller) {
        if (activity != null && caller != activity) {
            return;
        }

        if (activity != null) {
            // Both receivers were registered on the application context, so they are unregistered
            // from it here.
            activity.getApplicationContext().unregisterReceiver(mNetworkChangeReceiver);
            activity.getApplicationContext().unregisterReceiver(mLocationFetchReceiver);
        }

        // Feed cleanup and the clearing of activity go through the static inst, after which
        // getInstance returns null.
        if (inst.mFeedListViewHelper != null) {
            inst.mFeedListViewHelper.onDestroy();
        }

        inst.activity = null;
        inst = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result reaches the feed helper first, so init must have run before any result
        // arrives.
        mFeedListViewHelper.onActivityResult(requestCode, resultCode, intent);
        // Request code 800 with RESULT_OK brings the feed tab forward.
        if (resultCode == RESULT_OK && requestCode == 800) {
            switchTab(TAB_FEED);
        }
        // Result code 2 with an intent: upload_extra 0 shows success, 1 or a missing extra shows
        // failure, and any other value shows nothing; when this branch runs the request-1100
        // branch is skipped.
        if (resultCode == 2 && intent != null) {
            int result = intent.getIntExtra("upload_extra", 1);
            if (result == 0) {
                showToast(activity.getString(R.string.greeting_send_success));
            } else if (result == 1) {
                showToast(activity.getString(R.string.greeting_send_fail));
            }
        } else if (requestCode == 1100 && intent != null) {
            // For request 1100, isSuccess 1 shows success and every other value, including the
            // default 2, shows the failure text.
            int result = intent.getIntExtra("isSuccess", 2);
            if (result == 1) {
                showToast(activity.getResources().getString(R.string.greeting_send_success));
            } else if (result == 2) {
                showToast(activity.getResources().getString(R.string.greeting_send_fail));
            } else {
                showToast(activity.getResources().getString(R.string.greeting_send_fail));
            }
        }
    }

    /**
     * A video_from_share value of 0, 1, 2 or 4 opens the feed tab and hands the intent to the feed
     * helper; otherwise photo_wall_from_type 7, 8 or 9 opens the recommend tab and hands it there;
     * any other intent or a null intent is ignored.
     */
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            int type = intent.getIntExtra("video_from_share", -1);
            if (type == 1 || type == 4 || type == 0 || type == 2) {
                switchTab(TAB_FEED);
                mFeedListViewHelper.onNewIntent(intent);
                return;
            }

            Log.d("NotificationCenter", "onNewIntent disc");
            int notificationType = intent.getIntExtra("photo_wall_from_type", -1);
            if (notificationType == 7
                    || notificationType == 8
                    || notificationType == 9) {
                switchTab(TAB_RECOMMEND);
                RecommendTabViewHelper rh = RecommendTabViewHelper.getInstance();
                rh.onNewIntent(intent);
                return;
            }
        }
    }

    /**
     * Shows the network-disabled message; used when publishing is attempted without a network.
     */
    public void showToast() {
        AnimatorToast.makeText(activity, activity.getResources().getString(R.string.network_disabled),
                2750).show();
    }

    public void showToast(String str) {
        AnimatorToast.makeText(activity, str, 2750).show();
    }

    /**
     * Stops feed playback, closes the feed menu and soft input, then removes the intro overlay if
     * it is present.
     */
    public void onLeaveThisTab() {
        if (mFeedListViewHelper != null) {
            mFeedListViewHelper.stopCurrentPlay();
            mFeedListViewHelper.closeMenu();
            mFeedListViewHelper.colesDialogSoftInput();
        }
        dismissIntro();
    }

    /**
     * Does nothing while activity is null or no account is stored; otherwise handles one of the
     * four registered actions per broadcast.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (activity != null) {
                AccountDetailInfo info = new PhoneAccountUtil2(activity).getAccount();

                if (info == null) {

                } else {

                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        // The account is fetched a second time and checked again before the
                        // no-network bar is updated.
                        AccountDetailInfo account = new PhoneAccountUtil2(activity).getAccount();

                        if (account != null) {
                            boolean havenet = CommonUtil.checkNetworkForYellowBar(context);
                            // Example: when the check reports a network, both views become GONE;
                            // without one, both become VISIBLE.
                            finishprofilelayout.setVisibility(havenet ? View.GONE : View.VISIBLE);
                            mGosetting.setVisibility(havenet ? View.GONE : View.VISIBLE);
                        }
                    } else if ("com.lenovo.vctl.weaverth.action.has.new.feed".equals(action)) {
                        // A missing has_new_feed extra counts as false and hides the dot.
                        boolean isShow = intent.getBooleanExtra("has_new_feed", false);
                        mHasNewFeed.setVisibility(isShow ? View.VISIBLE : View.GONE);

                    }else if("com.lenovo.vctl.weaverth.action.click.official".equals(action)){
                    	// The message text is taken from the application context, not the bound
                    	// activity.
                    	showToast(YouyueApplication.getYouyueAppContext().getString(R.string.click_official));
                    	
                    } else if ("com.lenovo.vcs.weaverth.contacts.push.comment".equals(action)) {
                        // A positive count shows the comment dot; zero or a missing count hides
                        // it.
                        int count = intent.getIntExtra("count", 0);
                        mHasNewComment.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        
                    }
                }

            }
        }

    }

    /**
     * Refreshes the city label on fetch-location broadcasts only while a bound activity exists.
     */
    public class LocationFetchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (activity != null && "com.lenovo.vctl.weaverth.action.fetchlocation".equals(action)) {
                refreshPositionCity();

            }
        }

    }

    /**
     * Consumes every event by returning true, so actions run on ACTION_UP instead of through click
     * listeners.
     */
    private class TopTouchListener implements View.OnTouchListener {

        /**
         * View id pressed on ACTION_DOWN, kept so ACTION_CANCEL can unhighlight it; reset to -1
         * only after a cancel.
         */
        private int tid;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int btid = v.getId();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Highlights the pressed view at once, before the action on release.
                selectTopView(btid);
                tid = btid;
                // Any press except the publish button hides the feed dropdown menu.
                if (btid != R.id.pnldev_pub) {
                    mFeedListViewHelper.hideDropdownMenu();

                }
                if (btid != R.id.recom_filter_block) {
                    RecommendTabViewHelper.getInstance();
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // On release the highlight is removed, then the action for the view id runs; for
                // example, lifting a finger on the feed block calls switchTab(TAB_FEED) and
                // records the event when an account exists.
                unSelectTopView(btid);
                AccountDetailInfo account = new PhoneAccountUtil2(activity).getAccount();
                if (btid == R.id.recommendblock) {
                    switchTab(TAB_RECOMMEND);
                    if (account != null) {
                        WeaverRecorder.getInstance(activity.getApplicationContext()).recordAct(account.getUserId(),
                                "PHONE", "P0027", "E0042", "P0029", "",
                                "", true);
                    }

                }
                if (btid == R.id.pnldevblock) {
                    switchTab(TAB_FEED);
                    if (account != null) {
                        WeaverRecorder.getInstance(activity.getApplicationContext()).recordAct(account.getUserId(),
                                "PHONE", "P0027", "E0043", "P0049", "",
                                "", true);
                    }

                }
                if (btid == R.id.pnldev_pub) {

                    // Without a network only the warning toast is shown; with one the feed helper
                    // opens the publish screen; the event is recorded in both cases when an
                    // account exists.
                    if (!CommonUtil.checkNetworkForYellowBar(activity)) {
                        DiscoverViewHelper.this.showToast();
                    } else {
                        mFeedListViewHelper.swithcToPublishActivity();
                    }
                    if (account != null) {
                        WeaverRecorder.getInstance(activity.getApplicationContext()).recordAct(account.getUserId(),
                                "PHONE", "P0027", "E0044", "P0070", "",
                                "", true);
                    }

                }

                if (btid == R.id.recom_filter_block) {
                    RecommendTabViewHelper.getInstance();
                }

            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Unhighlights the view pressed on ACTION_DOWN when the gesture is cancelled, so
                // no button stays styled as pressed.
                if (tid != -1) {
                    unSelectTopView(tid);
                    tid = -1;
                }
            }
            return true;
        }

    }

    /**
     * Maps a selected page position to switchPage and then stores it in tab; the call comes first
     * so switchPage still compares against the previous tab.
     */
    private class DiscoverPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switchPage(position);
            tab = position;
        }

    }

    /**
     * Keys each page by its Integer tag; isViewFromObject compares that tag with the key by
     * reference.
     */
    private class DiscoverPageAdapter extends PagerAdapter {

        /**
         * One slot per page, filled in instantiateItem and cleared in destroyItem; its length is
         * the page count.
         */
        private View[] refs = new View[2];

        @Override
        public int getCount() {
            return refs.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that already exists is not inflated or added again; its stored tag is
            // returned as the key.
            if (refs[position] != null) {
                return refs[position].getTag();
            }

            if (position == TAB_RECOMMEND) {
                View recommen_tab = activity.getLayoutInflater().inflate(R.layout.recommend_tab_entry, null);
                recommen_tab.setTag(position);
                container.addView(recommen_tab);
                if (RecommendTabViewHelper.getInstance() == null) {
                    RecommendTabViewHelper.newInstance(activity, rootView);
                }
                refs[position] = recommen_tab;
            } else if (position == TAB_FEED) {
                View pnldev_tab = activity.getLayoutInflater().inflate(R.layout.page_pnldev, null);
                pnldev_tab.setTag(position);
                container.addView(pnldev_tab);
                if (mFeedListViewHelper == null) {
                    mFeedListViewHelper = new FeedListViewHelper(activity, rootView);
                }
                refs[position] = pnldev_tab;
            }
            return position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page only when its slot is filled, so repeated destroy calls for one
            // position do nothing.
            if (refs[position] != null) {
                container.removeView(refs[position]);
                refs[position] = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.getTag() == object;
        }

    }

    /**
     * Each call adds a listener to the recommend list whose own counter lets it show the intro
     * only on its first layout change; the listener stays attached afterwards.
     */
    public void showIntro() {
        View tab_recomm = activity.findViewById(R.id.recommend_list);
        tab_recomm.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private int showIntro = 0;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                Log.d(TAG, "left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom + ",oldLeft:"
                        + oldLeft + ",oldTop:" + oldTop + ",oldRight:" + oldRight + "oldBottom:" + oldBottom);
                // The counter flips to 1 on the first callback, so later layout passes only log
                // their bounds.
                if (showIntro == 0) {
                    showIntro = 1;
                    showIntroPic();
                }
            }
        });
    }

    private void showIntroPic() {
        // The overlay is built 500 ms later on the main looper, after the layout pass that
        // triggered it, so on-screen positions can be read.
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                RelativeLayout rootView = (RelativeLayout) activity.findViewById(R.id.navi_root);
                int[] rootLocation = new int[2];
                // Window coordinates of the root are subtracted from each target's window
                // coordinates to get margins inside the root; for example, an icon at (600, 90)
                // with the root at (0, 75) gets leftMargin 600 and topMargin 15.
                rootView.getLocationInWindow(rootLocation);

                // discover tab show introduction pic
                ColorDrawable color = new ColorDrawable();
                color.setColor(activity.getResources().getColor(R.color.black));
                // Alpha 85 of 255 makes the black cover about one third opaque.
                color.setAlpha(85);
                RelativeLayout cover = new RelativeLayout(activity.getApplicationContext());
                cover.setBackgroundDrawable(color);
                // This id is how dismissIntro finds the cover again.
                cover.setId(R.id.recom_intro_container);
                RelativeLayout.LayoutParams cover_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rootView.addView(cover, cover_param);

                {
                    View vDevIcon = activity.findViewById(R.id.pnldev_pub_img);
                    int[] locationIcon = new int[2];
                    vDevIcon.getLocationInWindow(locationIcon);
                    ImageView tDevIcon = new ImageView(activity.getApplicationContext());
                    tDevIcon.setImageResource(R.drawable.pub_normal);
                    // The copy gets an id so the intro image below can anchor to it with BELOW,
                    // and matches the real icon's width and height.
                    tDevIcon.setId(R.id.recom_topright_redblock);
                    RelativeLayout.LayoutParams devicon_param = new RelativeLayout.LayoutParams(vDevIcon.getWidth(), vDevIcon.getHeight());
                    devicon_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    devicon_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    devicon_param.leftMargin = locationIcon[0] - rootLocation[0];
                    devicon_param.topMargin = locationIcon[1] - rootLocation[1];
                    cover.addView(tDevIcon, devicon_param);

                    ImageView devicon_intro = new ImageView(activity.getApplicationContext());
                    devicon_intro.setImageResource(R.drawable.recom_intro1);
                    RelativeLayout.LayoutParams devicon_intro_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    devicon_intro_param.addRule(RelativeLayout.BELOW, R.id.recom_topright_redblock);
                    devicon_intro_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Margins are dp times screen density, truncated to int; at density 3.0, 2 dp
                    // gives 6 px and 20 dp gives 60 px.
                    devicon_intro_param.topMargin = (int) (2 * activity.getResources().getDisplayMetrics().density);
                    devicon_intro_param.rightMargin = (int) (20 * activity.getResources().getDisplayMetrics().density);
                    cover.addView(devicon_intro, devicon_intro_param);
                }

                {
                    // The greeting highlight and its text image are added only when a view tagged
                    // "new_intro" exists under the navigation root.
                    View vGreeting = rootView.findViewWithTag("new_intro");
                    if (vGreeting != null) {
                        int[] locationGreeting = new int[2];
                        vGreeting.getLocationInWindow(locationGreeting);
                        ImageView tGreeting = new ImageView(activity.getApplicationContext());
                        tGreeting.setId(R.id.recom_middleright_redblock);
                        tGreeting.setImageResource(R.drawable.recom_greeting);
                        RelativeLayout.LayoutParams greeting_param = new RelativeLayout.LayoutParams(vGreeting.getWidth(), vGreeting.getHeight());
                        greeting_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        greeting_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        greeting_param.leftMargin = locationGreeting[0] - rootLocation[0];
                        greeting_param.topMargin = locationGreeting[1] - rootLocation[1];
                        cover.addView(tGreeting, greeting_param);

                        ImageView greeting_intro = new ImageView(activity.getApplicationContext());
                        greeting_intro.setImageResource(R.drawable.recom_intro2);
                        RelativeLayout.LayoutParams greeting_intro_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        greeting_intro_param.addRule(RelativeLayout.BELOW, R.id.recom_middleright_redblock);
                        greeting_intro_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        greeting_intro_param.rightMargin = (int) (29 * activity.getResources().getDisplayMetrics().density);
                        greeting_intro_param.topMargin = (int) (9 * activity.getResources().getDisplayMetrics().density);
                        cover.addView(greeting_intro, greeting_intro_param);
                    }

                }

                // The cover takes focus so its key listener receives the back key.
                cover.setFocusable(true);
                cover.setFocusableInTouchMode(true);
                cover.requestFocus();
                cover.requestFocusFromTouch();

                // Any touch on the cover removes it, and the event is consumed so views underneath
                // do not react.
                cover.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dismissIntro();
                        return true;
                    }
                });

                cover.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Back removes the overlay and is consumed; every other key falls through
                        // to normal handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dismissIntro();
                            return true;
                        }
                        return false;
                    }

                });
            }
        }, 500);

    }

    /**
     * Hides and removes the cover when present and does nothing otherwise, which lets
     * onLeaveThisTab and the cover's own listeners call it at any time.
     */
    public void dismissIntro() {
        RelativeLayout rootView = (RelativeLayout) activity.findViewById(R.id.navi_root);
        RelativeLayout cover = (RelativeLayout) activity.findViewById(R.id.recom_intro_container);
        if (cover != null) {
            cover.setVisibility(View.GONE);
            rootView.removeView(cover);
        }
    }
}
