/*
 * Declares a public class with no fields or methods.
 */
package org.egret.runtime.keyevent;

public class KeyEventHandler {
}
