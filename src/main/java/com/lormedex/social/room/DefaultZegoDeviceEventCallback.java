package com.lormedex.social.room;

import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;

/** A Zego device-event callback that ignores the events; callers override what they need. */
public abstract class DefaultZegoDeviceEventCallback implements IZegoDeviceEventCallback {
    /**
     * Device errors are dropped unless a subclass overrides this.
     */
    @Override
    public void onDeviceError(String deviceName, int errorCode) {
    }
}
