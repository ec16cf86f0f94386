/*
 * Public codes: audit file types passed to listener callbacks, role bytes for setParams, and the
 * kit types that toBlueRedType returns for known raw kit bytes.
 */
package com.talnevex.blueredsdk;

public class SDKConstants {
    public static final int DA_AUDIT_TYPE = 0;
    public static final int BRIDGE_AUDIT_TYPE = 1;
    public static final int MIZIP_AUDIT_TYPE = 2;

    public static final byte ROLE_ADMINISTRATOR = (byte) 0xaa;
    public static final byte ROLE_TECHNICIAN = (byte) 0xbb;
    public static final byte ROLE_LOADER = (byte) 0xcc;

    public static final int FIXED_BR_TYPE = 10;
    public static final int PORTABLE_BR_TYPE = 11;

    public static final int BRIDGE_BR_TYPE = 12;

}
