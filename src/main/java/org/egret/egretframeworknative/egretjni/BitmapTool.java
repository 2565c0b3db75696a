/*
 * Offers a static release method whose body does nothing.
 */
package org.egret.egretframeworknative.egretjni;

public class BitmapTool {
    public static void releaaseBitmapTool() {
        // keeps no bitmap yet
    }
}
