/*
 * Input for writeKitConfiguration. The numeric fields must fit eight digits or 16 bits, and
 * mKitCode must be exactly 19 characters.
 */
package com.talnevex.blueredsdk;

public class KitConfiguration {
    public String mKitCode;
    public int mManagerCode;
    public int mAdminPassword;
    public int mTechnicianPassword;
    public int mLoaderPassword;
    public int mSecurityCode;
    public int mPassCode;
    public boolean mLoadingKitCodeEnabled;
}
