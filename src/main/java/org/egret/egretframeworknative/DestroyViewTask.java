/*
 * Removes every child from the runtime's frame layout, which is captured when the task is built.
 */
package org.egret.egretframeworknative;

import android.widget.FrameLayout;

class DestroyViewTask implements Runnable {
    private final FrameLayout frameLayout;

    DestroyViewTask(EgretRuntime runtime) {
        this.frameLayout = runtime.frameLayout;
    }

    @Override
    public void run() {
        this.frameLayout.removeAllViews();
    }
}
