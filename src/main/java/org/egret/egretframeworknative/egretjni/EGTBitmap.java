/*
 * Keeps the given context's application context in a static field.
 */
package org.egret.egretframeworknative.egretjni;

import android.content.Context;

public class EGTBitmap {
    private static Context context = null;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
