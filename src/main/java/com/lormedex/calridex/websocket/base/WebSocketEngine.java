package com.lormedex.calridex.websocket.base;

/** A live-room socket connection (named by the connect-failure event). */
public class WebSocketEngine {
}
