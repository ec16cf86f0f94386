/*
 * Builds the byte frames the SDK sends to the device. Short frames are four to seven bytes and
 * start with 0x11. Longer frames start with 0x22, then two sub-command bytes, a zero, a data
 * length byte and the payload. The role, password, operator and terminal values come from the
 * SessionConfig held by the SDK singleton, so they are whatever SessionConfig.configure last
 * stored. Multi-byte numbers are written big-endian, which is the ByteBuffer default.
 */
package com.talnevex.blueredsdk;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

class CommandBuilder {
    /**
     * Appends padSize spaces to data and then turns every space into '*', including spaces already
     * inside data. For example, "AB" with padSize 8 gives "AB********". Null or empty data gives
     * ten asterisks whatever padSize is, and a negative padSize makes CharBuffer.allocate throw
     * IllegalArgumentException.
     */
    static String padField(String data, int padSize) {
        String retVal;

        if (data == null || data.isEmpty()) {
            retVal = "**********";
        } else {
            // A freshly allocated CharBuffer holds padSize NUL characters, so replacing '\0' with
            // ' ' produces the padding run.
            retVal = (data + CharBuffer.allocate(padSize).toString().replace('\0', ' ')).replace(" ", "*");
        }
        return retVal;
    }

    /**
     * Returns null for any code not listed, so callers must check the result before sending it.
     */
    public static byte[] buildCommand(byte command) {
        byte[] retVal = null;
        // Only these commands are sent without payload
        switch (command) {
            case 0x02:
            case 0x10:
            case 0x11:
            case 0x12:
            case 0x14:
            case 0x15:
                retVal = build_SimpleCommand(command);
                break;
            default:
                break;
        }

        return retVal;
    }

    /**
     * The status is cast to a byte, so only its low 8 bits are sent; for example, 300 (0x12C) goes
     * out as 0x2C.
     */
    public static byte[] buildStatusCommand(int status) {
        byte[] mStatusBytes = new byte[4];

        mStatusBytes[0] = 0x11;
        mStatusBytes[1] = 0x01;
        mStatusBytes[2] = (byte) status;
        mStatusBytes[3] = 0x00;

        return mStatusBytes;
    }

    /**
     * Seven-byte frame: 0x11, 0x20, the role, then the password as four big-endian bytes. For
     * example, 12345678 (0xBC614E) becomes 00 BC 61 4E.
     */
    public static byte[] build_RoleCommand(Context context) {
        byte[] mCommandArray;

        SessionConfig config = ((BlueRedSDKImpl) BlueRedSDKManager.get()).getProtocol();

        byte role = config.getRole();
        int password = config.getPassword();

        ByteBuffer bb = ByteBuffer.allocate(4);
        byte[] bArray = bb.putInt(password).array();

        // The password itself is masked in the log; only the role is written in hex.
        Logger.verbose("Role: " + HexUtils.toHexString(new byte[]{role}) + "- Password: ********");

        mCommandArray = new byte[]{0x11, 0x20, role, bArray[0], bArray[1], bArray[2], bArray[3]};

        return mCommandArray;
    }

    /**
     * The date and time are read from the phone clock when the frame is built, as yyyyMMdd and
     * HHmmss text.
     */
    public static byte[] build_TerminalCommand(Context context, byte subCommandLogin) {
        byte[] mCommandArray;

        String date;
        String hour;

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        date = df.format(new Date());

        SimpleDateFormat df1 = new SimpleDateFormat("HHmmss");
        hour = df1.format(new Date());

        SessionConfig config = ((BlueRedSDKImpl) BlueRedSDKManager.get()).getProtocol();

        String terminalNumber = config.getTerminalNumber();
        String operator = config.getOperatorName();
        // The pad amount is set so the operator field totals 10 characters. Because configure
        // already requires a 10-character name, the pad is normally 0, and the only effect is that
        // any spaces in the name become '*'.
        operator = padField(operator, 10 - config.getOperatorName().length());

        Logger.verbose("Terminal Number: " + terminalNumber + " - Operator: " + operator);

        // Data length 0x1B (27) counts 3 terminal, 10 operator, 8 date and 6 time characters. Each
        // char is cast to a byte, keeping only its low 8 bits.
        mCommandArray = new byte[]{0x22, (byte) 0xA0, subCommandLogin, 0x00,                                             //SUB COMMAND
                0x1B,                                                                                   //DATA LENGTH
                (byte) terminalNumber.charAt(0), (byte) terminalNumber.charAt(1), (byte) terminalNumber.charAt(2),       //TERMINAL_ID
                (byte) operator.charAt(0), (byte) operator.charAt(1), (byte) operator.charAt(2), (byte) operator.charAt(3),
                (byte) operator.charAt(4), (byte) operator.charAt(5), (byte) operator.charAt(6), (byte) operator.charAt(7),
                (byte) operator.charAt(8), (byte) operator.charAt(9),                                                     //OPERATOR_ID
                (byte) date.charAt(0), (byte) date.charAt(1), (byte) date.charAt(2), (byte) date.charAt(3),
                (byte) date.charAt(4), (byte) date.charAt(5), (byte) date.charAt(6), (byte) date.charAt(7),               //DATE
                (byte) hour.charAt(0), (byte) hour.charAt(1), (byte) hour.charAt(2), (byte) hour.charAt(3),
                (byte) hour.charAt(4), (byte) hour.charAt(5)};                                           //TIME

        return mCommandArray;
    }

