/*
 * Checks plugin loading from the config placed in the game options. Jars found under the app's
 * EgretPlugin folder are copied to the files folder, each listed class is loaded and given the
 * layout, and listed native libraries are passed on. A config without the plugins key, a missing
 * jar, or a jar that cannot be copied loads nothing.
 */
package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.Engine;

public class EgretPluginManagerTest extends RuntimeTestCase {
    static final String DEMO = "{\"plugins\":[{\"name\":\"demo\",\"class\":\"org.egret.example.plugin.DemoPlugin\"}]}";

    EgretRuntime startWith(String conf) {
        // Puts the config into the shared option map before starting a fresh runtime.
        this.options.put(EgretRuntime.OPTION_EGRET_PLUGIN_CONF, conf);
        return start();
    }

    @Test
    public void pluginsAreCopiedLoadedEachFromItsClassAndInitedWithTheLayout() throws Exception {
        File dir = this.activity.getDir("EgretPlugin", 0);
        for (String name : new String[]{"demo", "other", "gone"}) {
            Files.copy(Paths.get("target/demo.jar"), new File(dir, name + ".jar").toPath());
        }
        Files.write(new File(dir, "libdemo.so").toPath(), new byte[]{1});
        // Adds two entries to the demo config: another class from the same jar, and a class named
        // Gone that cannot be loaded.
        EgretRuntime runtime = startWith(DEMO.replace("]", ",{\"name\":\"other\",\"class\":\"org.egret.example.plugin.DemoPlugin$Other\"},"
                + "{\"name\":\"gone\",\"class\":\"Gone\"}]"));
        EgretPluginManager.initPlugins();
        assertEquals("DemoPlugin", EgretPluginManager.getPlugin("demo").getClass().getSimpleName());
        assertEquals("Other", EgretPluginManager.getPlugin("other").getClass().getSimpleName());
        // A class that fails to load leaves no plugin registered under its name.
        assertNull(EgretPluginManager.getPlugin("gone"));
        // The demo plugin's view is the layout's third child.
        assertEquals("demo plugin", runtime.frameLayout.getChildAt(2).getTag());
        File lib = new File(this.activity.getFilesDir(), "libdemo.so");
        assertTrue(lib.exists() && new File(this.activity.getFilesDir(), "demo.jar").exists());
        // The second recorded call passes the path of the copied library.
        assertEquals("setLibs [" + lib.getAbsolutePath() + "]", Engine.received.get(1));
    }

    @Test
    public void configWithoutPluginsOrAPluginWithoutAJarOrWhoseJarCannotBeCopiedLoadsNothing() {
        startWith("{}");
        EgretPluginManager.initPlugins();
        assertNull(EgretPluginManager.getPlugin("demo"));
        assertTrue(ShadowLog.getLogsForTag("TestPluginManager").get(0).msg.contains("key:plugins"));
        startWith(DEMO);
        EgretPluginManager.initPlugins();
        assertNull(EgretPluginManager.getPlugin("demo"));
        // A folder named demo.jar cannot be copied as a file, so the plugin still fails to load.
        new File(this.activity.getDir("EgretPlugin", 0), "demo.jar").mkdir();
        startWith(DEMO);
        EgretPluginManager.initPlugins();
        assertNull(EgretPluginManager.getPlugin("demo"));
    }
}
