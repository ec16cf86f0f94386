/*
 * Builds and recognises the frames of a serial link protocol: 8-byte control frames and headers,
 * command payloads with their own CRC, and data blocks. Each make method writes into a
 * caller-supplied array and returns the number of bytes written, so the caller must size the
 * array. Every frame and command ends with a two-byte CRC from EvalCrc16. The is methods read
 * fixed positions of a received buffer, so they assume it holds at least the bytes they index.
 */
package it.solvanor.library;

import java.util.Calendar;

public class DdcmpFrame {
    /**
     * The array position is the protocol's baud code. Index 4 holds 9600, so getBaudrate(9600)
     * returns 4 and getBaudrateValue(4) returns 9600; a value of 0 matches index 0.
     */
    private static final int[] mBaudArray =
            {0, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};

    protected static int getBaudrate(int baud){
        for (int i = 0; i < mBaudArray.length; i++) {
            if (mBaudArray[i] == baud)
                return i;
        }
        return -1;
    }

    protected static int getBaudrateValue(int baud){
        if(baud >= mBaudArray.length)
            return -1;
        else
            return mBaudArray[baud];
    }

    public static boolean isStack(byte[] rx_buffer){
        return (rx_buffer[0] == 0x05 && rx_buffer[1] == 0x07 && rx_buffer[2] == 0x40);
    }

    public static boolean isAck(byte[] rx_buffer){
        return (rx_buffer[0] == 0x05 && rx_buffer[1] == 0x01 && rx_buffer[2] == 0x40) ;
    }

    /**
     * Accepts a frame whose third byte is 0x40 ORed with one of 0, 1, 2, 3, 8, 9, 0x10 or 0x11,
     * matching what makeNack builds from its type argument.
     */
    public static boolean isNack(byte[] rx_buffer){
        if(rx_buffer[0] != 0x05 || rx_buffer[1] != 0x02)
            return false;
        switch(rx_buffer[2]){
            case 0x40:
            case 0x41:
            case 0x42:
            case 0x43:
            case 0x48:
            case 0x49:
            case 0x50:
            case 0x51:
                return true;
            default:
                return false;
        }
    }


    /**
     * Bytes 0 to 7 are the header, so byte 8 starts the payload. A response opens with 0x88 and
     * repeats the command code, here 0xe0 as makeWay sends it, and byte 10 must be 0 or 1. The
     * buffer needs at least 11 bytes.
     */
    public static boolean isWayResponse(byte[] rx_buffer){
        if(rx_buffer[0] != (byte)0x81)
            return false;
        if(rx_buffer[8] != (byte)0x88 ||rx_buffer[9] != (byte)0xe0)
            return false;
        if(rx_buffer[10] == 0 || rx_buffer[10] == 1)
            return true;
        return false;
    }

    /**
     * Same layout as isWayResponse, for the 0xe2 code that makeReadData sends.
     */
    public static boolean isReadDataResponse(byte[] rx_buffer){
        if(rx_buffer[0] != (byte)0x81)
            return false;
        if(rx_buffer[8] != (byte)0x88 ||rx_buffer[9] != (byte)0xe2)
            return false;
        if(rx_buffer[10] == 0 || rx_buffer[10] == 1)
            return true;
        return false;
    }

    /**
     * Same layout again, for the 0xe3 code that makeWriteData sends.
     */
    public static boolean isWriteDataResponse(byte[] rx_buffer){
        if(rx_buffer[0] != (byte)0x81)
            return false;
        if(rx_buffer[8] != (byte)0x88 ||rx_buffer[9] != (byte)0xe3)
            return false;
        if(rx_buffer[10] == 0 || rx_buffer[10] == 1)
            return true;
        return false;
    }

    /**
     * A data block is recognised only by the header marker and the 0x99 that makeData writes
     * first.
     */
    public static boolean isDataBlock(byte[] rx_buffer){
        if(rx_buffer[0] != (byte)0x81)
            return false;
        if(rx_buffer[8] != (byte)0x99)
            return false;
        return true;
    }

    // genera la frame START VELOCE
    public static int makeStart(byte[] out_frame, int baud, int bcc){
        int baudrate;

        // An unsupported rate returns -1 and leaves out_frame untouched; 9600 is encoded as 4 in
        // byte 4.
        baudrate = getBaudrate(baud);
        if(baudrate == -1)
            return -1;
        //
        out_frame[0] = 0x05;
        out_frame[1] = 0x06;
        out_frame[2] = 0x40;
        out_frame[3] = 0x00;
        out_frame[4] = (byte) baudrate;
        out_frame[5] = (byte) bcc;
        //
        int dwCRC = EvalCrc16(out_frame, 6);
        // EvalCrc16 returns the CRC byte-swapped, so byte 6 gets the raw CRC's low byte. A raw
        // 0x1234 is returned as 0x3412 and sent as 0x34, 0x12.
        out_frame[6] = (byte) (dwCRC >>> 8);
        out_frame[7] = (byte) (dwCRC & 0xff);

        return 8;
    }

