package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * GridView with header and footer views. Each header and footer takes a whole row: its first cell
 * holds the view in a HeaderFooterFrame that spans the grid's width, the other cells of the row
 * are empty. So in positions handed to item listeners, the data starts at
 * getHeaderViewCount() * getNumColumns().
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<View> headers = new ArrayList<View>();
    private final ArrayList<View> footers = new ArrayList<View>();
    /**
     * One frame per header or footer, made lazily and reused by every getView, so each view keeps
     * a single parent.
     */
    private final HashMap<View, HeaderFooterFrame> frames = new HashMap<View, HeaderFooterFrame>();
    private ListAdapter dataAdapter;
    /**
     * This is what GridView sees; it is null while no adapter is set.
     */
    private HeaderFooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Before setAdapter, the view is only listed; changed() does nothing without a wrapper.
     */
    public void addHeaderView(View v) {
        headers.add(v);
        changed();
    }

    public void addFooterView(View v) {
        footers.add(v);
        changed();
    }

    /**
     * The frame is dropped, so a view added again gets a new one; frameFor detaches the view from
     * its old parent first.
     */
    public boolean removeHeaderView(View v) {
        boolean removed = headers.remove(v);
        frames.remove(v);
        changed();
        return removed;
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the old adapter's changes from reaching the new wrapper.
        if (dataAdapter != null && wrapper != null) {
            dataAdapter.unregisterDataSetObserver(wrapper.observer);
        }
        dataAdapter = adapter;
        // One wrapper per data adapter; its observer passes the data changes on as the wrapper's
        // own.
        wrapper = adapter == null ? null : new HeaderFooterAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(wrapper.observer);
        }
        super.setAdapter(wrapper);
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /** Columns per row; auto_fit reports no count before layout, which counts as one. */
    private int columns() {
        // All cell arithmetic uses this rather than getNumColumns, so it never divides by zero.
        return Math.max(1, getNumColumns());
    }

    private HeaderFooterFrame frameFor(View v) {
        HeaderFooterFrame frame = frames.get(v);
        if (frame == null) {
            frame = new HeaderFooterFrame(this, getContext());
            // A view can have only one parent, so it is detached before it goes into the frame.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            frame.addView(v);
            frames.put(v, frame);
        }
        return frame;
    }

    /**
     * A new view on every call. Its IGNORE view type keeps it from being recycled.
     */
    private View emptyCell(final View rowFirst) {
        View cell = new View(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // As tall as the row's first cell, so the row keeps one height.
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                        rowFirst == null ? 0 : rowFirst.getMeasuredHeight());
            }
        };
        // INVISIBLE still takes its space, so the row keeps its layout.
        cell.setVisibility(View.INVISIBLE);
        return cell;
    }

    private class HeaderFooterAdapter extends BaseAdapter {

        /**
         * Passes the data adapter's changes on, so positions are worked out again with the new
         * count.
         */
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        private int headerCells() {
            return headers.size() * columns();
        }

        private int dataCells() {
            int cols = columns();
            // Data is rounded up to full rows: 7 items in 3 columns take 9 cells, 2 of them empty.
            return (dataAdapter.getCount() + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            // One header, 7 items and one footer in 3 columns give 3 + 9 + 3 = 15 cells.
            return headerCells() + dataCells() + footers.size() * columns();
        }

        /** Index into the data adapter, or -1 for a header, footer or empty cell. */
        private int dataIndex(int position) {
            int index = position - headerCells();
            // Filler cells after the last item also give -1.
            return index >= 0 && index < dataAdapter.getCount() ? index : -1;
        }

        @Override
        public Object getItem(int position) {
            int index = dataIndex(position);
            return index < 0 ? null : dataAdapter.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = dataIndex(position);
            return index < 0 ? -1 : dataAdapter.getItemId(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and empty cells are disabled; isEnabled decides cell by cell.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = dataIndex(position);
            return index >= 0 && dataAdapter.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            // Only data cells need types; the others report ITEM_VIEW_TYPE_IGNORE.
            return dataAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = dataIndex(position);
            // IGNORE keeps the recycler from handing frames or empty cells to data rows.
            return index < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : dataAdapter.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = dataIndex(position);
            if (index >= 0) {
                return dataAdapter.getView(index, convertView, parent);
            }
            int cols = columns();
            int headerCells = headerCells();
            int footerStart = headerCells + dataCells();
            View rowView = null;
            if (position < headerCells) {
                // Header row = position / cols; with 3 columns, positions 3..5 belong to header 1.
                rowView = headers.get(position / cols);
            } else if (position >= footerStart) {
                rowView = footers.get((position - footerStart) / cols);
            }
            if (rowView == null) {
                // the empty cells after the last data item
                return emptyCell(null);
            }
            HeaderFooterFrame frame = frameFor(rowView);
            // Only the row's first cell holds the shared frame; the others are empty cells as tall
            // as it.
            return position % cols == 0 ? frame : emptyCell(frame);
        }
    }
}
