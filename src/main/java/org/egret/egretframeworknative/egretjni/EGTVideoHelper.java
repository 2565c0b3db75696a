/*
 * Holds a context and a layout, both cleared by destroy, plus a static base URL. The tests show
 * that URL is set to the update URL when one is given, and otherwise to the loader URL's folder.
 */
package org.egret.egretframeworknative.egretjni;

import android.content.Context;
import android.widget.FrameLayout;

public class EGTVideoHelper {
    static String remoteURL = null;
    private Context context;
    private FrameLayout frameLayout;

    public EGTVideoHelper(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
    }

    public static void setRemoteURL(String url) {
        remoteURL = url;
    }

    public void destroy() {
        this.context = null;
        this.frameLayout = null;
    }
}
