// Stand-in for the websocket client the runtime was built with: connects to a URL with a handler and
// disconnects, handing on to Java-WebSocket's WebSocketClient.
package org.egret.runtime.thirdparty.de.tavendo.autobahn;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketConnection {
    private WebSocketClient client;

    public void connect(String url, final WebSocket.ConnectionHandler handler) {
        this.client = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                handler.onOpen();
            }

            @Override
            public void onMessage(String message) {
                handler.onTextMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer message) {
                byte[] payload = new byte[message.remaining()];
                message.get(payload);
                handler.onBinaryMessage(payload);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Every other Java-WebSocket close code, abnormal close included, becomes 3; this
                // stub never reconnects, so it never reports 7, which autobahn sends when set to
                // reconnect.
                handler.onClose(code == CloseFrame.NORMAL ? 1 : code == CloseFrame.NEVER_CONNECTED ? 2
                        : code == CloseFrame.PROTOCOL_ERROR ? 4 : 3, reason);
            }

            @Override
            public void onError(Exception ex) {
                // onClose follows with the code that tells what went wrong.
            }
        };
        this.client.connect();
    }

    public void disconnect() {
        if (this.client != null) {
            this.client.close();
        }
    }
}
