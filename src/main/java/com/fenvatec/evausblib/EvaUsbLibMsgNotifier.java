/*
 * Callback interface for integer messages forwarded from native code.
 */
package com.fenvatec.evausblib;

public interface EvaUsbLibMsgNotifier {
	
	public void messageInt(int type, int value);
	
}
