/*
 * Singleton that links a Bluetooth transport to the polling protocol. The constructor creates the
 * protocol and registers a protocol event listener on the event bus. initialize stores the Context
 * and then connect uses it. connect builds a new BluetoothTransport and starts it with the secure
 * flag from SessionConfig, or true when no config exists. send writes only while the connected
 * flag is set and otherwise tears the session down.
 */
package com.talnevex.blueredsdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

class ConnectionManager {
    private final static ConnectionManager INSTANCE = new ConnectionManager();

    SessionControl transport;
    Context context;
    ProtocolHandler protocol;
    boolean connected = false;

    private final Handler handler = new ConnectionHandler(this);
    private EventListener listener = new ProtocolEventHandler(this);

    public ConnectionManager() {
        this.protocol = new PollingProtocol(context);
        EventBus.getInstance().addListener(listener);
    }

    public static ConnectionManager initialize(Context context) {
        INSTANCE.context = context;

        return INSTANCE;
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void disconnect() {
        // Clearing the flag first stops send from writing while the protocol and transport shut
        // down.
        connected = false; // a disconnect asked for is no lost device
        if(protocol != null) {
            protocol.onDisconnected();
        }

        if(transport != null) {
            transport.stop();
        }
    }

    public void connect(BluetoothDevice device) {
        // A null device or a null address ends the call without creating or starting a transport.
        if (device == null)
            return;

        //Get the device MAC address
        String address = device.getAddress();
        if (address == null) {
            return;
        }

        transport = new BluetoothTransport(context, handler);

        //Attempt to connect to the device
        boolean secure = true;

        SessionConfig config = ((BlueRedSDKImpl) BlueRedSDKManager.get()).getProtocol();

        if(config != null) {
            secure = config.isSecure();
        }

        transport.start(address, secure);
    }

    public void send(byte[] bytes) {
        if(connected && transport != null) {
            Logger.verbose("WRITE: " + HexUtils.toHexString(bytes));
            transport.sendData(bytes);
        }
        else {
            Logger.error("Device NOT connected");
            // Sending while disconnected triggers a full disconnect, so the protocol is notified
            // and any transport is stopped.
            disconnect();
        }
    }
}
