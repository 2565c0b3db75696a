/*
 * Hands the dialog's final text, as bytes, to native code when it runs.
 */
package org.egret.egretframeworknative;

class SetEditTextResultTask implements Runnable {
    private final byte[] text;

    SetEditTextResultTask(byte[] text) {
        this.text = text;
    }

    @Override
    public void run() {
        EGTJniShell.nativeSetEditTextDialogResult(this.text);
    }
}
