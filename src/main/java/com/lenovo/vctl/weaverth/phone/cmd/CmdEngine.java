/*
 * Runs queued operations on a pool of worker threads and picks the next one by activity and
 * priority, not by arrival order. Callers add operations with submit, usually after tryToIntegrate
 * has found no duplicate. Each Worker4Engine gets an op from getPrioritizedWorkItem or from a
 * blocking take, runs it in work and passes it to the callback through result. All workers and
 * submitters share the queue, the available counter and the PriorityLock; submitters hold the lock
 * with priority, so a worker's scan does not hold them up, and stop interrupts the workers and
 * turns the lock off.
 */
package com.lenovo.vctl.weaverth.phone.cmd;

import android.app.Activity;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.helper.CrashHandler;
import com.lenovo.vctl.weaverth.phone.util.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class CmdEngine {

    /**
     * Holds at most 100 pending ops. Workers remove items either under the lock in
     * getPrioritizedWorkItem or through take(), which does not use that lock.
     */
    ArrayBlockingQueue<IOperation> workqueue = new ArrayBlockingQueue<IOperation>(100);

    protected ArrayList<Worker4Engine> workers = new ArrayList<Worker4Engine>();

    /**
     * 4 threads
     */
    protected static final int CORETHREAD = 4;

    /**
     * Starts at CORETHREAD whatever worker count the constructor is given. Each worker lowers it
     * by one while it runs an op, and getPrioritizedWorkItem and getWorkingItemCount read it as
     * free capacity.
     */
    AtomicInteger available = new AtomicInteger(CORETHREAD);

    /**
     * Counts every engine built, of any subclass, and goes into worker thread names: the second
     * engine created names its first thread <class>-2-0.
     */
    private static int poolcount = 0;

    private CmdCallback cmdCallback = null;

    public static interface CmdCallback {
        void opFinish(IOperation operation);
    }

    /**
     * Each pass tries the prioritized pick first, otherwise blocks until any op arrives, then runs
     * it.
     */
    class Worker4Engine extends Thread {

        /**
         * Volatile so that tryToIntegrate, running on a submitting thread, sees the op this worker
         * is running; null while the worker is idle.
         */
        volatile IOperation op;

        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // Reset here as well because the generic exception path skips the clearing
                    // after work, and a stale op would otherwise be matched as running.
                    op = null;
                    op = getPrioritizedWorkItem();
                    if (op == null) {
                        // An empty queue or a lost removal leaves op null, so take() blocks; an
                        // interrupt from stop then ends the loop through the InterruptedException
                        // branch.
                        op = workqueue.take();
                    }

                    available.decrementAndGet();
                    work(op);

                    op = null;
                    available.incrementAndGet();
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    CrashHandler.handleThrowable(e, false);
                    // should not be killed by exception
                    continue;
                }
            }
        }
    }

    /**
     * Returns 1 when a1 should stay ahead, -1 when a2 should win, and 0 when both are the same
     * activity, nulls included. The top activity beats everything, then an op with no activity
     * beats one that has an activity, and only two distinct non-null, non-top activities go to
     * ActivityStack.compare.
     */
    private static int compareActivities(Activity currentActivity, Activity a1, Activity a2)
    {
        int ret = 1;

        ActivityStack stack = ActivityStack.getInstance();
        if (a1 == a2)
        {
            ret = 0;
        }
        else if (a1 == currentActivity)
        {
            // current activity in lead
            ret = 1;
        }
        else if (a2 == currentActivity)
        {
            // current activity in lead
            ret = -1;
        }
        else if (a1 == null)
        {
            // null activity in lead
            ret = 1;
        }
        else if (a2 == null)
        {
            // null activity in lead
            ret = -1;
        }
        else
        {
            return stack.compare(a1, a2);
        }

        return ret;
    }

    /**
     * Resolves an op's activity from its own reference first, otherwise from the first activity
     * ActivityStack lists under getAttachedActivityName; returns null when the op has neither a
     * name nor a match.
     */
    private static AbstractActivity getAttachedActivity(IOperation op)
    {
        AbstractActivity attachedAct = op.activity();
        if (attachedAct != null)
        {
            return attachedAct;
        }

        String attachedActName = op.getAttachedActivityName();
        if (attachedActName == null)
        {
            return null;
        }

        ActivityStack stack = ActivityStack.getInstance();
        ArrayList<Activity> acts = stack.getActivitiesByName(attachedActName);
        if (!acts.isEmpty())
        {
            return (AbstractActivity) acts.get(0);
        }
        else
        {
            return null;
        }
    }

    /**
     * Chooses the next op for the calling worker, or returns null. Runs under normalHold, which
     * gives way to submitters waiting in priorityHold.
     */
    final IOperation getPrioritizedWorkItem() {

        try {
            lock.normalHold();
            if (workqueue.isEmpty()) {
                Logger.debug(getClass().getSimpleName(), "empty work item queue.");
                return null;
            } else if (workqueue.size() <= available.get()) {
                Logger.debug(getClass().getSimpleName(), "enough resource for " + workqueue.size() + " work items, available:" + available.get());
                return workqueue.remove();
            } else {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                // The scan works on a snapshot: the candidate ooop is challenged in turn by each
                // later op oop.
                IOperation[] ops = workqueue.toArray(new IOperation[0]);

                IOperation ooop = null;
                for (int i = 0; i < ops.length; i++) {
                    IOperation oop = ops[i];
                    if (ooop == null) {
                        ooop = oop;
                        Logger.debug(getClass().getSimpleName(), "candidate initially picked: " + ooop);
                        continue;
                    }

                    AbstractActivity a1 = getAttachedActivity(ooop);
                    OperationClass op1 = ooop.getOpClass();
                    AbstractActivity a2 = getAttachedActivity(oop);
                    OperationClass op2 = oop.getOpClass();

                    // Exception to the activity rule: an unattached EMERGENCY op beats a
                    // BACKGROUND op of the top activity, whichever of the two is the current
                    // candidate.
                    if (a1 == activity && op1 == OperationClass.BACKGROUND && a2 == null && op2 == OperationClass.EMERGENCY) {
                        Logger.debug(getClass().getSimpleName(), "candidate changed because of exceptional case, old:" + ooop + ", new:" + oop);
                        ooop = oop;
                        continue;
                    } else if (a2 == activity && op2 == OperationClass.BACKGROUND && a1 == null && op1 == OperationClass.EMERGENCY) {
                        Logger.debug(getClass().getSimpleName(), "candidate holds because of exceptional case, old:" + ooop + ", new:" + oop);
                        continue;
                    }

                    // Otherwise activity order decides. On a tie, the higher OperationClass
                    // priority wins, e.g. USER (16) over BACKGROUND (0). When the challenger's
                    // priority is not higher, the shared activity's compareOp can still switch to
                    // it by returning -1.
                    int relation = compareActivities(activity, a1, a2);

                    if (relation == 1) {
                        // keep ooop holding
                    } else if (relation == -1) {
                        Logger.debug(getClass().getSimpleName(), "candidate changed because of activity differed, old:" + ooop + ", new:" + oop);
                        ooop = oop;
                    } else if (relation == 0) {
                        if (oop.getOpClass().getPriority() > ooop.getOpClass().getPriority()) {
                            Logger.debug(getClass().getSimpleName(), "candidate changed because of higher priority op found, old:" + ooop + ", new:" + oop);
                            ooop = oop;
                        } else {
                            if (a1 != null) {
                                if (a1.compareOp(ooop, oop) == -1) {
                                    Logger.debug(getClass().getSimpleName(), "candidate changed because of in-activity sorting, old:" + ooop + ", new:" + oop);
                                    ooop = oop;
                                }
                            }
                        }
                    }
                }

                Logger
                        .debug(getClass().getSimpleName(),
                                "candidate :" + ooop + " , picked in [" + Arrays.toString(ops) + "], top activity is " + activity);
                // The snapshot can be stale: a worker blocked in take() may already have removed
                // the candidate without this lock. Null is then returned and the caller falls back
                // to take().
                if (workqueue.remove(ooop)) {
                    return ooop;
                }
                Logger.debug(getClass().getSimpleName(), "exception in removal:" + ooop);
            }
        } finally {
            lock.release();
        }

        return null;
    }

    private PriorityLock lock = new PriorityLock();

    /**
     * Field initializers, including lock, run before this body, so the lock exists before
     * initThread starts any worker.
     */
    protected CmdEngine(String prefix) {
        poolcount++;
        initThread(CORETHREAD, prefix);
    }

    protected CmdEngine(int corethreadNum, String prefix) {
        poolcount++;
        initThread(corethreadNum, prefix);
    }

    private void initThread(int corethreadNum, String prefix) {
        for (int i = 0; i < corethreadNum; i++) {
            Worker4Engine w = new Worker4Engine();
            w.setName(getClass().getSimpleName() + "-" + poolcount + "-" + i);
            workers.add(w);
            w.start();
        }
    }

    protected void dumpStack() {
        for (Worker4Engine w : workers) {
            BaseUtil.printThreadStack(w);
        }
    }

    /**
     * get statistics on all working items under this view dealer.
     */
    public int getWorkingItemCount() {
        // Running ops are CORETHREAD minus the free count: with available at 1 and 2 queued this
        // gives 3 + 2 = 5. Queued ops are counted only while at least one op runs.
        int threadNum = CORETHREAD - available.get();
        if (threadNum > 0) {
            return threadNum + workqueue.size();
        }
        return 0;
    }

    /**
     * Hands a processed op to the callback on the worker thread that ran it. work calls this
     * whether the op ran, was skipped or threw.
     */
    protected IOperation result(IOperation op) {
        if (cmdCallback != null) {
            cmdCallback.opFinish(op);
        }

        return op;
    }

    public void setCmdCallback(CmdCallback cmdCallback) {
        this.cmdCallback = cmdCallback;
    }

    /**
     * An interrupt makes a waiting take() throw, which ends that worker's loop. destory then makes
     * normalHold and priorityHold return without locking.
     */
    protected void stop() {
        for (Worker4Engine w : workers) {
            w.interrupt();
        }
        lock.destory();
    }

    /**
     * Queues op under priorityHold so it is not held up behind a worker's scan. offer does not
     * block, and more than 10 pending ops are logged as a snapshot.
     */
    protected boolean submit(IOperation op) {
        try {
            lock.priorityHold();
            workqueue.offer(op);
            if (workqueue.size() > 10) {
                IOperation[] ops = workqueue.toArray(new IOperation[0]);
                Logger.debug(getClass().getSimpleName(), "too many work items:" + Arrays.asList(ops));
            }
        } finally {
            lock.release();
        }

        return true;
    }

    /**
     * Returns true when op duplicates work already present, so the caller should drop it. That is
     * a queued op it integrates with (integratedWith returns 1) or matches (isSame returns 0), or
     * a matching op that a worker is running now.
     */
    protected boolean tryToIntegrate(IOperation op) {
        try {
            lock.priorityHold();
            IOperation[] ops = workqueue.toArray(new IOperation[0]);
            for (int i = 0; i < ops.length; i++) {
                if (op.integratedWith(ops[i]) == 1 || op.isSame(ops[i]) == 0) {
                    // same operation pending in queue, abort current one
                    Logger.debug(getClass().getSimpleName(), "found the same op in queue:" + ops[i] + ", against target:" + op);
                    return true;
                }
            }

            for (Worker4Engine w : workers) {
                if (w.op != null && op.isSame(w.op) == 0) {
                    Logger.debug(getClass().getSimpleName(), "found the same op in operating:" + w.op + ", against target:" + op);
                    return true;
                }
            }

        } finally {
            lock.release();
        }

        return false;
    }

    protected void work(IOperation op) {
        try {
            // operations attached to a dead activity only run when allowed to
            if (op.activity() == null || op.activity().isAlive() || op.runOnDeadActivity()
                    || op instanceof AbstractCtxOp && !(op instanceof AbstractOp)) {
                // networkUsed is cleared before run and read after it; a mismatch with networkHint
                // means the op's declared network use was wrong, and only a warning is logged.
                JsonParse.networkUsed.set(false);
                String name = Thread.currentThread().getName();
                // The thread carries the name <worker>-<op class> while run executes, so dumpStack
                // output and logs name the op.
                String replace = name + "-" + op.getClass().getSimpleName();
                Thread.currentThread().setName(replace);
                op.run();
                Thread.currentThread().setName(name);

                if (JsonParse.networkUsed.get() != op.networkHint()) {
                    Logger.warn(CmdEngine.this.getClass().getSimpleName(), "incorrect network hint:" + op.getClass().getSimpleName());
                }
            }
        } catch (Exception e) {
            CrashHandler.handleThrowable(e, false);
        }

        // Reached for skipped and failed ops too, so the callback also hears of those.
        result(op);
    }
}
