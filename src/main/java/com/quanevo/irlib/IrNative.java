/*
 * Binds Java to the IrLib-jni native library, which is loaded when the class initializes, and
 * declares the native device operations that IrHandler forwards to. The private methods report the
 * library version, audio buffer sizes, permissions and headset state, drive audio output and
 * recording through IrLibManager's shared players and recordState, and change system stream
 * volumes. The notify methods write the IrLibManager static fields that IrHandler's getters read,
 * and post the same value to the owner's Handler.
 */
package com.quanevo.irlib;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

class IrNative {
	/**
	 * Owning manager: its handler receives the posted values, and its checkPermissions result is
	 * returned unchanged.
	 */
	private IrLibManager p_obj;

	static { System.loadLibrary("IrLib-jni"); }

	public IrNative(IrLibManager irLibManager) {
		p_obj = irLibManager;
	}
	
	//Load/store protected variables
	private int getVersionCode() {
		return IrHandler.libVersionN;
	}

	/**
	 * Fills the caller's array through IrLibManager.queryDeviceBufferSizes and returns that call's
	 * result unchanged.
	 */
	private int getAudioParam(int[] audioParam) {
		return IrLibManager.queryDeviceBufferSizes(audioParam);
	}
	
	private int checkPermissions() {
		return p_obj.checkPermissions();
	}
	
//Device	
	private boolean headsetOk() {
		return IrLibManager.isHeadsetConnected();
	}
	
	/**
	 * Starts output on the shared trackPlayer; irPowerStop stops that same track, so the two calls
	 * pair on one player.
	 */
	private boolean irPowerStart(short[] outBuffer) {
		return IrLibManager.trackPlayer.playSamples(outBuffer);
	}
	
	private void irPowerStop() {
		IrLibManager.trackPlayer.stopTrack();
	}

	/**
	 * Uses samplePlayer, not trackPlayer, and blocks until playAndWait returns; its int result is
	 * passed back as is.
	 */
	private int irTxSend(short[] outBuffer) {
		return IrLibManager.samplePlayer.playAndWait(outBuffer);		
	}
	
	/**
	 * Returns true only when it starts a new RecordThread, and false if recording is already on.
	 * If the flag is off but recordState still holds a recorder, it waits 500 ms once and returns
	 * false if the recorder is still set, rather than starting a second thread.
	 */
	private boolean irRxStart() {
		if (!IrLibManager.recordState.recording) {
			if (IrLibManager.recordState.recorder != null) {
				SystemClock.sleep(500);
				if (IrLibManager.recordState.recorder != null)
					return false;
			}
			IrLibManager.recordState.recording = true;
			Thread thread = new RecordThread(IrLibManager.recordState);
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.start();
			return true;
		}
		return false;		
	}
	
	/**
	 * Only clears the flag; it neither joins the thread nor clears recorder, which is why
	 * irRxStart checks recorder separately.
	 */
	private void irRxStop() {
		IrLibManager.recordState.recording = false;
	}
	
	public native void setAudioTransfer(int filter, int input, int volume);


//RFTECH	
	public native int 	doRftechCodes(int startByte, int byteNum, int readerId);
	public native int 	doRftechWrite(String path);
	public native int 	doRftechRead(int line, String path);
	public native int 	doRftechReadN(int option, long[] detectTime);
	public native int 	doRftechSetCodes(int line);
	public native int 	doRftechAudit(int option, String path, int param);
	public native int 	doRftechSend(int line);
	public native int 	doRftechReadList(int option, String path);
	public native int 	doRftechDeleteFile(int line);
	public native int 	doRftechWriteN(int line, int reader);
	
//DEX	
	public native int 	doEvaDtsWrite(String path);
	public native int 	doEvaDtsDeleteFile(int num);
	public native int 	doDex(int line, String path);
	
//DDCMP	
	public native int doDdcmpEx(int baudRate, int timing, int tag, int bouncePeriod, String path);
	public native int doDdcmpWriteEx(int flag, int bouncePeriod, int timing, int option);
	
	public native int 	doGetFile(String path);
	public native int 	doGetFiles(String path);

//FW		
	public native int doFwUpdate(String path);
	
	public native boolean  debug(String msg);
	public native void decoderRxBuf(short[] samples, int num);
	public native  short getNBufRx();
	public native int getMinBufRx();
	public native int getMinBufTx();
	public native void  setInitOption(int flags);
	
