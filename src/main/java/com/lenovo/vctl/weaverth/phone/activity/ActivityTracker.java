/*
 * Tracks the app's live activities in a newest-first list, remembers the likely top one and kills
 * the whole process once the last tracked activity is destroyed. Activities report in through
 * ActivityOnCreate and ActivityOnDestroy. The first creation in an empty list starts a new stack
 * generation, stamped with the current time, and runs init. killall finishes every activity either
 * here or, through a broadcast carrying a process name, in another process of the app. The
 * finished list is moved to stale so that its later destroy callbacks can trigger deinit when the
 * last one goes.
 */
package com.lenovo.vctl.weaverth.phone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/*
 * maintain a stack of activities and kill all necessary resources after last activity's onDestroy is CALLED.
 * also it can help one kill all activities in one process if needed.
 * 
 */
public class ActivityTracker {
    private static final String TAG = "ActivityTracker";
    private static ActivityTracker instance = new ActivityTracker();
    /**
     * The application context is captured on the first ActivityOnCreate; until then killall cannot
     * broadcast.
     */
    volatile private Context appContext;

    public static ActivityTracker getAT() {
        return instance;
    }

    private Activity currentActivity = null;

    private Vector<Activity> allocated = new Vector<Activity>();
    private Vector<Activity> stale = new Vector<Activity>();
    private String KILLALL = "ActivityTracker.killall";
    /**
     * Time stamp of the current stack generation, or -1 when no stack is live.
     */
    volatile private long currStackSeq = -1;
    /**
     * Generation of the list moved to stale by finishAll, or 0 when there is none. The stale path
     * calls deinit only when this matches currStackSeq.
     */
    volatile private long staleStackSeq = 0;

    private String myProcessName = null;

    private ActivityTracker() {
        instance = this;
    }

    public void ActivityOnCreate(Activity currAct) {
        Log.d(TAG, "ActivityOnCreate:" + currAct);
        Log.d(TAG, "ActivityOnCreate, situation is now: " + this);
        currentActivity = currAct;
        // Removing first keeps a re-reported activity from appearing twice and moves it to index
        // 0.
        allocated.remove(currAct);
        allocated.add(0, currAct);
        if (appContext == null) {
            appContext = currAct.getApplicationContext();
            // The receiver is registered once per process, on the application context, so it
            // outlives any single activity.
            appContext.registerReceiver(killRx, new IntentFilter(KILLALL));

        }
        if (myProcessName == null) {
            myProcessName = CommonUtil.getCurProcessName(appContext);
        }
        // A size of 1 means the list was empty before this call, so a new generation starts and
        // stale entries from an older one are dropped.
        if (allocated.size() == 1) { // everything restart.
            currStackSeq = System.currentTimeMillis();
            init();
            stale.clear();
        }
    }
    
    public ArrayList<Activity> getActivityInStack(String qualifiedname)
    {
        ArrayList<Activity> ret = new ArrayList<Activity>();
        
        for(int i = 0; i < allocated.size(); i++) {
            Activity activity = allocated.get(i);
            // Matches the exact runtime class name, so subclasses are not returned; results keep
            // newest-first order.
            if(activity.getClass().getName().equals(qualifiedname)) {
                ret.add(activity);
            }
        }
        return ret;
    }

    /** Every open screen, newest first. */
    public ArrayList<Activity> getActivities() {
        return new ArrayList<Activity>(allocated);
    }

    /** Forgets the open screens, finishing none. */
    public synchronized void clear() {
        allocated.clear();
        stale.clear();
        currentActivity = null;
    }

    public void ActivityOnDestroy(Activity destroyed) {
        Log.d(TAG, "ActivityOnDestroy:" + destroyed);
        Log.d(TAG, "ActivityOnDestroy, situation is now: " + this);
        // When the top screen goes, the next older entry (index + 1) becomes the top, or null if
        // there is none.
        if (destroyed == currentActivity) {
            int idx = allocated.indexOf(destroyed);
            if (idx != -1 && allocated.size() > idx + 1) {
                currentActivity = allocated.get(idx + 1);
            } else {
                currentActivity = null;
            }
        }
        // Removing the last live activity calls deinit, which kills the process.
        if (allocated.remove(destroyed)) {
            if (allocated.isEmpty()) {
                deinit();
            } else {
                onStaleActivityDestroy(destroyed);
            }
        } else {
            onStaleActivityDestroy(destroyed);
        }
    }

