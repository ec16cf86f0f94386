/*
 * Exposes a Java front end over a native library and a VmiUsbLib USB helper. Each instance owns an
 * EvaUsbLibState that holds the helper and the caller's notifier. claimUsb first claims the device
 * through the helper, then hands the descriptor and endpoint bytes to native setUsb. The EvaDts
 * operations reject a null key file, store the notifier in that state and pass file paths as
 * strings to native code, whose messages come back through the stored notifier.
 */
package com.fenvatec.evausblib;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.fenvonix.vmiusblib.VmiUsbLibDataC;

import java.io.File;

public class EvaUsbLib {
	/**
	 * Constructing the state also replaces the static EvaUsbLibState.nativeLib, so native
	 * callbacks reach the notifier of the most recently constructed instance.
	 */
	private final EvaUsbLibState state = new EvaUsbLibState();

	public static final String VERSION = "1.8";
	
	// return codes
	public static final int RETCODE_SUCCESS           = 0;
	public static final int RETCODE_ERR_SYSTEM        = 1;    // system error
	public static final int RETCODE_ERR_NODEVICE      = 3;    // no device connected
	public static final int RETCODE_ERR_PARAM         = 5;    // wrong parameters
	public static final int RETCODE_ERR_PASSWORD      = 6;    // wrong password
	public static final int RETCODE_ERR_NOTIMPL       = 127;  // not implemented
	public static final int RETCODE_ERR_PERMISSION    = 151;  // access denied
	public static final int RETCODE_ERR_BUSY          = 187;  // IO operation already in progress
	public static final int RETCODE_ERR_SOFTWARE      = 202;  // software failure
	public static final int RETCODE_ERR_COMM          = 204;  // communication error
	public static final int RETCODE_ERR_COMDATA       = 205;  // parsing or data check error

	// message types
	public static final int MSG_AUDIT_INT = 1; // Audit messages int

	/**
	 * A nonzero code from the helper's claim is returned unchanged, so setUsb only runs with a
	 * descriptor and endpoints filled in by a successful claim; otherwise the result is setUsb's
	 * own code.
	 */
	public int claimUsb(Context context, UsbDevice device)
	{
		final EvaUsbLibState myState = state;
		
		final VmiUsbLibDataC data = new VmiUsbLibDataC();
		// The helper fills data in place, and the fields read on the next step come from it; the
		// byte 0 argument is passed through as given.
		int res = myState.usbLib.claimUsb(context, device, (byte)0, data);
		if(res != 0)
			return res;
		
		res = EvaUsbLibState.nativeLib.setUsb(data.fileDescriptor, data.usbType, data.nPort, data.EPRd, data.EPRdMax, data.EPWr, data.EPWrMax);
		return res;
	}
	
	public void releaseUsb()
	{
		final EvaUsbLibState myState = state;
		
		myState.usbLib.releaseUsb();
	}
	
	/**
	 * Clears version first, so the caller only ever sees the new text. Selector 0 answers from
	 * VERSION in Java, giving "1.8" with RETCODE_SUCCESS. Selector 3 asks the USB helper and
	 * values above 3 give RETCODE_ERR_PARAM. Every other value, negatives included, goes to the
	 * native library.
	 */
	public int getLibVersion(int lib, StringBuffer version)
	{
		version.setLength(0);
		if(lib == 0) {
			version.append(VERSION);
			return RETCODE_SUCCESS;
		}
		
		final EvaUsbLibState myState = state;
		
		if(lib > 3)
			return RETCODE_ERR_PARAM;
		
		if(lib == 3)
			return myState.usbLib.getLibVersion(version);
		else
			return EvaUsbLibState.nativeLib.getLibVersion(lib, version);
	}
	
