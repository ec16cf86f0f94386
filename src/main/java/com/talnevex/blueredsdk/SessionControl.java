/*
 * Starts a session to an address, optionally secure, sends bytes over it, and stops it.
 */
package com.talnevex.blueredsdk;

interface SessionControl {
    void start(String address, boolean secure);
    void sendData(byte[] data);
    void stop();
}
