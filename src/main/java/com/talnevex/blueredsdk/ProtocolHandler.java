/*
 * Contract for a protocol that ConnectionHandler feeds with raw bytes and disconnects, and that
 * ProtocolEventHandler cancels.
 */
package com.talnevex.blueredsdk;

abstract class ProtocolHandler {

    public abstract void onDataReceived(byte[] data, int len);

    public abstract void onDisconnected();

    public abstract void cancel();
}
