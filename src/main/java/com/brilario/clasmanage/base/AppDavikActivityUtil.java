/*
 * Keeps one process-wide stack of activities in a static field. addActivity pushes onto it,
 * removeActivity removes and finishes one activity, and currentActivity and getCurrentActivityName
 * read the top. removeAllActivity and exitApp both finish activities and then end the whole
 * process with System.exit(0).
 */
package com.brilario.clasmanage.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity管理类
 */
public class AppDavikActivityUtil {

    /**
     * Created lazily by getScreenManager. The stack is static, so every caller shares it whether
     * or not it holds this instance.
     */
    private static AppDavikActivityUtil instance;
    private static Stack<Activity> activityStack = new Stack();//将Activity存于栈内

    /**
     * 建立单例模式
     */
    public static AppDavikActivityUtil getScreenManager() {//获取实例
        // The null test is repeated inside the class lock so that two threads passing the outer
        // test together still create only one instance.
        if(instance==null){
            synchronized (AppDavikActivityUtil.class){
                if(instance==null){//这一句比较重要
                    instance=new AppDavikActivityUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 出栈 退出
     */
    public void removeActivity(Activity activity) {//将activity退出栈中
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 清空Activity
     */
    public void removeAllActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            // Finished activities are gathered in tmp and removed after the loop, because removing
            // them from activityStack while iterating it would throw
            // ConcurrentModificationException.
            Stack tmp = new Stack();
            for (Activity activity : activityStack) {
                if (activity != null) {
                    tmp.add(activity);
                    activity.finish();
                }
            }

            activityStack.removeAll(tmp);
        }

        System.gc();
        // The process ends here, so code placed after a call to this method never runs.
        System.exit(0);
    }

    /**
     * 获取顶层Activity
     */
    public Activity currentActivity() {//获取在栈顶的activity
        Activity activity = null;
        if (!activityStack.empty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    public String getCurrentActivityName() {//获取activity的名字
        // Returns the empty string when no activity is on the stack.
        String name = "";
        if (!activityStack.empty()) {
            name = activityStack.lastElement().getClass().getSimpleName();
        }
        return name;
    }

    public void addActivity(Activity activity) {//将activity压入栈内
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void exitApp(Class<?> cls) {//找到符合的activity退出
        // Finishes activities from the top down until it meets one whose class equals cls or the
        // stack is empty. The process then exits anyway, so the matching activity goes down with
        // it.
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(cls)) {
                break;
            }
            removeActivity(activity);
        }
        System.gc();
        System.exit(0);
    }
}
