/*
 * Callbacks the SDK uses to report kit type, pending audits, errors, state changes and results.
 * Each call is skipped when no listener is set.
 */
package com.talnevex.blueredsdk;

public interface IBlueRedSDKListener {
    void onKitBlueRedType(int kitType);

    void onPendingAudit(int fileType);

    void onError(int code);

    void onBlueRedError(int code);

    void onStateChange(BlueRedSDKState state);

    void onFileAvailable(int fileType, String path);

    void onDataAvailable(int fileType, byte[] data);

    void onKitConfigurationWrited();
}
