/*
 * Holds one instance's USB helper and current notifier, plus a static native binding that each
 * construction replaces.
 */
package com.fenvatec.evausblib;

import com.fenvonix.vmiusblib.VmiUsbLib;

public final class EvaUsbLibState {
	
	public static EvaUsbLibNative nativeLib = null;
	
	public final VmiUsbLib usbLib;
	public EvaUsbLibMsgNotifier notifier = null;

	public EvaUsbLibState() {
		usbLib = new VmiUsbLib();
		nativeLib = new EvaUsbLibNative(this);
	}
}
