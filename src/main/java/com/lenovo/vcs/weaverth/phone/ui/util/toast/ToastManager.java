package com.lenovo.vcs.weaverth.phone.ui.util.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The ToastManager handles {@link AnimatorToast}s queues
 */
public class ToastManager extends Handler {

	private static ToastManager mManagerToast; // Singleton
	private static final String TAG = "ToastManager";
	/**
	 * Head of the queue is the toast currently showing or next to show; it is polled only in
	 * removeToast.
	 */
	private final Queue<AnimatorToast> mQueue = new LinkedBlockingQueue<AnimatorToast>();

	/**
	 * Constructor, singleton use only
	 */
	private ToastManager() {

	}

	/**
	 * Used to get the instance of {@link ToastManager} (is a singleton)
	 * 
	 * @return {@link ToastManager}
	 */
	protected static synchronized ToastManager getInstance() {
		// Synchronized so two threads cannot each create their own instance.
		if (mManagerToast != null)
			return mManagerToast;
		mManagerToast = new ToastManager();
		return mManagerToast;
	}

	/**
	 * Used to queue and display the next {@link AnimatorToast}
	 * 
	 * @param {@link AnimatorToast}
	 */
	protected void add(AnimatorToast animatorToast) {
		mQueue.add(animatorToast);
		// Queues first, then schedules; if another toast is already showing, the head is
		// rescheduled rather than the new one.
		showNextToast();
	}

	/**
	 * Send the {@link AnimatorToast} to the Handler
	 */
	private void showNextToast() {
		// Only the head is ever displayed; later toasts wait until removeToast polls the head.
		if (!mQueue.isEmpty()) {
			AnimatorToast animatorToast = mQueue.peek();
			if (!animatorToast.isShowing()) {
				// Head not yet showing: display it after 500 ms.
				sendMessageDelayed(animatorToast, Messages.ADD_TOAST, 500);
			} else {// next toast after the duration of the current toast
				// Head still showing: check again after its duration plus 1000 ms, which reruns
				// this method.
				sendMessageDelayed(animatorToast, Messages.DISPLAY_TOAST,
						getDuration(animatorToast));
			}
		}
	}

	/**
	 * Delegate method to the handler for displaying the toaste (with single
	 * argument message)
	 * 
	 * @param {@link AnimatorToast}, messageType to send, delay
	 */
	private void sendMessageDelayed(AnimatorToast animatorToast,
			int messageType, long delay) {
		Message message = obtainMessage(messageType);
		message.obj = animatorToast;
		sendMessageDelayed(message, delay);
	}

	/**
	 * Get the toast duration
	 * 
	 * @param {@link AnimatorToast}
	 * @return duration of the toast + extra startup and closing times
	 */
	private long getDuration(AnimatorToast animatorToast) {
		// For example, a 2000 ms toast gives 3000 ms before the queue is looked at again.
		return animatorToast.getDuration() + 1000; // waiting time before show
													// next toast
	}

	/**********************************************************************/
	/***                                                                ***/
	/*** Used to manage the MessageQueue and the creation of the toasts ***/
	/***                                                                ***/
	/**********************************************************************/

	/**
	 * Define the Messages types
	 */
	private static final class Messages {
		private static final int DISPLAY_TOAST = 1;
		private static final int ADD_TOAST = 2;
		private static final int REMOVE_TOAST = 3;
	}

	/**
	 * Message Queue Call back method. Handles DISPLAY_TOAST, ADD_TOAST and
	 * REMOVE_TOAST
	 */
	@Override
	public void handleMessage(Message message) {
		// All three message types carry the toast in obj; DISPLAY_TOAST ignores it and rereads the
		// queue head.
		AnimatorToast animatorToast = (AnimatorToast) message.obj;
		switch (message.what) {
		case Messages.DISPLAY_TOAST:
			showNextToast();
			break;
		case Messages.ADD_TOAST:
			displayToast(animatorToast);
			break;
		case Messages.REMOVE_TOAST:
			removeToast(animatorToast);
			break;
		}
	}

