package org.egret.egretframeworknative.egretjni;

import java.io.File;
import java.util.ArrayList;

public class TTFUtil {
    private static final ArrayList<String> fonts = new ArrayList<String>();

    public static void initFonts() {
        fonts.clear();
        File[] files = new File("/system/fonts").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".ttf")) {
                    fonts.add(file.getAbsolutePath());
                }
            }
        }
    }
}
