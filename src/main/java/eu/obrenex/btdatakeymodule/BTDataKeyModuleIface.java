/*
 * Receives every result of BTDataKeyModule. The module calls exactly one of these per answer,
 * error or change of state, always from broadcasts or its Handler on the main looper.
 */
package eu.obrenex.btdatakeymodule;

/**
 * Callbacks of BTDataKeyModule, called on the main thread. Status values are the module's S_* constants, error
 * values its ERR_BTDK_* (onBTDataKeyError) and ERR_* (onBTDataKeyModuleError) constants.
 */
public interface BTDataKeyModuleIface {
    /**
     * S_DISCONNECTED comes once the service is bound or the link drops, S_CONNECTED on GATT
     * connect, S_READY after service discovery, and S_NO_INIT from deinit.
     */
    void onBTDataKeyStatusChange(int status);

    /** The key's 16 bytes of unique data, and what they hold. */
    void onBTDataKeyIDdataReceived(byte[] uniqueData, String serialNumber, String hwId, String hwVersion,
            String productionDate, String firmware);

    /** Charge in percent. */
    void onBTDataKeyBatteryLevelReceived(int level);

    void onBTDataKeyPendingStatusReceived();

    /** One block of the audit has arrived; messageCounter is its number. */
    void onBTDataKeyDataPacketReceived(int messageCounter);

    /** The whole audit, saved as filePath (external storage/Download/Obrenex/fileName). */
    void onBTDataKeyAuditReceived(byte[] audit, int length, String fileName, String filePath);

    void onBTDataKeyDeleteSuccess();

    /** The key has taken the new operator code. */
    void onBTDataKeyOpCodeConfigurationSuccess();

    /**
     * ERR_BTDK_* codes come from error(), which has already ended any running exchange when this
     * is called.
     */
    void onBTDataKeyError(int error);

    void onBTDataKeyModuleError(int error);
}
