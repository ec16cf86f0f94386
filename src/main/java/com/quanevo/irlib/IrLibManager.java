package com.quanevo.irlib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

/**
 * Shared state lives in static fields, so the static methods here need a constructed instance
 * first: queryBufferSizes reads nativeLib and queryDeviceBufferSizes reads audioManager.
 */
@SuppressWarnings("unused")
public final class IrLibManager {

  // Values last reported by the native library, not read by this class

  public static String libVersionName;

  public static String serialNumber;

  public static int batteryLevel;

  public static float temperature;

  public static int memoryTotal;

  public static int fileCount;

  public static int memoryUsed;

  // Cached data

  public final Context context;
  public static AudioManager audioManager;

  // Stream volumes read at construction, plus the maximum music volume.

  public static int musicVolume;
  public static int alarmVolume;
  public static int notificationVolume;
  public static int systemVolume;
  public static int voiceCallVolume;
  public static int maxMusicVolume;

  // Subsystem managers

  public static TrackPlayer trackPlayer;
  public static RecordState recordState;
  public static SamplePlayer samplePlayer;

  public static IrNative nativeLib;

  public static Handler handler;

  /**
   * Each construction overwrites every static field, including handler, with fresh objects.
   */
  public IrLibManager(Context context, Handler handler) {
    IrLibManager.handler = handler;
    this.context = context;

    // The volumes are read once here; nothing in this class refreshes them.
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
    notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    // Created before the three managers, which all share this one instance.
    nativeLib = new IrNative(this);

    trackPlayer = new TrackPlayer(nativeLib);
    recordState = new RecordState(nativeLib);
    samplePlayer = new SamplePlayer(nativeLib);
  }

  public static boolean isHeadsetConnected() {
    return audioManager.isWiredHeadsetOn();
  }

  /**
   * <b>Checks run-time permissions needed by the IR library.</b>
   * <p>
   * In particular:
   * <p>
   * - android.permission.WRITE_EXTERNAL_STORAGE (API 23 to 28, only logged when missing)
   * <p>
   * - android.permission.RECORD_AUDIO.
   * <p>
   * From the API 23 level on.
   *
   * @return <b>0</b> success. <br>
   *         <b>31</b> missing recording permission.
   */

  public final int checkPermissions() {

  int res = 0;

    if (Build.VERSION.SDK_INT >= 23) {
      // On API 23 to 28 a missing write grant is only logged and does not change the result.
      if (Build.VERSION.SDK_INT <= 28) {
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
          Log.i( "IrLib", "Missing write permission, is it needed ?");
      }
      // 0x1f is 31, the documented missing-recording code. Below API 23 permissions come with
      // install, so 0 is returned.
      if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        res |= 0x1f;
    }
    return res;
  }

  /**
   * <b>Returns Android audio buffer sizes.</b><p>
   *
   * @param sampleRate sampling rate to be checked.
   * @param sizes  array receiving the <b>sampleRate</b>, the minimum <b>reading buffer</b>
   *               and the minimum <b>playing buffer</b> size, in this order.
   * @return 0 for support, 1 otherwise.
   */

  public static int queryBufferSizes(int sampleRate, int[] sizes) {
    // Tx/Rx buffers
    int mRxBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    // getMinBufferSize gives a negative error code for unsupported settings, and zero is treated
    // as unsupported too. On failure sizes is left untouched.
    if (mRxBufferSize <= 0) return 1; // !!! not supported
    int mTxBufferSize;
    // For example, a stereo minimum of 3840 bytes is stored as 1920.
    if (nativeLib.getOutputNChannels()  == 2)
      // halved for two channels
      mTxBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT) / 2;
    else
      mTxBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    if (mTxBufferSize <= 0) return 1; // !!! not supported
    // sizes must hold at least three elements.
    sizes[0] = sampleRate;
    sizes[1] = mRxBufferSize;
    sizes[2] = mTxBufferSize;
    return 0; // !!! supported
  }

  /**
   * <b>Returns Android audio buffer sizes for the device's native output sampling rate.</b><p>
   * From API 17 on the native rate is read from the audio manager; only 44100 and 48000
   * are supported. Below API 17, 44100 is used.
   *
   * @param sizes array filled as by queryBufferSizes.
   * @return <b>0</b> success, <b>1</b> sampling rate or buffer sizes not supported.
   */

  public static int queryDeviceBufferSizes(int[] sizes) {
    // The output sample rate property is available from API 17.
    if (Build.VERSION.SDK_INT >= 17 ) {
      String SampleRateStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
      int status = 0;
      // The rate is compared as an exact decimal string; any other rate yields 1 without filling
      // sizes.
      if (SampleRateStr.equals("44100")) {
        status = queryBufferSizes(44100, sizes);
      }
      else if (SampleRateStr.equals("48000")) {
        status = queryBufferSizes(48000, sizes);
      }
      else status = 1; // Sample rate not supported yet in this library
      return status;
    }
    else {
      return queryBufferSizes(44100, sizes);
    }
  }


  /** <b>Passes a debug file to the native library.</b>
   * <p>
   * Note: on API 23 to 28 needs the WRITE_EXTERNAL_STORAGE run-time permission.
   *
   * @param myUri debug file Uri.
   * @return false if the permission is missing, else the native library's result.
   */
  public final boolean debug(String myUri) {
    // Outside API 23 to 28 the call goes to the native library with no permission check.
    if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 28) {
      if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        return false;
    }
    return nativeLib.debug(myUri);
  }

}
