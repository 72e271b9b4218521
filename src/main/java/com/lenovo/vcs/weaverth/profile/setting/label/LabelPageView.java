/*
 * Pages the label groups with a ViewPager, one LabelPageContentView per group. setData builds the
 * pages from a LabelGroupStore, wraps them in a LabelPagerAdapter and shows the first page.
 * selectItem and clearItemSelection find the page whose parent id matches and change one item's
 * mark there; both return early until setData has run. setDeleteListener reaches only pages that
 * are already built, so it has to come after setData.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class LabelPageView extends RelativeLayout {
    private View rootView;
    private ViewPager pager;
    private LabelPagerAdapter pagerAdapter;
    private LabelGroupStore pageData;
    /**
     * setData appends to this list without clearing it, so each call adds one page per group after
     * any earlier pages.
     */
    private List<LabelPageContentView> pages = new ArrayList<LabelPageContentView>();

    public LabelPageView(Context context, AttributeSet attr, int resID) {
        super(context, attr, resID);
        this.initView();
    }

    public LabelPageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.initView();
    }

    public LabelPageView(Context context) {
        super(context);
        this.initView();
    }

    /**
     * Linear search by parent id over the adapter's pages; e.g. pages with ids 5 and 9 give 1 for
     * id 9 and -1 for id 7, and no pages also give -1.
     */
    private int findPageIndex(long parentId) {
        List<LabelPageContentView> pages = pagerAdapter.getPages();
        if (pages == null || pages.size() == 0) {
            return -1;
        }
        for (int i = 0; i < pages.size(); i++) {
            LabelPageContentView page = pages.get(i);
            if (page.getParentID() == parentId) {
                return i;
            }
        }
        return -1;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.set_label_pageview, this, false);
        this.pager = (ViewPager) rootView.findViewById(R.id.vp_label);
        this.addView(rootView);
    }

    /**
     * An unknown group gives index -1, in which case this returns without touching any page.
     */
    public void clearItemSelection(long parentId, long itemId) {
        if (this.pagerAdapter == null || this.pageData == null
                || this.pageData.groups.size() == 0) {
            return;
        }
        int index = this.findPageIndex(parentId);
        if (index < 0) {
            return;
        }
        LabelPageContentView contentView = this.pagerAdapter.getPage(index);
        if (contentView != null) {
            contentView.clearSelection(itemId);
        }
    }

    /**
     * Before setData, pagerAdapter and pageData are null, so calls made while groups are still
     * loading do nothing.
     */
    public void selectItem(long parentId, long itemId) {
        if (this.pagerAdapter == null || this.pageData == null
                || this.pageData.groups.size() == 0) {
            return;
        }
        int index = this.findPageIndex(parentId);
        if (index < 0) {
            return;
        }
        LabelPageContentView contentView = this.pagerAdapter.getPage(index);
        if (contentView != null) {
            contentView.markSelected(itemId);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pager.setOnPageChangeListener(listener);
    }

    /**
     * Group i is filled from getGroupTags(i), so the page order follows the store's group order.
     */
    public void setData(LabelGroupStore groupStore) {
        this.pageData = groupStore;
        for (int i = 0; i < groupStore.groups.size(); i++) {
            LabelGroup group = groupStore.groups.get(i);
            LabelPageContentView pageContentView = new LabelPageContentView(this
                    .getContext());
            pageContentView.setParentID(group.id);
            pageContentView.setPageData(groupStore.getGroupTags(i),
                    group.name, group.desc);
            pages.add(pageContentView);
        }
        pagerAdapter = new LabelPagerAdapter(pages);
        this.pager.setAdapter(pagerAdapter);
        this.pager.setCurrentItem(0);
    }

    public void setDeleteListener(ItemSelectListener deleteListener) {
        // With no pages yet, the listener is dropped rather than kept for later pages.
        if (this.pages == null || this.pages.size() <= 0) {
            return;
        }
        for (int i = 0; i < this.pages.size(); i++) {
            LabelPageContentView contentView = this.pages.get(i);
            contentView.setDeleteListener(deleteListener);
        }
    }
}
