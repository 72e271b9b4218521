/*
 * Provides a scrolling picker built from an inflated ListView and TextView, backed by an
 * InfiniteListAdapter whose cyclic mode can be switched on and off. While the user drags, the
 * adapter is made non-cyclic and the three visible items are set to the secondary colour and size
 * 16. When scrolling stops, the row nearest the centre is chosen. That row is recoloured and
 * smooth-scrolled into place, cyclic mode is turned back on, and the DayItemListener gets the
 * item. setSelectItem jumps to a position ten thousand item counts into the list so it can scroll
 * both ways. setData must supply items before selecting or scrolling, because both index the
 * adapter's item list.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class InfiniteListView extends RelativeLayout {

    private TextView showTxtView;
    private View contentView;
    DayItemListener listener;
    InfiniteListAdapter adapter;
    ListView listView;
    /**
     * Row height in dp; setSelectItem turns it into pixels for the offset from the top.
     */
    private final int itemHeightDp = 67;
    /**
     * Adapter position last chosen; in cyclic mode it can be far larger than the item count, and
     * it is -1 until something is chosen.
     */
    long selectedPosition = -1;

    public InfiniteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InfiniteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mInflater.inflate(R.layout.setup_infinitelist, this,
                false);
        this.addView(contentView);
        adapter = new InfiniteListAdapter(getContext());
        listView = (ListView) contentView.findViewById(R.id.lv_data);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        showTxtView = (TextView) contentView.findViewById(R.id.tv_show);
        listView.setDividerHeight(0);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Returning early on an empty list keeps the later getChildAt(0) calls from reading a
            // missing child.
            if (view == null || view.getChildAt(0) == null)
                return;

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The second visible row is taken as the centre candidate.
                int pos = listView.getFirstVisiblePosition() + 1;
                adapter.setCyclic(true);

                // Snap to whichever row is closest to the centre
                if (listView.getChildAt(0).getTop() < -listView.getChildAt(1)
                        .getHeight() / 2) {
                    // If the first row has moved up by more than half the second row's height, the
                    // third child is nearer the centre. For example, with 100px rows and a
                    // first-row top of -60, which is less than -50, pos becomes first visible + 2.
                    pos++;
                    final int firstItem = pos;
                    TextView tv = (TextView) listView.getChildAt(2).findViewById(
                            R.id.tv_label);
                    tv.setTextColor(getResources().getColor(
                            R.color.set_birsday_mainitem));
                    // The scroll is posted so it runs after this callback returns, and it places
                    // the target row a third of the list height from the top over 300 ms.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPositionFromTop(
                                    firstItem, listView.getHeight() / 3,
                                    300);
                        }
                    });
                } else {
                    final int firstItem = pos;
                    TextView tv = (TextView) listView.getChildAt(1).findViewById(
                            R.id.tv_label);
                    tv.setTextColor(getResources().getColor(
                            R.color.set_birsday_mainitem));

                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPositionFromTop(
                                    firstItem, listView.getHeight() / 3,
                                    300);
                        }
                    });
                }
                selectedPosition = pos;
                int size = adapter.getItems().size();
                // Wraps the cyclic position onto the real list. For example, 31 items and pos
                // 310007 give item 7.
                int item = pos % size;

                DayItem selectedItem = (DayItem) adapter.getItem(item);
                Message msg = Message.obtain();
                msg.arg1 = item;
                if (listener != null)
                    listener.onItemSelected(selectedItem);

            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                // Dragging resets the first three visible items to the secondary style, turns
                // cyclic mode off and redraws the list.
                for (int i = 0; i < 3; i++) {
                    DayItem item = (DayItem) adapter.getItem(listView
                            .getFirstVisiblePosition() + i);
                    item.textColor = R.color.set_birsday_secitem;
                    item.textSize = 16;
                }
                adapter.setCyclic(false);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Returns null when adapter.getItem throws, so callers must be ready for null.
     */
    public DayItem getItem(int position) {
        DayItem item = null;
        try {
            item = (DayItem) adapter.getItem(position);
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * A null or empty list is ignored and the previous items are kept; setting the adapter again
     * reloads the list from its start.
     */
    public void setData(List<DayItem> items) {
        if (items != null && items.size() > 0) {
            adapter.setItems(items);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public InfiniteListAdapter getInfiniteListAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public Handler getScrollHandler() {
        return scrollHandler;
    }

    public void setInfiniteListViewValue(DayItemListener itemListener) {
        listener = itemListener;
    }

    /**
     * Pads a single character with a leading zero, so "5" matches an item text of "05". It then
     * selects the first matching item. If nothing matches, neither the selection nor
     * selectedPosition changes.
     */
    public void setSelectItem(String text) {
        if (text != null && text.length() == 1)
            text = "0" + text;
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // For example, 67dp at density 2.0 gives an offset of 134px.
        int sh = (int) (itemHeightDp * metrics.density);

        int size = adapter.getItems().size();
        for (int i = 0; i < size; i++) {
            if (!text.equals(adapter.getItems().get(i).text))
                continue;

            // Start far into the cyclic range so the list can scroll both ways
            listView.setSelectionFromTop(i + adapter.getItems().size()
                    * 10000, sh);

            // For example, 12 items with a match at index 3 give position 120003, which the
            // adapter wraps back to item 3.
            selectedPosition = i + adapter.getItems().size() * 10000;
            DayItem item = (DayItem) adapter.getItem((int) selectedPosition);
            Log.d("TMP", "setSelectItem:new::" + item.text + " selectIndex:"
                    + selectedPosition);
            // Only the item's colour is changed here; no notifyDataSetChanged follows in this
            // method.
            item.textColor = R.color.set_birsday_mainitem;
            adapter.setCyclic(true);
            break;
        }

    }

    public void setShowTxt(String text) {
        this.showTxtView.setText(text);
    }

    private int pendingPosition = -1;

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Highlights the adapter item at msg.arg1, turns cyclic mode back on and redraws the
            // list.
            int item = msg.arg1;
            DayItem selectedItem = (DayItem) adapter.getItem(item);
            selectedItem.textColor = R.color.set_birsday_mainitem;
            adapter.setCyclic(true);
            adapter.notifyDataSetChanged();
        }
    };

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String day = (String) msg.obj;

            } catch (Exception e) {
            }

        };
    };
}
