package com.lenovo.vcs.weaverth.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView view;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        // A plain activity hosts the view, so no app layout is involved.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(app, null);
        List<String> rows = new ArrayList<String>();
        // Twenty rows give the list something to scroll before the last item shows.
        for (int i = 0; i < 20; i++) {
            rows.add("row " + i);
        }
        view.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, rows));
        view.setOnRefreshListener(new PullToRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
            }

            @Override
            public void onPullUp(PullToRefreshBase<ListView> refreshView) {
                calls.add("pullUp");
            }
        });
        view.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                calls.add("lastItem");
            }
        });
        // A fixed 480x800 size keeps the pixel coordinates of the drags inside the view.
        app.setContentView(view, new ViewGroup.LayoutParams(480, 800));
        // Lets layout finish before any touch event is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A slow drag (no fling) from one height to another. */
    private void drag(float fromY, float toY) {
        // All events share the down time t. Twenty moves 100 ms apart split the drag evenly; 50 to
        // 600 moves 27.5 px per step.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            float y = fromY + (toY - fromY) * i / 20;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // A last move at the end point, a full second after the previous one, brings the velocity
        // to zero. The UP is then not taken as a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingDownAtTheTopRefreshesUntilComplete() {
        drag(50, 600);

        assertEquals("[refresh]", calls.toString());
        assertTrue(view.isRefreshing());
        // no second refresh while one runs
        drag(50, 600);
        assertEquals(1, calls.size());

        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
    }

    @Test
    public void reachingTheEndReportsTheLastItemAndPullingUpLoadsMore() {
        // Pull-up is only exercised with the mode set to BOTH.
        view.setMode(RefreshMode.BOTH);
        // The first upward drag scrolls to the end and reports the last item. The second starts
        // there and pulls up.
        drag(700, 100);
        assertTrue(calls.toString(), calls.contains("lastItem"));

        drag(700, 100);
        assertTrue(calls.toString(), calls.contains("pullUp"));
        assertFalse(calls.contains("refresh"));
    }

    @Test
    public void aDisabledOrShortPullDoesNothing() {
        // A 10-pixel pull stays below the refresh threshold.
        drag(50, 60);
        view.setMode(RefreshMode.DISABLED);
        drag(50, 600);

        assertTrue(calls.isEmpty());
        assertFalse(view.isRefreshing());
    }
}
