/*
 * Runnable that forwards a backspace to EGTJniShell.nativeDeleteBackward when it runs.
 */
package org.egret.egretframeworknative;

class DeleteBackwardTask implements Runnable {
    @Override
    public void run() {
        EGTJniShell.nativeDeleteBackward();
    }
}
