/*
 * Keeps one worker per socket id. connect creates a worker, registers it and opens its connection,
 * and closeAll disconnects every worker and then forgets them all.
 */
package org.egret.android.websocket.jni;

import java.util.HashMap;

public class WebSocketManager {
    private final HashMap<Integer, WebSocketWorker> workers = new HashMap<Integer, WebSocketWorker>();

    public void connect(int socketId, String url) {
        WebSocketWorker worker = new WebSocketWorker(socketId);
        this.workers.put(socketId, worker);
        worker.connect(url);
    }

    public void closeAll() {
        this.workers.values().forEach(WebSocketWorker::close);
        this.workers.clear();
    }
}
