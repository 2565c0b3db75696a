/*
 * Declares a public class with no fields, constructors or methods.
 */
package org.egret.android.gameloader;

public class GameLoader {
}
