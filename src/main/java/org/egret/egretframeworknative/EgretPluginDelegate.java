/*
 * Declares a public interface with no methods or constants.
 */
package org.egret.egretframeworknative;

public interface EgretPluginDelegate {
}
