/*
 * Maps Bluetooth GATT service and characteristic UUID strings to readable names. The map is filled
 * once by the static initializer when the class loads, and the UUIDs are also exposed as public
 * static strings. lookupName answers by exact string match and falls back to the caller's default
 * for anything not registered.
 */
package eu.obrenex.btdatakeymodule;

import java.util.HashMap;

/**
 * Lookup table of GATT attribute UUIDs and their readable names.
 */
public abstract class GattAttributesLUT {
    /**
     * Keys are lowercase UUID strings, so an uppercase form of a registered UUID is not found. The
     * raw HashMap means values must be cast to String when read.
     */
    private static HashMap attributeNames = new HashMap();
    /**
     * The heart rate measurement and client configuration UUIDs are never entered in the map, so
     * lookupName returns the default for them.
     */
    public static String heartRateMeasurementUuid = "00002a37-0000-1000-8000-00805f9b34fb";
    public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";

    public static String obrenexServiceName = "Obrenex Service";
    /**
     * The custom UUIDs share one base and differ only in the first group. 53xx, 54xx and 55xx mark
     * the three custom services, with xx01 for the service itself and higher numbers for its
     * characteristics.
     */
    public static String obrenexServiceUuid = "00005301-0000-0041-4c50-574953450000";
    public static String obrenexWriteDataUuid = "00005302-0000-0041-4c50-574953450000";
    public static String obrenexReadDataUuid = "00005303-0000-0041-4c50-574953450000";

    public static String obrenexOpCodeServiceName = "Obrenex OpCode Service";
    public static String obrenexOpCodeServiceUuid = "00005401-0000-0041-4c50-574953450000";
    public static String obrenexOperatorCodeUuid = "00005402-0000-0041-4c50-574953450000";
    public static String obrenexOpCodeLockUuid = "00005403-0000-0041-4c50-574953450000";
    public static String obrenexUniqueDataUuid = "00005404-0000-0041-4c50-574953450000";

    public static String obrenexDfuServiceName = "Obrenex DFU Service";
    public static String obrenexDfuServiceUuid = "00005501-0000-0041-4c50-574953450000";
    public static String obrenexDfuFrameUuid = "00005502-0000-0041-4c50-574953450000";
    public static String obrenexDfuAckUuid = "00005503-0000-0041-4c50-574953450000";

    public static String batteryServiceName = "Battery Service";
    public static String batteryServiceUuid = "0000180f-0000-1000-8000-00805f9b34fb";
    public static String batteryLevelUuid = "00002a19-0000-1000-8000-00805f9b34fb";

    // Device Information service and its Firmware Revision String characteristic (Bluetooth SIG numbers)
    public static String DEVICE_INFO = "0000180a-0000-1000-8000-00805f9b34fb";
    /**
     * FIRMWARE is not registered, so its lookup yields the default, while DEVICE_INFO's value is
     * entered below as a literal.
     */
    public static String FIRMWARE = "00002a26-0000-1000-8000-00805f9b34fb";

    static {
        attributeNames.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");

        //Always Present Services

        attributeNames.put("00001800-0000-1000-8000-00805f9b34fb", "Generic Access Service");
        attributeNames.put("00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute Service");

        attributeNames.put("00002a00-0000-1000-8000-00805f9b34fb", "Device Name");
        attributeNames.put("00002a01-0000-1000-8000-00805f9b34fb", "Appearance");
        attributeNames.put("00002a02-0000-1000-8000-00805f9b34fb", "Peripheral Privacy Flag");

        //Obrenex Attributes
        attributeNames.put(obrenexServiceUuid,obrenexServiceName);
        // Keys come from the field values as read during class initialization, so reassigning
        // these non-final fields later leaves the map unchanged.
        attributeNames.put(obrenexWriteDataUuid, "Write Data");
        attributeNames.put(obrenexReadDataUuid, "Read Data");

        attributeNames.put(obrenexOpCodeServiceUuid, obrenexOpCodeServiceName);
        attributeNames.put(obrenexOperatorCodeUuid, "Operator Code");
        attributeNames.put(obrenexOpCodeLockUuid, "OpCode Lock");
        attributeNames.put(obrenexUniqueDataUuid, "Obrenex Unique Data");

        attributeNames.put(obrenexDfuServiceUuid, obrenexDfuServiceName);
        attributeNames.put(obrenexDfuFrameUuid, "DFU Frame");
        attributeNames.put(obrenexDfuAckUuid, "DFU Ack");

        //Battery Attributes
        attributeNames.put(batteryServiceUuid, batteryServiceName);
        attributeNames.put(batteryLevelUuid, "Battery Level");
    }

    /** Returns the readable name for the UUID, or defaultName if it is not in the table. */
    public static String lookupName(String uuid, String defaultName) {
        String name = (String)attributeNames.get(uuid);
        // A null uuid also reaches the default, since HashMap.get accepts a null key and returns
        // null when none is stored.
        return name == null ? defaultName : name;
    }
}
