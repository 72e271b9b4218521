package com.lenovo.vcs.viewrecycle;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A {@link PagerAdapter} which implements a simple recycling pattern.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    final private ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * Creates the adapter with the given recycler.
     *
     * @param recycleBin The {@link ViewRecycler} instance.
     */
    RecyclingPagerAdapter(final ViewRecycler recycleBin) {
        recycler = recycleBin;
        recycler.setViewTypeCount(getViewTypeCount());
    }

    /**
     * Get the type of View to be used for the specified item position.
     * Override this method together with {@link #getViewTypeCount()} if more
     * than one type of View is used.
     *
     * @param position The position of the item within the adapter's data set for which the view type is needed.
     * @return An integer. {@value android.widget.Adapter#IGNORE_ITEM_VIEW_TYPE} can also be returned,
     *         in which case the item's View is not recycled.
     * @see #getViewTypeCount()
     * @see android.widget.Adapter#getItemViewType(int)
     */
    public int getItemViewType(final int position) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView A recycled {@code View} of the same view type to reuse if possible, or null.
     * @param viewGroup   The parent {@code ViewGroup} that is used for inflation.
     * @return The {@code View} corresponding to the data at the specified position.
     */
    public abstract View getView(final int position, View convertView, ViewGroup viewGroup);

    /**
     * A view with a type of IGNORE_ITEM_VIEW_TYPE is never taken from scrap and is always built
     * fresh by getView.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        final View convertView =
            (viewType != Adapter.IGNORE_ITEM_VIEW_TYPE ? recycler.getScrapView(position, viewType) : null);

        final View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    /**
     * The view is scrapped under the type reported for this position now. If the data changed
     * since the view was created, it may land under a different type.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        final View view = (View) obj;

        container.removeView(view);

        final int viewType = getItemViewType(position);
        if (viewType != Adapter.IGNORE_ITEM_VIEW_TYPE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are moved to scrap before the base class notification.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    /**
     * <p>
     * Returns the number of types of Views that will be returned by
     * {@link #getItemViewType(int)}. Views are only recycled among items
     * of the same type.
     * </p>
     * <p>
     * The default implementation returns 1.
     * </p>
     *
     * @return The number of types of Views that can be recycled.
     */
    public int getViewTypeCount() {
        return 1;
    }
}
