package com.lenovo.vctl.weaverth.phone.cmd;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A fair lock where priorityHold callers (submitters) go ahead of normalHold callers (workers
 * picking items).
 */
public class PriorityLock extends ReentrantLock {

    private static final String TAG = "PriorityLock";
    private AtomicInteger prioritizedCount = new AtomicInteger();

    private boolean inuse = true;

    public PriorityLock() {
        super(true);
    }

    /**
     * Only unlocks the holds of the calling thread. Once this runs, both hold methods return
     * without taking the lock.
     */
    public void destory() {
        inuse = false;
        while (getHoldCount() > 0) {
            unlock();
        }
    }

    public void normalHold() {
        if (!inuse) {
            return;
        }
        lock();
        // While a priority waiter is pending, the lock is dropped and taken again. Fairness puts the
        // waiter first once it has queued; until then this loops, as long as the waiter is held up.
        while (prioritizedCount.get() > 0) {
            unlock();
            lock();
        }
    }

    public void priorityHold() {
        if (!inuse) {
            return;
        }
        // Counted before lock() so that normal holders see the waiter while it is still blocked.
        prioritizedCount.incrementAndGet();
        lock();
        prioritizedCount.decrementAndGet();
    }

    public void release() {
        unlock();
    }
}
