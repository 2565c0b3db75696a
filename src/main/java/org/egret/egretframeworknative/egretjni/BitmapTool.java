package org.egret.egretframeworknative.egretjni;

public class BitmapTool {
    public static void releaaseBitmapTool() {
        // The tool keeps no bitmap yet, so there is nothing to release.
    }
}
