package com.quanevo.irlib;

import android.media.AudioTrack;

/**
 * Reads TrackPlayer.sharedTrack only when run, so it plays whichever track is current then, or
 * nothing.
 */
public final class PlaybackThread extends Thread {
    // Starts the shared track from a separate thread; a track that cannot
    // be played is released and dropped.
    @Override
    public final void run() {
        try {
            AudioTrack track = TrackPlayer.sharedTrack;
            if (track != null) track.play();
        } catch (IllegalStateException e) {
            TrackPlayer.sharedTrack.release();
            TrackPlayer.sharedTrack = null;
        }
    }
}
