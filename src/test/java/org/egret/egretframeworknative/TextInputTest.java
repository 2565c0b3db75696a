/*
 * Checks the text-input bridge between Android widgets and the engine, where Engine's shadows
 * record each native call as a line in Engine.received. Every test begins with start(). The first
 * test feeds keyboard calls through EGTJniShell and checks their order and the content the shadow
 * keeps. The second drives an EditText and the soft keyboard from the JniShell setters. The third
 * checks that only the dialog confirmed with OK hands its text on.
 */
package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import standin.Engine;

public class TextInputTest extends RuntimeTestCase {
    @Test
    public void keyboardInputReachesTheEngine() throws Exception {
        start();
        // The shadow holds no content yet, so this asserts the empty result.
        assertEquals("", EGTJniShell.getContentText());
        EGTJniShell.handleInputChanged("héllo");
        EGTJniShell.insertText("!");
        EGTJniShell.deleteBackward();
        // Waiting on the last call also covers the two made before it, since the list is compared
        // in order below.
        assertTrue(Engine.waitFor("nativeDeleteBackward"));
        // Traced through the shadow: "héllo" plus "!" gives "héllo!", and one delete backward
        // leaves "héllo".
        assertEquals("héllo", EGTJniShell.getContentText());
        // The first recorded line is skipped, and the next three must be exactly these calls, in
        // this order.
        assertEquals(List.of("nativeInputChanged héllo", "nativeInsertText !", "nativeDeleteBackward"), Engine.received.subList(1, 4));
    }

    @Test
    public void engineDrivesTheTextField() throws Exception {
        FrameLayout layout = start().frameLayout;
        this.activity.setContentView(layout);
        EditText field = layout.findViewById(889999);
        ShadowInputMethodManager ime = shadowOf((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        EGTJniShell.setEditTextMaxLength(4);
        EGTJniShell.setTextFromJs("abcdef");
        EGTJniShell.setPositionFromJs(10, 20);
        EGTJniShell.setEditTextHeight(30);
        EGTJniShell.setLineHeight(40);
        EGTJniShell.setTextAlign(1, 2);
        EGTJniShell.setPadding(5, 6);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) field.getLayoutParams();
        // Max length 4 cuts "abcdef" to "abcd", align (1, 2) must give CENTER_VERTICAL | RIGHT,
        // and padding (5, 6) lands on top and right.
        assertEquals(List.of("abcd", 10, 20, 30, 40, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 5, 6), List.of(field.getText().toString(),
                lp.leftMargin, lp.topMargin, lp.height, field.getLineHeight(), field.getGravity(), field.getPaddingTop(), field.getPaddingRight()));
        EGTJniShell.openIMEKeyboard("xyz");
        // Opening must focus the field, show soft input and replace its text with the given one.
        assertTrue(field.hasFocus() && ime.isSoftInputVisible() && field.getText().toString().equals("xyz"));
        assertTrue(Engine.waitFor("nativeKeyboardDidShow"));
        EGTJniShell.closeIMEKeyboard();
        idle();
        assertFalse(ime.isSoftInputVisible() || EGTJniShell.isFullScreenKeyBoardMode());
        assertTrue(Engine.waitFor("nativeKeyboardDidHide"));
        field.setText("tap");
        EGTJniShell.openIMEKeyboard("tap");
        // The Done action alone must hide the keyboard and send both the text and the finish call.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(ime.isSoftInputVisible());
        assertTrue(Engine.waitFor("nativeInputChanged tap") && Engine.waitFor("nativeKeyboardFinish"));
    }

    @Test
    public void editBoxDialogHandsOnlyAnOkedTextToTheEngine() throws Exception {
        start();
        EGTJniShell.showEditBoxDialog("abc");
        // A second dialog is shown over the first; the negative click below goes to this latest
        // one.
        EGTJniShell.showEditBoxDialog("cancelled");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Index 0 is the first dialog shown, still holding "abc".
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("abc", input.getText().toString());
        input.setText("abd");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Engine.waitFor("nativeSetEditTextDialogResult abd"));
        assertFalse(Engine.received.toString().contains("cancelled"));
    }
}
