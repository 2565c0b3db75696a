/*
 * Holds the app's AssetManager and deletes folder trees recursively.
 */
package org.egret.egretframeworknative.egretjni;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;

public class FileTool {
    private static AssetManager assetManager = null;

    public static void setAssetManager(Context context) {
        assetManager = context.getAssets();
    }

    /**
     * Deletes the children depth first, then the path itself. A file or a missing path lists no
     * children and is simply deleted. The result is true whenever the path no longer exists
     * afterwards.
     */
    public static boolean DeleteFolder(String path) {
        File folder = new File(path);
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFolder(child.getAbsolutePath());
            }
        }
        folder.delete();
        return !folder.exists();
    }
}
