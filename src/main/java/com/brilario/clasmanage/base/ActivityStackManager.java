package com.brilario.clasmanage.base;

import android.app.Activity;

/**
 * The name BaseActivity and BaseActivity2 use for the activity stack. It keeps no stack of its
 * own: every call goes to {@link AppDavikActivityUtil}, so onDestroy's removeActivity there
 * removes what pushActivity added here.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;

    public static ActivityStackManager getActivityStackManager() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void pushActivity(Activity activity) {
        AppDavikActivityUtil.getScreenManager().addActivity(activity);
    }

    /**
     * Finishes and removes every activity, top first. Unlike removeAllActivity it does not end the
     * process; the callers do that themselves right after.
     */
    public void popAllActivity() {
        AppDavikActivityUtil util = AppDavikActivityUtil.getScreenManager();
        Activity activity;
        while ((activity = util.currentActivity()) != null) {
            util.removeActivity(activity);
        }
    }
}
