/*
 * Forwards the callbacks of one WebSocket connection to native code through JniShell, tagging each
 * with the owning worker's socketId. Text, raw text and binary payloads all go to the same native
 * message entry point. Close codes are split three ways: 1 and 3 become a native close, 2, 4, 5
 * and 6 become a native error carrying a small JSON object, and 7 or any other code is only
 * logged.
 */
package org.egret.android.websocket.jni;

import org.egret.egretframeworknative.RuntimeHub;
import org.egret.runtime.thirdparty.de.tavendo.autobahn.WebSocket;
import org.json.JSONObject;

class WebSocketEventHandler implements WebSocket.ConnectionHandler {
    final WebSocketWorker owner;

    WebSocketEventHandler(WebSocketWorker worker) {
        this.owner = worker;
    }

    @Override
    public void onOpen() {
        RuntimeHub.logDebug("WebSocketTest", "onOpen");
        JniShell.java_websocket_onopen(this.owner.socketId);
    }

    @Override
    public void onClose(int code, String reason) {
        // A null reason is swapped for an empty string so the native close call and the JSON text
        // never receive null; the debug log still prints the raw value.
        String safeReason = reason == null ? "" : reason;
        RuntimeHub.logDebug("WebSocketTest", "onClose code=" + code + ";reason=" + reason);
        switch (code) {
            case 1:
            case 3:
                JniShell.java_websocket_onclose(this.owner.socketId, code, safeReason);
                break;
            // Code 7 ends here with only a log line, so native code hears nothing about this
            // close.
            case 7:
                RuntimeHub.logDebug("WebSocketTest", "onClose ConnectionHandler.CLOSE_RECONNECT ");
                break;
            default:
                // Code 3 is taken by the case above, so this range reaches only 2, 4, 5 and 6; for
                // example, code 4 with reason say "hi" sends {"code":4,"reason":"say \"hi\""},
                // with JSONObject.quote escaping the quotes.
                if (code >= 2 && code <= 6) {
                    JniShell.java_websocket_onerror(this.owner.socketId, "{\"code\":" + code + ",\"reason\":" + JSONObject.quote(safeReason) + "}");
                } else {
                    RuntimeHub.logError("WebSocketWorker", "unknown websocket close error reason!");
                }
                break;
        }
    }

    @Override
    public void onRawTextMessage(byte[] payload) {
        RuntimeHub.logDebug("WebSocketTest", "onRawTextMessage");
        JniShell.java_websocket_onmessage(this.owner.socketId, payload);
    }

    @Override
    public void onBinaryMessage(byte[] payload) {
        JniShell.java_websocket_onmessage(this.owner.socketId, payload);
    }

    @Override
    public void onTextMessage(String payload) {
        RuntimeHub.logDebug("WebSocketTest", "onTextMessage");
        JniShell.java_websocket_onmessage(this.owner.socketId, payload);
    }
}
