/*
 * A bare Android EditText subclass that only passes its Context to the superclass constructor.
 */
package org.egret.egretframeworknative.egretjni;

import android.content.Context;
import android.widget.EditText;

public class EgretEditText extends EditText {
    public EgretEditText(Context context) {
        super(context);
    }
}
