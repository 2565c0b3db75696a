/*
 * Static registry shared across the runtime. Services are stored and looked up by name, and the
 * class also offers Android logging helpers, GL-thread posting, and native pause and resume hooks.
 * init must run before any put, get or clear, because the map starts out null.
 */
package org.egret.egretframeworknative;

import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class RuntimeHub {
    private static HashMap<String, Object> services;
    private static File rootDirectory;

    private static native void nativeOnPause();

    private static native void nativeOnResume();

    public static void init() {
        services = new HashMap<String, Object>();
    }

    public static void putService(String name, Object service) {
        services.put(name, service);
    }

    public static Object getService(String name) {
        return services.get(name);
    }

    public static void clearServices() {
        services.clear();
    }

    public static void setRootDirectory(File root) {
        rootDirectory = root;
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void postOnGLThread(Runnable task) {
        // A task is dropped silently when no GL view is registered under GLVIEW; otherwise it runs
        // later on that view's GL thread.
        GL2JNIView glView = (GL2JNIView) getService(EgretRuntime.GLVIEW);
        if (glView != null) {
            glView.queueEvent(task);
        }
    }

    public static void runOnGLThread(Runnable task) {
        // Queues the task just as postOnGLThread does, so this method returns before the task has
        // run.
        postOnGLThread(task);
    }

    public static void onPause() {
        nativeOnPause();
    }

    public static void onResume() {
        nativeOnResume();
    }
}
