/*
 * Event carrying a WebSocketEngine reference that is fixed at construction.
 */
package com.lormedex.calridex.live.model.event

import com.lormedex.calridex.websocket.base.WebSocketEngine

class ConnectWebSocketFailureEvent(val engine: WebSocketEngine)
