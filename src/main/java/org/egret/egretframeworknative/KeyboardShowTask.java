/*
 * Tells native code that the soft keyboard was shown.
 */
package org.egret.egretframeworknative;

class KeyboardShowTask implements Runnable {
    @Override
    public void run() {
        EGTJniShell.nativeKeyboardDidShow();
    }
}
