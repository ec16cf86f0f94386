// Stand-in for the B4A runtime's Audio library (anywheresoftware.b4a.audio): Beeper plays a sine tone.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
    private static final int RATE = 8000;
    private short[] samples;

    public void Initialize(int durationMs, int frequency) {
        samples = new short[RATE * durationMs / 1000];
        for (int i = 0; i < samples.length; i++)
            samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE);
    }

    /** Plays the tone on its own thread (the write blocks while the tone plays). */
    @SuppressWarnings("deprecation")
    public void Beep() {
        final short[] s = samples;
        new Thread(new Runnable() {
            public void run() {
                AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, s.length * 2, AudioTrack.MODE_STREAM);
                t.play();
                t.write(s, 0, s.length);
                t.stop();
                t.release();
            }
        }).start();
    }
}
