/*
 * Carries the raw kit type byte and the reply bytes. data[1] selects the status that gets
 * reported.
 */
package com.talnevex.blueredsdk;

class KitInfoEvent {
    public final byte kitType;
    public final byte[] data;

    public KitInfoEvent(byte type, byte[] bytes) {
        kitType = type;
        data = bytes;
    }
}
