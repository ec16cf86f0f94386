/*
 * Declares a callback that reports an op code together with its lock state.
 */
package eu.obrenex.btdatakeymodule;

public interface BTDataKeyAdditionalModuleIface {
    void onBTDataKeyOpCodeLockReceived(int opCode, Boolean locked);
}
