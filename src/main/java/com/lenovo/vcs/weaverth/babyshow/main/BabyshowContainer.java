/*
 * Builds a four-tab baby show screen inside a host activity. Four BabyshowPagerView pages, types 0
 * to 3 with the same version, go onto a ViewPager through BabyshowFragmentAdapter, and four tab
 * TextViews mirror the current page. Tab taps move the pager and select the tab. Swipes reach
 * selectTab through BabyshowContainerPageListener, which also refreshes the new page from the
 * network. Page index, tab index and page type match, so pages and tabViews must keep the same
 * order, and the host forwards onResume and onActivityResult here.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BabyshowContainer implements View.OnClickListener {

    private ViewPager pager;

    private android.support.v4.view.PagerAdapter pagerAdapter;

    /**
     * Holds 3 only until the constructor replaces it with the caller's version, which every page
     * and the publish and my-show screens receive.
     */
    private int version = 3;

    protected FragmentActivity activity = null;

    protected View rootView = null;

    private List<TextView> tabViews = new ArrayList<TextView>(4);

    /**
     * Starts true, so the first onResume only clears it and later calls reload every page from
     * memory.
     */
    boolean resumed = true;

    public BabyshowContainer(FragmentActivity hostActivity, View root, int showVersion) {
        version = showVersion;
        activity = hostActivity;
        rootView = root;

        initPages();
        bindViews();
    }

    private void bindViews() {
        // The order here sets the index that selectTab and the pager share: new, hot, random and
        // user map to pages 0 to 3.
        tabViews.add((TextView) rootView.findViewById(R.id.bm_tv_indi_new_iii));
        tabViews.add((TextView) rootView.findViewById(R.id.bm_tv_indi_hot_iii));
        tabViews.add((TextView) rootView.findViewById(R.id.bm_tv_indi_random_iii));
        tabViews.add((TextView) rootView.findViewById(R.id.bm_tv_indi_user_iii));
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setOnClickListener(this);
        }
        // Marks the first tab at start-up to match the pager's initial page 0, which also records
        // that tab's event.
        selectTab(0);
        rootView.findViewById(R.id.bm_btn_my_iii).setOnClickListener(this);
        rootView.findViewById(R.id.bm_join_btn_iii).setOnClickListener(this);
    }

    /**
     * Package-visible so BabyshowContainerPageListener can fetch the page for a selected position.
     */
    List<BabyshowPagerView> pages = new ArrayList<BabyshowPagerView>(4);

    private void initPages() {
        pages.add(new BabyshowPagerView(0, version));
        pages.add(new BabyshowPagerView(1, version));
        pages.add(new BabyshowPagerView(2, version));
        pages.add(new BabyshowPagerView(3, version));

        pager = (ViewPager) rootView.findViewById(R.id.bm_view_pager_iii);
        pagerAdapter = new BabyshowFragmentAdapter<BabyshowPagerView>(activity, pages);
        pager.setAdapter(pagerAdapter);
        // The listener keeps the tabs in step with swipes and refreshes each page as it becomes
        // current.
        pager.setOnPageChangeListener(new BabyshowContainerPageListener(this));
    }

    public void destroyPages() {
        if (pages != null && !pages.isEmpty()) {
            for (BabyshowPagerView g : pages) {
                g.release();
            }
        }
    }

    public void selectTab(int type) {
        // An index outside the four tabs is logged and ignored, which leaves the previous
        // selection and records nothing.
        if (type < 0 || type >= tabViews.size()) {
            Logger.error("BabyshowContainerIII", "setSelect error " + type);
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            if (i == type) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }
        // Records one event through WeaverBiRecorder per tab: the first code is shared, and the
        // second tells which tab was shown.
        switch (type) {
        case 0:
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1423",
                    "E1424", "");
            break;
        case 1:
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1423",
                    "E1425", "");
            break;
        case 2:
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1423",
                    "E1464", "");
            break;
        case 3:
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1423",
                    "E1488", "");
            break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When request 1 returns OK with a non-empty select_url list, the list goes to the publish
        // activity, flagged as coming from this screen, under request 2. When request 2 returns
        // OK, the user goes to their own show for this version.
        if (requestCode == 1 && resultCode == FragmentActivity.RESULT_OK) {
            ArrayList<String> selects = data.getStringArrayListExtra("select_url");
            if (selects != null && selects.size() > 0) {
                Intent sendShowIntent = new Intent(
                        "com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity");
                sendShowIntent.putStringArrayListExtra("select_url", selects);
                sendShowIntent.putExtra("fromBaby", true);
                sendShowIntent.putExtra("fromBabyMain", true);
                sendShowIntent.putExtra("version", version);
                activity.startActivityForResult(sendShowIntent, 2);
            }
        }
        if (requestCode == 2 && resultCode == FragmentActivity.RESULT_OK) {
            BabyMainUtils.gotoMyBabyShowByVersion(version, activity);
        }
    }

    public void onResume() {
        Logger.debug("BabyshowContainerIII", "onResume");

        // 不是第一次恢复
        if (!resumed && pages != null && !pages.isEmpty()) {
            for (BabyshowPagerView g : pages) {
                g.reloadFromMemory();
            }
        }
        resumed = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bm_tv_indi_new_iii:
            // setCurrentItem reaches the page listener only when the page actually changes, so
            // selectTab is also called here to cover a tap on the current tab.
            pager.setCurrentItem(0);
            selectTab(0);
            break;
        case R.id.bm_tv_indi_hot_iii:
            pager.setCurrentItem(1);
            selectTab(1);
            break;
        case R.id.bm_tv_indi_random_iii:
            pager.setCurrentItem(2);
            selectTab(2);
            break;
        case R.id.bm_tv_indi_user_iii:
            pager.setCurrentItem(3);
            selectTab(3);
            break;
        case R.id.bm_btn_my_iii:
            // Both buttons record an event before navigating: this one to the user's own show for
            // this version, the join button to photo choosing.
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1079",
                    "E1426", "P1065");
            BabyMainUtils.gotoMyBabyShowByVersion(version, activity);
            break;
        case R.id.bm_join_btn_iii:
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1079",
                    "E1491", "P1043");
            BabyMainUtils.choosePhoto(activity);
            break;
        }
    }

}
