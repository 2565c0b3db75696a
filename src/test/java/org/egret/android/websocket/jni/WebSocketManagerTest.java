/*
 * Checks WebSocketManager against a local server. Each socket's open, message, close and error
 * events must reach Engine.received, in order, as strings tagged with the socket id. On the /talk
 * path the server sends text, then two bytes, then closes; on any other path it sends nothing.
 */
package org.egret.android.websocket.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {
    final WebSocketManager manager = new WebSocketManager();
    String url;
    /**
     * Port 0 lets the system pick a free port, so setUp must wait until the server reports it.
     */
    final WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            if (handshake.getResourceDescriptor().equals("/talk")) {
                conn.send("hi");
                conn.send(new byte[]{1, 2});
                conn.close(1000, "bye");
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    };

    @Before
    public void setUp() throws Exception {
        Engine.reset();
        this.server.start();
        // Polls up to 200 times, 10 ms apart (about two seconds), until the server reports its
        // port.
        for (int i = 0; i < 200 && this.server.getPort() <= 0; i++) {
            Thread.sleep(10);
        }
        this.url = "ws://127.0.0.1:" + this.server.getPort();
    }

    @After
    public void tearDown() throws Exception {
        this.server.stop();
    }

    @Test
    public void eventsReachTheEngine() throws Exception {
        this.manager.connect(3, this.url + "/talk");
        // The server's close code 1000 is recorded as code 1 with its reason, after the open and
        // both messages.
        assertTrue(Engine.waitFor("java_websocket_onclose 3 1 bye"));
        assertEquals(List.of("java_websocket_onopen 3", "java_websocket_onmessage 3 hi", "java_websocket_onmessage 3 [1, 2]",
                "java_websocket_onclose 3 1 bye"), Engine.received);
    }

    @Test
    public void failedConnectsCloseAllAndOtherCloseCodes() throws Exception {
        this.manager.connect(4, this.url);
        assertTrue(Engine.waitFor("java_websocket_onopen 4"));
        this.manager.closeAll();
        // A close started by the client is also recorded as code 1, with an empty reason.
        assertTrue(Engine.waitFor("java_websocket_onclose 4 1 "));
        this.server.stop();
        this.manager.connect(5, this.url);
        // Waits for the third record: open for socket 4, close for socket 4, then the error from
        // the failed connect.
        for (int i = 0; i < 200 && Engine.received.size() < 3; i++) {
            Thread.sleep(10);
        }
        // With the server stopped, socket 5 reports an error whose JSON starts with code 2.
        assertTrue(Engine.received.get(2).startsWith("java_websocket_onerror 5 {\"code\":2,"));
        WebSocketEventHandler handler = new WebSocketEventHandler(new WebSocketWorker(6));
        handler.onClose(7, "reconnect");
        handler.onClose(9, "unknown");
        // Close codes 7 and 9 passed straight to a handler add no records, so the count stays at
        // 3.
        assertEquals(3, Engine.received.size());
    }
}
