package com.lenovo.vctl.weaverth.phone.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The app's open activities as ActivityTracker keeps them, newest first. An activity that is
 * created, resumed or given a new intent is handed to the tracker unless it is already its top;
 * it leaves the tracker when destroyed.
 */
public class ActivityStack {
    /**
     * This is a stateless facade. Every list and order is held by ActivityTracker.
     */
    private static final ActivityStack sInstance = new ActivityStack();

    public static ActivityStack getInstance() {
        return sInstance;
    }

    public void add(Activity activity) {
        // An activity that is already on top is not handed over again, so repeated resumes and new
        // intents add no duplicates.
        if (ActivityTracker.getAT().getPossibleTop() != activity) {
            ActivityTracker.getAT().ActivityOnCreate(activity);
        }
    }

    /**
     * The activity leaves the tracker only here, so it stays listed until it is destroyed.
     */
    public void remove(Activity activity) {
        ActivityTracker.getAT().ActivityOnDestroy(activity);
    }

    public void clear() {
        ActivityTracker.getAT().clear();
    }

    public Activity getTopActivity() {
        return ActivityTracker.getAT().getPossibleTop();
    }

    /**
     * This is the same as getTopActivity.
     */
    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public ArrayList<Activity> getActivities() {
        return ActivityTracker.getAT().getActivities();
    }

    /** The open activities of the given class name, newest first. */
    public ArrayList<Activity> getActivities(String className) {
        return ActivityTracker.getAT().getActivityInStack(className);
    }

    /**
     * This is the same as getActivities(className).
     */
    public ArrayList<Activity> getActivitiesByName(String className) {
        return getActivities(className);
    }

    /**
     * This is the same as getActivities(className).
     */
    public ArrayList<Activity> findActivities(String className) {
        return getActivities(className);
    }

    /** 1 when a1 is above a2 in the stack, 0 when they are one or neither is there, else -1. */
    public int compare(Activity a1, Activity a2) {
        return ActivityTracker.getAT().compareActivitiesInStack(a1, a2);
    }

    public void finishAll() {
        ActivityTracker.getAT().killall();
    }
}
