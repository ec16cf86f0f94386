package com.quanevo.irlib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

/**
 * <b>Plays an IR sequence stored in a buffer.</b><p>
 *
 * The samples are 16-bit signed; with two output channels they are interleaved stereo.
 */
public final class SamplePlayer {

    public final IrNative nativeLib;

    public SamplePlayer(IrNative nativeLib) {
        this.nativeLib = nativeLib;
    }
    /**
     * Plays the supplied buffer of samples, which are 16-bit signed.<br>
     * The range of their values are -32768..32767.<br>
     * This method waits for playback to finish.
     * <p>
     *
     * @param samples buffer to be played
     *
     * @return 0,  success;<br>
     *         1,  no sampling rate yet available,<br>
     *         3,  play did not start,<br>
     */
    public final int playAndWait(short[] samples) {
        int mSampleRate  = nativeLib.getSampleRate();
        if (mSampleRate <= 0)
            return 1;
        // nS counts frames: 9600 stereo samples give 4800.
        short nC = nativeLib.getOutputNChannels(), mOutputNChannels = nC;
        int nS = samples.length / nC;
        AudioTrack track;
        // Buffer size is in bytes, two per 16-bit sample.
        if (mOutputNChannels == 2)
            track = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    samples.length*2,
                    AudioTrack.MODE_STATIC);
        else
            track = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    samples.length*2,
                    AudioTrack.MODE_STATIC);
        track.write(samples, 0, samples.length);
        float mMaxVol = AudioTrack.getMaxVolume();
        switch (nativeLib.getOutputVolume()) {
            // This mirrors TrackPlayer: mono defaults to the left channel here, and cases 1 and 2
            // are swapped.
            default: // stereo: both channels; mono: left channel only
                if (Build.VERSION.SDK_INT >= 21) {
                    if (mOutputNChannels == 2)
                        track.setVolume(mMaxVol);
                    else
                        track.setStereoVolume(mMaxVol, 0.0f);
                }
                else {
                    if (mOutputNChannels == 2)
                        track.setStereoVolume(mMaxVol, mMaxVol);
                    else
                        track.setStereoVolume(mMaxVol, 0.0f);
                }
                break;
            case 1: // left volume on
                track.setStereoVolume(mMaxVol, 0.0f);
                break;
            case 2: // right volume on
                track.setStereoVolume(0.0f, mMaxVol);
                break;
            case 3: // Both sides, right and left
                if (Build.VERSION.SDK_INT >= 21)
                    track.setVolume(mMaxVol);
                else
                    track.setStereoVolume(mMaxVol, mMaxVol);
        }
        // play() returns at once. The loop below then blocks the calling thread, polling without
        // sleep, until the head position in frames reaches nS.
        try {
            track.play();
        } catch( IllegalStateException e ) {
            track.release();
            return 3; // play did not start
        }
// this part spins until the playback is finished
        while (track.getPlaybackHeadPosition() < nS)
           ;
        // A static track has played all of its data by now, so it is released without stop.
        track.release();
        return 0; // success
    }

}