	/**
	 * Display a Toast
	 * 
	 * @param animatorToast
	 *            the toast to display
	 */
	private void displayToast(AnimatorToast animatorToast) {
		if (!animatorToast.isShowing()) {
			// Toasts not marked dead-show are skipped when their context is an Activity in the
			// states checked below, and also when the context is null.
			if(!animatorToast.isDeadShow()){
				Context ctx = animatorToast.getContext();
				if(ctx == null){
					skipToast(animatorToast);
					return;
				}
				if(ctx instanceof Activity){
					// Casts any Activity to AbstractActivity, so an Activity of another type
					// throws ClassCastException here.
					if(((AbstractActivity)ctx).isAlive() || ((AbstractActivity)ctx).isFinishing()){
						skipToast(animatorToast);
						return;
					}
				}
			}
			WindowManager windowManager = animatorToast.getWindowManager();
			View toastView = animatorToast.getView();
			WindowManager.LayoutParams windowManagerParams = animatorToast
					.getWindowManagerParams();
			// With no WindowManager the toast still starts and is scheduled for removal, but
			// nothing is added to the screen.
			if (windowManager != null)
				windowManager.addView(toastView, windowManagerParams);
			animatorToast.startShow();
			// Removal fires 500 ms after the toast's own duration.
			sendMessageDelayed(animatorToast, Messages.REMOVE_TOAST,
					animatorToast.getDuration() + 500);
		}
	}

	/**
	 * Drops a toast that will not be shown and moves on to the next one
	 */
	private void skipToast(AnimatorToast animatorToast) {
		mQueue.remove(animatorToast);
		showNextToast();
	}

	/**
	 * Remove a Toast
	 * 
	 * @param animatorToast
	 *            the toast to remove
	 */
	protected void removeToast(AnimatorToast animatorToast) {
		WindowManager windowManager = animatorToast.getWindowManager();
		View toastView = animatorToast.getView();

		// Without a WindowManager nothing is polled, so the head stays and the queue does not
		// advance.
		if (windowManager != null) {
			// Assumes the toast being removed is the queue head; another toast passed here would
			// drop the head instead.
			mQueue.poll(); // removes the head of this queue
			animatorToast.startHide();
			windowManager.removeView(toastView);
			// Schedules the next toast 500 ms after this one leaves.
			sendMessageDelayed(animatorToast, Messages.DISPLAY_TOAST, 500);

			if (animatorToast.getOnDismissListener() != null)
				animatorToast.getOnDismissListener().onDismiss(
						animatorToast.getView());// TODO check is this the view
													// parameter, or should be
													// animatorToast.getAnimatorView();
		}
	}

	/**
	 * Removes all AnimatorToasts from screen
	 */
	protected void cancelAllToasts() {

		// remove messages from handler
		removeMessages(Messages.ADD_TOAST);
		// Pending messages are cleared first so no queued message re-adds a view after the loop
		// removes it.
		removeMessages(Messages.DISPLAY_TOAST);
		removeMessages(Messages.REMOVE_TOAST);

		// remove toasts from screen
		for (AnimatorToast t : mQueue) {
			if (t.isShowing()) {
				t.getWindowManager().removeView(t.getView());
			}
		}
		// Toasts not showing are simply dropped without any dismiss callback.
		mQueue.clear();

	}
	
	/**
	 * Only the head is checked, and only if it belongs to this exact context instance and is not
	 * dead-show.
	 */
	public void removeToastCtx(Context ctx){
		if (mQueue != null && mQueue.size() > 0) {
			AnimatorToast head = mQueue.peek();
			if(head.getContext() == ctx && !head.isDeadShow()){
				removeMessages(Messages.REMOVE_TOAST, head);
				removeToast(head);
			}
			
		}
	}
}
