/*
 * Holds back image updates for list rows while the list scrolls fast and applies them once
 * scrolling settles. onScroll estimates speed in rows per second. imageUpdateChance queues an
 * update instead of allowing it while the list scrolls above maxelementspeed. onScrollStateChanged
 * asks the subclass's filterVisible which queued updates belong to rows now visible, applies those
 * that still validate, and empties the queue.
 */
package com.lenovo.vcs.weaverth.misc;

import android.graphics.drawable.Drawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public abstract class ScrollNotRenderingListener<V> implements AbsListView.OnScrollListener, CommonUtil.ImageUpdateChance {

    private static final String TAG = "ScrollNotRenderingListener";

    private int scrollState;

    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0;
    /**
     * Latest and previous speed estimates in rows per second; pspeed < speed means the scroll is
     * speeding up.
     */
    private volatile double speed = 0;
    private volatile double pspeed = 0;

    private int visibleItemCount;

    private double maxelementspeed = 0;

    private Vector<ReadyToRender> waitingQ = new Vector<ReadyToRender>();

    public ScrollNotRenderingListener(double maxelement) {
        this.maxelementspeed = maxelement;
    }

    @Override
    public boolean imageUpdateChance(String imgUrl, ImageView view, Drawable d) {
        boolean r = true;
        if (scrollState != SCROLL_STATE_IDLE && maxelementspeed < speed) {
            ReadyToRender rtr = new ReadyToRender();
            rtr.drawable = d;
            rtr.view = view;
            rtr.imgUrl = imgUrl;
            waitingQ.add(rtr);
            r = false;
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Flushes when the list stops, when it has slowed below the threshold, or when it sped up
        // since the last row change.
        if (scrollState == SCROLL_STATE_IDLE || speed < maxelementspeed || pspeed < speed) {
            if (waitingQ.size() > 0) {
                Log.d(TAG, "re-rendering items:" + waitingQ.size());
                ListAdapter adapter = view.getAdapter();
                ArrayList<V> visibles = new ArrayList<V>();
                // Visible items are read from the adapter starting at the first visible position
                // recorded by the last onScroll; null items are skipped.
                for (int i = 0; i < visibleItemCount; i++) {
                    V tester = (V)adapter.getItem(previousFirstVisibleItem + i);
                    if (tester != null) {
                        visibles.add(tester);
                    }
                }
                
                ArrayList<ReadyToRender> toRender = filterVisible(waitingQ, visibles);
                Iterator<ReadyToRender> iter = toRender.iterator();
                while (iter.hasNext()) {
                    ReadyToRender rtr = iter.next();
                    if (rtr.validate()) {
                        rtr.view.setImageDrawable(rtr.drawable);
                    }
                }
                // The whole queue is dropped, including updates filterVisible did not return;
                // speeds reset only when idle.
                waitingQ.clear();
                if (scrollState == SCROLL_STATE_IDLE) {
                    speed = 0;
                    pspeed = 0;
                }
            }
        }
    }

    abstract protected ArrayList<ReadyToRender> filterVisible(Vector<ReadyToRender> waitingQ2, ArrayList<V> visibles) ;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            long timeToScrollOneElement = currTime - previousEventTime;
            pspeed = speed;
            // Rows per second from the gap in milliseconds: a 50 ms gap gives 1000/50 = 20. The
            // first change measures from time 0, giving a speed near 0. A 0 ms gap yields Infinity
            // rather than an exception.
            speed = ((double)1 / timeToScrollOneElement) * 1000;
            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }
        this.visibleItemCount = visibleItemCount;

    }

    protected static class ReadyToRender {
        protected Drawable drawable;
        protected ImageView view;
        protected String imgUrl;

        /**
         * The update applies only if the ImageView's tag still equals this URL, so a view whose
         * tag has since changed to another URL is not overwritten.
         */
        protected boolean validate() {
            return view.getTag() != null && view.getTag().equals(imgUrl);
        }
    }
}
