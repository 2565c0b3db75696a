package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.Engine;

public class EgretPluginManagerTest extends RuntimeTestCase {
    static final String DEMO = "{\"plugins\":[{\"name\":\"demo\",\"class\":\"org.egret.example.plugin.DemoPlugin\"}]}";

    EgretRuntime startWith(String conf) {
        EgretPluginManager.pluginClass = null;
        this.options.put(EgretRuntime.OPTION_EGRET_PLUGIN_CONF, conf);
        return start();
    }

    @Test
    public void pluginIsCopiedLoadedAndInitedWithTheLayout() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "EgretPlugin");
        dir.mkdirs();
        Files.copy(Paths.get("target/demo.jar"), new File(dir, "demo.jar").toPath());
        Files.write(new File(dir, "libdemo.so").toPath(), new byte[]{1});
        EgretRuntime runtime = startWith(DEMO);
        EgretPluginManager.initPlugins();
        assertEquals("org.egret.example.plugin.DemoPlugin", EgretPluginManager.getPlugin("demo").getClass().getName());
        assertEquals("demo plugin", runtime.frameLayout.getChildAt(2).getTag());
        File lib = new File(this.activity.getFilesDir(), "libdemo.so");
        assertTrue(lib.exists() && new File(this.activity.getFilesDir(), "demo.jar").exists());
        assertEquals("setLibs [" + lib.getAbsolutePath() + "]", Engine.received.get(1));
    }

    @Test
    public void configWithoutPluginsOrAPluginWithoutAJarLoadsNothing() {
        startWith("{}");
        EgretPluginManager.initPlugins();
        assertNull(EgretPluginManager.getPlugin("demo"));
        assertTrue(ShadowLog.getLogsForTag("TestPluginManager").get(0).msg.contains("key:plugins"));
        startWith(DEMO);
        EgretPluginManager.initPlugins();
        assertNull(EgretPluginManager.getPlugin("demo"));
    }
}
