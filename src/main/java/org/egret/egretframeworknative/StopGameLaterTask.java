/*
 * Switches the runtime to on-demand rendering first, then stops the native game.
 */
package org.egret.egretframeworknative;

class StopGameLaterTask implements Runnable {
    private final EgretRuntime runtime;

    StopGameLaterTask(EgretRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public void run() {
        this.runtime.stopRendering();
        GameManager.nativeStop();
    }
}
