/*
 * Stops the native game when it runs, without changing rendering.
 */
package org.egret.egretframeworknative;

class StopGameNowTask implements Runnable {
    StopGameNowTask(EgretRuntime runtime) {
    }

    @Override
    public void run() {
        GameManager.nativeStop();
    }
}