	public native int getSampleRate();
	public native short  getOutputNChannels();
	public native short  getOutputVolume(); 
	
	/**
	 * Maps an integer id to its IrHandler key and posts the value as one Bundle entry. Battery,
	 * file count, memory used and memory total are also cached; audit progress, read progress and
	 * file size are only posted. Unknown ids post nothing, and with no handler nothing is cached
	 * either. Example: id 3 with val 120 sets memoryUsed to 120 and posts {"MemUsed": 120}.
	 */
	private void notifyMessageI(int id, int val)
	{
		
		if(p_obj.handler!=null)
		{
			Bundle bundle = new Bundle();
			String str = "";
			switch (id) {
				case IrHandler.MSG_BATTERY_INT_N:
					str = IrHandler.MSG_BATTERY_INT;
					IrLibManager.batteryLevel = val;
					break;
			
				case IrHandler.MSG_NFILE_INT_N:
					str = IrHandler.MSG_NFILE_INT;
					IrLibManager.fileCount = val;
					break;
	
				case IrHandler.MSG_MEMUSED_INT_N:
					str = IrHandler.MSG_MEMUSED_INT;
					IrLibManager.memoryUsed = val;
					break;
					
				case IrHandler.MSG_MEMTOT_INT_N:
					str = IrHandler.MSG_MEMTOT_INT;
					IrLibManager.memoryTotal = val;
					break;
					
				case IrHandler.MSG_AUDIT_INT_N:
					str = IrHandler.MSG_AUDIT_INT;
					break;	
					
				case IrHandler.MSG_FILE_READ_INT_N:
					str = IrHandler.MSG_FILE_READ_INT;
					break;	

				case IrHandler.MSG_FILE_SIZE_INT_S:
					str = IrHandler.MSG_FILE_SIZE_INT;
					break;	
					
				default: 				
					return;
			}
			// The message's what stays at its default, so receivers tell values apart only by the
			// bundle key.
			Message msg = p_obj.handler.obtainMessage();
			bundle.putInt(str, val);
			msg.setData(bundle);
			p_obj.handler.sendMessage(msg);
		}		
		
	}

	/**
	 * Id 1 caches the version name and id 2 the serial number; other ids post nothing. Ids are
	 * scoped per method, so 1 means version here but battery in notifyMessageI.
	 */
	private void notifyMessageS (int id, String val)
	{
		
		if(p_obj.handler!=null)
		{
			Bundle bundle = new Bundle();
			String str = "";
			switch (id) {
				case IrHandler.MSG_VERSION_STRING_N:
					str = IrHandler.MSG_VERSION_STRING;
					IrLibManager.libVersionName = val;
					break;
				case IrHandler.MSG_SN_STRING_N:
					str = IrHandler.MSG_SN_STRING;
					IrLibManager.serialNumber = val;
					break;
				default: 				
					return;
			}

			Message msg = p_obj.handler.obtainMessage();
			bundle.putString(str, val);
			msg.setData(bundle);
			p_obj.handler.sendMessage(msg);
		}
	}
	
	/**
	 * Only the temperature id is handled. It is cached in temperature for GetTemperature.
	 */
	private void notifyMessageF (int id, float val)
	{
		if(p_obj.handler != null) 
		{
			if(id == IrHandler.MSG_TEMPERATURE_FLOAT_N)
			{
				IrLibManager.temperature = val;	
				Message msg = p_obj.handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putFloat(IrHandler.MSG_TEMPERATURE_FLOAT, val);
				msg.setData(bundle);
				p_obj.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Sets music to IrLibManager.maxMusicVolume and silences the other four streams. Each stream
	 * has its own try, so a SecurityException on one is logged and the rest still change; flag 0
	 * shows no volume UI.
	 */
	private void setVolume()
	{
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, IrLibManager.maxMusicVolume, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
	}
	
	/**
	 * Writes back the levels held in IrLibManager's saved fields, with one try per stream as in
	 * setVolume; its log text also says setVolume.
	 */
	private void restoreVolume()
	{
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, IrLibManager.musicVolume, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, IrLibManager.alarmVolume, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, IrLibManager.notificationVolume, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, IrLibManager.systemVolume, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
		try
		{
			IrLibManager.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, IrLibManager.voiceCallVolume, 0);
		}
		catch (SecurityException se)
		{
			Log.d("IrLib","setVolume: exception");
		}
	}	

}
