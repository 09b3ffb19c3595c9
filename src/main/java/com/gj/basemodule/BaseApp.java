package com.gj.basemodule;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gj.basemodule.utils.ProcessUtils;
import com.lormedex.calridex.common.ActivityStackManager;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 应用基类：保存全局 Context，跟踪当前 Activity
 */
public abstract class BaseApp extends Application {

    public static Context appContext;
    /** The running application. */
    public static Application application;
    /** 处于前台（resumed）的页面数 */
    public static int sForegroundActivityCount;

    /**
     * Weak, so a finished page can still be garbage collected.
     */
    private static WeakReference<Activity> currentActivity;

    public static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public static List<Activity> getActivityList() {
        return ActivityStackManager.getInstance().getActivities();
    }

    /**
     * 关闭在该类页面之上打开的所有页面
     */
    public static void finishActivitiesAbove(String className) {
        List<Activity> activities = getActivityList();
        // Walks from the newest page down, finishing each one until a page of className is met.
        // That page stays open. If no page matches, every page is finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                return;
            }
            activities.get(i).finish();
        }
    }

    public static String getProcessName(Context context) {
        return ProcessUtils.getProcessName(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before AppContextUtil.init and the callbacks, so everything after can use them.
        appContext = this;
        application = this;
        AppContextUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackManager.getInstance().addActivity(activity);
                // The current page is set on create and again on every resume.
                setCurrent(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resumed count minus paused count. Above zero means some page of the app is
                // resumed.
                sForegroundActivityCount++;
                setCurrent(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                sForegroundActivityCount--;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackManager.getInstance().removeActivity(activity);
            }
        });
    }

    private void setCurrent(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        onCurrentActivityChanged(currentActivity);
    }

    /**
     * 当前 Activity 变化时回调
     */
    public void onCurrentActivityChanged(WeakReference<Activity> activity) {
    }

    /** The open activities, oldest first. */
    public static List<Activity> getActivities() {
        return getActivityList();
    }
}
