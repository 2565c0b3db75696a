// Stand-in for the native engine (libegret.so): Robolectric shadows of its natives that write what it
// received, one line a call, to one list, and keep the text field's content as the engine would.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.egret.egretframeworknative.EGTJniShell;
import org.egret.egretframeworknative.EgretPluginManager;
import org.egret.egretframeworknative.EgretRuntime;
import org.egret.egretframeworknative.RuntimeHub;
import org.egret.egretframeworknative.engine.EgretGameEngineBase;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class Engine {
    public static final List<String> received = new CopyOnWriteArrayList<String>();
    private static String content = null;

    static void receive(Object... parts) {
        received.add(Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(" ")));
    }

    static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Waits up to two seconds for the line: calls made on the GL thread come later. */
    public static boolean waitFor(String line) throws InterruptedException {
        for (int i = 0; i < 200 && !received.contains(line); i++) {
            Thread.sleep(10);
        }
        return received.contains(line);
    }

    public static void reset() {
        received.clear();
        content = null;
    }

    @Implements(EgretRuntime.class)
    public static class Runtime {
        @Implementation
        protected static String nativeGetRuntimeVersion() {
            return "stand-in";
        }
    }

    @Implements(RuntimeHub.class)
    public static class Hub {
        @Implementation
        protected static void nativeOnPause() {
            receive("nativeOnPause");
        }

        @Implementation
        protected static void nativeOnResume() {
            receive("nativeOnResume");
        }
    }

    @Implements(className = "org.egret.egretframeworknative.GameManager")
    public static class Game {
        @Implementation
        protected void nativeStart(EgretGameEngineBase engine, String gameRoot) {
            receive("nativeStart", gameRoot);
        }

        @Implementation
        protected void nativePause() {
            receive("nativePause");
        }

        @Implementation
        protected void nativeResume() {
            receive("nativeResume");
        }

        @Implementation
        protected void nativeDestroy() {
            receive("nativeDestroy");
        }

        @Implementation
        protected static void nativeStop() {
            receive("nativeStop");
        }
    }

    @Implements(EgretPluginManager.class)
    public static class PluginManager {
        @Implementation
        protected void setLibs(String[] libs) {
            receive("setLibs", Arrays.toString(libs));
        }
    }

    @Implements(EGTJniShell.class)
    public static class JniShell {
        @Implementation
        protected static void nativeDeleteBackward() {
            receive("nativeDeleteBackward");
            if (content != null && !content.isEmpty()) {
                content = content.substring(0, content.length() - 1);
            }
        }

        @Implementation
        protected static byte[] nativeGetContentText() {
            return content == null ? null : content.getBytes(StandardCharsets.UTF_8);
        }

        @Implementation
        protected static void nativeInputChanged(byte[] text) {
            receive("nativeInputChanged", text(text));
            content = text(text);
        }

        @Implementation
        protected static void nativeInsertText(byte[] text) {
            receive("nativeInsertText", text(text));
            content = content == null ? text(text) : content + text(text);
        }

        @Implementation
        protected static void nativeKeyboardDidHide() {
            receive("nativeKeyboardDidHide");
        }

        @Implementation
        protected static void nativeKeyboardDidShow() {
            receive("nativeKeyboardDidShow");
        }

        @Implementation
        protected static void nativeKeyboardFinish() {
            receive("nativeKeyboardFinish");
        }

        @Implementation
        protected static void nativeSetEditTextDialogResult(byte[] text) {
            receive("nativeSetEditTextDialogResult", text(text));
        }
    }

    @Implements(className = "org.egret.android.websocket.jni.JniShell")
    public static class WebSocket {
        @Implementation
        protected static void java_websocket_onopen(int socketId) {
            receive("java_websocket_onopen", socketId);
        }

        @Implementation
        protected static void java_websocket_onclose(int socketId, int code, String reason) {
            receive("java_websocket_onclose", socketId, code, reason);
        }

        @Implementation
        protected static void java_websocket_onerror(int socketId, String error) {
            receive("java_websocket_onerror", socketId, error);
        }

        @Implementation
        protected static void java_websocket_onmessage(int socketId, String message) {
            receive("java_websocket_onmessage", socketId, message);
        }

        @Implementation
        protected static void java_websocket_onmessage(int socketId, byte[] message) {
            receive("java_websocket_onmessage", socketId, Arrays.toString(message));
        }
    }
}
