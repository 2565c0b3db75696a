/*
 * Declares a package-private class with no fields or methods.
 */
package org.egret.egretframeworknative;

class DataHandler {
}
