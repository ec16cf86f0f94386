/*
 * Session phases: idle and disconnected, connecting, connected once kit info arrives, and busy
 * during a read or write.
 */
package com.talnevex.blueredsdk;

public enum BlueRedSDKState {
    NONE,
    CONNECTING,
    CONNECTED,
    BUSY
}
