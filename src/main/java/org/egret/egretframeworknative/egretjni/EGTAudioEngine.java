/*
 * Stores the given context's application context, not the context itself, in a static field.
 */
package org.egret.egretframeworknative.egretjni;

import android.content.Context;

public class EGTAudioEngine {
    private static Context context = null;

    public static void initEGTAudioEngine(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
