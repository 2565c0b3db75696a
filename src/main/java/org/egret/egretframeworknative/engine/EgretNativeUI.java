/*
 * Runs work on the main thread through one static Handler bound to the main looper.
 * showEditBoxDialog builds a text dialog there, and destory drops every post that is still
 * pending.
 */
package org.egret.egretframeworknative.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.egret.egretframeworknative.EGTJniShell;
import org.egret.egretframeworknative.RuntimeHub;

public class EgretNativeUI {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable task) {
        handler.post(task);
    }

    public static void showEditBoxDialog(String text) {
        runOnUIThread(() -> {
            // The dialog uses the context registered as app_context. OK sends the edited text to
            // EGTJniShell, while Cancel sends nothing.
            Context context = (Context) RuntimeHub.getService("app_context");
            EditText input = new EditText(context);
            input.setText(text);
            new AlertDialog.Builder(context).setView(input)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> EGTJniShell.setEditTextDialogResult(input.getText().toString()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
    }

    public static void destory() {
        // Passing null removes every pending callback and message, including any dialog that has
        // not been shown yet.
        handler.removeCallbacksAndMessages(null);
    }
}
