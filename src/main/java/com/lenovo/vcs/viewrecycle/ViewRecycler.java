/*
 * Keeps views removed from a pager so they can be handed back as convertView. Scrap views are
 * stored per view type in SparseArrays keyed by the position they last showed. setViewTypeCount
 * must run before any other call, because it creates those arrays; the single-type array is the
 * first of them. getScrapView prefers a view from the same position and otherwise takes the one
 * with the highest position.
 */
package com.lenovo.vcs.viewrecycle;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private int viewTypeCount;

    /**
     * Slots for views currently shown, paired by index with activeViewTypes; its length caps how
     * many scrap views per type survive trimming.
     */
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    private SparseArray<View> scrapViews;
    private SparseArray<View>[] scrapViewsByType;

    /**
     * Removes and returns the view stored for position if one exists. Otherwise it removes and
     * returns the entry with the highest key, since SparseArray keeps keys sorted ascending, or
     * returns null when the array is empty. With keys 2 and 7 and position 4, there is no match,
     * so the view at 7 is taken.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position)
    {
        int size = scrapViews.size();
        if(size>0)
        {
            for (int i=0;i<size;i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if(fromPosition == position)
                {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            int lastViewIndex = size - 1;
            View partialLayoutview = scrapViews.valueAt(lastViewIndex);
            scrapViews.remove(scrapViews.keyAt(lastViewIndex));
            return partialLayoutview;
        }
        else
        {
            return null;
        }
    }

    /**
     * Caps each type's scrap array at the number of active view slots, removing entries from the
     * highest key down. With 5 scraps and 3 slots, the two highest keys are removed.
     */
    private void trimScrapViews()
    {
        // 当活动view的数量
        final int activeViewSize = this.activeViews.length;
        // view类型的数量
        final int typeCount = this.viewTypeCount;

        SparseArray<View>[] scrapViewsByType = this.scrapViewsByType;
        // 针对每种类型的view
        for (int typeIndex = 0; typeIndex < typeCount; typeIndex++)
        {
            // 首先取出复用的view
            SparseArray<View> scrapView = scrapViewsByType[typeIndex];
            // 获取复用view的数量
            int scrapViewsSize = scrapView.size();
            // Zero or a negative value means the array is within the cap, and nothing is removed.
            int posIndex = scrapViewsSize - activeViewSize;
            int pos2 = scrapViewsSize - 1;
            // 如果超过了支持的最大的复用view的数量，就把多余的移除掉
            for (int destroyNum = 0; destroyNum < posIndex; destroyNum++) {
                // 销毁 pos2
                scrapView.remove(scrapView.keyAt(pos2));
                pos2--;
            }
        }
    }

    /**
     * With one type, viewType is ignored; with several, an out-of-range viewType gives null
     * instead of indexing past the array.
     */
    View getScrapView(int position, int viewType)
    {
        // 当只有一种view类型的时候，只用一个复用view的容器
        if (this.viewTypeCount == 1)
            return retrieveFromScrap(this.scrapViews, position);

        // 当viewType有效的时候，从对应的类型容器中取出复用view.
        return ((viewType >= 0) && (viewType < this.scrapViewsByType.length)) ? retrieveFromScrap(this.scrapViewsByType[viewType], position) : null;
    }

    /**
     * Moves each non-null active view with a valid type into scrap, keyed by its slot index,
     * clears the slot and then trims the scrap arrays.
     */
    @SuppressLint("NewApi")
    void scrapActiveViews()
    {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        // 是否有多种view类型
        final boolean multipleScraps = this.viewTypeCount > 1;
        // 保存复用view的表容器
        SparseArray<View> scrapViews = this.scrapViews;
        // 从后向前再次复用活动view
        for (int i = activeViews.length - 1; i >= 0; i--)
        {
            // 获取当前活动view
            View view = activeViews[i];
            if (view != null)
            {
                // 获取类型
                int activeViewType = activeViewTypes[i];
                // 清空相关的活动view信息
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                // Views with a negative type are dropped from the active slots without being
                // stored as scrap.
                if (isViewTypeValid(activeViewType)) {
                    if (multipleScraps)
                    {
                        // 根据种类选择复用的容器
                        scrapViews = this.scrapViewsByType[activeViewType];
                    }
                    // 将当前活动view加入到复用列表
                    scrapViews.put(i, view);

                    // setAccessibilityDelegate exists from API 14 onward, hence the version check;
                    // it clears any delegate left from the view's earlier binding.
                    if (Build.VERSION.SDK_INT >= 14)
                        view.setAccessibilityDelegate(null);
                }
            }
        }

        // 如果最大大于最小复用view的数量，清理掉多余的
        trimScrapViews();
    }

    /**
     * Set the type count for recycled views.
     *
     * @param typeCount the type count
     */
    public void setViewTypeCount(int typeCount)
    {
        if (typeCount < 1)
        {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // Arrays of a generic type cannot be created directly, so a raw SparseArray array is built
        // and filled.
        SparseArray<View>[] scrapViews = new SparseArray[typeCount];
        for (int i = 0; i < typeCount; i++)
        {
            scrapViews[i] = new SparseArray();
        }
        this.viewTypeCount = typeCount;
        // scrapViews is the same object as element 0, so the single-type path and type 0 share one
        // array.
        this.scrapViews = scrapViews[0];
        this.scrapViewsByType = scrapViews;
    }

    /**
     * Stores the view under the position it left; a later view leaving the same position replaces
     * it.
     */
    @SuppressLint("NewApi")
    void addScrapView(View scrap, int position, int viewType)
    {
        // 针对多种view type的情况
        if (this.viewTypeCount == 1) {
            this.scrapViews.put(position, scrap);
        } else {
            this.scrapViewsByType[viewType].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }
    /**
     * Only nonnegative types are recycled.
     */
    protected boolean isViewTypeValid(int viewType)
    {
        return viewType >= 0;
    }
}
