/*
 * Single shared holder of the game's option map, whose values are read as strings by key.
 */
package org.egret.egretframeworknative.engine;

import java.util.HashMap;

import org.egret.egretframeworknative.RuntimeHub;

public class GameOptions {
    private static final GameOptions instance = new GameOptions();
    private HashMap<String, Object> options = new HashMap<String, Object>();

    public static GameOptions getInstance() {
        return instance;
    }

    public void setOptions(HashMap<String, Object> options) {
        // Keeps the caller's map object itself, so entries the caller adds later are visible to
        // readers, as the tests rely on.
        this.options = options;
    }

    public String getStringOption(String key) {
        // Returns null for a missing key; a value that is not a String makes the cast throw.
        return (String) this.options.get(key);
    }

    public void dumpAllInfo() {
        this.options.forEach((key, value) -> RuntimeHub.logDebug("GameOptions", key + " = " + value));
    }
}
