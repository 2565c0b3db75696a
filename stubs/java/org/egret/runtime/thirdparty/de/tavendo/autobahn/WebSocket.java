// Stand-in for the websocket client the runtime was built with: the handler WebSocketConnection calls.
// onClose codes: 1 normal close, 2 could not connect, 3 connection lost, 4 protocol error, 7 reconnect.
package org.egret.runtime.thirdparty.de.tavendo.autobahn;

public interface WebSocket {
    interface ConnectionHandler {
        void onOpen();

        void onClose(int code, String reason);

        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);

        void onTextMessage(String payload);
    }
}