    // genera la frame ACK
    public static int makeAck(byte[] out_frame, int to, int bcc){
        //
        out_frame[0] = 0x05;
        out_frame[1] = 0x01;
        out_frame[2] = 0x40;
        out_frame[3] = (byte) to;
        out_frame[4] = 0x00;
        out_frame[5] = (byte) bcc;
        //
        int dwCRC = EvalCrc16(out_frame, 6);
        out_frame[6] = (byte) (dwCRC >> 8);
        out_frame[7] = (byte) (dwCRC & 0xff);

        return 8;
    }

    // genera la frame NACK
    public static int makeNack(byte[] out_frame, int type, int to, int bcc){
        //
        out_frame[0] = 0x05;
        out_frame[1] = 0x02;
        out_frame[2] = (byte)(0x40 | type);
        out_frame[3] = (byte) to;
        out_frame[4] = 0x00;
        out_frame[5] = (byte) bcc;
        //
        int dwCRC = EvalCrc16(out_frame, 6);
        out_frame[6] = (byte) (dwCRC >> 8);
        out_frame[7] = (byte) (dwCRC & 0xff);

        return 8;
    }

    // genera l'header
    public static int makeHeader(byte[] out_frame, int len_dati, boolean qCont, boolean qBehind,
                                 int from, int to, int dir){
        //
        out_frame[0] = (byte)0x81;
        // The length is written low byte first. Byte 2 also carries the flags in bits 6 and 7, so
        // lengths of 0x4000 or more would mix into them. For example, 300 gives 0x2C, 0x01, and
        // with qCont byte 2 becomes 0x41.
        out_frame[1] = (byte)(len_dati & 0xff);
        out_frame[2] = (byte)(len_dati >> 8);
        if (qCont)
            out_frame[2] = (byte)(out_frame[2] | 0x40);
        if (qBehind)
            out_frame[2] = (byte)(out_frame[2] | 0x80);
        out_frame[3] = (byte)from;
        out_frame[4] = (byte)to;
        out_frame[5] = (byte)dir;
        //
        int dwCRC = EvalCrc16(out_frame, 6);
        out_frame[6] = (byte) (dwCRC >> 8);
        out_frame[7] = (byte) (dwCRC & 0xff);

        return 8;
    }

    // genera il comando di richiesta wayset, copiato in dato a partire da offset
    public static int makeWay(byte[] dato, int offset, int campo, int mask, int indir, int len_max) {
        // The 18-byte command holds the code, a zero argument, campo and mask big-endian, six
        // date-time bytes, indir, and len_max (low 8 bits only). A CRC over the first 16 bytes
        // follows, and dato needs room for offset + 18 bytes.
        int len_dati = 18;
        byte[] local_buffer = new byte[len_dati];

        local_buffer[0] = (byte) 0x77;
        local_buffer[1] = (byte) 0xe0;
        // arg 00
        local_buffer[2] = 0x00;
        // arg 01
        local_buffer[3] = (byte) (campo >> 8);
        local_buffer[4] = (byte) (campo & 0xff);
        // arg 02
        local_buffer[5] = (byte) (mask >> 8);
        local_buffer[6] = (byte) (mask & 0xff);
        // arg 03
        Calendar c = Calendar.getInstance();
        // Date and time come from the device clock at call time, each packed as two decimal digits
        // per byte: minute 47 becomes 0x47. The year keeps only its last two digits.
        int day = c.get(Calendar.DAY_OF_MONTH);
        local_buffer[7] = (byte)(day /10 * 16 + day %10);
        int month = c.get(Calendar.MONTH) + 1;
        local_buffer[8] = (byte)(month /10 * 16 + month %10);
        int year = c.get(Calendar.YEAR);
        local_buffer[9] = (byte)((year %100) /10 * 16 + year %10);
        int hh = c.get(Calendar.HOUR_OF_DAY);
        local_buffer[10] = (byte)(hh /10 * 16 + hh %10);
        int mm = c.get(Calendar.MINUTE);
        local_buffer[11] = (byte)(mm /10 * 16 + mm %10);
        int sec = c.get(Calendar.SECOND);
        local_buffer[12] = (byte)(sec /10 * 16 + sec %10);
        // arg 04
        local_buffer[13] = (byte) (indir >> 8);
        local_buffer[14] = (byte) (indir & 0xff);
        // arg 05
        local_buffer[15] = (byte) (len_max);
        //
        int dwCRC = EvalCrc16(local_buffer, 16);
        local_buffer[16] = (byte) (dwCRC >> 8);
        local_buffer[17] = (byte) (dwCRC & 0xff);
        //
        System.arraycopy(local_buffer, 0, dato, offset, (len_dati));

        return len_dati;
    }
    // genera il comando di lettura dati, copiato in dato a partire da offset
    public static int makeReadData(byte[] dato, int offset, int campo, int indir, int len){
        // 11-byte command: campo is truncated to one byte, the 0x01 argument is fixed, and indir
        // and len are big-endian. The CRC covers the first 9 bytes.
        int len_dati = 11;
        byte[] local_buffer = new byte[len_dati];

        local_buffer[0] = (byte)0x77;
        local_buffer[1] = (byte)0xe2;
        // arg 00
        local_buffer[2] = 0x00;
        // arg 01
        local_buffer[3] = (byte)campo;
        // arg 02
        local_buffer[4] = 0x01;
        // arg 03
        local_buffer[5] =(byte)(indir >> 8);
        local_buffer[6] =(byte)(indir & 0xff);
        // arg 04
        local_buffer[7] =(byte)(len >> 8);
        local_buffer[8] =(byte)(len & 0xff);
        //
        int dwCRC = EvalCrc16(local_buffer, 9);
        local_buffer[9] =(byte)(dwCRC >> 8);
        local_buffer[10] =(byte)(dwCRC & 0xff);

        System.arraycopy(local_buffer, 0, dato, offset, (len_dati));

        return len_dati;
    }

