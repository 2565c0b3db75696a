/*
 * Wraps the native game lifecycle for one engine object. start records the game id in GameSession
 * and then starts native code with the engine and the game root, both read from GameOptions.
 * pause, resume and destroy call straight into native code.
 */
package org.egret.egretframeworknative;

import android.content.Context;

import org.egret.egretframeworknative.engine.EgretGameEngineBase;
import org.egret.egretframeworknative.engine.GameOptions;
import org.egret.game.session.GameSession;

class GameManager {
    private final EgretGameEngineBase engine;

    GameManager(Context context, EgretGameEngineBase engine) {
        this.engine = engine;
    }

    private native void nativeStart(EgretGameEngineBase engine, String gameRoot);

    private native void nativePause();

    private native void nativeResume();

    private native void nativeDestroy();

    static native void nativeStop();

    void start() {
        GameSession.start(GameOptions.getInstance().getStringOption(EgretRuntime.OPTION_GAME_ID));
        nativeStart(this.engine, GameOptions.getInstance().getStringOption(EgretRuntime.OPTION_EGRET_GAME_ROOT));
    }

    void pause() {
        nativePause();
    }

    void resume() {
        nativeResume();
    }

    void destroy() {
        nativeDestroy();
    }
}
