/*
 * Lazily creates one BlueRedSDKImpl on the first call and returns that same instance on every
 * later call.
 */
package com.talnevex.blueredsdk;

public class BlueRedSDKManager {
    private static BlueRedSDK instance;

    public static BlueRedSDK get() {
        BlueRedSDKManager.instance = instance != null ? instance : new BlueRedSDKImpl();
        return BlueRedSDKManager.instance;
    }
}