    private synchronized void onStaleActivityDestroy(Activity destroyed) {
        Log.d(TAG, "onStaleActivityDestroy:" + destroyed);
        // For example, finishAll at generation T sets staleStackSeq to T. Each finished activity
        // then lands here because it is no longer in allocated. The one that empties stale calls
        // deinit, provided no new activity has been created in the meantime.
        if (stale.remove(destroyed) && stale.isEmpty() && allocated.isEmpty() && staleStackSeq == currStackSeq) {
            deinit();
            staleStackSeq = 0;
        }

    }

    private synchronized void deinit() {
        Log.d(TAG, "deinit:" + this);
        InnerImageLoader.close();
        ViewDealer.getVD().shutdown();
        currStackSeq = -1;
        ConfigManager.getInstance(appContext).resetSyncPid();
        // The signal kills this process, so anything placed after it would not run; resources are
        // released first.
        android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
    }

    private synchronized void init() {
        Log.d(TAG, "init:" + this);
        ViewDealer.getVD().enableResumeOnNetwork(appContext);
        InnerImageLoader.init();
    }

    public Activity getPossibleTop() {
        return currentActivity;
    }

    /**
     * Returns 0 for the same activity or when neither is listed, 1 when first has the smaller
     * index (is newer), and -1 otherwise. With [A, B], compare(A, B) is 1 and compare(B, A) is -1.
     * An unlisted first against a listed second gives 1, because -1 is the smaller index.
     */
    public int compareActivitiesInStack(Activity first, Activity second) {
        int result = -1;
        if (first == second) {
            result = 0;
        } else {
            int idx1 = allocated.indexOf(first);
            int idx2 = allocated.indexOf(second);
            if (idx1 == -1 && idx2 == -1) {
                result = 0;
            } else if (idx1 < idx2) {
                result = 1;
            }
        }

        return result;
    }

    public void killall(String pName) {
        Log.d(TAG, "killall:" + pName);
        // A null name or this process's own name finishes locally. Any other name goes out as a
        // broadcast that only the process with that name acts on.
        if (pName == null || pName.equals(myProcessName)) {
            finishAll();
        } else {
            if (appContext != null)
                appContext.sendBroadcast(new Intent(KILLALL).putExtra("process", pName));
        }
    }

    public void killall() {
        Log.d(TAG, "killall");
        killall(null);
    }

    private synchronized void finishAll() {
        Log.d(TAG, "finishAll:" + "  " + this);
        if (allocated != null) {
            for (Iterator<Activity> iter = allocated.iterator(); iter.hasNext();) {
                // Every tracked activity must be an AbstractActivity, or this cast throws.
                AbstractActivity activity = (AbstractActivity) iter.next();
                if (activity.isAlive()) {
                    activity.finish();
                }
            }
            // Replacing allocated rather than clearing it sends the coming onDestroy callbacks to
            // onStaleActivityDestroy. The generation is copied only while a stack is live.
            stale = allocated;
            if (currStackSeq != -1) {
                staleStackSeq = currStackSeq;
            }
            allocated = new Vector<Activity>();
        }
    }
    
    public void finishAllWithoutFront(AbstractActivity activity) {
        Log.d(TAG, "finishAllWithoutFront:" + "  " + activity);
        if (allocated != null) {
            for (Iterator<Activity> iter = allocated.iterator(); iter.hasNext();) {
                AbstractActivity a = (AbstractActivity) iter.next();
                Log.d(TAG, "finishAllWithoutFront finish:" + "  " + a);
                if (a.isAlive() && a != activity) {
                    Log.d(TAG, "finishAllWithoutFront finish");
                    a.finish();
                }
            }
            // Only the given activity stays tracked, and stale is left untouched. Destroying the
            // others therefore does not trigger deinit through the stale path unless they were
            // already stale.
            allocated = new Vector<Activity>();
            allocated.add(0, activity);
        }
    }

    private BroadcastReceiver killRx = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String pname = intent.getStringExtra("process");
            Log.d(TAG, KILLALL + ":" + pname);
            // Broadcasts that name another process, or lack the extra, are ignored.
            if (myProcessName != null && myProcessName.equals(pname)) {
                finishAll();
            }
        }
    };

    @Override
    public String toString() {
        String summary = "currStackSeq:" + this.currStackSeq + ";staleStackSeq:" + this.staleStackSeq
                + ";allocated:" + this.allocated + ";stale:" + this.stale;
        return super.toString() + ";" + summary + "";

    };

}
