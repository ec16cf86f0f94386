/*
 * Holds a type byte and a payload array, stored by reference as given.
 */
package com.talnevex.blueredsdk;

class PacketEvent {
    public byte type;
    public byte[] payload;
    public PacketEvent(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }
}
