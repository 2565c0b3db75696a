/*
 * Tells native code that input in the keyboard was finished.
 */
package org.egret.egretframeworknative;

class KeyboardFinishTask implements Runnable {
    @Override
    public void run() {
        EGTJniShell.nativeKeyboardFinish();
    }
}
