/*
 * Draws a vertical wheel of text rows around a selected index and lets touch move it. Drags go
 * through a GestureDetector to scrollBy, which keeps a pixel offset and moves currentItem whenever
 * the offset covers whole rows. Flings and the final snap run on a Scroller stepped by Handler
 * messages: MSG_SCROLL ends in finishScroll and MSG_SETTLE ends in settleScroll, which zeroes the
 * offset. Each onDraw shifts the canvas by that offset and refills a seven-row WheelGroup,
 * blending text size and color between the middle rows as the offset grows. Item changes go to an
 * OnWheelChangedListener, scroll start and end to an OnWheelScrollListener, and touches have no
 * effect until an adapter is set.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class MyListView extends View {

    /**
     * The selected row is drawn orange and the others gray; getTextColor blends between the two.
     */
    public static final int COLOR_ORANGE = Color.rgb(0xf9, 0x95, 0x44);
    public static final int COLOR_GRAY = Color.rgb(0x90, 0x90, 0x90);
    /**
     * Message kinds for the Handler loop: MSG_SCROLL for flings and smoothScrollTo, which end in a
     * snap, and MSG_SETTLE for the snap itself.
     */
    private final int MSG_SCROLL = 0;
    private final int MSG_SETTLE = 1;

    private WheelGroup renderer;
    private GestureDetector gestureDetector;
    private OnWheelChangedListener changedListener;
    private OnWheelScrollListener scrollListener;
    private int normalTextSize;
    private int selectedTextSize;
    /**
     * Five visible rows; setText also fills one extra row above and one below, seven in total,
     * with the selected row at index 3.
     */
    private int visibleItemCount = 5;

    private float density = 0;

    /**
     * When true, indexes wrap around the adapter in scrollBy, getItemText and scrollToItem.
     */
    boolean cyclic = false;
    /**
     * Starts as 50 dp. init multiplies it by density, so afterwards it holds pixels, e.g. 100 at
     * density 2.
     */
    private float itemHeightDp = 50;
    /**
     * Pixel displacement of the rows from rest. In normal drags scrollBy leaves less than one row
     * of it, and settleScroll, scrollToItem and setAdapter reset it to 0.
     */
    int scrollOffset;
    MyListAdapter adapter = null;
    int currentItem = 0;
    public int normalTextSizePx;
    public int selectedTextSizePx;

    /**
     * True from the first drag step or animated scroll until settleScroll; onDown checks it to
     * stop a running animation.
     */
    boolean isScrolling;
    Scroller scroller;
    /**
     * The Scroller Y seen at the previous animation step; the handler scrolls by its difference
     * from the new Y.
     */
    int lastScrollY;

    public MyListView(Context context) {
        super(context);
        // Default sizes in dp; init turns them into pixels.
        normalTextSize = 16;
        selectedTextSize = 30;
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTextSize = 16;
        selectedTextSize = 30;
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        normalTextSize = 16;
        selectedTextSize = 30;
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        density = getResources().getDisplayMetrics().density;
        itemHeightDp = itemHeightDp * density;
        normalTextSizePx = (int) (normalTextSize * density);
        selectedTextSizePx = (int) (selectedTextSize * density);
                
        // Seven rows. The width is 0 here before layout, so setText passes the real width on every
        // draw.
        renderer = new WheelGroup(7, getWidth(), itemHeightDp);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // A touch during an animation stops the Scroller and any pending messages so the finger
        // takes over; returning true claims the gesture.
        public boolean onDown(MotionEvent e) {
            if (isScrolling) {
                scroller.forceFinished(true);
                cancelMessages();
                return true;
            }
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up, so negating it moves the rows with
            // the finger.
            onScrollStart();
            scrollBy((int) -distanceY);
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Turns the position into an absolute Y so the fling can be bounded. A non-cyclic
            // wheel stops between 0 and count × row height, while a cyclic one is effectively
            // unbounded. The velocity is halved and negated to match scrollBy's direction.
            lastScrollY = currentItem * getItemHeight() + scrollOffset;
            int maxY = cyclic ? Integer.MAX_VALUE : adapter.getItemsCount() * getItemHeight();
            int minY = cyclic ? -maxY : 0;
            scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
            // When this animation ends, the handler calls finishScroll to snap onto a row.
            setNextMessage(MSG_SCROLL);
            return true;
        }
    };

    /**
     * Each message advances the Scroller one step and scrolls by the change since the last step,
     * reposting itself until the Scroller finishes. Within 1 px of the target it forces the end. A
     * finished MSG_SCROLL snaps through finishScroll; a finished MSG_SETTLE settles.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Old minus new, because a rising Scroller Y must move the rows up, which is a
            // negative scrollBy.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                scrollBy(delta);
            }

            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                finishScroll();
            } else {
                settleScroll();
            }
        }
    };

    /**
     * Adds delta to the offset, turns each whole row in it into an index step, and keeps only the
     * remainder. With 100 px rows, currentItem 5, offset 0 and delta 250: count is 2, pos is 3,
     * the item becomes 3 and the offset 50. Cyclic wheels wrap pos. Non-cyclic ones clamp it, and
     * while scrolling they keep the excess past the first or last row in the offset so the snap
     * pulls it back.
     */
    final void scrollBy(int delta) {
        this.scrollOffset += delta;

        int itemHeight = getItemHeight();
        // Integer division truncates toward zero, so an offset of -150 gives count -1 and keeps
        // -50.
        int count = this.scrollOffset / itemHeight;
        int pos = currentItem - count;
        if (cyclic && adapter.getItemsCount() > 0) {
            while (pos < 0)
                pos += adapter.getItemsCount();
            pos %= adapter.getItemsCount();
        } else if (isScrolling) {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= adapter.getItemsCount()) {
                count = currentItem - adapter.getItemsCount() + 1;
                pos = adapter.getItemsCount() - 1;
            }
        } else {
            pos = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
        }

        // scrollToItem zeroes scrollOffset, so the value is saved here to keep the sub-row
        // remainder.
        int offset = this.scrollOffset;
        if (pos != currentItem) {
            scrollToItem(pos, false);
        } else {
            invalidate();
        }

        this.scrollOffset = offset - itemHeight * count;
        if (this.scrollOffset > getHeight()) {
            this.scrollOffset = this.scrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * Blends colors linearly over one row of offset. With a negative offset, row 3 moves from
     * orange toward gray while row 4 moves from gray toward orange; with a positive offset, rows 3
     * and 2 do the same. Every other row, and every row at zero offset, stays gray.
     */
    private int getTextColor(int index) {
        int retColor = COLOR_GRAY;
        double scope = Color.red(COLOR_ORANGE) - Color.red(COLOR_GRAY);
        double stepR = scope / getItemHeight();

        double scope1 = Color.green(COLOR_ORANGE) - Color.green(COLOR_GRAY);
        double stepG = scope1 / getItemHeight();

        // Blue is taken as gray minus orange, the reverse of red and green, so the blue step is
        // added where the other steps are subtracted.
        double scope2 = Color.blue(COLOR_GRAY) - Color.blue(COLOR_ORANGE);
        double stepB = scope2 / getItemHeight();

        if (scrollOffset < 0) {
            if (index == 3) {
                retColor = Color
                        .rgb((int) (Color.red(COLOR_ORANGE) - Math.abs(scrollOffset) * stepR),
                                (int) (Color.green(COLOR_ORANGE) - Math.abs(scrollOffset) * stepG),
                                (int) (Color.blue(COLOR_ORANGE) + Math.abs(scrollOffset) * stepB));
            } else if (index == 4) {
                retColor = Color.rgb(
                        (int) (Color.red(COLOR_GRAY) + Math.abs(scrollOffset) * stepR),
                        (int) (Color.green(COLOR_GRAY) + Math.abs(scrollOffset) * stepG),
                        (int) (Color.blue(COLOR_GRAY) - Math.abs(scrollOffset) * stepB));
            }
        } else if (scrollOffset > 0) {
            if (index == 2) {
                retColor = Color.rgb(
                        (int) (Color.red(COLOR_GRAY) + Math.abs(scrollOffset) * stepR),
                        (int) (Color.green(COLOR_GRAY) + Math.abs(scrollOffset) * stepG),
                        (int) (Color.blue(COLOR_GRAY) - Math.abs(scrollOffset) * stepB));
            } else if (index == 3) {
                retColor = Color
                        .rgb((int) (Color.red(COLOR_ORANGE) - Math.abs(scrollOffset) * stepR),
                                (int) (Color.green(COLOR_ORANGE) - Math.abs(scrollOffset) * stepG),
                                (int) (Color.blue(COLOR_ORANGE) + Math.abs(scrollOffset) * stepB));
            }
        }

        return retColor;
    }

    /**
     * Applies the same blend to text size. At density 1, sizes 16 and 30 with 50 px rows give a
     * step of 0.28, so at offset -25 row 3 is 30 - 7 = 23 and row 4 is 16 + 7 = 23.
     */
    private int getTextSizeFor(int index) {
        int result;
        double scope = selectedTextSizePx - normalTextSizePx;
        double step = scope / getItemHeight();
        result = normalTextSizePx;

        if (scrollOffset < 0) {
            if (index == 3) {
                result = (int) (selectedTextSizePx - Math.abs(scrollOffset) * step);
            } else if (index == 4) {
                result = (int) (result + Math.abs(scrollOffset) * step);
            }
        } else if (scrollOffset > 0) {
            if (index == 2) {
                result = (int) (result + Math.abs(scrollOffset) * step);
            } else if (index == 3) {
                result = (int) (selectedTextSizePx - Math.abs(scrollOffset) * step);
            }
        }

        return result;
    }

    /**
     * Clears both message kinds so only one animation loop posts at a time.
     */
    final void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_SETTLE);
    }

    /**
     * Snaps to the nearest row after a drag or fling. The settle Scroller runs from 0 to the
     * offset, so the handler's steps cancel the offset. Past half a row it targets the
     * neighbouring row instead, one pixel further so scrollBy crosses the boundary. With 100 px
     * rows, an offset of 70 becomes -31; the steps add 31, the offset reaches 101, and the item
     * moves back one with 1 px left.
     */
    final void finishScroll() {
        if (adapter != null) {
            // Reset because the settle Scroller starts at Y 0.
            lastScrollY = 0;
            int offset = this.scrollOffset;
            int itemHeight = getItemHeight();
            boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount()
                    : currentItem > 0;
            if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
                if (offset < 0)
                    offset += itemHeight + 1;
                else
                    offset -= itemHeight + 1;
            }
            // An offset of at most 1 px settles at once, with no animation.
            if (Math.abs(offset) > 1) {
                scroller.startScroll(0, 0, 0, offset, 400);
                setNextMessage(MSG_SETTLE);
            } else {
                settleScroll();
            }
        }
    }

    final void onScrollStart() {
        // Notifies listeners once per scroll, not on every drag step.
        if (!isScrolling) {
            isScrolling = true;
            notifyScrollStarted();
        }
    }

    private void resetOffset() {
        scrollOffset = 0;
    }

    final int getItemHeight() {
        // Truncates the pixel height, so 52.5 gives 52.
        return (int) itemHeightDp;
    }

    final void setNextMessage(int message) {
        // Cancels first so that a new animation replaces a running one instead of running
        // alongside it.
        cancelMessages();
        handler.sendEmptyMessage(message);
    }

    /**
     * Fills renderer rows 0-6 with the items from currentItem - 3 to currentItem + 3, row 3 being
     * the selected one. Positions outside the range of a non-cyclic wheel get null text.
     * Single-character text gets a leading zero, so "7" shows as "07".
     */
    private void setText(WheelGroup renderer) {
        int index = 0;
        int middle = visibleItemCount / 2;
        renderer.setPosition(getWidth(), itemHeightDp);

        for (int i = currentItem - middle - 1; i <= currentItem + middle + 1; i++, index++) {
            String text = getItemText(i);
            if (text != null && text.length() == 1) {
                text = "0" + text;
            }

            // At rest, row 3 is large and orange and the others normal and gray; during a scroll,
            // sizes and colors come from the offset blends.
            if (scrollOffset != 0) {
                if (index == 3) {
                    renderer.setItemText(index, text, getTextSizeFor(index), getTextColor(index));
                } else {
                    renderer.setItemText(index, text, getTextSizeFor(index), getTextColor(index));
                }
            } else {
                if (index == 3) {
                    renderer.setItemText(index, text, selectedTextSizePx, COLOR_ORANGE);
                } else {
                    renderer.setItemText(index, text, normalTextSizePx, COLOR_GRAY);
                }
            }
        }
    }

    /** Sets the text sizes, in dp, of the other rows and of the selected row. */
    public void setFontSize(int normalSize, int selectedSize) {
        normalTextSize = normalSize;
        selectedTextSize = selectedSize;
        // Converts with the density read in init, so 20 dp at density 2 becomes 40 px.
        normalTextSizePx = (int) (normalTextSize * density);
        selectedTextSizePx = (int) (selectedTextSize * density);
        invalidate();
    }

    /** The text shown at a position; the same as getItemText. */
    public String getTextItem(int item) {
        return getItemText(item);
    }

    /**
     * Maps any position onto the adapter. With 12 items, a cyclic wheel turns -1 into 11 and 13
     * into 1. A non-cyclic wheel returns null outside 0-11, and so does a missing or empty
     * adapter.
     */
    public String getItemText(int item) {
        String text = null;
        if (adapter != null && adapter.getItemsCount() != 0) {
            int length = adapter.getItemsCount();
            if (item >= 0 && item < length || cyclic) {
                while (item < 0) {
                    item = length + item;
                }
                item %= length;
                text = adapter.getItem(item);
            }
        }
        return text;
    }

    /**
     * Sends the end notice only for a scroll that was started, so listeners get matching start and
     * end calls; then it returns the rows to rest.
     */
    void settleScroll() {
        if (isScrolling) {
            notifyScrollEnded();
            isScrolling = false;
        }

        resetOffset();
        invalidate();
    }

    /**
     * Animates from the current offset to itemsToScroll rows. With 100 px rows and 2 items, the
     * Scroller runs from 0 to 200, the handler scrolls by -200 in total, and currentItem grows by
     * 2; MSG_SCROLL then snaps at the end.
     */
    public void smoothScrollTo(int itemsToScroll, int time) {
        scroller.forceFinished(true);
        lastScrollY = this.scrollOffset;
        int offset = itemsToScroll * getItemHeight();
        scroller.startScroll(0, lastScrollY, 0, offset - lastScrollY, time);
        setNextMessage(MSG_SCROLL);
        onScrollStart();
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored on a non-cyclic one. The same
     * index does nothing and notifies no one. Without animation the item changes at once and
     * changedListener gets the old and new index; with animation the change comes through
     * scrollBy.
     */
    public void scrollToItem(int item, boolean animated) {
        if (adapter != null && adapter.getItemsCount() != 0) {
            int length = adapter.getItemsCount();
            if (item < 0 || item >= length) {
                if (cyclic) {
                    while (item < 0) {
                        item += length;
                    }
                    item %= length;
                } else {
                    return;
                }
            }
            if (item != currentItem) {
                if (animated) {
                    int itemsToScroll = item - currentItem;
                    smoothScrollTo(itemsToScroll, 400);
                } else {
                    resetOffset();
                    int old = currentItem;
                    currentItem = item;

                    notifyChanged(old, currentItem);
                    invalidate();
                }
            }
        }
    }

    protected void notifyScrollEnded() {
        if (scrollListener != null) {
            scrollListener.onScrollFinished(this);
        }
    }

    protected void notifyChanged(int oldValue, int newValue) {
        if (changedListener != null) {
            changedListener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollStarted() {
        if (scrollListener != null) {
            scrollListener.onScrollStarted(this);
        }
    }

    public MyListAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The translation slides all rows by the partial offset, and setText refreshes their text on
     * every frame.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        canvas.translate(0, scrollOffset);
        setText(renderer);
        renderer.draw(canvas);
        canvas.restore();
    }

    /**
     * Takes both spec sizes as given, whatever their modes.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

    }

    /**
     * Always consumes the event so that the rest of the gesture arrives here. When the detector
     * leaves an up event unhandled, as after a drag that doesn't become a fling, finishScroll
     * snaps. A fling instead snaps when its MSG_SCROLL animation ends. Without an adapter, touches
     * do nothing.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (getAdapter() != null) {
            if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
                finishScroll();
            }
        }
        return true;
    }

    /**
     * currentItem is kept, which is why refreshDayWheel calls setCurrentItem after swapping
     * adapters.
     */
    public void setAdapter(MyListAdapter adapter) {
        this.adapter = adapter;
        resetOffset();
        invalidate();
    }

    public void setChangingListeners(OnWheelChangedListener changingListener) {
        this.changedListener = changingListener;
    }

    /**
     * Jumps without animation, so changedListener fires at once if the index changes.
     */
    public void setCurrentItem(int item) {
        requestLayout();
        invalidate();
        scrollToItem(item, false);
    }

    public void setCyclic(boolean isCyclic) {
        this.cyclic = isCyclic;
        invalidate();
        resetOffset();
    }

    public void setScrollingListeners(OnWheelScrollListener scrollingListener) {
        this.scrollListener = scrollingListener;
    }
}
