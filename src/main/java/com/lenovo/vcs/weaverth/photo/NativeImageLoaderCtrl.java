/*
 * Defers image loads while a list scrolls fast and runs them for visible rows once it settles.
 * onScroll records the first visible row and a speed in rows per second; onScrollStateChanged sets
 * SCROLLING when the list moves faster than maxRefresh, otherwise IDLE, and then flushes the
 * waiting tasks. loadImage runs a task at once when IDLE, else parks it in mapTask by list
 * position.
 */
package com.lenovo.vcs.weaverth.photo;

import android.util.Log;
import android.widget.AbsListView;

import com.lenovo.vcs.weaverth.dialog.LoadTask;

import java.util.HashMap;

public class NativeImageLoaderCtrl implements AbsListView.OnScrollListener {

	// 当前屏幕滑动状态
	private int currentScrollState = IDLE;
	// 滚动
	public static final int IDLE = 0;
	public static final int FLING = 1;
	public static final int SCROLLING = 2;
	public int mFirstVisibleItem;
	public int visibleItemCount;
	// 上次滑动的时间
	public long lastScrollTime;
	// 本次滑动的时间
	public long currentTime;

	public long speed;

	/**
	 * Putting at a taken position drops the older task unrun, so each position keeps only its
	 * latest request.
	 */
	private HashMap<Integer, LoadTask> mapTask = new HashMap<Integer, LoadTask>() {
		@Override
		public LoadTask put(Integer key, LoadTask value) {
			if (containsKey(key)) {
				remove(key);
			}

			return super.put(key, value);
		}
	};

	public int lastFirstVisibleItem = 0;
	private int maxRefresh;

	public NativeImageLoaderCtrl(int maxRefresh) {
		this.lastScrollTime = System.currentTimeMillis();
		this.maxRefresh = maxRefresh;
	}

	public static int MAX_SIZE = 30;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastFirstVisibleItem = mFirstVisibleItem;
		lastScrollTime = currentTime;
		this.mFirstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		currentTime = System.currentTimeMillis();
		// Rows per second by integer division: moving from row 10 to row 16 in 200 ms gives 6 *
		// 1000 / 200 = 30; within the same millisecond speed keeps its last value.
		if ((currentTime - lastScrollTime) != 0) {
			speed = (mFirstVisibleItem - lastFirstVisibleItem) * 1000 / (currentTime - lastScrollTime);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && Math.abs(speed) > maxRefresh) {
			currentScrollState = SCROLLING;
		} else {
			Log.w("nativezczc", "SCROLL_STATE_IDLE");
			currentScrollState = NativeImageLoaderCtrl.IDLE;
			// mapTaskCopy is mapTask itself, so filterListRun removes entries from the live map.
			HashMap<Integer, LoadTask> mapTaskCopy = mapTask;
			filterListRun(mapTaskCopy);
		}
	}

	public void loadImage(LoadTask task) {
		Log.w("nativezczc", "loadImage position:" + task.listItemPosition);
		if (currentScrollState == NativeImageLoaderCtrl.IDLE) {
			Log.w("nativezczc", "run" + task.listItemPosition);
			task.loadImage();
		} else {
			Log.w("nativezczc", "push" + task.listItemPosition);
			mapTask.put(task.listItemPosition, task);
		}
	}

	public void filterListRun(HashMap<Integer, LoadTask> lst) {
		if (lst.size() == 0) {
			return;
		}

		int firstVisibleItem = mFirstVisibleItem;
		int endVisibleItem = firstVisibleItem + visibleItemCount;
		Log.w("nativezczc", "filterListRun firstVisibleItem:" + mFirstVisibleItem + " endVisibleItem:" + endVisibleItem);

		// The range runs one row past the last visible one; parked tasks outside it stay in
		// mapTask, and the loop stops as soon as the state leaves IDLE.
		for (int i = firstVisibleItem; i <= endVisibleItem; i++) {

			if (lst.containsKey(i)) {
				LoadTask task = lst.get(i);
				task.loadImage();
				mapTask.remove(i);
				Log.w("nativezczc", "filterListRun " + task.listItemPosition);
			} else {
				mapTask.remove(i);
			}

			if (currentScrollState != NativeImageLoaderCtrl.IDLE) {
				return;
			}
		}
	}
}
