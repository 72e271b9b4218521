/*
 * Defers image-loading tasks while a list is scrolled quickly and runs the ones for visible rows
 * once it settles. onScroll records the visible range and estimates speed in items per second;
 * onScrollStateChanged uses that speed to pick fling or idle, and on idle runs pending tasks
 * within the visible window. loadImage runs a task at once when idle, or queues it by position,
 * replacing an older task for that row.
 */
package com.lenovo.vcs.weaverth.photo;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.HashMap;

public class ScrollLoader implements OnScrollListener
{
    public static int defaultLoadLimit = 30;
    private HashMap<Integer,LoadTask> pendingTasks = new PendingTaskMap(this);
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Items per second above which a non-idle scroll counts as a fling.
     */
    private int speedThreshold;
    
    public int prevFirstVisibleItem  = 0;
    public long prevScrollTime = System.currentTimeMillis();
    public long lastScrollTime;
    public long scrollSpeed;
    public int firstVisibleItem;
    public int visibleItemCount;
    
    public ScrollLoader(int speedThreshold)
    {
        this.speedThreshold = speedThreshold;
    }
    
    public void loadImage(LoadTask task)
    {
        Log.w("nativeimg", "loadImage position:" + task.position);
        // While flinging, only the latest task per row is kept.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
        {
            Log.w("nativeimg", "run" + task.position);
            task.run();
        }
        else
        {
            Log.w("nativeimg", "push" + task.position);
            pendingTasks.put(task.position, task);
        }
    }
    
    public void runFilteredTasks(HashMap<Integer,LoadTask> pendingCopy)
    {
        if (pendingCopy.size() == 0)
        {
            return;
        }
        
        Log.w("nativeimg", "filterListRun firstVisibleItem:" + firstVisibleItem + " endVisibleItem:" + (firstVisibleItem + visibleItemCount));
        // The upper bound is inclusive, so one row past the visible count is checked. Positions
        // visited are removed whether or not they held a task, and tasks for rows outside this
        // window stay queued.
        for(int i = firstVisibleItem; i <= firstVisibleItem + visibleItemCount;i++)
        {
            if(pendingCopy.containsKey(i))
            {
                LoadTask task = pendingCopy.get(i);
                task.run();
                pendingTasks.remove(i);
                Log.w("nativeimg", "filterListRun " + task.position);
            }
            else
            {
                pendingTasks.remove(i);
            }
            // Stops early if a new fling starts while tasks run.
            if (scrollState != OnScrollListener.SCROLL_STATE_IDLE)
            {
                break;
            }
        }
        
    }
    
    @Override
    public void onScroll(AbsListView arg0, int first, int visible, int total)
    {
        prevFirstVisibleItem = firstVisibleItem;
        // On the first callback lastScrollTime is still 0, so the interval spans the whole clock
        // value and the speed comes out near 0.
        prevScrollTime = lastScrollTime;
        firstVisibleItem = first;
        visibleItemCount = visible;
        
        lastScrollTime = System.currentTimeMillis();
        if(lastScrollTime - prevScrollTime != 0)
        {
            // E.g. the first visible item moving from 10 to 25 in 500 ms gives 15*1000/500 = 30
            // items per second; the sign gives the direction.
            scrollSpeed = (firstVisibleItem - prevFirstVisibleItem)*1000 / (lastScrollTime - prevScrollTime);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1)
    {
        // Scrolls at or under the threshold count as idle, so pending tasks run and new ones load
        // immediately even while the list moves slowly.
        if(arg1 != OnScrollListener.SCROLL_STATE_IDLE && (Math.abs(scrollSpeed) > speedThreshold))
        {
            scrollState = OnScrollListener.SCROLL_STATE_FLING;
        }
        else
        {
            Log.w("nativeimg", "SCROLL_STATE_IDLE");
            scrollState = OnScrollListener.SCROLL_STATE_IDLE;
            // Passes the live map, so removals inside runFilteredTasks apply to the very map being
            // read.
            runFilteredTasks(pendingTasks);
        }
    }
}
