/*
 * Base class for the runtime tests. Each test gets a fresh Engine record, a Robolectric activity,
 * and a shared option map holding game id g1, a game root under the files folder and a loader URL.
 * start builds, initialises and lays out a runtime, then idles the main looper so any posted work
 * has run.
 */
package org.egret.egretframeworknative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

import org.egret.egretframeworknative.engine.EgretGameEngineBase;
import org.egret.egretframeworknative.engine.GameOptions;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
abstract class RuntimeTestCase {
    Activity activity;
    File gameRoot;
    HashMap<String, Object> options = new HashMap<String, Object>();

    @Before
    public void setUp() {
        Engine.reset();
        this.activity = Robolectric.setupActivity(Activity.class);
        this.gameRoot = new File(this.activity.getFilesDir(), "game");
        this.options.put(EgretRuntime.OPTION_EGRET_GAME_ROOT, this.gameRoot.getPath());
        this.options.put(EgretRuntime.OPTION_GAME_ID, "g1");
        this.options.put(EgretRuntime.OPTION_GAME_LOADER_URL, "http://localhost/game/loader.json");
        // The map is shared by reference, so options a test adds later still reach the runtime.
        GameOptions.getInstance().setOptions(this.options);
    }

    EgretRuntime start() {
        EgretRuntime runtime = new EgretRuntime();
        runtime.init(this.activity, new EgretGameEngineBase() {
        });
        runtime.getFrameLayout();
        idle();
        return runtime;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
