/*
 * Public entry point for the native EvaDts and EvaDtsConf operations. Both store the caller's
 * notifier in the shared core and hand the file's path to the native library. setBtle configures
 * the Bluetooth link that the core's VmiBtLib manages and passes the address on. getLibVersion
 * reports this library's, the Bluetooth library's or the native library's version, depending on
 * mode.
 */
package com.fenvonix.vmievalib;

import android.content.Context;

import java.io.File;

public class VmiEvaLib {

    private final VmiEvaLibCore core;

    public final static String VERSION = "1.5";

    // Return codes
    public final static int RETCODE_SUCCESS = 0;
    public final static int RETCODE_ERR_SYSTEM = 1;
    public final static int RETCODE_ERR_NODEVICE = 3;
    public final static int RETCODE_ERR_PERMISSION = 151;
    public final static int RETCODE_ERR_BUSY = 187;
    public final static int RETCODE_ERR_COMM = 204;
    public final static int RETCODE_ERR_PARAM = 5;

    public final static int RETCODE_ERR_NOTIMPL = 127;

    public final static int RETCODE_ERR_SOFTWARE = 202;
    public final static int RETCODE_ERR_PASSWORD = 6;
    public final static int RETCODE_ERR_COMDATA = 205;

    // Message IDs
    public final static int MSG_AUDIT_INT = 1;



    public VmiEvaLib() {
        core = new VmiEvaLibCore();
    }

    public int EvaDts(final int portType, final int baudrate, final boolean showProgress, final File dtsPayload, final VmiEvaLibMsgNotifier notifier) {
        // A null file is the only argument checked here.
        if (dtsPayload == null) {
            return RETCODE_ERR_PARAM;
        }

        // The notifier stays in the core after the call returns and is replaced by the next EvaDts
        // or EvaDtsConf call; null is allowed and silences messages.
        core.notifier = notifier;

        // The File is passed as the path string it was built from, without resolving it to an
        // absolute path.
        return VmiEvaLibCore.nativeLib.EvaDts(portType, baudrate, showProgress, dtsPayload.toString());
    }

    public int EvaDtsConf(final int commDevice, final int configData, final File conf, final VmiEvaLibMsgNotifier notifier) {
        if (conf == null) {
            return RETCODE_ERR_PARAM;
        }

        core.notifier = notifier;

        return VmiEvaLibCore.nativeLib.EvaDtsConf(commDevice, configData, conf.toString());
    }

    public int getLibVersion(final int mode, final StringBuffer version) {
        version.setLength(0);

        // version is emptied first, so a RETCODE_ERR_PARAM result leaves it empty.
        if (mode == 0) {
            version.append(VERSION);
            return RETCODE_SUCCESS;
        }

        // Modes above 4 are rejected; negative modes pass on to the native library.
        if (mode > 4) {
            return RETCODE_ERR_PARAM;
        }

        // Mode 3 reports the bluetooth library version, other modes come from the native library
        if (mode == 3) {
            return core.btLib.getLibVersion(version);
        }

        return VmiEvaLibCore.nativeLib.getLibVersion(mode, version);
    }

    // Set bt address(6 bytes) and bt context
    public int setBtle(final Context ctx, final byte[] btAdrs) {
        return core.setupBluetooth(ctx, btAdrs);
    }
}
