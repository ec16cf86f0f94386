package com.talnevex.blueredsdk;

interface SessionControl {
    void start(String path, boolean firmwareUpgrade);
    void sendData(byte[] data);
    void stop();
}
