/*
 * Runnable that calls finish on the protocol only if it is still in the cFinishing state when it
 * runs.
 */
package com.talnevex.blueredsdk;

class FinishingTask implements Runnable {
    final PollingProtocol protocol;

    FinishingTask(PollingProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void run() {
        if (protocol.state == PollingProtocol.ProtocolState.cFinishing) {
            protocol.finish();
        }
    }
}
