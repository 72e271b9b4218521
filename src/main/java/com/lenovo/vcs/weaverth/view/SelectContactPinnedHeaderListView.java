/*
 * A ListView that draws a group header pinned over the top of the list and slides it up when the
 * next group arrives. The adapter, which must implement PinnedHeaderAdapter and
 * AbsListView.OnScrollListener, reports for a position whether the header is hidden, pinned or
 * being pushed, and fills the header view; updateHeader lays the header out to match. onMeasure
 * sizes the header, onLayout places it and calls updateHeader for the first visible row, and
 * dispatchDraw paints it after the rows so it sits on top.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SelectContactPinnedHeaderListView extends ListView {

    private View pinnedHeader;

    private int headerWidth;

    private int headerHeight;

    /**
     * Last state returned by getPinnedHeaderState (0 hidden, 1 pinned, 2 pushed); compared with
     * the new state to decide whether the header needs reconfiguring.
     */
    private int pinnedState;

    private boolean headerVisible;
    
    private PinnedHeaderAdapter adapter;

    /**
     * Position last passed to updateHeader; a change while pushed reconfigures the header for the
     * new group.
     */
    private int groupPosition;

    private boolean pinnedEnabled;

    public SelectContactPinnedHeaderListView(Context context) {
        super(context);
    }

    public SelectContactPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor turns off over-scroll.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public SelectContactPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateHeader(int position) {
        if(!pinnedEnabled || pinnedHeader == null){
            return;
        }
        if(adapter == null || getChildCount() == 0){
            return;
        }
        // Nothing changes when position is the last item in the list.
        if (getCount() != (position + 1)) {
            int oldState = pinnedState;
            int oldPosition = groupPosition;
            groupPosition = position;
            pinnedState = adapter.getPinnedHeaderState(position);
            switch (pinnedState) {
                case 0:// header hidden
                    headerVisible = false;
                    break;
                case 1:// header pinned at the top
                    if (pinnedHeader.getTop() != 0) {
                        pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                    }
                    if (pinnedState != oldState) {
                        adapter.configurePinnedHeader(pinnedHeader, position,255);
                        requestLayout();
                    }
                    if(!headerVisible){
                        requestLayout();
                    }
                    headerVisible = true;
                    break;

                case 2:// header pushed up by the next group
                    if (pinnedState != oldState) {
                        adapter.configurePinnedHeader(pinnedHeader, position,255);
                    }else if (oldPosition != groupPosition){
                        adapter.configurePinnedHeader(pinnedHeader, position,255);
                        requestLayout();
                        invalidate();
                        Log.d("jdoe", "pushe up  oldPosition != mFirstPositionchagen group...");
                    }
                    // Example: a first visible row ending at 30 px and a header 50 px high give y
                    // = -20, so the header spans -20 to 30 and its lower edge follows the row
                    // upward; once that bottom reaches 50, y stays 0.
                    int bottom = getChildAt(0).getBottom();
                    int headerHeight = pinnedHeader.getHeight();
                    int y;
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                    } else {
                        y = 0;
                    }
                    if (pinnedHeader.getTop() != y) {
                        // The bottom edge uses the measured height field, while the comparison
                        // above used the header's laid-out height held in the local of the same
                        // name.
                        pinnedHeader.layout(0, y, headerWidth, y + this.headerHeight);
                    }
                    headerVisible = true;
                    requestLayout();
                    break;
            }
        }		
    }

    /**
     * With enable true the adapter is cast to PinnedHeaderAdapter and throws if it does not
     * implement it; with enable false the field keeps any earlier pinned adapter, or null, and
     * that is what becomes the scroll listener.
     */
    public void setPinnedAdapter(ListAdapter adapter, boolean enable) {
        super.setAdapter(adapter);
        pinnedEnabled = enable;
        if(pinnedEnabled){
            this.adapter = (PinnedHeaderAdapter) adapter;
        }
        // The pinned adapter must also implement AbsListView.OnScrollListener or this cast fails.
        setOnScrollListener((AbsListView.OnScrollListener) this.adapter);        
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && pinnedEnabled) {
            // Drawn after super so the header covers the rows beneath it.
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(pinnedEnabled){
        	if(pinnedHeader != null){
                // Reset to the top before updateHeader, which moves it again if the header is
                // being pushed.
                pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                updateHeader(getFirstVisiblePosition());
        	}


        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(pinnedHeader != null){
            // Measured with the list's own specs so headerWidth and headerHeight are ready before
            // onLayout and updateHeader use them.
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();
        }

    }

    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
        if (pinnedHeader != null) {
            // Fading edges are removed once a header is set.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if(pinnedEnabled){
            // Refreshes the header for the selected row, only when pinning is enabled.
            adapter.configurePinnedHeader(pinnedHeader, position,255);
        }
    }
}
