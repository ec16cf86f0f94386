/*
 * Captures mono 16-bit audio on its own thread and passes each buffer it reads to the native
 * decoder. run takes the sample rate and buffer size from the native library, maps
 * RecordState.audioSourceMode to a platform source, then builds and starts an AudioRecord held in
 * the static RecordState.recorder. It loops only while RecordState.recording is set, so that flag
 * must be set before the thread starts and cleared to stop it.
 */
package com.quanevo.irlib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

public final class RecordThread
        extends
        Thread {
    // Constructor handoff
    public final RecordState recordState;

    public RecordThread(RecordState recordState) {
        super();
        this.recordState = recordState;
    }

    @Override
    public final void run() {
        // A rate of zero or less ends the thread before any recorder is created.
        int mSampleRate = recordState.nativeLib.getSampleRate();
        if (mSampleRate <= 0)
            return;
        // This count sets the array length and the size of each read, and is multiplied by
        // getNBufRx() for the recorder's own buffer.
        int mBufferSize = recordState.nativeLib.getMinBufRx();
        short audioData[] = new short[mBufferSize];
        RecordState.recorder = null;
        int mRecorderAudioSource;
        // Mode 1 maps to unprocessed (MIC before Android N), 2 to default, 3 to voice
        // communication, 4 to voice performance (MIC before Android Q) and 5 to voice recognition;
        // 0 and any other value use MIC.
        switch (recordState.audioSourceMode) {
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mRecorderAudioSource = MediaRecorder.AudioSource.UNPROCESSED;
                }
                else {
                    mRecorderAudioSource = MediaRecorder.AudioSource.MIC;
                }
                break;
            case 2:
                mRecorderAudioSource = MediaRecorder.AudioSource.DEFAULT; // (zero constant value)
                break;
            case 3:
                mRecorderAudioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                break;
            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mRecorderAudioSource = MediaRecorder.AudioSource.VOICE_PERFORMANCE;
                }
                else {
                    mRecorderAudioSource = MediaRecorder.AudioSource.MIC;
                }
                break;
            case 5:
                mRecorderAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
                break;
            default:
                mRecorderAudioSource = MediaRecorder.AudioSource.MIC;
        }
        try {
            // The recorder buffer is mBufferSize * getNBufRx(), so 2048 and 4 give 8192. Either
            // caught exception leaves the static field null and ends the thread.
            RecordState.recorder = new AudioRecord(mRecorderAudioSource,
                    mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, mBufferSize * recordState.nativeLib.getNBufRx());
        } catch (IllegalArgumentException e) {
            RecordState.recorder = null;
            return;
        } catch (SecurityException e) {
            RecordState.recorder = null;
            return;
        }
        // A constructed recorder may still not be initialized; it is then released and cleared
        // rather than started.
        int recState = RecordState.recorder.getState();
        if (recState != AudioRecord.STATE_INITIALIZED) {
            RecordState.recorder.release();
            RecordState.recorder = null;
            return;
        }
        try {
            RecordState.recorder.startRecording();
        } catch (IllegalStateException e) {
            RecordState.recorder.release();
            RecordState.recorder = null;
            return;
        }
        // Switch off the platform's echo canceler, noise suppressor and gain control
        AcousticEchoCanceler AEC = null;
        NoiseSuppressor NS = null;
        AutomaticGainControl AGC = null;
        // Each effect is bound to the recorder's session and disabled only if it is on; if that
        // throws, the reference is cleared so the release step skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (AcousticEchoCanceler.isAvailable()) {
                AEC = AcousticEchoCanceler.create(RecordState.recorder.getAudioSessionId());
                if (AEC != null) {
                    try {
                        if (AEC.getEnabled()) AEC.setEnabled(false);
                    } catch (IllegalStateException e) {
                        AEC = null;
                    }
                }
            }
            if (NoiseSuppressor.isAvailable()) {
                NS = NoiseSuppressor.create(RecordState.recorder.getAudioSessionId());
                if (NS != null) {
                    try {
                        if (NS.getEnabled()) NS.setEnabled(false);
                    } catch (IllegalStateException e) {
                        NS = null;
                    }
                }
            }
            if (AutomaticGainControl.isAvailable()) {
                AGC = AutomaticGainControl.create(RecordState.recorder.getAudioSessionId());
                if (AGC != null) {
                    try {
                        if (AGC.getEnabled()) AGC.setEnabled(false);
                    } catch (IllegalStateException e) {
                        AGC = null;
                    }
                }
            }
        }
        int n;
        // The flag is re-read on each pass, so clearing it from another thread ends the loop once
        // the current read returns.
        while (RecordState.recording) {
            try {
                // A negative count is a platform error code and ends the loop.
                n = RecordState.recorder.read(audioData, 0, mBufferSize);
                if (n < 0)
                    break;
            } catch (NullPointerException e) {
                break;
            }
            // Checked again so a buffer read after stopping was requested never reaches the
            // decoder; n can be below the array length.
            if (RecordState.recording)
                recordState.nativeLib.decoderRxBuf(audioData, n);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (AEC != null)
                AEC.release();
            if (NS != null)
                NS.release();
            if (AGC != null)
                AGC.release();
        }
        // The recorder was started before the loop, so it is stopped, released and cleared for the
        // next run.
        RecordState.recorder.stop();
        RecordState.recorder.release();
        RecordState.recorder = null;
    }
}
