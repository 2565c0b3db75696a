/*
 * Passes the edit box's current text, as bytes, to native code when it runs.
 */
package org.egret.egretframeworknative;

class InputChangedTask implements Runnable {
    private final byte[] text;

    InputChangedTask(byte[] text) {
        this.text = text;
    }

    @Override
    public void run() {
        EGTJniShell.nativeInputChanged(this.text);
    }
}
