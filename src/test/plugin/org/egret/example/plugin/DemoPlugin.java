/*
 * init adds an empty View tagged "demo plugin" to the given layout; Other has no members.
 */
package org.egret.example.plugin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class DemoPlugin {
    public void init(Context context, FrameLayout layout) {
        View view = new View(context);
        view.setTag("demo plugin");
        layout.addView(view);
    }

    public static class Other {
    }
}
