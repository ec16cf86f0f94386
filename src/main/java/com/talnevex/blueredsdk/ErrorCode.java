/*
 * Codes delivered through IBlueRedSDKListener.onError for SDK-side failures, such as missing
 * setup, wrong state, failed or lost connections, folder and file problems, and invalid kit
 * configuration. The values run from 1000 to 1010.
 */
package com.talnevex.blueredsdk;

public class ErrorCode {
    public static final int BLUERED_PARAMS_NOT_SETTED = 1003;
    public static final int DEVICE_CONNECTION_FAILED = 1000;
    public static final int FILE_SAVING_FAILED = 1008;
    public static final int KIT_CONFIGURATION_ERROR = 1010;
    public static final int CONNECTION_STUCK = 1009;
    public static final int DEVICE_LOST = 1001;
    public static final int DEVICE_NOT_CONNECTED = 1005;
    public static final int DEVICE_NOT_SELECTED = 1002;
    public static final int SDK_NOT_INITIALIZED = 1006;
    public static final int WRONG_FOLDER = 1007;
    public static final int WRONG_STATE = 1004;
}
