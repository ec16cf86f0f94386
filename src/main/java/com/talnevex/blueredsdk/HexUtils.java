/*
 * Formats bytes as space-separated lowercase hex for logging; for example, {0x0A, (byte) 0xFF}
 * gives "0x0a 0xff ". len must not exceed packet.length.
 */
package com.talnevex.blueredsdk;

class HexUtils {
    public static String toHexString(byte[] packet) {
        return toHexString(packet, packet.length);
    }

    public static String toHexString(byte[] packet, int len) {
        StringBuilder hexData = new StringBuilder(len * 2);
        for (int i = 0; i < len; ++i) {
            hexData.append(String.format("0x%02x ", packet[i] & 0xff));
        }
        return hexData.toString();
    }
}
