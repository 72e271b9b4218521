package com.lenovo.vcs.weaverth.main.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered chat screens about chat data changes: a change type, the chat it belongs
 * to, and the changed data. Like java.util.Observable, a notify only goes out after setChanged.
 */
public class LeChatObservable {

	public interface LeChatCallback {
		void onChatUpdate(int type, int belongTo, Object arg);
	}

	/**
	 * A copy-on-write list lets a callback add or remove observers while notifyObservers loops;
	 * the loop sees the list as it stood when it began.
	 */
	private final List<LeChatCallback> callbacks = new CopyOnWriteArrayList<LeChatCallback>();
	private boolean changed = false;

	public void addObserver(LeChatCallback cb) {
		if (cb != null && !callbacks.contains(cb)) {
			callbacks.add(cb);
		}
	}

	public void deleteObserver(LeChatCallback cb) {
		callbacks.remove(cb);
	}

	public synchronized void setChanged() {
		changed = true;
	}

	public void notifyObservers(int type, int belongTo, Object arg) {
		// The flag is tested and cleared under the lock, so two notifies racing after one
		// setChanged deliver only once; callbacks run outside the lock.
		synchronized (this) {
			if (!changed) {
				return;
			}
			changed = false;
		}
		for (LeChatCallback cb : callbacks) {
			cb.onChatUpdate(type, belongTo, arg);
		}
	}
}
