package com.gj.basemodule.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Looks up facts about the running process.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * 当前进程名，找不到时为 null
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Null when the service or the process list is unavailable.
        if (am == null || am.getRunningAppProcesses() == null) return null;
        // Matches on this process's pid. On newer Android versions the list holds only this app's
        // own processes, which is all that is sought here.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
