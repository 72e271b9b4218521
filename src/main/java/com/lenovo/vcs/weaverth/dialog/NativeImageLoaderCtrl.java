/*
 * Holds back image loads for list rows while the list scrolls fast, and runs them once it settles.
 * onScroll estimates scroll speed from the first visible row. loadImage runs a task at once when
 * idle and otherwise queues it by row. filterListRun later runs the queued tasks for rows now on
 * screen.
 */
package com.lenovo.vcs.weaverth.dialog;

import android.util.Log;
import android.widget.AbsListView;

import java.util.HashMap;

public class NativeImageLoaderCtrl implements AbsListView.OnScrollListener {
	public static final int IDLE = 0;
	public static final int FLING = 1;
	public static final int SCROLLING = 2;

	public static int MAX_SIZE = 30;

	/**
	 * Keyed by row position, so a newer task for the same row replaces the older one.
	 */
	private HashMap<Integer, LoadTask> mapTask = new HashMap<Integer, LoadTask>(){
		@Override
		public LoadTask put(Integer key, LoadTask value) {
            if (containsKey(key)) {
                remove(key);
            }
			return super.put(key, value);
		}
    };
    
	private int currentScrollState = IDLE;
	public int lastFirstVisibleItem = 0;
	public long lastScrollTime = System.currentTimeMillis();
	public long currentTime = 0;
	public long speed;
	public int mFirstVisibleItem;
	public int visibleItemCount;
	private int maxRefresh;

	public NativeImageLoaderCtrl(int speed){
		this.maxRefresh = speed;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastFirstVisibleItem = mFirstVisibleItem;
		lastScrollTime = currentTime;
		mFirstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		currentTime = System.currentTimeMillis();

		if( currentTime - lastScrollTime != 0){
			// Rows per second, e.g. the first row moving from 10 to 13 over 150 ms gives
			// 3*1000/150 = 20; the value is negative when scrolling up and stays unchanged when
			// two callbacks land in the same millisecond.
			speed = (mFirstVisibleItem - lastFirstVisibleItem) * 1000 / (currentTime - lastScrollTime);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A slow scroll, with speed magnitude at most maxRefresh, also counts as idle, so queued
		// loads run without waiting for the list to stop.
		if (scrollState == IDLE || Math.abs(speed)<=maxRefresh) {
			Log.w("nativezczc", "SCROLL_STATE_IDLE");
			currentScrollState = IDLE;
			filterListRun(mapTask);
		}else{
			currentScrollState = SCROLLING;
		}
	}
	
	public void loadImage(LoadTask task){
		Log.w("nativezczc", "loadImage position:" + task.listItemPosition); 
		if(currentScrollState == IDLE){
			Log.w("nativezczc", "run" + task.listItemPosition); 
			task.loadImage();
		}else{
			Log.w("nativezczc", "push" + task.listItemPosition); 
			mapTask.put(task.listItemPosition, task);
		}
	}
	
	public void filterListRun(HashMap<Integer, LoadTask> lst){
		if(lst.size() ==0)
			return;
		Log.w("nativezczc", "filterListRun firstVisibleItem:" + mFirstVisibleItem + " endVisibleItem:" + (mFirstVisibleItem + visibleItemCount));
		// The bound is inclusive, so one row past the visible count is checked; each checked
		// position leaves the queue even without a task, while queued rows outside the range stay.
		for(int i = mFirstVisibleItem; i <= mFirstVisibleItem + visibleItemCount;i++){
			if(lst.containsKey(i)){
				LoadTask task = lst.get(i);
				task.loadImage();
				mapTask.remove(i);
				Log.w("nativezczc", "filterListRun " + task.listItemPosition);
			}else{
				mapTask.remove(i);
			}
			if(currentScrollState != IDLE){
				break;
			}
		}
	}
}