	/**
	 * A null key file is rejected before the notifier is stored, so the previous notifier stays in
	 * place; otherwise the key path goes to native code with an empty debug path.
	 */
	public int EvaDtsDDCMP(int configListSrc, int configSrc, int statusSrc, int params, boolean getConfig, boolean modeAscii, boolean autoStatus, File decryptKey, EvaUsbLibMsgNotifier notifier) {
		final EvaUsbLibState myState = state;
		
		if(decryptKey == null)
			return RETCODE_ERR_PARAM;
		
		myState.notifier = notifier;
		
		return EvaUsbLibState.nativeLib.EvaDtsDDCMP(configListSrc, configSrc, statusSrc, params, getConfig, modeAscii, autoStatus, decryptKey.toString(), "");
	}
			
	/**
	 * Same key check and notifier handling as EvaDtsDDCMP, with the eva and tp210 flags in place
	 * of the config and mode flags.
	 */
	public int EvaDtsDDCMPConf(int configListSrc, int configSrc, int statusSrc, int params, boolean eva, boolean tp210, File decryptKey, EvaUsbLibMsgNotifier notifier) {
		final EvaUsbLibState myState = state;
		
		if(decryptKey == null)
			return RETCODE_ERR_PARAM;

		myState.notifier = notifier;

		return EvaUsbLibState.nativeLib.EvaDtsDDCMPConf(configListSrc, configSrc, statusSrc, params, eva, tp210, decryptKey.toString(), "");
	}
	
	/**
	 * Like EvaDtsDDCMP, but passes the debug file's path, or an empty string when debugFile is
	 * null.
	 */
	public int EvaDtsDDCMP_dbg(int configListSrc, int configSrc, int statusSrc, int params, boolean getConfig, boolean modeAscii, boolean autoStatus, File decryptKey, EvaUsbLibMsgNotifier notifier, File debugFile) {
		final EvaUsbLibState myState = state;
		
		if(decryptKey == null)
			return RETCODE_ERR_PARAM;

		myState.notifier = notifier;

		return EvaUsbLibState.nativeLib.EvaDtsDDCMP(configListSrc, configSrc, statusSrc, params, getConfig, modeAscii, autoStatus, decryptKey.toString(), debugFile != null ? debugFile.toString() : "" );
	}

	/**
	 * Like EvaDtsDDCMPConf, but with the debug path, or an empty string when debugFile is null.
	 */
	public int EvaDtsDDCMPConf_dbg(int configListSrc, int configSrc, int statusSrc, int params, boolean eva, boolean tp210, File decryptKey, EvaUsbLibMsgNotifier notifier, File debugFile) {
		final EvaUsbLibState myState = state;
		
		if(decryptKey == null)
			return RETCODE_ERR_PARAM;

		myState.notifier = notifier;

		return EvaUsbLibState.nativeLib.EvaDtsDDCMPConf(configListSrc, configSrc, statusSrc, params, eva, tp210, decryptKey.toString(), debugFile != null ? debugFile.toString() : "" );
	}

	/**
	 * Takes only a key and a notifier; a null key gives RETCODE_ERR_PARAM, and the debug path is
	 * always empty.
	 */
	public int EvaDtsDEX(File decryptKey, EvaUsbLibMsgNotifier notifier) {
		final EvaUsbLibState myState = state;

		if(decryptKey == null)
			return RETCODE_ERR_PARAM;

		myState.notifier = notifier;

		return EvaUsbLibState.nativeLib.EvaDtsDEX(decryptKey.toString(), "");
	}

	/**
	 * Same as EvaDtsDEX, but passes the debug path, or an empty string when debugFile is null.
	 */
	public int EvaDtsDEX_dbg(File decryptKey, EvaUsbLibMsgNotifier notifier, File debugFile) {
		final EvaUsbLibState myState = state;

		if(decryptKey == null)
			return RETCODE_ERR_PARAM;

		myState.notifier = notifier;
		
		return EvaUsbLibState.nativeLib.EvaDtsDEX(decryptKey.toString(), debugFile != null ? debugFile.toString() : "");
	}

}
