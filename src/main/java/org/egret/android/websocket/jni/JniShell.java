/*
 * Declares native callbacks that report a WebSocket's open, close, error and incoming messages,
 * each tagged with its socket id; messages arrive either as text or as bytes.
 */
package org.egret.android.websocket.jni;

class JniShell {
    static native void java_websocket_onopen(int socketId);

    static native void java_websocket_onclose(int socketId, int code, String reason);

    static native void java_websocket_onerror(int socketId, String error);

    static native void java_websocket_onmessage(int socketId, String message);

    static native void java_websocket_onmessage(int socketId, byte[] message);
}
