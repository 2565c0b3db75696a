/*
 * Plain FrameLayout subclass that only passes its context to the superclass.
 */
package org.egret.egretframeworknative;

import android.content.Context;
import android.widget.FrameLayout;

public class RuntimeFrameLayout extends FrameLayout {
    public RuntimeFrameLayout(Context context) {
        super(context);
    }
}
