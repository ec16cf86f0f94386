package com.quanevo.irlib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

/**
 * Holds one static AudioTrack for all instances; each playSamples call replaces it.
 */
public final class TrackPlayer {

    public final IrNative nativeLib;

    public TrackPlayer(IrNative nativeLib) {
        this.nativeLib = nativeLib;
    }

    public static AudioTrack sharedTrack;

    public final boolean playSamples(short[] samples)
    // Play the supplied buffer of 16-bit signed samples in a static track,
    // looping over the first getMinBufTx() frames.
    // The track is started on a separate PlaybackThread.
    // Returns false if no sampling rate is available or the loop points cannot be set.
    {
        // Releases any previous track first, so at most one looping track exists.
        stopTrack();
        int mSampleRate  = nativeLib.getSampleRate();
        if (mSampleRate <= 0)
            return false;
        short mOutputNChannels = nativeLib.getOutputNChannels();
        // Buffer size is in bytes, two per 16-bit sample: 4800 shorts need 9600 bytes.
        if (mOutputNChannels == 2)
            sharedTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    samples.length * 2,
                    AudioTrack.MODE_STATIC);
        else
            sharedTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    samples.length * 2,
                    AudioTrack.MODE_STATIC);
        sharedTrack.write(samples, 0, samples.length);
        // Loops frames 0 to getMinBufTx() without end (count -1) until stopTrack. On failure the
        // track stays in sharedTrack, unstarted.
        if (sharedTrack.setLoopPoints(0, nativeLib.getMinBufTx(), -1) != AudioTrack.SUCCESS) {
            return false;
        }
        float mMaxVol = AudioTrack.getMaxVolume();
        switch (nativeLib.getOutputVolume()) {
            default: // stereo: both channels; mono: right channel only
                // setVolume exists only from API 21; older levels use setStereoVolume.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (mOutputNChannels == 2)
                        sharedTrack.setVolume(mMaxVol);
                    else
                        sharedTrack.setStereoVolume(0.0f, mMaxVol);
                }
                else {
                    if (mOutputNChannels == 2)
                        sharedTrack.setStereoVolume(mMaxVol, mMaxVol);
                    else
                        sharedTrack.setStereoVolume(0.0f, mMaxVol);
                }
                break;
            case 1: // right volume on
                sharedTrack.setStereoVolume(0.0f, mMaxVol);
                break;
            case 2: // left volume on
                sharedTrack.setStereoVolume(mMaxVol, 0.0f);
                break;
            case 3: // Both sides, right and left
                if (Build.VERSION.SDK_INT >= 21)
                    sharedTrack.setVolume(mMaxVol);
                else
                    sharedTrack.setStereoVolume(mMaxVol, mMaxVol);
        }
        // Started on its own thread, so this call returns without waiting for play.
        PlaybackThread mPlaybackThread = new PlaybackThread();
        mPlaybackThread.start();
        return true;
    }

    // Stop and release the shared track, if any.

    public static void stopTrack() {
    // Does nothing when no track is held, so repeated calls have no effect.
    if (sharedTrack != null) {
        sharedTrack.stop();
        sharedTrack.release();
        sharedTrack = null;
        }
    }

}
