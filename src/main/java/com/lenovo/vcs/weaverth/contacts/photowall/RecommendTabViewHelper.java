/*
 * Drives a three-tab recommendation screen: a ViewPager, three text tabs (all ranking, local
 * ranking, photo wall) with a sliding highlight, and a banner button that alternates between two
 * destinations. One shared instance owns the views found under the given root view; newInstance
 * replaces it and onDestroy clears it. Tab changes from touches, swipes, delayed intents and the
 * stored default all reach switchPage, either through switchTab or onPageSelected. switchPage
 * saves the index in shared preferences, records a photo-wall visit and restyles the tabs. A
 * Handler on the creating thread carries the default-tab message and a five-minute banner
 * rotation. init must run before any tab or touch method, because they use the views and activity
 * it sets.
 */
package com.lenovo.vcs.weaverth.contacts.photowall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.NotificationCenter;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.campaign.CampaignRoleActivity;
import com.lenovo.vcs.weaverth.contacts.photowall.widget.SliderViewOnDraw;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.view.PullDownView;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;

public class RecommendTabViewHelper {

    /**
     * Preference key under which the last requested tab index is stored, in the preferences file
     * named below.
     */
    public static final String KEY_TAB_ID = "key_select_tab_id";

    /**
     * Banner modes; mBannerType decides whether a banner tap opens the campaign rule page or the
     * drift bottle screen.
     */
    private static final int BANNER_PHOTO_WALL = 0;

    private static final int BANNER_DRIFT_BOTTLE = 1;

    public static final String SHARED_PREFERENCES_RECOMMEND_TAB_ = "shared_preferences_recommend_tab";

    /**
     * Tab indices are also ViewPager page positions, since switchTab passes them straight to
     * setCurrentItem.
     */
    public static final int TAB_All_RANKING = 0;

    public static final int TAB_LOCAL_RANKING = 1;

    public static final int TAB_PHOTO_WALL = 2;

    /**
     * The single live helper, read and written only under the class lock in newInstance,
     * getInstance and onDestroy.
     */
    private static RecommendTabViewHelper inst;

    private static String webURL = "http://www.promo.example/prompt/active-163.html";

    /**
     * Destroys the previous instance first, so its handler messages stop and getInstance no longer
     * returns it. rootView must be set before init, because init looks up every view under it.
     */
    public static synchronized RecommendTabViewHelper newInstance(NavigationActivity navActivity, View rootView) {
        if (inst != null) {
            inst.onDestroy(inst.activity);
        }
        inst = new RecommendTabViewHelper();
        inst.rootView = rootView;
        inst.init(navActivity);
        return inst;
    }

    public static synchronized RecommendTabViewHelper getInstance() {
        // Returns null when no activity is attached, when it is no longer alive, or after
        // onDestroy, so callers must check for null.
        return inst != null && inst.activity != null && inst.activity.isAlive() ? inst : null;
    }

    private ViewPager mPager;

    private TextView mLocalRankTab;

    private TextView mAlllRankTab;

    private TextView mPhotoWallTab;

    private ImageView mApplyPhotoWallBtn;

    private View rootView;

    private NavigationActivity activity;

    private SliderViewOnDraw mSliderView = null;

    /**
     * Taken from the intent extra, -1 when absent; only 7, 8 and 9 lead to a tab switch.
     */
    private int fromType;

    private final UIHandler mUIHandler = new UIHandler();

    /**
     * Set only for the duration of a switchTab call, so onPageSelected sees true only if it runs
     * inside a switchTab made with ifFirst true.
     */
    private boolean mIsFirst = false;

    private int mBannerType = BANNER_PHOTO_WALL;

    private PullDownView pdview;

    /**
     * Starts at -1 and changes only in onPageSelected, so until a page is selected switchPage
     * never returns early.
     */
    private int mTab = -1;

    private TopTouchListener mOnclickListener;

    /**
     * Highlights on press, acts on release and clears the highlight on cancel. tid keeps the
     * pressed id and is reset to -1 after a cancel, so a repeated cancel does nothing.
     */
    private class TopTouchListener implements View.OnTouchListener {

