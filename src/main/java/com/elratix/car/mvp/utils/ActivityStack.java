package com.elratix.car.mvp.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The live activities, in the order they were created.
 */
public class ActivityStack {

    private static final Stack<Activity> activities = new Stack<>();

    public static void addActivity(Activity activity) {
        activities.push(activity);
    }

    public static void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
