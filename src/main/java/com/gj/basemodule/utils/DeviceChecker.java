package com.gj.basemodule.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import tv.zenlemex.core.util.AppContextUtil;

/**
 * 权限申请的冷却：同一权限 48 小时内只申请一次；麦克风和摄像头能否使用
 */
public final class DeviceChecker {

    /**
     * 48 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    private static final long COOLING_MILLIS = 48 * 60 * 60 * 1000L;

    private DeviceChecker() {
    }

    /**
     * 可以申请时记下本次申请的时间
     */
    public static boolean canRequestPermission(String permission) {
        SharedPreferences sp = AppContextUtil.getContext().getSharedPreferences("permission_cooling", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // A permission never asked for reads 0, so its first check passes. If the clock is set
        // back before the stored time, the difference goes negative and requests stay blocked
        // until 48 hours after that stored time.
        if (now - sp.getLong(permission, 0) < COOLING_MILLIS) {
            return false;
        }
        // A check that answers true also starts the next 48 hours. Two checks in a row give true,
        // then false, so check only right before requesting.
        sp.edit().putLong(permission, now).apply();
        return true;
    }

    /**
     * 设备有麦克风，且已授予录音权限
     */
    public static boolean isMicrophoneUsable() {
        Context context = AppContextUtil.getContext();
        // The hardware must exist and the permission must be granted; either alone gives false.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 设备有摄像头（前置或后置），且已授予摄像头权限
     */
    public static boolean isCameraUsable() {
        Context context = AppContextUtil.getContext();
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same answer as isCameraUsable.
     */
    public static boolean isCameraAvailable() {
        return isCameraUsable();
    }

    /**
     * Same answer as isMicrophoneUsable.
     */
    public static boolean isMicAvailable() {
        return isMicrophoneUsable();
    }
}
