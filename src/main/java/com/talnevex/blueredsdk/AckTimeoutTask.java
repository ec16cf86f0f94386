/*
 * Runnable that, if the protocol still holds a last command (anything but -1), logs an ACK timeout
 * and sends that command again.
 */
package com.talnevex.blueredsdk;

class AckTimeoutTask implements Runnable {
    final PollingProtocol protocol;

    AckTimeoutTask(PollingProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void run() {
        if (protocol.lastCommand != -1) {
            Logger.error("ACK Timeout Expired...");

            protocol.resendLastCommand();
        }
    }
}
