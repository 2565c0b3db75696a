/*
 * Logs an error saying that inserted text could not be encoded as UTF-8.
 */
package org.egret.egretframeworknative;

class InsertTextFailTask implements Runnable {
    @Override
    public void run() {
        RuntimeHub.logError(EGTJniShell.TAG, "insertText(): text can not be encoded to UTF8");
    }
}
