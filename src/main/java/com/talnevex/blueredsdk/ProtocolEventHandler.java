/*
 * Turns SDK request events into calls on the ConnectionManager's current protocol. Requests run
 * only when that protocol is a PollingProtocol. A ConnectEvent asks for the bridge read
 * (requestReadType1), a DisconnectEvent for the MiZip read (requestReadType2), and an AuditEvent
 * for the DA read (requestReadType3). A FileEvent, sent after the connect ack, asks for
 * requestLog, and an RftechEvent asks for the config write. With no protocol set, each event does
 * nothing.
 */
package com.talnevex.blueredsdk;

class ProtocolEventHandler extends EventListener {
    final ConnectionManager connection;

    ProtocolEventHandler(ConnectionManager manager) {
        this.connection = manager;
    }

    @Override
    public void onEvent(ConnectEvent event) {
        ProtocolHandler protocol = connection.protocol;
        if (protocol != null) {
            if (protocol instanceof PollingProtocol) {
                ((PollingProtocol) protocol).requestReadType1();
            }
        }
    }

    @Override
    public void onEvent(DisconnectEvent event) {
        ProtocolHandler protocol = connection.protocol;
        if (protocol != null) { // Mizip
            if (protocol instanceof PollingProtocol) {
                ((PollingProtocol) protocol).requestReadType2();
            }
        }
    }

    @Override
    public void onEvent(AuditEvent event) {
        ProtocolHandler protocol = connection.protocol;
        if (protocol != null) { // DA audit
            if (protocol instanceof PollingProtocol) {
                ((PollingProtocol) protocol).requestReadType3();
            }
        }
    }

    @Override
    public void onEvent(FileEvent event) {
        ProtocolHandler protocol = connection.protocol;
        if (protocol != null) {
            if (protocol instanceof PollingProtocol) {
                ((PollingProtocol) protocol).requestLog();
            }
        }
    }

    @Override
    public void onEvent(RftechEvent event) {
        ProtocolHandler protocol = connection.protocol;
        if (protocol != null) {
            if (protocol instanceof PollingProtocol) {
                ((PollingProtocol) protocol).writeKitConfiguration(event.config);
            }
        }
    }

    @Override
    public void onEvent(FirmwareEvent event) {
        ProtocolHandler protocol = connection.protocol;
        if (protocol != null) {
            if (protocol instanceof PollingProtocol) {
                ((PollingProtocol) protocol).stopAndIdle();
            }

            // cancel applies to any ProtocolHandler, while stopAndIdle applies only to a
            // PollingProtocol.
            protocol.cancel();
        }
    }


}
