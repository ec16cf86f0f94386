/*
 * Appends and checks a two-byte checksum: the unsigned sum of all content bytes, kept to its low
 * 16 bits and written big-endian after the content. verifyChecksum recomputes the sum over
 * everything but the last two bytes, so a packet must hold at least two bytes.
 */
package com.talnevex.blueredsdk;

import java.nio.ByteBuffer;
import java.util.Arrays;

class ChecksumFramer {

  public static byte[] frame(byte[] content) {
    byte[] crc = computeChecksum(content);
    byte[] framedContent = new byte[content.length + 2];
    for (int i = 0; i < framedContent.length; i++) {
      framedContent[i] = i < content.length ? content[i] : crc[i - content.length];
    }
    return framedContent;
  }

  public static boolean verifyChecksum(byte[] packet) {
    byte[] crc = computeChecksum(Arrays.copyOfRange(packet, 0, packet.length - 2));
    return crc[0] == packet[packet.length - 2] && crc[1] == packet[packet.length - 1];
  }

  /**
   * The sum of {0x11, 0xF0} is 0x101, giving the bytes 0x01 0x01; the short cast drops any total
   * above 16 bits.
   */
  private static byte[] computeChecksum(byte[] contents) {
    ByteBuffer byteBuffer = ByteBuffer.allocate(2);
    int total = 0;
    for (int i = 0; i < contents.length; i++) {
      total += contents[i] & 0xFF;
    }
    byteBuffer.putShort((short) total);
    byte[] bArray = byteBuffer.array();
    return new byte[]{bArray[0], bArray[1]};
  }
}
