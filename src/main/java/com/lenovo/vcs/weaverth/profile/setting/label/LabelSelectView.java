/*
 * Combines the paged group view with a row of page dots. initView connects a
 * LabelPageChangeListener, built on this view, to the pager. setData passes a non-empty group
 * store to the page view and builds one dot per group, drawing the first dot as current.
 * setDotSelected switches one dot between the current and normal drawables. Item select and clear
 * calls and the item listener are forwarded to the page view.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class LabelSelectView extends RelativeLayout {
    private View rootView;
    private LabelPageView pageView;
    private LinearLayout indexLayout;
    private List<View> indexDots;
    private LabelPageChangeListener pageChangeListener = new LabelPageChangeListener(
            this);
    /**
     * Package-visible state: the listener given to setLabelPageSelectListener, and the current
     * page index, which starts at 0.
     */
    PageSelectListener pageSelectListener;
    int currentPage = 0;

    public LabelSelectView(Context context, AttributeSet attr, int resID) {
        super(context, attr, resID);
        this.initView();
    }

    public LabelSelectView(Context context, AttributeSet attr) {
        super(context, attr);
        this.initView();
    }

    public LabelSelectView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.set_label_select_view, this, false);
        pageView = (LabelPageView) rootView.findViewById(R.id.labelPageView1);
        pageView.setOnPageChangeListener(pageChangeListener);
        this.indexLayout = (LinearLayout) rootView.findViewById(R.id.ll_page_index);
        this.addView(rootView);
    }

    /**
     * Dots are added without removing any already in the layout, and indexDots is replaced, so
     * setDotSelected only reaches the newest dots.
     */
    private void buildIndex(int pageCount) {
        indexDots = new ArrayList<View>();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Dot size in pixels for 8 dp; e.g. density 2.0 gives 16 px, used for width, height and
        // left gap.
        int margin = (int) (1 * 8 * metrics.density);
        // All dots share this one params object, so they all get the same size and margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, margin);

        for (int i = 0; i < pageCount; i++) {
            View v = new View(this.getContext());
            params.leftMargin = margin;
            // Dot 0 starts as current, matching the pager, which LabelPageView.setData sets to
            // page 0.
            if (i != 0) {
                v.setBackgroundDrawable(this.getResources().getDrawable(
                        R.drawable.set_label_point));
            } else {
                v.setBackgroundDrawable(this.getResources().getDrawable(
                        R.drawable.set_label_nowpoint));
            }
            this.indexLayout = (LinearLayout) rootView
                    .findViewById(R.id.ll_page_index);
            indexLayout.addView(v, params);
            indexDots.add(v);
        }
    }

    void setDotSelected(int index, boolean selected) {
        // A call before buildIndex, or with an index at or past the dot count, is ignored.
        if (this.indexDots != null && index < this.indexDots.size()) {
            View view = indexDots.get(index);
            if (selected) {
                view.setBackgroundDrawable(this.getResources().getDrawable(
                        R.drawable.set_label_nowpoint));
            } else {
                view.setBackgroundDrawable(this.getResources().getDrawable(
                        R.drawable.set_label_point));
            }
        }
    }

    public void clearItemSelection(long parentId, long itemId) {
        this.pageView.clearItemSelection(parentId, itemId);
    }

    public void selectItem(long parentId, long itemId) {
        this.pageView.selectItem(parentId, itemId);
    }

    public void setDeleteListener(ItemSelectListener deleteListener) {
        this.pageView.setDeleteListener(deleteListener);
    }

    public void setLabelPageSelectListener(PageSelectListener pageListener) {
        this.pageSelectListener = pageListener;
    }

    public void setData(LabelGroupStore groupStore) {
        // An empty store leaves both the pages and the dots untouched.
        if (this.pageView != null && groupStore.groups.size() > 0) {
            this.pageView.setData(groupStore);
            this.buildIndex(groupStore.groups.size());
        }
    }
}
