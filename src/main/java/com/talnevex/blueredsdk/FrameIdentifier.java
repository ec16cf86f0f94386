/*
 * Classifies a received byte array by its first two bytes. identifyFrame returns one of the CODE_
 * frame constants, and identifyReply returns either a BlueRedErrorCode value or a frame code. Both
 * return -1 when no header matches.
 */
package com.talnevex.blueredsdk;

class FrameIdentifier {
    public static final int CODE_BLOCK = 100;
    public static final int CODE_CMD = 101;
    public static final int CODE_DATA_BLOCK = 102;
    public static final int CODE_DATA_CMD = 103;

    public static final int CODE_FRAME_TO = 203;
    public static final int CODE_FRAME_AUDIT = 204;

    /**
     * Example: {0, 16, ...} returns CODE_DATA_CMD (103), while {1, 1} matches nothing and returns
     * -1.
     */
    public static int identifyFrame(byte[] data) {
        if (matchesHeader(data, (byte)0, (byte)1))
            return CODE_CMD;

        if (matchesHeader(data, (byte)0, (byte)2))
            return CODE_DATA_BLOCK;

        if (matchesHeader(data, (byte)0, (byte)16))
            return CODE_DATA_CMD;

        if (matchesHeader(data, (byte)0, (byte)17))
            return CODE_BLOCK;


        return -1;
    }


    /**
     * Reads data[0] and data[1] directly, so data must hold at least two bytes or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private static boolean matchesHeader(byte[] data, byte header1, byte header2) {
        return data[0] == header1 && data[1] == header2;
    }

    /**
     * Header 0,2 gives COMMUNICATION_ERROR here but CODE_DATA_BLOCK in identifyFrame. Headers 32
     * and 48 both give CODE_FRAME_AUDIT.
     */
    public static int identifyReply(byte[] data) {
        if(matchesHeader(data, (byte)0, (byte)2))
            return BlueRedErrorCode.COMMUNICATION_ERROR;

        if(matchesHeader(data, (byte)0, (byte)3))
            return BlueRedErrorCode.WRONG_PASS_OR_SECURITY_CODE;

        if(matchesHeader(data, (byte)0, (byte)4))
            return CODE_FRAME_TO;

        if(matchesHeader(data, (byte)0, (byte)32))
            return CODE_FRAME_AUDIT;

        if(matchesHeader(data, (byte)0, (byte)48))
            return CODE_FRAME_AUDIT;

        return -1;
    }

}
