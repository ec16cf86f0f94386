/*
 * Holds what the public API and the native bridge share: one VmiBtLib built with device type 0,
 * the current notifier, and the native library object. setupBluetooth configures the Java
 * Bluetooth side first and only then passes the six address bytes to the native library.
 */
package com.fenvonix.vmievalib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.fenvonix.vmibtlib.VmiBtLib;

public final class VmiEvaLibCore {

    public final VmiBtLib btLib;
    /**
     * Static, so each new core replaces the instance that every VmiEvaLib calls through with one
     * bound to the newest core.
     */
    public static VmiEvaLibNative nativeLib;
    public VmiEvaLibMsgNotifier notifier;

    public VmiEvaLibCore() {
        notifier = null;
        btLib = new VmiBtLib(0);
        nativeLib = new VmiEvaLibNative(this);
    }

    public final int setupBluetooth(final Context ctx, final byte[] btAdrs) {
        final int btRetVal = btLib.setBtle(ctx, btAdrs);
        if (btRetVal != VmiBtLib.RETCODE_SUCCESS) {
            return btRetVal;
        }

        // A missing storage permission is only logged and does not change the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ctx.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                Log.i("EGK_VmiEvaLib", "setBtle missing write permission, is it needed ?");
            }
        }

        // btAdrs is non-null with exactly 6 bytes here, since setBtle above rejects anything else.
        return nativeLib.setBtle(btAdrs[0], btAdrs[1], btAdrs[2], btAdrs[3], btAdrs[4], btAdrs[5]);
    }
}
