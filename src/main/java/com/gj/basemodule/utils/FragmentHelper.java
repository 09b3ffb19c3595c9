package com.gj.basemodule.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment 操作工具
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * 把 fragment 加到 containerId 对应的容器中；已经加过的不再重复添加
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // Adding an already-added instance again makes the FragmentManager throw, so it is
        // skipped.
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        // Allowed after the activity has saved its state, but then the add can be lost if the
        // activity is recreated.
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
