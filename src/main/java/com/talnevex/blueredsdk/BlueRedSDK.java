/*
 * Public SDK API, obtained through BlueRedSDKManager.get. The implementation needs init, then
 * setParams, then setDevice while idle. Audit reads and writeKitConfiguration are accepted only
 * after the kit reports CONNECTED, and results arrive through the listener.
 */
package com.talnevex.blueredsdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public abstract class BlueRedSDK {

    public abstract int getVersion();

    public abstract void init(Context ctx);

    public abstract boolean setParams(byte role, String operator, String terminal, String password, boolean simpleMode);

    public abstract void setListener(IBlueRedSDKListener listener);

    public abstract BlueRedSDKState getState();

    public abstract void setDevice(BluetoothDevice device);

    public abstract void removeHeaderAndFooter(boolean remove);

    public abstract void readDAAudit();
    /**
     * A null path skips the folder check, and no folder is recorded for the read.
     */
    public abstract void readDAAudit(String path);

    public abstract void readMiZipAudit();
    public abstract void readMiZipAudit(String path);

    public abstract void readBridgeAudit();
    public abstract void readBridgeAudit(String path);

    public abstract void writeKitConfiguration(KitConfiguration kitConfig);

    public abstract void cancelOperation();

}
