/*
 * Constructing an instance installs it as the default uncaught-exception handler. Each uncaught
 * throwable's stack trace is then logged as an error and passed on to whichever handler was the
 * default before, if there was one.
 */
package org.egret.egretframeworknative;

import android.util.Log;

class EgretCrashHandle implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    EgretCrashHandle() {
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        RuntimeHub.logError("EgretCrashHandle", Log.getStackTraceString(ex));
        if (this.previous != null) {
            this.previous.uncaughtException(thread, ex);
        }
    }
}
