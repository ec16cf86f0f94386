/*
 * Turns transport messages into connection state and bus events on this handler's looper. A what
 * of 1 updates the shared connected flag, 2 forwards read bytes to the ConnectionManager's
 * protocol, and 6 dispatches a NakEvent, which becomes DEVICE_CONNECTION_FAILED. The connected
 * flag ensures a disconnect is reported as DEVICE_LOST only for a link that had come up.
 */
package com.talnevex.blueredsdk;

import android.os.Handler;
import android.os.Message;

class ConnectionHandler extends Handler {
    final ConnectionManager connection;

    ConnectionHandler(ConnectionManager manager) {
        connection = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: { // connection state change
                switch (msg.arg1) {
                    case 2: // connected
                        Logger.debug("Device Connected!");
                        connection.connected = true;
                        // The AckEvent reaches SdkEventHandler, which starts the session only
                        // while CONNECTING.
                        EventBus.getInstance().dispatchAck(new AckEvent());
                        break;
                    case 1:
                        // An arg1 of 1 clears the flag without any event, so a disconnect that
                        // follows is not reported as a loss.
                        connection.connected = false;
                        break;
                    case 0: // disconnected
                        // Only a drop after a successful connect notifies the protocol and
                        // dispatches ResetEvent. A drop before that only clears the flag.
                        if (connection.connected) {
                            Logger.debug("Device Disconnected!");
                            if (connection.protocol != null) {
                                connection.protocol.onDisconnected();
                            }
                            EventBus.getInstance().dispatchReset(new ResetEvent());
                        }
                        connection.connected = false;
                        break;
                }
                break;
            }
            case 2: { // data read
                byte[] readBuf = (byte[]) msg.obj;
                int len = msg.arg1;
                Logger.verbose("READ " + msg.arg1 + ": " + HexUtils.toHexString(readBuf, len));
                // Assumes a protocol is set. Only the first len bytes of readBuf are valid.
                connection.protocol.onDataReceived(readBuf, len);
                break;
            }
            case 6: // connection failed
                EventBus.getInstance().dispatchNak(new NakEvent());
                break;
        }
    }
}
