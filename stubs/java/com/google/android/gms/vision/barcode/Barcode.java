// Stand-in for Google Play Services Vision (com.google.android.gms.vision.barcode), which no registry serves:
// a barcode found in a frame, and the format bits a detector is built with.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int CODE_128 = 1;
    public static final int CODE_39 = 2;
    public static final int CODE_93 = 4;
    public static final int CODABAR = 8;
    public static final int DATA_MATRIX = 16;
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;
    public static final int ITF = 128;
    public static final int QR_CODE = 256;
    public static final int UPC_A = 512;
    public static final int UPC_E = 1024;
    public static final int PDF417 = 2048;
    public static final int AZTEC = 4096;

    /** the text the barcode holds */
    public String rawValue;

    /**
     * Only rawValue is kept in this stub, while the Play Services Barcode also fills displayValue,
     * format and cornerPoints.
     */
    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
