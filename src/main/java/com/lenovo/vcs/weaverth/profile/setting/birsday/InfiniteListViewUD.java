/*
 * Puts an InfiniteListView together with up and down buttons. When a listener is set, each button
 * jumps the inner list and reports the item just after the new position. The down button uses
 * scrollUp and onItemRemoved, and the up button uses scrollDown and onItemUpdated. After each
 * jump, a message sent to the inner list's scroll handler 10 ms later restores its highlight and
 * cyclic mode. Data, selection, shown text and the listener are all passed on to the inner list.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class InfiniteListViewUD extends RelativeLayout {
    /** Content View */
    private View contentView;

    private InfiniteListView infiniteListView;
    private View upButton;
    private View downButton;
    DayItemListener listener;

    public InfiniteListViewUD(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InfiniteListViewUD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Selects the first visible position + 2, placed a fifth of the list height from the top, and
     * returns the item one past it. For example, first visible 100 selects 102 and returns item
     * 103, or null if getItem fails.
     */
    final DayItem scrollDown() {
        int pos = infiniteListView.getListView().getFirstVisiblePosition() + 2;
        infiniteListView.getListView().setSelectionFromTop(pos,
                infiniteListView.getListView().getHeight() / 5);

        // The handler reads only arg1, so the what value 1 has no effect there.
        infiniteListView.getScrollHandler().sendEmptyMessageDelayed(1, 10);
        return infiniteListView.getItem(pos + 1);
    }

    /**
     * Selects the current first visible position again at a fifth of the height from the top. For
     * example, first visible 100 returns item 101.
     */
    final DayItem scrollUp() {
        int pos = infiniteListView.getListView().getFirstVisiblePosition();
        infiniteListView.getListView().setSelectionFromTop(pos,
                infiniteListView.getListView().getHeight() / 5);

        infiniteListView.getScrollHandler().sendEmptyMessageDelayed(1, 10);
        return infiniteListView.getItem(pos + 1);
    }

    public void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mInflater.inflate(R.layout.setup_infinitelist_ud, this,
                false);
        infiniteListView = (InfiniteListView) contentView.findViewById(R.id.lv_data);

        downButton = contentView.findViewById(R.id.bt_down);
        downButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener the buttons neither scroll nor report anything.
                if (listener != null) {
                    DayItem item = scrollUp();
                    listener.onItemRemoved(item);
                }
            }
        });

        upButton = contentView.findViewById(R.id.bt_up);
        upButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    DayItem item = scrollDown();
                    listener.onItemUpdated(item);
                }
            }
        });
        // The layout was inflated without attaching it, so it is added here only after the
        // listeners are wired.
        this.addView(contentView);
    }

    public InfiniteListAdapter getAdapter() {
        return infiniteListView.getInfiniteListAdapter();
    }

    public void setData(List<DayItem> items) {
        // A null or empty list is ignored here, just as the inner view ignores it.
        if (items != null && items.size() > 0) {
            infiniteListView.setData(items);
        }
    }

    public void setInfiniteListViewValue(DayItemListener itemListener) {
        // The same listener is given to the inner list, which reports scroll-stop selections, and
        // kept here for the button events.
        listener = itemListener;
        infiniteListView.setInfiniteListViewValue(itemListener);
    }

    public void setSelectItem(String text) {
        infiniteListView.setSelectItem(text);
    }

    public void setShowTxt(String text) {
        infiniteListView.setShowTxt(text);
    }
}
