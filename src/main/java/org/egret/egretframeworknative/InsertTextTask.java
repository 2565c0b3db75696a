/*
 * Hands the bytes of inserted text to native code when it runs; the array is kept by reference.
 */
package org.egret.egretframeworknative;

class InsertTextTask implements Runnable {
    private final byte[] text;

    InsertTextTask(byte[] text) {
        this.text = text;
    }

    @Override
    public void run() {
        EGTJniShell.nativeInsertText(this.text);
    }
}
