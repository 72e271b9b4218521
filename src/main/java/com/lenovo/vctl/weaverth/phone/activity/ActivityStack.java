package com.lenovo.vctl.weaverth.phone.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The app's open activities, oldest first. An activity that is created, resumed or given a new
 * intent moves to the top; it leaves the stack when destroyed.
 */
public class ActivityStack {
    private static final ActivityStack sInstance = new ActivityStack();

    private final ArrayList<Activity> mActivities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return sInstance;
    }

    public synchronized void add(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized void clear() {
        mActivities.clear();
    }

    public synchronized Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public synchronized ArrayList<Activity> getActivities() {
        return new ArrayList<Activity>(mActivities);
    }

    /** The open activities of the given class name, oldest first. */
    public synchronized ArrayList<Activity> getActivities(String className) {
        ArrayList<Activity> list = new ArrayList<Activity>();
        for (Activity a : mActivities) {
            if (a.getClass().getName().equals(className)) {
                list.add(a);
            }
        }
        return list;
    }

    public ArrayList<Activity> getActivitiesByName(String className) {
        return getActivities(className);
    }

    public ArrayList<Activity> findActivities(String className) {
        return getActivities(className);
    }

    /** 1 when a1 is above a2 in the stack, -1 otherwise. */
    public synchronized int compare(Activity a1, Activity a2) {
        return mActivities.indexOf(a1) > mActivities.indexOf(a2) ? 1 : -1;
    }

    public void finishAll() {
        for (Activity a : getActivities()) {
            a.finish();
        }
    }
}
