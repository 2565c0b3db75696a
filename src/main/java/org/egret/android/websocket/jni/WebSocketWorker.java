/*
 * Binds a socket id to one WebSocketConnection. connect opens the connection with an event handler
 * built from this worker, and close disconnects it.
 */
package org.egret.android.websocket.jni;

import org.egret.runtime.thirdparty.de.tavendo.autobahn.WebSocketConnection;

class WebSocketWorker {
    final int socketId;
    private final WebSocketConnection connection = new WebSocketConnection();

    WebSocketWorker(int socketId) {
        this.socketId = socketId;
    }

    void connect(String url) {
        this.connection.connect(url, new WebSocketEventHandler(this));
    }

    void close() {
        this.connection.disconnect();
    }
}
