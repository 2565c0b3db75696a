/*
 * Offers a release method whose body does nothing.
 */
package org.egret.runtime.net;

public class NetContext {
    public void release() {
        // Holds no connection yet.
    }
}
