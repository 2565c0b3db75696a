/*
 * Owns the edit box used for game text input. It creates the EgretEditText and forwards every text
 * change and the Done action to EGTJniShell. It lets native code place, size and style the box,
 * and it opens or closes the soft keyboard, reporting each change to EGTJniShell. Placement needs
 * setParentLayout first, and the box must already sit in a FrameLayout so its layout params can be
 * cast.
 */
package org.egret.egretframeworknative.textinput;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import org.egret.egretframeworknative.EGTJniShell;
import org.egret.egretframeworknative.egretjni.EgretEditText;

public class EditTextOperator {
    /**
     * setTextAlign indexes both arrays with 0, 1 or 2, meaning the start, centre or end of each
     * axis.
     */
    private static final int[] VERTICAL_GRAVITY = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
    private static final int[] HORIZONTAL_GRAVITY = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
    private final EgretEditText editText;
    private final InputMethodManager inputMethodManager;
    private FrameLayout parentLayout = null;

    public EditTextOperator(Context context) {
        this.editText = new EgretEditText(context);
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including text set by setText or openKeyboard, not only
                // on typing.
                EGTJniShell.handleInputChanged(s.toString());
            }
        });
        this.editText.setOnEditorActionListener((v, actionId, event) -> {
            // Any other action returns false, so the editor keeps its default handling for it.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            EGTJniShell.handleKeyboardFinish();
            closeKeyboard();
            return true;
        });
    }

    public EgretEditText getEditText() {
        return this.editText;
    }

    public void setParentLayout(FrameLayout layout) {
        this.parentLayout = layout;
    }

    public void setPosition(float x, float y) {
        // The call is ignored when there is no parent layout. Coordinates are truncated, so an x
        // of 12.7 becomes a 12-pixel margin.
        if (this.parentLayout != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.editText.getLayoutParams();
            lp.leftMargin = (int) x;
            lp.topMargin = (int) y;
            this.parentLayout.updateViewLayout(this.editText, lp);
        }
    }

    public void setHeight(float height) {
        if (this.parentLayout != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.editText.getLayoutParams();
            lp.height = (int) height;
            this.parentLayout.updateViewLayout(this.editText, lp);
        }
    }

    public void setMaxLength(int len) {
        // Replaces every existing filter on the box with this single length limit.
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    public void setLineHeight(float lineHeight) {
        this.editText.setLineHeight((int) lineHeight);
    }

    public void setTextAlign(int vAlign, int hAlign) {
        // Both indexes must be between 0 and 2, or the array lookup throws; for example, (1, 2)
        // gives CENTER_VERTICAL | RIGHT.
        this.editText.setGravity(VERTICAL_GRAVITY[vAlign] | HORIZONTAL_GRAVITY[hAlign]);
    }

    public void setPadding(float top, float right) {
        // Only the top and right padding change; the left and bottom padding are kept.
        this.editText.setPadding(this.editText.getPaddingLeft(), (int) top, (int) right, this.editText.getPaddingBottom());
    }

    public void openKeyboard(String text) {
        setText(text);
        // Focus is requested before showSoftInput, which acts on the focused view.
        this.editText.requestFocus();
        this.inputMethodManager.showSoftInput(this.editText, 0);
        EGTJniShell.handleKeyboardDidShow();
    }

    public void closeKeyboard() {
        // Hides the keyboard for the box's window, then reports the hide to EGTJniShell.
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        EGTJniShell.handleKeyboardDidHide();
    }

    public boolean isFullScreenKeyboardMode() {
        return this.inputMethodManager.isFullscreenMode();
    }
}
