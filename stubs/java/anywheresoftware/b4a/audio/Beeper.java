// Stand-in for the B4A runtime's Audio library (anywheresoftware.b4a.audio): Beeper plays a sine tone.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
    private static final int RATE = 8000;
    /** the tone, 16-bit little-endian samples */
    private byte[] pcm;

    public void Initialize(int durationMs, int frequency) {
        pcm = new byte[RATE * durationMs / 1000 * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
    }

    /** Hands the whole tone to a static track, which plays it by itself; the track is released once the tone has played. */
    @SuppressWarnings("deprecation")
    public void Beep() {
        AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
        t.write(pcm, 0, pcm.length);
        t.setNotificationMarkerPosition(pcm.length / 2);
        t.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            public void onMarkerReached(AudioTrack track) {
                track.release();
            }

            public void onPeriodicNotification(AudioTrack track) {
            }
        });
        t.play();
    }
}
