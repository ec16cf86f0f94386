/*
 * Holds two reply bytes that SdkEventHandler passes together to FrameIdentifier.identifyReply.
 */
package com.talnevex.blueredsdk;

class ProtocolErrorEvent {
    public final byte codeHigh;
    public final byte codeLow;

    public ProtocolErrorEvent(byte high, byte low) {
        codeHigh = high;
        codeLow = low;
    }
}
