/*
 * Implements the SDK as a state machine driven by public calls and by bus events handled in
 * SdkEventHandler. Callers must init, then setParams, then setDevice. The state then moves from
 * NONE to CONNECTING, and a KitInfoEvent moves it to CONNECTED. Each read or write first passes
 * canStartOperation, records its file type and folder, goes BUSY and dispatches an event that
 * ProtocolEventHandler turns into a protocol request. Results and failures come back as events,
 * and each move to NONE requests a disconnect through setState.
 */
package com.talnevex.blueredsdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.File;

class BlueRedSDKImpl extends BlueRedSDK {
    /**
     * Added to the EventBus only in init, so no bus events reach this instance before init runs.
     */
    private EventListener eventHandler;

    protected SessionConfig protocol;
    protected ConnectionManager connection;
    protected Context context;
    protected BluetoothDevice device;

    protected boolean initialized = false;
    protected boolean paramsSet = false;

    /**
     * Written only through setState, which also tells the listener about each change.
     */
    protected BlueRedSDKState state = BlueRedSDKState.NONE;
    protected IBlueRedSDKListener listener;

    /**
     * Folder given to the current read. FileSaver reads it through getFolderPath, and null means
     * no folder was given.
     */
    private String folderPath;
    private boolean stripHeaderFooter = false;
    /**
     * SDKConstants audit type of the current read, reported back with each data or file callback.
     */
    protected int fileType;
    /**
     * Raw kit type byte, stored by SdkEventHandler when kit info arrives. The read checks compare
     * it with 66.
     */
    protected int kitType;

    @Override
    public int getVersion() {
        return 6;
    }

    BlueRedSDKImpl() {
        eventHandler = new SdkEventHandler(this);
    }

    @Override
    public void init(Context ctx) {
        // Repeated calls are ignored, so the first context and connection stay in use.
        if (!initialized) {
            initialized = true;
            context = ctx;
            connection = ConnectionManager.initialize(ctx);
            EventBus.getInstance().addListener(eventHandler);
        }
    }

    protected String getFolderPath() {
        return folderPath;
    }

    /**
     * Reports the data with the recorded file type. The move to NONE that follows disconnects, so
     * each completed read ends the link.
     */
    protected void onDataReceived(byte[] data) {
        if (listener != null) {
            listener.onDataAvailable(fileType, data);
        }
        setState(BlueRedSDKState.NONE);
    }

    protected void onKitConfigWritten() {
        if (listener != null) {
            listener.onKitConfigurationWrited();
        }
        setState(BlueRedSDKState.NONE);
    }

    @Override
    public boolean setParams(byte role, String operatorId, String machineId, String password, boolean compatibilityMode) {
        // Each call replaces the previous config, so paramsSet reflects only the latest configure
        // result.
        protocol = new SessionConfig();
        paramsSet = protocol.configure(role, operatorId, machineId, password, compatibilityMode);
        return paramsSet;
    }

    @Override
    public void setDevice(BluetoothDevice device) {
        // A null device is dropped without any error callback.
        if (device != null) {
            if (isReadyToConnect()) {
                // CONNECTING is set before connect so that SdkEventHandler's AckEvent check sees
                // it.
                setState(BlueRedSDKState.CONNECTING);
                this.device = device;
                connection.connect(device);
            }
        }
    }

    @Override
    public BlueRedSDKState getState() {
        return state;
    }

    void setState(BlueRedSDKState state) {
        // Same-state calls do nothing, so listeners get no repeated onStateChange and NONE does
        // not request a second disconnect.
        if (state != this.state) {
            this.state = state;
            if (state == BlueRedSDKState.NONE) {
                // The disconnect is requested before onStateChange(NONE) runs.
                connection.disconnect();
            }
            if (listener != null)
                listener.onStateChange(this.state);
        }
    }

    @Override
    public void setListener(IBlueRedSDKListener listener) {
        this.listener = listener;
    }

    @Override
    public void readDAAudit() {
        readDAAudit(null);
    }

    @Override
    public void readDAAudit(String path) {
        // 66 is the raw type byte of a bridge kit
        if (canStartOperation(kitType == 66, path)) {
            // The folder and type are recorded before the event goes out, so results arriving
            // through the bus find them set.
            startOperation(path, SDKConstants.DA_AUDIT_TYPE);
            EventBus.getInstance().dispatchAudit(new AuditEvent());
        }
    }

    @Override
    public void readMiZipAudit() {
        readMiZipAudit(null);
    }

    @Override
    public void readMiZipAudit(String path) {
        if (canStartOperation(kitType == 66, path)) {
            startOperation(path, SDKConstants.MIZIP_AUDIT_TYPE);
            // MiZip reads are dispatched as a DisconnectEvent, which ProtocolEventHandler turns
            // into requestReadType2.
            EventBus.getInstance().dispatchDisconnect(new DisconnectEvent());
        }
    }

    @Override
    public void readBridgeAudit() {
        readBridgeAudit(null);
    }

    @Override
    public void readBridgeAudit(String path) {
        // This is the inverse test: only a kit whose raw type is 66 may run this read.
        if (canStartOperation(kitType != 66, path)) {
            startOperation(path, SDKConstants.BRIDGE_AUDIT_TYPE);
            // Dispatched as a ConnectEvent, which ProtocolEventHandler handles as
            // requestReadType1.
            EventBus.getInstance().dispatchConnect(new ConnectEvent());
        }
    }

