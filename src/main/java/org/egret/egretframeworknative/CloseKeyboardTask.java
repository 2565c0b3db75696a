/*
 * Closes the soft keyboard through the EditTextOperator registered in RuntimeHub, and does nothing
 * when no such operator is registered.
 */
package org.egret.egretframeworknative;

import org.egret.egretframeworknative.textinput.EditTextOperator;

class CloseKeyboardTask implements Runnable {
    @Override
    public void run() {
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService(EgretRuntime.EGT_EDIT_TEXT_OP);
        if (textOP != null) {
            textOP.closeKeyboard();
        }
    }
}