        private int tid;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Gives immediate feedback with no animation (needRefresh false). For the banner
                // button no branch of selectTopView matches, so nothing changes.
                RecommendTabViewHelper.this.selectTopView(id, false);
                tid = id;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Clears all three tabs before switchTab highlights the target again.
                RecommendTabViewHelper.this.unSelectTopView();
                if (id == R.id.local_ranking_tab) {
                    RecommendTabViewHelper.this.switchTab(TAB_LOCAL_RANKING, false);
                } else if (id == R.id.all_ranking_tab) {
                    RecommendTabViewHelper.this.switchTab(TAB_All_RANKING, false);
                } else if (id == R.id.photo_wall_tab) {
                    RecommendTabViewHelper.this.switchTab(TAB_PHOTO_WALL, false);
                } else if (id == R.id.apply_photo_wall_btn) {
                    // The target follows the image currently shown, which handler message 1
                    // toggles.
                    if (RecommendTabViewHelper.this.mBannerType == BANNER_PHOTO_WALL) {
                        gotoRuleActivity();
                    } else {
                        gotoDriftBottleActivity();
                    }
                }
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (tid != -1) {
                    unSelectTopView();
                    tid = -1;
                }
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true;
        }
    }

    private class RecommendPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int choice) {
        }

        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            mPager.setCurrentItem(index, true);
            Log.i("WXM", "========onPageSelected=====");
            // mTab is updated only after this call, so switchPage compares the new index against
            // the previous page; for example, swiping from 0 to 2 passes the check and restyles.
            switchPage(index, mIsFirst);
            mTab = index;
        }

    }

    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from setDefaultTab and applies the stored tab with ifFirst true.
            if (msg.what == 0) {
                RecommendTabViewHelper.this.switchTab(getSelectTabId(), true);
            } else if (msg.what == 1) {
                // Message 1 flips the banner and schedules itself again after 5*60*1000 = 300000
                // ms. The loop ends only when onDestroy removes all messages.
                if (mBannerType == BANNER_PHOTO_WALL) {
                    mBannerType = BANNER_DRIFT_BOTTLE;
                    mApplyPhotoWallBtn.setImageResource(R.drawable.photo_wall_banner_2);
                } else {
                    mBannerType = BANNER_PHOTO_WALL;
                    mApplyPhotoWallBtn.setImageResource(R.drawable.recom_apply_photo_wall_icon);
                }
                mUIHandler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);
            }
        }
    }

    /**
     * Raises mIsFirst around the pager move and restyle, then lowers it so later swipes run
     * without refresh.
     */
    public void switchTab(int index, boolean ifFirst) {
        mIsFirst = ifFirst;
        mPager.setCurrentItem(index, true);
        Log.i("WXM", "========switchTab=====");
        switchPage(index, mIsFirst);
        mIsFirst = false;
    }

    private int getSelectTabId() {
        // Mode 0 is MODE_PRIVATE. When nothing is stored the default is 0, the all-ranking tab.
        SharedPreferences share = activity.getSharedPreferences(SHARED_PREFERENCES_RECOMMEND_TAB_, 0);
        int tab = share.getInt(KEY_TAB_ID, 0);
        return tab;
    }

    private void saveSelectTabId(int index) {
        SharedPreferences shareFile = activity.getSharedPreferences(SHARED_PREFERENCES_RECOMMEND_TAB_, 0);
        SharedPreferences.Editor editor = shareFile.edit();
        editor.putInt(KEY_TAB_ID, index);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    private void switchPage(int index, boolean needRefresh) {
        // The save comes before the equality check, so the stored default always matches the
        // latest request, even a repeated one.
        saveSelectTabId(index);
        // For example, with mTab 2 and index 2 only the save happens: no logging and no restyle.
        if (getCurrentTab() == index) {
            return;
        }
        if (index == TAB_PHOTO_WALL) {
            // Records a visit to the photo-wall tab.
            WeaverRecorder.getInstance(activity).recordAct("", "PHONE", "P0027", "E0104", "P0058", "", "", true);
        }
        switchTopTab(index, needRefresh);
    }

    public int getCurrentTab() {
        return mTab;
    }

    /**
     * Highlights the chosen tab and removes its touch listener, so touching the selected tab does
     * nothing while the other two get the listener back. An index outside 0..2 changes nothing.
     */
    private void switchTopTab(int index, boolean needRefresh) {
        if (index == TAB_LOCAL_RANKING) {
            unSelectTopView();
            selectTopView(R.id.local_ranking_tab, needRefresh);
            mLocalRankTab.setOnTouchListener(null);
            mAlllRankTab.setOnTouchListener(mOnclickListener);
            mPhotoWallTab.setOnTouchListener(mOnclickListener);
        } else if (index == TAB_All_RANKING) {
            unSelectTopView();
            selectTopView(R.id.all_ranking_tab, needRefresh);
            mAlllRankTab.setOnTouchListener(null);
            mLocalRankTab.setOnTouchListener(mOnclickListener);
            mPhotoWallTab.setOnTouchListener(mOnclickListener);
        } else if (index == TAB_PHOTO_WALL) {
            unSelectTopView();
            selectTopView(R.id.photo_wall_tab, needRefresh);
            mPhotoWallTab.setOnTouchListener(null);
            mAlllRankTab.setOnTouchListener(mOnclickListener);
            mLocalRankTab.setOnTouchListener(mOnclickListener);
        }
    }

    /**
     * Resets every tab to black text with no background before one is highlighted again.
     */
    private void unSelectTopView() {
        mLocalRankTab.setTextColor(activity.getResources().getColor(R.color.black));
        mLocalRankTab.setBackgroundDrawable(null);
        mAlllRankTab.setTextColor(activity.getResources().getColor(R.color.black));
        mAlllRankTab.setBackgroundDrawable(null);
        mPhotoWallTab.setTextColor(activity.getResources().getColor(R.color.black));
        mPhotoWallTab.setBackgroundDrawable(null);
    }

    /**
     * The slider receives mode 2 when a refresh is requested and 0 otherwise, along with the
     * target tab and the highlight color.
     */
    private void selectTopView(int id, boolean needRefresh) {
        int ani;
        if (needRefresh) {
            ani = 2;
        } else {
            ani = 0;
        }
        if (id == R.id.local_ranking_tab) {
            mLocalRankTab.setTextColor(activity.getResources().getColor(R.color.recom_tab_select));
            mSliderView.moveToDestin(mLocalRankTab, ani, R.color.recom_tab_select);
        } else if (id == R.id.all_ranking_tab) {
            mAlllRankTab.setTextColor(activity.getResources().getColor(R.color.recom_tab_select));
            mSliderView.moveToDestin(mAlllRankTab, ani, R.color.recom_tab_select);
        } else if (id == R.id.photo_wall_tab) {
            mPhotoWallTab.setTextColor(activity.getResources().getColor(R.color.recom_tab_select));
            mSliderView.moveToDestin(mPhotoWallTab, ani, R.color.recom_tab_select);
        }
    }

    /**
     * Copies the current account's fields into a ContactCloud and opens CampaignRoleActivity with
     * the configured entry URL and Action 1.
     */
    private void gotoRuleActivity() {
        WeaverRecorder.getInstance(activity).recordAct("", "PHONE", "P0027", "E0115", "P0053", "", "", true);
        IAccountService accountService = new AccountServiceImpl(activity);
        AccountDetailInfo myIno = accountService.getCurrentAccount();
        String url = ConfigManager.getInstance(activity).getConfigForKey(
                ApiAction.CONTACT_CAMPAIGN_ROLE_ENTRY);
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(myIno.getUserId());
        contact.setAge(myIno.getAge());
        contact.setGender(myIno.getGender());
        contact.setPhoneNum(myIno.getMobileNo());
        contact.setUserName(myIno.getName());
        contact.setPictrueUrl(myIno.getPictrueUrl());
        contact.setSign(myIno.getSign());
        contact.setState(myIno.getStatus());
        Intent intent = new Intent(activity, CampaignRoleActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("Action", 1);
        intent.putExtra("Contact", contact);
        activity.startActivity(intent);
    }

    private void gotoDriftBottleActivity() {
        WeaverRecorder.getInstance(activity).recordAct("", "PHONE", "P0027", "E0158", "P0063", "", "", true);
        // Starts the activity by an action string rather than by class.
        Intent intent = new Intent("com.lenovo.vcs.weaverth.dialog.driftbottle.start.DriftBottleActivity");
        activity.startActivity(intent);
    }

    /**
     * Maps fromType 7 to the photo wall, 8 to all ranking and 9 to local ranking; any other value
     * leaves the tab alone. The notification center is cleared when from_noti_center is set.
     */
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            fromType = intent.getIntExtra("photo_wall_from_type", -1);
            final boolean isFromNoti = intent.getBooleanExtra("from_noti_center", false);
            Log.d("NotificationCenter", "isFromNoti " + isFromNoti);
            // The runnable reads the fromType field when it runs, 200 ms later on the calling
            // thread's looper. If a second intent arrives within that time, both runnables use the
            // newer value.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (fromType == 7) {
                        switchTab(RecommendTabViewHelper.TAB_PHOTO_WALL, true);
                    } else if (fromType == 8) {
                        switchTab(RecommendTabViewHelper.TAB_All_RANKING, true);
                    } else if (fromType == 9) {
                        switchTab(RecommendTabViewHelper.TAB_LOCAL_RANKING, true);
                    }
                    if (isFromNoti) {
                        NotificationCenter.getInstance(activity).clearNotification();
                    }
                }
            }, 200);
        }
    }

    /**
     * Wires the views, adapter and listeners, then starts the banner rotation.
     */
    public void init(NavigationActivity navActivity) {
        activity = navActivity;
        mOnclickListener = new TopTouchListener();
        mPager = (ViewPager) rootView.findViewById(R.id.recommend_pager);
        mPager.setAdapter(new RecommendPageAdapter());

        mSliderView = (SliderViewOnDraw) rootView.findViewById(R.id.recomm_slider);

        mApplyPhotoWallBtn = (ImageView) rootView.findViewById(R.id.apply_photo_wall_btn);
        mLocalRankTab = (TextView) rootView.findViewById(R.id.local_ranking_tab);
        mAlllRankTab = (TextView) rootView.findViewById(R.id.all_ranking_tab);
        mPhotoWallTab = (TextView) rootView.findViewById(R.id.photo_wall_tab);
        mAlllRankTab.setOnTouchListener(mOnclickListener);
        mPhotoWallTab.setOnTouchListener(mOnclickListener);
        mLocalRankTab.setOnTouchListener(mOnclickListener);
        mApplyPhotoWallBtn.setOnTouchListener(mOnclickListener);
        mPager.setOnPageChangeListener(new RecommendPageListener());

        mBannerType = BANNER_PHOTO_WALL;
        // Picks the first banner by the parity of the current milliseconds: even shows the drift
        // bottle and odd shows the photo wall. After that it rotates every five minutes.
        if (System.currentTimeMillis() % 2 == 0) {
            mApplyPhotoWallBtn.setImageResource(R.drawable.photo_wall_banner_2);
            mBannerType = BANNER_DRIFT_BOTTLE;
        } else {
            mBannerType = BANNER_PHOTO_WALL;
            mApplyPhotoWallBtn.setImageResource(R.drawable.recom_apply_photo_wall_icon);
        }
        mUIHandler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);
    }

    /**
     * A background thread polls every 10 ms until the all-ranking tab has a nonzero width and
     * height, meaning it has been laid out. It then posts message 0 so the stored tab is applied
     * on the handler's thread. The wait lasts as long as the tab has no size.
     */
    public void setDefaultTab() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (RecommendTabViewHelper.this.mAlllRankTab.getWidth() <= 0
                        || RecommendTabViewHelper.this.mAlllRankTab.getHeight() <= 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and polling continues.
                        e.printStackTrace();
                    }
                }
                RecommendTabViewHelper.this.mUIHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Reports three pages from the length of refs. instantiateItem returns a stored view's tag, or
     * the boxed position when the slot is empty, and isViewFromObject matches by reference.
     * destroyItem only logs.
     */
    private class RecommendPageAdapter extends PagerAdapter {

        private View[] refs;

        RecommendPageAdapter() {
            super();
            refs = new View[3];
        }

        @Override
        public int getCount() {
            return refs.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i("wangxm", "===============instantiateItem=========" + position);
            // Integer.valueOf returns cached objects for 0..2, so identity comparison works when
            // tags are those same objects.
            return (refs[position] != null ? refs[position].getTag() : Integer.valueOf(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i("wangxm", "==================destroyItem=========" + position);
        }

        @Override
        public boolean isViewFromObject(View view, Object tag) {
            return (view.getTag() == tag);
        }

    }

    /**
     * Acts only when the given activity owns this helper or none is attached; a different activity
     * leaves everything untouched. It removes pending handler work (banner rotation and default
     * tab), detaches the activity so getInstance returns null, and clears the singleton if it
     * still points here.
     */
    public void onDestroy(NavigationActivity activity) {
        synchronized (RecommendTabViewHelper.class) {
            if (this.activity == null || activity == this.activity) {
                mUIHandler.removeCallbacksAndMessages(null);
                this.activity = null;
                if (inst == this) {
                    inst = null;
                }
            }
        }
    }

    /**
     * Can be called from any thread because the work is posted to the UI thread; it needs an
     * attached activity, so it is valid only before onDestroy.
     */
    public void showOnUpdating() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                pdview.showUpdatingBar();
            }
        });
    }

    /**
     * Ends the pull-down update on the UI thread; like showOnUpdating, it needs the activity to
     * still be attached.
     */
    public void endUpdating() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                pdview.endUpdate();
            }
        });
    }

}
