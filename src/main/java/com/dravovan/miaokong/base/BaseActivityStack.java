/*
 * Keeps one lazily created registry of live activities, which BaseActivity fills on create and
 * empties on destroy, so finishAllActivity or appExit can close every registered screen at once.
 */
package com.dravovan.miaokong.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 管理所有打开的Activity
 */
public class BaseActivityStack {
    private static BaseActivityStack instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static BaseActivityStack getInstance() {
        if (instance == null) {
            instance = new BaseActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    //结束所有Activity
    public void finishAllActivity() {
        // Loops over a copy, so removeActivity calls that reach the stack cannot change the
        // collection being iterated.
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops entries whose onDestroy has not run yet; their later removeActivity
        // simply finds nothing.
        activityStack.clear();
    }

    //退出应用
    public void appExit(Context context) {
        finishAllActivity();
    }
}
