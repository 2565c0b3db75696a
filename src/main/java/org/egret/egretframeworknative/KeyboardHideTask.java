/*
 * Tells native code that the soft keyboard was hidden.
 */
package org.egret.egretframeworknative;

class KeyboardHideTask implements Runnable {
    @Override
    public void run() {
        EGTJniShell.nativeKeyboardDidHide();
    }
}
