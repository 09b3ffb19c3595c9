package com.gj.basemodule.websocket.service;

import tv.zenlemex.core.log.LogUtils;

/**
 * 长连接管理。后端没有长连接服务，restart 只断开旧连接状态并记下重连次数，连接状态保持未连接
 */
public final class WebSocketManager {

    private static final String TAG = "WebSocketManager";
    private static final WebSocketManager INSTANCE = new WebSocketManager();

    private boolean connected;
    /**
     * Counts restart calls for the log only: it starts at 0 and only ever goes up.
     */
    private int restartCount;

    private WebSocketManager() {
    }

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing in this class sets connected to true, so after any number of restarts isConnected
     * returns false.
     */
    public synchronized void restart() {
        connected = false;
        restartCount++;
        LogUtils.info(TAG, "restart #" + restartCount + ": no socket server, staying disconnected");
    }

    public synchronized boolean isConnected() {
        return connected;
    }
}