    // genera il comando di scrittura dati
    public static int makeWriteData(byte[] dato, int seq, int len){
        // Unlike the other command builders, this one writes at index 0 of dato, with no offset
        // and no separate buffer.
        int len_dati = 8;

        dato[0] = (byte)0x77;
        dato[1] = (byte)0xe3;
        // arg 00
        dato[2] = 0x00;
        // arg 01
        dato[3] = (byte)seq;
        // arg 02
        dato[4] =(byte)(len >> 8);
        dato[5] =(byte)(len & 0xff);
        //
        int dwCRC = EvalCrc16(dato, 6);
        dato[6] =(byte)(dwCRC >> 8);
        dato[7] =(byte)(dwCRC & 0xff);

        return len_dati;
    }

    // genera la chiusura comando di lettura dati, copiata in dato a partire da offset
     public static int makeFinish(byte[] dato, int offset){
        // Closing command: two fixed bytes followed by their CRC.
        int len_dati = 4;
        byte[] local_buffer = new byte[len_dati];

        local_buffer[0] = (byte)0x77;
        local_buffer[1] = (byte)0xff;
        //
        int dwCRC = EvalCrc16(local_buffer, 2);
        local_buffer[2] =(byte)(dwCRC >> 8);
        local_buffer[3] =(byte)(dwCRC & 0xff);
        //
        System.arraycopy(local_buffer, 0, dato, offset, (len_dati));

        return len_dati;
    }


    // genera un blocco dati
    public static int makeData(byte[] out_frame, int out_frame_len, byte[] dato, int len_dato){
        //
        out_frame[0] = (byte)0x99;
        out_frame[1] = (byte)out_frame_len;
        //
        System.arraycopy(dato, 0, out_frame, 2, (len_dato));
        //
        int dwCRC = EvalCrc16(out_frame, len_dato + 2);
        out_frame[len_dato + 2] = (byte) (dwCRC >> 8);
        out_frame[len_dato + 3] = (byte) (dwCRC & 0xff);

        return len_dato + 4;
    }

    // algoritmo Calcolo CRC
    private static int CrcEva(byte val, int initval) {
        // Feeds one byte, least significant bit first, through a reflected CRC-16 step. XOR with
        // 0x4002 followed by shifting in a 1 at bit 15 equals (crc >>> 1) ^ 0xA001.
        int i = 0;
        int bit = 0;
        int dirty = 0;
        int accum = initval;
        int crc = initval;

        while (i < 8) { /* ogni bit dell'intero byte */
            bit = val & 0x01;
            // A negative byte widens with sign bits, but only its original 8 bits are examined
            // over the 8 rounds.
            val >>>= 1;
            dirty = 0;
            if ((bit ^ (crc & 0x0001)) == 0x0001) {
                accum = crc;
                accum = accum ^ 0x4002;
                accum = accum & 0xffff;
                crc = accum;
                dirty = 1;
            }
            // shift
            accum = crc;
            accum = accum >>> 1;
            if (dirty == 1) {
                accum |= 0x8000;
            } else {
                accum &= 0x7fff;
            }
            crc = accum;
            i++;
        }
        accum =crc & 0xffff;
        return accum;
    }
    protected static int EvalCrc16(byte[] pkt, Integer len) {
        int i = 0;
        int local_crc;

        // Starts from 0, so an empty range yields 0. The return expression swaps the two bytes of
        // the 16-bit result.
        local_crc = 0;
        for (i = 0; i < len; i++) {
            local_crc = CrcEva(pkt[i], local_crc);
        }
        return ((((local_crc >> 8) & 0xff) + ((local_crc << 8) & 0xff00)));
    }
}
