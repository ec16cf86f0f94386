/*
 * Builds byte frames for a data link, each ending in a 16-bit CRC that crcUpdate computes over
 * every preceding byte, starting from zero and stored low byte first. The header, extended,
 * combined and linked builders return a message marked chained whose next is an 8-byte addressed
 * frame, giving a two-frame sequence. The command and addressed builders return single unchained
 * frames. EvaDtsMessage holds the bytes, their count and the optional successor reached through
 * getNext.
 */
package eu.obrenex.btdatakeymodule.EvaDts;

public abstract class EvaDtsModule
{
    /**
     * The frame carries two payload bytes plus the CRC. chksum, lenA and lenB go only into the
     * addressed follower. Its first argument, 2, equals this frame's payload byte count, as 9, 16
     * and 5 do for the other chained builders.
     */
    public static EvaDtsMessage buildHeaderFrame(int chksum, int lenA, int lenB)
    {
        byte[] buf;
        short shiftReg;
        short i;

        buf = new byte[4];
        buf[0] = 0x77;
        buf[1] = (byte)0xff;
        shiftReg = 0;

        for (i = 0; i < 2; i++)
        {
            shiftReg = crcUpdate(shiftReg, buf[i]);
        }

        // The high CRC byte goes last with the low byte before it, so a register of 0xC0C1 yields
        // the bytes 0xC1 then 0xC0.
        buf[3] = (byte)((shiftReg & 0xff00) >> 8 & 0xff);
        buf[2] = (byte)(shiftReg & 0x00ff);

        // chained addressed frame sent after this one
        EvaDtsMessage msg2 = EvaDtsModule.buildAddressedFrame(2, chksum, lenA, lenB, 0x0);
        EvaDtsMessage msg1 = new EvaDtsMessage(buf, 4, true, msg2);

        return msg1;
    }

    public static EvaDtsMessage buildExtendedFrame(int numBlocks, int lenA, int lenB)
    {
        byte[] buf;
        short shiftReg;
        short i;

        buf = new byte[11];
        buf[0] = 0x77;
        buf[1] = (byte)0xe2;
        buf[2] = 0x00;
        buf[3] = 0x01;
        buf[4] = 0x01;
        buf[5] = 0x00;
        buf[6] = 0x00;
        buf[7] = 0x00;
        buf[8] = 0x00;
        shiftReg = 0;

        for (i = 0; i < 9; i++)
    {
        shiftReg = crcUpdate(shiftReg, buf[i]);
    }

        buf[10] = (byte)((shiftReg & 0xff00) >> 8 & 0xff);
        buf[9] = (byte)(shiftReg & 0x00ff);

        // chained addressed frame sent after this one
        EvaDtsMessage msg2 = EvaDtsModule.buildAddressedFrame(9, numBlocks, lenA, lenB, 0x0);
        EvaDtsMessage msg1 = new EvaDtsMessage(buf, 11, true, msg2);

        return msg1;
    }

    /**
     * Only commands 0x01, 0x02 and 0x06 fill bytes 1, 3 and 4. Any other command leaves them at
     * the array's zero default, while bytes 0, 2 and 5 and the CRC are still set. Ints are cut to
     * their low 8 bits, so value 0x1234 with command 0x01 puts 0x34 in byte 3.
     */
    public static EvaDtsMessage buildCommandFrame(int value, int command, int signalValue, int reserved)
    {
        byte[] buf;
        short shiftReg;
        short i;

        buf = new byte[8];
        buf[0] = 0x05;

        switch (command)
        {
            case 0x01:
                buf[1] = (byte)1;
                buf[3] = (byte)(value & 0xff);
                buf[4] = (byte)0;
                break;
            case 0x02:
                buf[1] = (byte)2;
                buf[3] = (byte)(value & 0xff);
                buf[4] = (byte)0;
                break;
            case 0x06:
                buf[1] = (byte)6;
                buf[3] = (byte)0;
                buf[4] = (byte)(signalValue & 0xff);
                break;
            default:
                break;
        }
        buf[2] = (byte)0x40;
        buf[5] = (byte)1;
        shiftReg = 0;

        for (i = 0; i < 6; i++)
    {
        shiftReg = crcUpdate(shiftReg, buf[i]);
    }

        buf[7] = (byte)((shiftReg & 0xff00) >> 8 & 0xff);
        buf[6] = (byte)(shiftReg & 0x00ff);

        EvaDtsMessage msg1 = new EvaDtsMessage(buf, 8, false, null);

        return msg1;
    }

    /**
     * Byte 3 takes msgC and byte 4 takes msgB, the reverse of the parameter order, so chained
     * callers place lenA before numBlocks or chksum; byte 5 takes msgD. Every argument is
     * truncated to 8 bits.
     */
    public static EvaDtsMessage buildAddressedFrame(int msgA, int msgB, int msgC, int msgD, int msgE)
    {
        byte[] buf;
        short shiftReg;
        short i;

        buf = new byte[8];
        buf[0] = (byte)0x81;
        buf[1] = (byte)(msgA & 0xff);
        // msgE is OR-ed onto 0x40, so passing 0 leaves 0x40.
        buf[2] = (byte)(0x40 | (msgE & 0xff));
        buf[3] = (byte)(msgC & 0xff);
        buf[4] = (byte)(msgB & 0xff);
        buf[5] = (byte)(msgD & 0xff);
        shiftReg = 0;

        for (i = 0; i < 6; i++)
    {
        shiftReg = crcUpdate(shiftReg, buf[i]);
    }

        buf[7] = (byte)((shiftReg & 0xff00) >> 8 & 0xff);
        buf[6] = (byte)(shiftReg & 0x00ff);

        EvaDtsMessage msg1 = new EvaDtsMessage(buf, 8, false, null);

        return msg1;
    }

