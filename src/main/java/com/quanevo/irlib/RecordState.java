/*
 * Holds the recording state shared with RecordThread: the audio source mode, the live recorder and
 * the flag that keeps reading.
 */
package com.quanevo.irlib;

import android.media.AudioRecord;

public final class RecordState {

    public int audioSourceMode = 0;
    public static AudioRecord recorder;
    public static boolean recording = false;    // Recording thread keeps reading while set
    public final IrNative nativeLib;

    public RecordState(IrNative nativeLib) {
        this.nativeLib = nativeLib;
    }

}
