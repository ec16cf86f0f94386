/*
 * Error codes delivered through onBlueRedError, kept apart from ErrorCode values sent to onError.
 * WRONG_KIT_TYPE_FOR_COMMAND shares 1006 with SDK_NOT_INITIALIZED, so listeners tell them apart by
 * which callback fired.
 */
package com.talnevex.blueredsdk;

public class BlueRedErrorCode {
    public static final int WRONG_PASSWORD = 100;
    public static final int KIT_NOT_CONNECTED = 101;
    public static final int COMMAND_ALREADY_IN_PROGRESS = 102;
    public static final int PROFILE_NOT_ENABLED = 103;

    public static final int COMMUNICATION_ERROR = 200;
    public static final int WRONG_PASS_OR_SECURITY_CODE = 201;
    public static final int WRONG_MANAGER_CODE = 203;
    public static final int KIT_BUSY = 204;
    public static final int FINISH_ERROR = 205;
    public static final int WRONG_KIT_TYPE_FOR_COMMAND = 1006;
}
