/*
 * Stand-in for the QQ open SDK (com.tencent.tauth): not served by Maven. A sign-in SDK, so it is
 * plain: it only records what it is told.
 */
package com.tencent.tauth;

public class Tencent {

    private static volatile boolean permissionGranted;

    /** Records whether the user has agreed to the privacy terms that allow the SDK to run. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
