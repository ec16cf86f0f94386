/*
 * Declares the native entry points behind EvaUsbLib and loads their JNI library when the class is
 * first initialized. Each instance keeps the EvaUsbLibState that created it. Native code can
 * therefore report messages through notifyMessageI to whatever notifier that state holds at the
 * moment of the call.
 */
package com.fenvatec.evausblib;

class EvaUsbLibNative {
	static {
		System.loadLibrary("EvaUsbLib-jni");
	}
	
	public EvaUsbLibNative(EvaUsbLibState state) { this.state = state; }
	
	public native int EvaDtsDDCMP(int configListSrc, int configSrc, int statusSrc, int params, boolean getConfig, boolean modeAscii, boolean autoStatus, String decryptKey, String debugFile);
	
	public native int EvaDtsDDCMPConf(int configListSrc, int configSrc, int statusSrc, int params, boolean eva, boolean tp210, String decryptKey, String debugFile);

	public native int EvaDtsDEX(String decryptKey, String debugFile);
	
	public native int getLibVersion(int lib, StringBuffer version);

	public native int setUsb(int fileDescriptor, byte usbType, byte nPort, byte vmiEPRd, byte vmiEPRdMax, byte vmiEPWr, byte vmiEPWrMax);
	
	/**
	 * Silently drops a message when no notifier has been set yet.
	 */
	@SuppressWarnings("unused")		//used by native methods
	private void notifyMessageI(int type, int value)
	{
		final EvaUsbLibState myState = state;
		
		if(myState.notifier == null)
			return;
		myState.notifier.messageInt(type, value);
	}

	private final EvaUsbLibState state;
}
