/*
 * Process-wide singleton that holds activities in the order they were added. currentActivity
 * returns the last one still held, or null when the stack is empty.
 */
package com.leo.sys.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the app's live activities; the last added is the current one.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first equal entry, so an activity added twice stays in the stack once.
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // lastElement alone would throw on an empty stack, hence the isEmpty check.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
