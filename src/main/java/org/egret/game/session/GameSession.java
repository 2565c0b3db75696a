/*
 * Keeps the current game id in a static field: start sets it and stop clears it to null.
 */
package org.egret.game.session;

public class GameSession {
    private static String gameId = null;

    public static void start(String id) {
        gameId = id;
    }

    public static void stop() {
        gameId = null;
    }
}
