/*
 * Collects the names of .ttf files in the system fonts folder; the array stays null if the folder
 * cannot be listed.
 */
package org.egret.egretframeworknative.egretjni;

import java.io.File;

public class TTFUtil {
    private static String[] fonts = null;

    public static void initFonts() {
        fonts = new File("/system/fonts").list((dir, name) -> name.endsWith(".ttf"));
    }
}
