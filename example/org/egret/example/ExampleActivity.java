/*
 * Hosts the game runtime in one activity. onCreate fills the shared GameOptions map, builds an
 * EgretRuntime, initialises it with an empty engine subclass and shows the runtime's frame layout
 * as the content view. The other lifecycle callbacks forward resume, pause, and a
 * stop-then-destroy sequence to that same runtime.
 */
package org.egret.example;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.util.HashMap;

import org.egret.egretframeworknative.EgretRuntime;
import org.egret.egretframeworknative.engine.EgretGameEngineBase;
import org.egret.egretframeworknative.engine.GameOptions;

/** The app's part: sets the options, starts the runtime, shows its layout and drives its lifecycle. */
public class ExampleActivity extends Activity {
    EgretRuntime runtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put(EgretRuntime.OPTION_EGRET_GAME_ROOT, new File(getFilesDir(), "egret").getAbsolutePath());
        options.put(EgretRuntime.OPTION_GAME_LOADER_URL, "http://localhost:8080/game/index.json");
        options.put(EgretRuntime.OPTION_GAME_ID, "example");
        // The options must be in place before init, because starting the game reads the game id
        // and root from GameOptions.
        GameOptions.getInstance().setOptions(options);
        this.runtime = new EgretRuntime();
        this.runtime.init(this, new EgretGameEngineBase() {
        });
        setContentView(this.runtime.getFrameLayout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.runtime.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.runtime.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops the game and destroys the runtime before the activity's own teardown runs.
        this.runtime.stopGame();
        this.runtime.destroy2();
        super.onDestroy();
    }
}
