package org.egret.example.plugin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The plugin fixture: built into demo.jar, which only the plugin manager's loader reads. */
public class DemoPlugin {
    public void init(Context context, FrameLayout layout) {
        View view = new View(context);
        view.setTag("demo plugin");
        layout.addView(view);
    }
}
