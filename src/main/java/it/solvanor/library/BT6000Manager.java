/*
 * Configures the serial parameters of a Bluetooth serial adapter and reads back its baud rate,
 * using the static streams inherited from BTManager. openBT connects only when no socket is
 * connected, then sends the settings. setBT and getBaudRate both assume the streams are already
 * open. Each exchange writes one command, then busy-polls the input stream against a 500 ms Timer
 * for the reply.
 */
package it.solvanor.library;

import android.util.Log;

import java.io.IOException;

public class BT6000Manager extends BTManager {
    public static final int BT6000_NO_ERR = 0;
    public static final int BT6000_FIND_ERR = 1;
    public static final int BT6000_OPEN_ERR = 2;
    public static final int BT6000_SET_ERR = 3;
    public static final int BT6000_CLOSE_ERR = 4;

    /**
     * Returns the adapter's baud rate in bits per second. It returns -1 on timeout, a short read,
     * a zero or negative length byte, an unknown code, or an IOException.
     */
    public static int getBaudRate(){
        byte[] l_Buff = new byte[3];

        l_Buff[0] = 0x1b;
        l_Buff[1] = 0x02;
        l_Buff[2] = 0x02;

        try {
            m_OutStream.write(l_Buff);
            Timer l_Tmr = new Timer();
            l_Tmr.start(500);
            int len = 0;
            // First waits for the 3-byte reply header, whose third byte gives the payload length.
            // A timeout here only breaks out of the loop, so the second loop returns -1 on its
            // first check.
            while(true){
                if (l_Tmr.expired())
                    break;
                if (m_InStream.available() < 3)
                    continue;
                if (m_InStream.read(l_Buff, 0, 3) != 3)
                    return -1;
                len = l_Buff[2];
                if (len <= 0)
                    return -1;
                break;
            }
            while(true){
                if (l_Tmr.expired())
                    return -1;
                byte[] data = new byte[len];
                if (m_InStream.available() < len)
                    continue;
                if (m_InStream.read(data, 0, len) != len)
                    return -1;
                // Only the first payload byte is decoded: codes 1 to 8 map to 1200 through 115200,
                // so 0x04 gives 9600.
                switch(data[0]){
                    case 0x01:
                        return 1200;
                    case 0x02:
                        return 2400;
                    case 0x03:
                        return 4800;
                    case 0x04:
                        return 9600;
                    case 0x05:
                        return 19200;
                    case 0x06:
                        return 38400;
                    case 0x07:
                        return 57600;
                    case 0x08:
                        return 115200;
                }
                return -1;
            }
        } catch (IOException e) {
        }
        return -1;
    }
    /**
     * Returns true only when a 3-byte reply arrives within 500 ms and its third byte is 0.
     */
    public static boolean setBT(int baud, char parity, int databit, int stopbit)
            throws IOException {
        byte[]  l_Buff = new byte[6];
        byte l_Baud = 0;

        // Uses the same code table as getBaudRate, so 9600 is sent as 4.
        switch(baud){
            case 1200:
                l_Baud = 1;
                break;
            case 2400:
                l_Baud = 2;
                break;
            case 4800:
                l_Baud = 3;
                break;
            case 9600:
                l_Baud = 4;
                break;
            case 19200:
                l_Baud = 5;
                break;
            case 38400:
                l_Baud = 6;
                break;
            case 57600:
                l_Baud = 7;
                break;
            case 115200:
                l_Baud = 8;
                break;
        }

        // Frame-format bits: 2 stop bits sets bit 3, 7 data bits sets bit 4, parity 'E' sets bit
        // 6, and any parity other than 'N' sets bit 7. For example, 8E1 gives 0xC0 and 7O2 gives
        // 0x98.
        byte l_Type = 0;
        if (stopbit == 2)
            l_Type |= 8;
        if (databit == 7)
            l_Type |= (1 << 4);
        if (parity == 'E')
            l_Type |= (1 << 6);
        if (parity != 'N')
            l_Type |= (1 << 7);

        l_Buff[0] = 0x1b;
        l_Buff[1] = 0x02;
        l_Buff[2] = 0x01;
        l_Buff[3] = 0x02;
        l_Buff[4] = l_Baud;
        l_Buff[5] =l_Type;
        m_OutStream.write(l_Buff);
        Timer l_Tmr = new Timer();
        l_Tmr.start(500);

        while(true){
            if (l_Tmr.expired())
                return false;
            if (m_InStream.available() < 3)
                continue;
            // The first 3 bytes available are taken as the reply; a nonzero third byte gives
            // false.
            if (m_InStream.read(l_Buff, 0, 3) == 3 && l_Buff[2] == 0)
                return true;
            else
                return false;
        }
    }
    /**
     * Returns one of the BT6000_ constants. Finding and opening are skipped when a socket is
     * already connected, and btName is then ignored.
     */
    public static int openBT(String btName, int baud, char parity, int databit, int stopbit){
        if (!isConnected()){
            if (!findBT(btName))
                return BT6000_FIND_ERR;
            try {
                openBT();
            } catch (IOException e) {
                Log.e("BT6000Manager: openBT", " failed:" + e.getMessage());
                return BT6000_OPEN_ERR;
            }
        }
        try {
            // The settings are sent up to twice. Only a second failure, or an IOException, yields
            // BT6000_SET_ERR.
            if(!setBT(baud, parity, databit, stopbit)) {
                if (!setBT(baud, parity, databit, stopbit))
                    return BT6000_SET_ERR;
            }
        } catch (IOException e) {
            return BT6000_SET_ERR;
        }
        return BT6000_NO_ERR;
    }
}
