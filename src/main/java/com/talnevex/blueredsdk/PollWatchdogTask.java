/*
 * While the protocol is active, each run either reports a stuck link on the event bus or sends the
 * next request for the current state. In cPolling it sends command 16, and in cStsRead it sends
 * command 18. When a state's counter limit is passed, it drops the protocol to cIdle instead of
 * sending.
 */
package com.talnevex.blueredsdk;

class PollWatchdogTask implements Runnable {
    final PollingProtocol protocol;

    PollWatchdogTask(PollingProtocol protocol){
        this.protocol = protocol;
    }

    @Override
    public void run() {
        if(protocol.active){
            if(protocol.isLinkAlive()) {
                if (protocol.state == PollingProtocol.ProtocolState.cPolling) {
                    // Post-increment compares the old value, so counts 0 to 119 each send a poll
                    // (120 polls), and the 121st run switches to idle.
                    if (protocol.pollCount++ < 120)
                        protocol.sendCommand((byte) 16, new byte[0]);
                    else {
                        Logger.error("You cannot send more than 120 poll command");

                        protocol.setState(PollingProtocol.ProtocolState.cIdle);
                    }
                } else if(protocol.state == PollingProtocol.ProtocolState.cStsRead){
                    // Same pattern: 500 status reads are sent, then the next run sets cIdle.
                    if(protocol.stsCount++ < 500)
                        protocol.sendCommand((byte) 18, new byte[0]);
                    else {
                        Logger.error("You cannot send more than 500 sts command");

                        protocol.setState(PollingProtocol.ProtocolState.cIdle);
                    }
                }
            }
            else{
                Logger.error("Connection stuck! Resetting...");
                EventBus.getInstance().dispatchConnectionStuck(new EventConnectionStuck());
            }
        }
    }
}
