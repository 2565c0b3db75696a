/*
 * Bridges text-input events between the Android side and the native engine. Events coming from the
 * UI (keyboard shown, hidden or finished, inserted text, deleted characters, changed input, dialog
 * result) are encoded to UTF-8 where they carry text and posted as task objects to the GL thread
 * through RuntimeHub.runOnGLThread. The protected setters, called from elsewhere, look up the
 * EditTextOperator that EgretRuntime registers under "egtEditTextOp" and do nothing when none is
 * registered yet. getContentText is the one path that calls native code directly on the caller's
 * own thread.
 */
package org.egret.egretframeworknative;

import java.io.UnsupportedEncodingException;

import org.egret.egretframeworknative.engine.EgretNativeUI;
import org.egret.egretframeworknative.textinput.EditTextOperator;

public class EGTJniShell {
    /**
     * Used as the log tag when a dialog result cannot be encoded.
     */
    public static final String TAG = "JniHelper";

    public static native void nativeDeleteBackward();

    public static final native byte[] nativeGetContentText();

    public static native void nativeInputChanged(byte[] text);

    public static native void nativeInsertText(byte[] text);

    public static native void nativeKeyboardDidHide();

    public static native void nativeKeyboardDidShow();

    public static native void nativeKeyboardFinish();

    public static native void nativeSetEditTextDialogResult(byte[] text);

    public static void handleKeyboardDidHide() {
        RuntimeHub.runOnGLThread(new KeyboardHideTask());
    }

    public static void handleKeyboardDidShow() {
        RuntimeHub.runOnGLThread(new KeyboardShowTask());
    }

    public static void handleKeyboardFinish() {
        RuntimeHub.runOnGLThread(new KeyboardFinishTask());
    }

    /**
     * A null text throws NullPointerException from getBytes. If UTF-8 encoding fails,
     * InsertTextFailTask is posted instead, so the GL thread is still told that an insert was
     * attempted.
     */
    public static void insertText(String text) {
        try {
            RuntimeHub.runOnGLThread(new InsertTextTask(text.getBytes("UTF8")));
        } catch (UnsupportedEncodingException ex) {
            RuntimeHub.runOnGLThread(new InsertTextFailTask());
            ex.printStackTrace();
        }
    }

    public static void deleteBackward() {
        RuntimeHub.runOnGLThread(new DeleteBackwardTask());
    }

    /**
     * Calls native code synchronously rather than through the GL thread, and decodes the returned
     * bytes as UTF-8; null bytes or a decode failure both give "".
     */
    public static String getContentText() {
        String ret = "";
        byte[] content = nativeGetContentText();
        if (content != null) {
            try {
                ret = new String(content, "utf-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
                ret = "";
            }
        }
        return ret;
    }

    /**
     * Unlike insertText, an encoding failure here posts nothing: the change is dropped after the
     * stack trace is printed.
     */
    public static void handleInputChanged(String text) {
        try {
            byte[] content = text.getBytes("UTF8");
            RuntimeHub.runOnGLThread(new InputChangedTask(content));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each setter below repeats the same pattern: it fetches the operator from the service
     * registry on every call, so a call made before the operator is registered, or after the
     * services are cleared, is silently ignored.
     */
    protected static void setEditTextMaxLength(int len) {
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService("egtEditTextOp");
        if (textOP != null) {
            textOP.setMaxLength(len);
        }
    }

    protected static void setEditTextHeight(float height) {
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService("egtEditTextOp");
        if (textOP != null) {
            textOP.setHeight(height);
        }
    }

    protected static void setPositionFromJs(float x, float y) {
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService("egtEditTextOp");
        if (textOP != null) {
            textOP.setPosition(x, y);
        }
    }

    protected static void setTextFromJs(String text) {
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService("egtEditTextOp");
        if (textOP != null) {
            textOP.setText(text);
        }
    }

    protected static void setLineHeight(float lineHeight) {
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService("egtEditTextOp");
        if (textOP != null) {
            textOP.setLineHeight(lineHeight);
        }
    }

    protected static void setTextAlign(int vAlign, int hAlign) {
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService("egtEditTextOp");
        if (textOP != null) {
            textOP.setTextAlign(vAlign, hAlign);
        }
    }

    protected static void setPadding(float top, float right) {
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService("egtEditTextOp");
        if (textOP != null) {
            textOP.setPadding(top, right);
        }
    }

    /**
     * Goes straight to EgretNativeUI, not to the registered operator, so it works even when no
     * operator exists.
     */
    static void showEditBoxDialog(String text) {
        EgretNativeUI.showEditBoxDialog(text);
    }

    /**
     * Closing the keyboard is posted to the UI thread through EgretNativeUI, whereas opening it
     * goes through the registered operator.
     */
    protected static void closeIMEKeyboard() {
        EgretNativeUI.runOnUIThread(new CloseKeyboardTask());
    }

    protected static void openIMEKeyboard(String text) {
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService("egtEditTextOp");
        if (textOP != null) {
            textOP.openKeyboard(text);
        }
    }

    /**
     * Reports false whenever no operator is registered, so callers cannot tell a missing operator
     * apart from a normal keyboard mode.
     */
    protected static boolean isFullScreenKeyBoardMode() {
        boolean ret = false;
        EditTextOperator textOP = (EditTextOperator) RuntimeHub.getService("egtEditTextOp");
        if (textOP != null) {
            ret = textOP.isFullScreenKeyboardMode();
        }
        return ret;
    }

    /**
     * On an encoding failure the result is only logged and nothing reaches native code.
     */
    public static void setEditTextDialogResult(String text) {
        try {
            RuntimeHub.runOnGLThread(new SetEditTextResultTask(text.getBytes("UTF8")));
        } catch (UnsupportedEncodingException ex) {
            RuntimeHub.logError(TAG, "text can not be encoded to UTF8");
        }
    }
}
