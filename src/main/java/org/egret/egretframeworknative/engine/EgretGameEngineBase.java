/*
 * Abstract class with no members; callers pass anonymous subclasses of it as the engine.
 */
package org.egret.egretframeworknative.engine;

public abstract class EgretGameEngineBase {
}
