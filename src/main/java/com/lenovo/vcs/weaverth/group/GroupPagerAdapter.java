/*
 * Supplies the three fixed pages of the group screen: local contacts at index 0, recommended
 * groups at 1 and the user's groups at 2. The constructor builds and starts every page and its
 * presenter once and caches them. The pager therefore only attaches and detaches the same views,
 * and a page keeps its state after being swiped off screen. The getters give GroupTabController
 * access to the presenters for its resume and refresh calls.
 */
package com.lenovo.vcs.weaverth.group;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.localcontact.LocalContactContainer;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class GroupPagerAdapter extends PagerAdapter {

    private YouyueAbstratActivity activity;

    /**
     * Indexed by pager position. Its length fixes getCount at 3.
     */
    private View[] pageViews = new View[3];

    private LocalContactContainer localContactView;

    private RecomGroupContainer recomGroupView;

    private MyGroupPresenter myGroupView;

    public GroupPagerAdapter(YouyueAbstratActivity activity) {
        this.activity = activity;
        initPages();
    }

    @SuppressLint("InflateParams")
    private void initPages() {
        View contactViewPage = LayoutInflater.from(activity).inflate(R.layout.activity_local_contact_container, null,
                false);
        localContactView = new LocalContactContainer(activity, contactViewPage);
        localContactView.start();
        pageViews[0] = contactViewPage;

        View recomViewPage = LayoutInflater.from(activity).inflate(R.layout.activity_recom_group_container, null, false);
        recomGroupView = new RecomGroupContainer(activity, recomViewPage);
        recomGroupView.init();
        pageViews[1] = recomViewPage;

        View mygroupPage = LayoutInflater.from(activity).inflate(R.layout.activity_my_group_container, null, false);
        myGroupView = new MyGroupPresenter(activity, mygroupPage);
        myGroupView.start();
        pageViews[2] = mygroupPage;
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the cached view instead of inflating a new one. The view itself serves as the key
        // object, which isViewFromObject compares by identity.
        container.addView(pageViews[position]);
        return pageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pageViews[position] != null) {
            // Only detaches the view. The view and its presenter stay cached for the next
            // instantiateItem.
            container.removeView(pageViews[position]);
        }
    }

    @Override
    public int getCount() {
        return pageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    public LocalContactContainer getLocalContactView() {
        return localContactView;
    }

    public RecomGroupContainer getRecomGroupView() {
        return recomGroupView;
    }

    public MyGroupPresenter getMyGroupView() {
        return myGroupView;
    }

}
