/*
 * Callback through which native messages reach the caller as an ID and an integer value.
 */
package com.fenvonix.vmievalib;

public interface VmiEvaLibMsgNotifier {

    public void messageInt(final int msgID, final int msgValue);
}