    /**
     * Data length 0x07 counts the bytes 0x01 and 0x00, the role and the four big-endian password
     * bytes.
     */
    public static byte[] build_LoginCommand(Context context, byte subCommandLogin, byte subCommandLogout) {
        byte[] mCommandArray;

        SessionConfig config = ((BlueRedSDKImpl) BlueRedSDKManager.get()).getProtocol();

        byte role = config.getRole();
        int password = config.getPassword();

        ByteBuffer bb = ByteBuffer.allocate(4);
        byte[] bArray = bb.putInt(password).array();

        Logger.verbose("Role: " + HexUtils.toHexString(new byte[]{role}) + "- Password: ********");

        mCommandArray = new byte[]{0x22, subCommandLogin, subCommandLogout, 0x00,                   //SUB COMMAND
                0x07,                                                                                   //DATA LENGTH
                0x01,
                0x00,
                role, bArray[0], bArray[1], bArray[2], bArray[3],
        };

        return mCommandArray;
    }

    public static byte[] build_KitConfigCommand(Context context, byte subCommand, KitConfiguration kitConfiguration) {
        byte[] mCommandArray;

        SessionConfig config = ((BlueRedSDKImpl) BlueRedSDKManager.get()).getProtocol();

        byte role = config.getRole();
        int password = config.getPassword();

        ByteBuffer bb = ByteBuffer.allocate(4);
        byte[] rolePassBArray = bb.putInt(password).array();

        Logger.verbose("Role: " + HexUtils.toHexString(new byte[]{role}) + "- Password: ********");

        String machineName = kitConfiguration.mKitCode;
        // Pads the kit code to 19 characters. A code of exactly 19 gets no padding, and a longer
        // code gives a negative pad size, which throws inside padField.
        machineName = padField(machineName,19 - machineName.length());

        Logger.verbose("Machine Name: " + machineName);

        // Encoded with the platform default charset. The frame copies indices 0 to 18, so the
        // result must have at least 19 bytes.
        byte[] machineNameBArray = machineName.getBytes();

        bb = ByteBuffer.allocate(4);
        byte[] managerCodeBArray = bb.putInt(kitConfiguration.mManagerCode).array();

        bb = ByteBuffer.allocate(4);
        // The buffer is four bytes long, but putShort fills only the first two, and only those two
        // are copied. Casting to short keeps the low 16 bits, so 70000 is sent as 4464 (0x11
        // 0x70).
        byte[] securityCodeBArray = bb.putShort((short)kitConfiguration.mSecurityCode).array();

        bb = ByteBuffer.allocate(4);
        byte[] passCodeBArray = bb.putShort((short)kitConfiguration.mPassCode).array();

        bb = ByteBuffer.allocate(4);
        byte[] adminCodeBArray = bb.putInt(kitConfiguration.mAdminPassword).array();

        bb = ByteBuffer.allocate(4);
        byte[] technicianCodeArray = bb.putInt(kitConfiguration.mTechnicianPassword).array();

        bb = ByteBuffer.allocate(4);
        byte[] loaderCodeBArray = bb.putInt(kitConfiguration.mLoaderPassword).array();

        // Data length 0x2D (45) is 1 role + 4 password + 19 name + 1 flag + 4 manager + 2 security
        // + 2 pass + 4 admin + 4 technician + 4 loader.
        mCommandArray = new byte[]{0x22, (byte) 0xE1, subCommand, 0x00, 0x2D,                       //SUB COMMAND
                role, rolePassBArray[0], rolePassBArray[1], rolePassBArray[2], rolePassBArray[3],        //ROLE_PASS
                machineNameBArray[0], machineNameBArray[1], machineNameBArray[2], machineNameBArray[3],  //MACHINE_NAME 0
                machineNameBArray[4], machineNameBArray[5], machineNameBArray[6], machineNameBArray[7],  //MACHINE_NAME 4
                machineNameBArray[8], machineNameBArray[9], machineNameBArray[10], machineNameBArray[11],//MACHINE_NAME 8
                machineNameBArray[12], machineNameBArray[13], machineNameBArray[14], machineNameBArray[15],//MACHINE_NAME 12
                machineNameBArray[16], machineNameBArray[17], machineNameBArray[18],                    //MACHINE_NAME 16
                (kitConfiguration.mLoadingKitCodeEnabled ? (byte) 0x01 : (byte) 0x00),                 //LOADING_KIT_CODE
                managerCodeBArray[0], managerCodeBArray[1], managerCodeBArray[2], managerCodeBArray[3], //MANAGER_CODE
                securityCodeBArray[0], securityCodeBArray[1],                                           //SECURITY_CODE
                passCodeBArray[0], passCodeBArray[1],                                                   //PASS_CODE
                adminCodeBArray[0], adminCodeBArray[1], adminCodeBArray[2], adminCodeBArray[3],         //ADMIN_PASSWORD
                technicianCodeArray[0], technicianCodeArray[1], technicianCodeArray[2], technicianCodeArray[3], //TECHNICIAN_PASSWORD
                loaderCodeBArray[0], loaderCodeBArray[1], loaderCodeBArray[2], loaderCodeBArray[3]     //LOADER_PASSWORD
        };

        return mCommandArray;
    }

    /**
     * Query frame whose two data bytes are both zero, as data length 0x02 states.
     */
    public static byte[] build_QueryCommand(byte subCommand) {
        byte[] mCommandArray;

        mCommandArray = new byte[]{0x22, (byte) 0xA1, subCommand, 0x00, 0x02,
                0x00, 0x00
        };

        return mCommandArray;
    }


    /**
     * Four-byte frame: 0x11, the command code, then two zero bytes.
     */
    private static byte[] build_SimpleCommand(byte command) {
        byte[] mCommandArray;

        mCommandArray = new byte[]{0x11, command, 0x00, 0x00};

        return mCommandArray;
    }
}