    private void startOperation(String path, int fileType) {
        folderPath = path;
        this.fileType = fileType;
        setState(BlueRedSDKState.BUSY);
    }

    /**
     * The checks run in order: connected state, then kit type, then folder. Only the first failure
     * is reported, and a null path skips the folder check.
     */
    private boolean canStartOperation(boolean wrongKitType, String path) {
        if (state != BlueRedSDKState.CONNECTED) {
            notifyError(ErrorCode.DEVICE_NOT_CONNECTED);
            return false;
        } else if (wrongKitType) {
            notifyBlueRedError(BlueRedErrorCode.WRONG_KIT_TYPE_FOR_COMMAND);
            return false;
        }

        if (path != null) {
            File folder = new File(path);
            // The result of mkdirs is ignored and exists() decides, so a folder that was already
            // there passes.
            folder.mkdirs();
            if (!folder.exists()) {
                notifyError(ErrorCode.WRONG_FOLDER);
                return false;
            }
        }

        return true;
    }

    @Override
    public void removeHeaderAndFooter(boolean remove) {
        this.stripHeaderFooter = remove;
    }

    protected boolean isStripHeaderFooter() {
        return stripHeaderFooter;
    }

    @Override
    public void cancelOperation() {
        // Only a BUSY session sends the protocol stop event. The state then goes to NONE in every
        // case, which disconnects unless it was already NONE.
        if (state == BlueRedSDKState.BUSY) {
            EventBus.getInstance().dispatchFirmware(new FirmwareEvent());
        }
        setState(BlueRedSDKState.NONE);
    }

    protected SessionConfig getProtocol() {
        // Null whenever the latest setParams call failed or none has been made.
        return paramsSet ? protocol : null;
    }

    private boolean isReadyToConnect() {
        boolean ready = initialized && paramsSet && state == BlueRedSDKState.NONE;
        if (!ready) {
            // Reports only the first unmet condition. For example, if the SDK is initialized but
            // has no params while CONNECTED, this yields BLUERED_PARAMS_NOT_SETTED, not
            // WRONG_STATE.
            notifyError(!initialized ? ErrorCode.SDK_NOT_INITIALIZED : (!paramsSet ? ErrorCode.BLUERED_PARAMS_NOT_SETTED : (state != BlueRedSDKState.NONE ? ErrorCode.WRONG_STATE : 0)));
        }
        return ready;
    }

    /**
     * ErrorCode values go to onError, while notifyBlueRedError sends BlueRedErrorCode values to
     * onBlueRedError. Both do nothing without a listener.
     */
    void notifyError(int code) {
        if (listener != null) {
            listener.onError(code);
        }
    }

    private void notifyBlueRedError(int code) {
        if (listener != null) {
            listener.onBlueRedError(code);
        }
    }

    // Maps the raw kit type byte to the public SDK kit type
    int toBlueRedType(byte type) {
        switch (type) {
            case 88:
                return SDKConstants.FIXED_BR_TYPE;
            case 80:
                return SDKConstants.PORTABLE_BR_TYPE;
            case 66:
                return SDKConstants.BRIDGE_BR_TYPE;
        }
        // Unknown raw types give -1.
        return -1;
    }

    @Override
    public void writeKitConfiguration(KitConfiguration kitConfig) {
        // Any kit type may be configured and no folder is used, but the session must be CONNECTED.
        if (canStartOperation(false, null)) {
            if (validateConfiguration(kitConfig)) {
                // BUSY is set only after validation passes, so a rejected config leaves the state
                // CONNECTED.
                setState(BlueRedSDKState.BUSY);
                EventBus.getInstance().dispatchRftech(new RftechEvent(kitConfig));
            }
        }
    }

    /**
     * Stops at the first invalid field and reports KIT_CONFIGURATION_ERROR for each. The kit code
     * must be exactly 19 characters. The manager code and the three passwords must be 0 to
     * 99999999, and the security and pass codes must be 0 to 65535; for example, an mSecurityCode
     * of 70000 fails. mLoadingKitCodeEnabled is not checked, and kitConfig must be non-null.
     */
    private boolean validateConfiguration(KitConfiguration kitConfig) {
        if(kitConfig.mKitCode == null || kitConfig.mKitCode.length() != 19) {
            notifyError(ErrorCode.KIT_CONFIGURATION_ERROR);
            return false;
        } else if(kitConfig.mManagerCode < 0 || kitConfig.mManagerCode > 99999999) {
            notifyError(ErrorCode.KIT_CONFIGURATION_ERROR);
            return false;
        } else if(kitConfig.mAdminPassword < 0 || kitConfig.mAdminPassword > 99999999) {
            notifyError(ErrorCode.KIT_CONFIGURATION_ERROR);
            return false;
        } else if(kitConfig.mTechnicianPassword < 0 || kitConfig.mTechnicianPassword > 99999999) {
            notifyError(ErrorCode.KIT_CONFIGURATION_ERROR);
            return false;
        } else if(kitConfig.mLoaderPassword < 0 || kitConfig.mLoaderPassword > 99999999) {
            notifyError(ErrorCode.KIT_CONFIGURATION_ERROR);
            return false;
        } else if(kitConfig.mSecurityCode < 0 || kitConfig.mSecurityCode > 65535) {
            notifyError(ErrorCode.KIT_CONFIGURATION_ERROR);
            return false;
        } else if(kitConfig.mPassCode < 0 || kitConfig.mPassCode > 65535) {
            notifyError(ErrorCode.KIT_CONFIGURATION_ERROR);
            return false;
        }
        return true;
    }
}
