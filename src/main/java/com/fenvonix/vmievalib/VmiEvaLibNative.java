/*
 * Bridges the Java side and the JNI library. The native methods carry out configuration and
 * transfers. The private methods give native code, which JNI lets call private members, access to
 * the core's Bluetooth link and notifier.
 */
package com.fenvonix.vmievalib;

class VmiEvaLibNative {

    static {
        // Runs when the class is first initialized, in VmiEvaLibCore's constructor; a missing
        // library throws UnsatisfiedLinkError there.
        System.loadLibrary("VmiEvaLib-jni");
    }

    private final VmiEvaLibCore core;

    public VmiEvaLibNative(final VmiEvaLibCore core) {
        this.core = core;
    }

    private int btleOpen() {
        return core.btLib.btleOpen();
    }

    private void btleClose() {
        core.btLib.btleClose();
    }

    private int btleTx(final byte[] sndBuffer, final int length) {
        return core.btLib.btleTx(sndBuffer, length);
    }

    /**
     * Returns 0 after about 100 ms without data.
     */
    private int btleRx(final byte[] rcvBuffer, final int length) {
        return core.btLib.btleRx(rcvBuffer, length);
    }

    private void notifyMessageI(final int msgID, final int msgVal) {
        // Reading the field once means a notifier replaced between the check and the call cannot
        // turn into null.
        final VmiEvaLibMsgNotifier notif = core.notifier;
        if (notif == null) {
            return;
        }
        notif.messageInt(msgID, msgVal);
    }

    public native int setCom(final int portNum);

    public native int getLibVersion(final int mode, final StringBuffer version);

    public native int EvaDts(final int portType, final int comSpeed, final boolean showProgress, final String dtsPayloadFile);

    public native int setBtle(final byte a0, final byte a1, final byte a2, final byte a3, final byte a4, final byte a5);

    public native int EvaDtsConf(final int commDevice, final int configData, final String confFile);
}