    /**
     * prefixBytes needs at least four entries and the other arrays at least three, or indexing
     * throws ArrayIndexOutOfBoundsException.
     */
    public static EvaDtsMessage buildCombinedFrame(byte[] reversedBytes, byte[] plainBytes, byte[] prefixBytes, int numBlocks, int lenA, int lenB)
    {
        byte[] buf;
        short shiftReg;
        short i;

        buf = new byte[18];
        buf[0] = 0x77;
        buf[1] = (byte)0xe0;
        buf[2] = 0x00;
        buf[3] = prefixBytes[0];
        buf[4] = prefixBytes[1];
        buf[5] = prefixBytes[2];
        buf[6] = prefixBytes[3];
        // reversedBytes is copied back to front, so {a, b, c} lands as c, b, a in bytes 7 to 9,
        // while plainBytes keeps its order.
        buf[7] = reversedBytes[2];
        buf[8] = reversedBytes[1];
        buf[9] = reversedBytes[0];
        buf[10] = plainBytes[0];
        buf[11] = plainBytes[1];
        buf[12] = plainBytes[2];
        buf[13] = 0x00;
        buf[14] = 0x00;
        buf[15] = 0x0c;
        shiftReg = 0;

        for (i=0; i<16; i++)
    {
        shiftReg = crcUpdate(shiftReg, buf[i]);
    }

        buf[17] = (byte)((shiftReg & 0xff00) >> 8 & 0xff) ;
        buf[16] = (byte)(shiftReg & 0x00ff);

        // chained addressed frame sent after this one
        EvaDtsMessage msg2 = EvaDtsModule.buildAddressedFrame(16, numBlocks, lenA, lenB, 0x0);
        EvaDtsMessage msg1 = new EvaDtsMessage(buf, 18, true, msg2);

        return msg1;
    }

    public static EvaDtsMessage buildLinkedFrame(int numBlocks, int lenA, int lenB)
    {
        byte[] buf;
        short shiftReg;
        short i;

        buf = new byte[7];
        buf[0] = 0x77;
        buf[1] = (byte)0xe4;
        buf[2] = 0x00;
        buf[3] = 0x01;
        buf[4] = 0x01;
        shiftReg = 0;

        for (i = 0; i < 5; i++)
    {
        shiftReg = crcUpdate(shiftReg, buf[i]);
    }

        buf[6] = (byte)((shiftReg & 0xff00) >> 8 & 0xff);
        buf[5] = (byte)(shiftReg & 0x00ff);

        // chained addressed frame sent after this one
        EvaDtsMessage msg2 = EvaDtsModule.buildAddressedFrame(5, numBlocks, lenA, lenB, 0x0);
        EvaDtsMessage msg1 = new EvaDtsMessage(buf, 7, true, msg2);

        return msg1;
    }

    /* CRC-16 update with the 8 bits of one input byte, least significant bit first */

    public static short crcUpdate(short shiftReg, byte input)
    {

        int i, feedback, nextbit;

        // Each of the 8 rounds consumes one input bit, from bit 0 upward. A feedback of 1 amounts
        // to shifting right and XORing 0xA001, the reflected form of polynomial 0x8005. From 0
        // with input 0x01, the rounds give 0xA001, 0xF001, 0xD801 and so on, ending at 0xC0C1.
        for (i = 0; i<8; i++)
    {
        // feedback
        feedback = (byte)((shiftReg & 0x0001) ^ (input & 0x0001));

        // next input bit
        input = (byte)(input >> 1);
        nextbit  = 0;

        if (feedback == 1)
    {
        // calculate CRC value
        shiftReg = (short)(shiftReg ^ (1<<14));
        shiftReg = (short)(shiftReg ^ (1<<1));
        nextbit = 1;
    }
        // The short is sign-extended before the shift, so bit 15 would repeat the old top bit. The
        // branch below sets or clears it explicitly, which makes the shift logical and inserts the
        // feedback bit.
        shiftReg = (short)(shiftReg >> 1);

        if (nextbit == 1)
    {
        shiftReg = (short)(shiftReg | (1<<15));
    }
else {
        shiftReg = (short)(shiftReg & 0x7fff);
    }
    }

        return shiftReg;
    }

    public static class EvaDtsMessage
    {
        private byte[] data;
        private int length;
        private EvaDtsMessage next;
        private boolean chained;
        /**
         * next is kept only when chained is true and is otherwise null, whatever was passed. Every
         * builder here passes a length equal to data.length.
         */
        public EvaDtsMessage(byte[] data, int length, boolean chained, EvaDtsMessage next) {
            this.data = data;
            this.length = length;
            this.chained = chained;
            if (chained) {
                this.next = next;
            } else {
                this.next = null;
            }
        }
        public EvaDtsMessage getNext() {
            return next;
        }
        public byte[] getData() {
            return data;
        }
        public int getLength() {
            return length;
        }
        public boolean isChained() {
            return chained;
        }
    }
}
