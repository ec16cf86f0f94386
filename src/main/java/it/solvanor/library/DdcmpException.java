/*
 * Checked exception carrying an integer cause code, read back through getmCause.
 */
package it.solvanor.library;

public class DdcmpException extends Exception{
    private int mCause;

    public DdcmpException(int cause){
        mCause = cause;
    }

    public int getmCause(){
        return mCause;
    }
}
