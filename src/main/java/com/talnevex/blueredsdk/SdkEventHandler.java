/*
 * Turns bus events into state changes and listener callbacks for the BlueRedSDKImpl it holds. An
 * AckEvent while CONNECTING starts the session, a KitInfoEvent marks the kit connected and reports
 * its type and status, and a TextEvent delivers a saved file path. Each failure event reports an
 * error and resets the state to NONE, which disconnects.
 */
package com.talnevex.blueredsdk;

class SdkEventHandler extends EventListener {

    final BlueRedSDKImpl sdk;

    SdkEventHandler(BlueRedSDKImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onEvent(AckEvent event) {
        // Acks in any other state are ignored, so only a connect started by setDevice sends the
        // FileEvent that ProtocolEventHandler turns into requestLog.
        if (sdk.state == BlueRedSDKState.CONNECTING) {
            // Connection established with the BlueRed kit, start the session
            EventBus.getInstance().dispatchFile(new FileEvent());
        }
    }

    @Override
    public void onEvent(NakEvent event) {
        sdk.notifyError(ErrorCode.DEVICE_CONNECTION_FAILED);
        sdk.setState(BlueRedSDKState.NONE);
    }

    @Override
    public void onEvent(ResetEvent event) {
        sdk.notifyError(ErrorCode.DEVICE_LOST);
        sdk.setState(BlueRedSDKState.NONE);
    }

    @Override
    public void onEvent(ProtocolErrorEvent event) {
        if (sdk.listener != null) {
            // Both reply bytes go to FrameIdentifier.identifyReply, and its result goes to
            // onBlueRedError.
            sdk.listener.onBlueRedError(FrameIdentifier.identifyReply(new byte[]{event.codeHigh, event.codeLow}));
        }
        sdk.setState(BlueRedSDKState.NONE);
    }

    @Override
    public void onEvent(KitInfoEvent event) {
        // CONNECTED is set before kitType and the callbacks, so onStateChange fires first and the
        // state changes even with no listener.
        sdk.setState(BlueRedSDKState.CONNECTED);

        // Stored regardless of the listener, so later read checks can test it.
        sdk.kitType = event.kitType;
        if (sdk.listener != null) {
            int kitType = sdk.toBlueRedType(event.kitType);
            sdk.listener.onKitBlueRedType(kitType);

            // data needs at least two bytes. Status values other than the four below add no
            // callback beyond onKitBlueRedType, and 0xCA, 0xDA and 0xBA are the read command bytes
            // that FileSaver also checks.
            if (event.data[1] == (byte) 0x01) {  // Wrong Password Code
                sdk.listener.onBlueRedError(BlueRedErrorCode.WRONG_PASSWORD);
            } else if (event.data[1] == (byte) 0xCA) { // CAA File found on BlueRed Kit
                sdk.listener.onPendingAudit(SDKConstants.MIZIP_AUDIT_TYPE);
            } else if (event.data[1] == (byte) 0xDA) { // DAA File found on BlueRed Kit
                sdk.listener.onPendingAudit(SDKConstants.DA_AUDIT_TYPE);
            } else if (event.data[1] == (byte) 0xBA) {
                sdk.listener.onPendingAudit(SDKConstants.BRIDGE_AUDIT_TYPE);
            }
        }
    }

    @Override
    public void onEvent(FinishErrorEvent event) {
        if (sdk.listener != null) {
            sdk.listener.onBlueRedError(BlueRedErrorCode.FINISH_ERROR);
        }
        sdk.setState(BlueRedSDKState.NONE);
    }

    @Override
    public void onEvent(PacketEvent event) {
        if (sdk.listener != null) {
            // The payload is classified by FrameIdentifier.identifyFrame, and the state resets
            // even with no listener.
            int errorCode = FrameIdentifier.identifyFrame(event.payload);
            sdk.listener.onBlueRedError(errorCode);
        }
        sdk.setState(BlueRedSDKState.NONE);
    }

    @Override
    public void onEvent(FileSavingFailedEvent event) {
        sdk.notifyError(ErrorCode.FILE_SAVING_FAILED);
        sdk.setState(BlueRedSDKState.NONE);
    }

    @Override
    public void onEvent(TextEvent event) {
        if (sdk.listener != null) {
            // fileType is the one recorded when the read started.
            sdk.listener.onFileAvailable(sdk.fileType, event.text);
        }
        sdk.setState(BlueRedSDKState.NONE);
    }

    @Override
    public void onEvent(EventConnectionStuck event) {
        sdk.notifyError(ErrorCode.CONNECTION_STUCK);
        sdk.setState(BlueRedSDKState.NONE);
    }
}
