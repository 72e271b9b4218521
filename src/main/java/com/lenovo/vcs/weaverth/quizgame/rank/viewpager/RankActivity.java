/*
 * Hosts four ranking pages in a ViewPager, with a RadioGroup of tab buttons above it and a slider
 * bar marking the active tab. RankPagerAdapter calls the create methods to build each page and the
 * refresh methods to notify it. A refresh only reaches a page when it is the pager's current item.
 * Swiping fires onPageSelected, which refreshes that page, checks the matching button and moves
 * the slider, while tapping a button moves the pager to the matching index. Buttons, pages and
 * slider stay in step through one shared 0 to 3 numbering.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.widget.SliderViewOnDraw;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute.ContributeTabPage;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute2.ContributePage;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.group.GroupPage;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.person.PersonTabPage;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class RankActivity extends YouyueAbstratActivity {

    private RelativeLayout backButton = null;
    ViewPager viewPager = null;
    /**
     * Each page field stays null until the adapter builds that page, and the refresh methods check
     * for that before calling onTabSelected.
     */
    private PersonTabPage messagePage = null;
    private GroupPage page2 = null;
    private ContributePage page3 = null;
    private ContributeTabPage page4 = null;
    private SliderViewOnDraw slider = null;
    RadioGroup tabGroup = null;

    /**
     * Returns without action when either the target view or the slider is null.
     */
    final void highlightSlider(View view) {
        if (view == null || slider == null)
            return;
        slider.slideTo(view, 0, R.color.feed_slider_color);
    }

    public void initViews() {

        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankActivity.this.finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.rank_view_pager);
        // A limit of 4 covers the other three pages from any position, so a page once built is
        // kept while swiping between the four.
        viewPager.setOffscreenPageLimit(4);

        RankPagerAdapter adapter = new RankPagerAdapter(this);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each case refreshes its page, clears the group, then checks the button at the
                // same index, so button i always goes with page i; other positions do nothing.
                switch (position) {
                    case 0:
                        refreshMessagePage();
                        tabGroup.clearCheck();
                        RadioButton button = (RadioButton) tabGroup.getChildAt(0);
                        button.setChecked(true);
                        highlightSlider(button);
                        break;

                    case 1:
                        refreshPage2();
                        tabGroup.clearCheck();
                        RadioButton button2 = (RadioButton) tabGroup.getChildAt(1);
                        button2.setChecked(true);
                        highlightSlider(button2);
                        break;

                    case 2:

                        refreshPage3();
                        tabGroup.clearCheck();
                        RadioButton button3 = (RadioButton) tabGroup.getChildAt(2);
                        button3.setChecked(true);
                        highlightSlider(button3);
                        break;

                    case 3:

                        refreshPage4();
                        tabGroup.clearCheck();
                        RadioButton button4 = (RadioButton) tabGroup.getChildAt(3);
                        button4.setChecked(true);
                        highlightSlider(button4);
                        break;

                    default:
                        break;
                }
            }
        });

        slider = (SliderViewOnDraw) findViewById(R.id.rank_slider);
        // tabGroup is assigned after the page listener is registered; that listener only reads it
        // when a page is selected.
        tabGroup = (RadioGroup) findViewById(R.id.improve_profile_sex_radioGroup);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The loop expects exactly four RadioButton children; the switch below chooses the
                // page by checkedId, not by button state.
                for (int i = 0; i < 4; i++) {
                    RadioButton radioButton = (RadioButton) tabGroup.getChildAt(i);
                    radioButton.setChecked(false);
                }

                // Button ids map to indexes 0 to 3; for example rank_contribute_btn slides to the
                // third child and shows page 2. An unmatched id changes nothing.
                switch (checkedId) {
                    case R.id.rank_Personal_btn:
                        highlightSlider(group.getChildAt(0));
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rank_group_btn:
                        highlightSlider(group.getChildAt(1));
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rank_contribute_btn:
                        highlightSlider(group.getChildAt(2));
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rank_questions_record_btn:
                        highlightSlider(group.getChildAt(3));
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        });
    }

    /**
     * Builds page 0 and keeps the instance so refreshMessagePage can reach it later.
     */
    public View createMessagePage() {
        Logger.debug("devuser: ", "---initMessagePager---");
        messagePage = new PersonTabPage();
        return messagePage.createView(this);
    }

    public void refreshMessagePage() {
        // Only the current item is notified: if the pager shows page 1, this call does nothing.
        int index = viewPager.getCurrentItem();
        if (0 == index && messagePage != null) {
            messagePage.onTabSelected();
        }
    }

    /**
     * Builds page 1 and keeps the instance for refreshPage2.
     */
    public View createPage2() {
        Logger.debug("devuser: ", "---initMessagePager---");
        page2 = new GroupPage();
        return page2.createView(this);
    }

    public void refreshPage2() {
        int index = viewPager.getCurrentItem();
        if (1 == index && page2 != null) {
            page2.onTabSelected();
        }
    }

    /**
     * Builds page 2 and keeps the instance for refreshPage3.
     */
    public View createPage3() {
        Logger.debug("devuser: ", "---initMessagePager---");
        page3 = new ContributePage();
        return page3.createView(this);
    }

    public void refreshPage3() {
        int index = viewPager.getCurrentItem();
        if (2 == index && page3 != null) {
            page3.onTabSelected();
        }
    }

    /**
     * Builds page 3 and keeps the instance for refreshPage4.
     */
    public View createPage4() {
        Logger.debug("devuser: ", "---initMessagePager---");
        page4 = new ContributeTabPage();
        return page4.createView(this);
    }

    public void refreshPage4() {
        int index = viewPager.getCurrentItem();
        if (3 == index && page4 != null) {
            page4.onTabSelected();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_main);
        // initViews must run after setContentView, because it looks up every view by id in this
        // layout.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs 200 ms after resume on the main thread and moves the slider to the button whose
        // index equals the current page, e.g. page 2 highlights the third button.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                highlightSlider(tabGroup.getChildAt(viewPager.getCurrentItem()));
            }
        }, 200);
    }

}
