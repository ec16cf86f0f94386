package com.quanevo.irlib;

import android.content.Context;
import android.os.Handler;

import java.io.File;


/**
 * Each do* method turns a File into its path string, keeps null as null, and returns the native
 * result code unchanged.
 */
public class IrHandler {
	public static final int ERR_SAMPLE_FREQ		=	1;		/*!< Incompatible audio output frequency */
	public static final int ERR_NOHEADSET		=	2;		/*!< Headset not connected */
	public static final int ERR_OUTPUT			=	3;		/*!< During output operation stopped */
	public static final int ERR_PARAM			=	4;		/*!< Error in the parameters */
	public static final int ERR_AUDIO_PERMISSION=	31;
	public static final int ERR_WRITE_PERMISSION=	32;
	public static final int ERR_OPTION			=	71;		/*!< Error in the parameters */
	public static final int ERR_NOIRMODULE		=	11;		/*!< No IR module detected */
	public static final int ERR_RX_TIMEOUT		=	12;		/*!< Receive timeout */
	public static final int ERR_RX_DATA			=	13;		/*!< Error in received data */
	public static final int ERR_RX_DATALEN		=	14;		/*!< Error in received data */
	public static final int ERR_RX_SYSTEM		=	21;		/*!< System error */
	public static final int ERR_RX_FRAME		=	22;		/*!< RX errror */

	/**
	 * Audit errors sit above 256 (0x100), e.g. ERR_AUDIT_PASSWORD = 256 + 6 = 262, clear of the
	 * low codes 1 to 71.
	 */
	public static final int ERR_AUDIT_MASK		= 256;
	public static final int ERR_AUDIT_NODEVICE	= ERR_AUDIT_MASK + 3;		/*!< Empty list */
	public static final int ERR_AUDIT_PASSWORD	= ERR_AUDIT_MASK + 6;		/*!< Password error */
	public static final int ERR_AUDIT_WRONGFRAME= ERR_AUDIT_MASK + 99;		/*!< Frame wrong or CRC errored */
	public static final int ERR_AUDIT_HEADER	= ERR_AUDIT_MASK + 100;		/*!< Header string not received */
	public static final int ERR_AUDIT_BAUD		= ERR_AUDIT_MASK + 160;		/*!< Invalid baud rate */
	public static final int ERR_AUDIT_BLOCK		= ERR_AUDIT_MASK + 104;
	public static final int ERR_AUDIT_CMDANSWER	= ERR_AUDIT_MASK + 97;	/*!< Command answer not received */
	public static final int ERR_AUDIT_WHOTIMEOUT= ERR_AUDIT_MASK + 161;	/*!< No code received on serial channel */
	public static final int ERR_AUDIT_CMDTIMEOUT= ERR_AUDIT_MASK + 162;	/*!< Command answer timeout */
	public static final int ERR_AUDIT_ANSWERTIMEOUT	= ERR_AUDIT_MASK + 163;	/*!< Command answer timeout */
	public static final int ERR_AUDIT_DATATIMEOUT	= ERR_AUDIT_MASK + 165;	/*!< Data timeout */
	public static final int ERR_AUDIT_DATA		= ERR_AUDIT_MASK + 203;
	public static final int ERR_AUDIT_MEMFULL	= ERR_AUDIT_MASK + 43;	/*!< Out of pointers */

	public static final int ERR_FILE_NONE		= 51;
	public static final int ERR_FILE_WRITE		= 52;
	public static final int ERR_FILE_RENAME		= 53;
	/**
	 * Read and delete errors use 0x200 (512) and 0x300 (768) as bases.
	 */
	public static final int ERR_FILE_READ_MASK	= 0x200;
	public static final int ERR_FILE_DEL_MASK	= 0x300;

	/**
	 * Firmware codes lie above ERR_FW_MASK 0x400 (1024), e.g. ERR_FW_UPTODATE = 1024 + 2 and
	 * ERR_FW_VERSION = 1024 + 202.
	 */
	public static final int ERR_FW_UPTODATE		= 1026;
	public static final int ERR_FW_TYPE			= 1028;
	public static final int ERR_FW_MEMORY		= 1067;
	public static final int ERR_FW_VERSION		= 1226;
	public static final int ERR_FW_MASK			= 0x400;

	/**
	 * These codes lie above ERR_RFT_MASK 0x500 (1280), e.g. ERR_RFT_PARAM = 1280 + 5.
	 */
	public static final int ERR_RFT_PARAM		= 1285;
	public static final int ERR_RFT_SOFTWARE	= 1482;
	public static final int ERR_RFT_MASK		= 0x500;



	public static final String MSG_VERSION_STRING   = "Version";		/*!< Library version string */
	/**
	 * The _N ids are the ids IrNative's notifyMessageI, notifyMessageS and notifyMessageF switch
	 * on. They repeat across callbacks (1 is version, temperature and battery), so an id means
	 * something only together with its callback type.
	 */
	public static final int MSG_VERSION_STRING_N    = 1;			/*!< Library version string id */
	public static final String MSG_SN_STRING          = "SN";
	public static final int MSG_SN_STRING_N         = 2;              /*!< Device serial number string id */

	public static final String MSG_TEMPERATURE_FLOAT   = "Temperature";    /*!< HeadSet temperature in ° Celsius */
	public static final int MSG_TEMPERATURE_FLOAT_N       = 1;          /*!< HeadSet temperature id */

	public static final String MSG_BATTERY_INT         = "Battery";		/*!< Device battery level (%)*/
	public static final int MSG_BATTERY_INT_N             = 1;			/*!< Device battery level id (%) */

	public static final String MSG_AUDIT_INT           = "Audit";        /*!< AUDIT Progress */
	public static final int MSG_AUDIT_INT_N               = 5;          /*!< AUDIT progress id */

	public static final String MSG_NFILE_INT          = "NFile";          /*!< Number of files*/
	public static final int MSG_NFILE_INT_N               = 2 ;          /*!< Number of files id */

	public static final String MSG_MEMTOT_INT          = "MemTot";          /*!< Total Storage in device */
	public static final int MSG_MEMTOT_INT_N               = 4;          /*!< Total Storage in device id */

	public static final String MSG_MEMUSED_INT          = "MemUsed";          /*!< Used Storage in device */
	public static final  int MSG_MEMUSED_INT_N               = 3;          /*!< Used Storage in device id */

	public static final String MSG_FILE_SIZE_INT          = "Size";          /*!< Filesize */
	/**
	 * Despite the _S suffix, this id arrives through the integer callback.
	 */
	public static final int MSG_FILE_SIZE_INT_S               = 6;          /*!< Filesize id */

	public static final String MSG_FILE_READ_INT          = "Read";          /*!< File update progress */
	public static final int MSG_FILE_READ_INT_N               = 7;          /*!< File update progress id */

	public static final int COM_RS			= 0;
	public static final int COM_IR			= 1;
	/**
	 * COM_IR uses bit 0 and these three flags use bits 1 to 3, so all of them occupy separate
	 * bits.
	 */
	public static final int COM_DDCMP_DELETE		= 0x02;
	public static final int COM_DDCMP_LONG_TIMEOUT	= 0x04;
	public static final int COM_DDCMP_SECAUDIT	= 0x08;

	public static final int OPT_DDCMP_WRITE_SINGLE_ROW	= 0x01;

	public static final int RFTECH_AUDIT_LOG_ONLY	= 0x00;
	public static final int RFTECH_AUDIT_AUDIT_LOG	= 0x01;
	public static final int RFTECH_AUDIT_AUDIT_ONLY	= 0x02;
	/**
	 * Uses the top bit of a byte, apart from the mode values 0 to 2.
	 */
	public static final int RFTECH_AUDIT_SEC		= 0x80;

	/**
	 * The baud values use only the high nibble (0x10 to 0x70), leaving bits 0 to 3 to the COM_
	 * values.
	 */
	public static final int COM_BAUD_2400    = 0x10;
	public static final int COM_BAUD_4800    = 0x20;
	public static final int COM_BAUD_9600    = 0x30;
	public static final int COM_BAUD_19200   = 0x40;
	public static final int COM_BAUD_38400   = 0x50;
	public static final int COM_BAUD_57600   = 0x60;
	public static final int COM_BAUD_115200  = 0x70;

	/**
	 * Choose the audio llter for input signal
	 * 
	 */
	public static final int FILTER_TYPE_NONE         = 0;   /*!< Do not apply any audio filter  */
	public static final int FILTER_TYPE_1            = 1;   /*!< Apply the Type 1 audio filter  */
	public static final int FILTER_TYPE_2            = 2;   /*!< Apply the Type 2 audio filter  */
	public static final int FILTER_TYPE_3            = 3;   /*!< Apply the Type 3 audio filter  */

	public static final int OUTPUT_CHANNELS_DEFAULT       = 0;   /*!< Default device behavior (do not use) */
	public static final int OUTPUT_CHANNELS_STEREO        = 1;   /*!< Stereo non inverted */
	public static final int OUTPUT_CHANNELS_STEREOINVERTED = 2;  /*!< Stereo inverted */
	public static final int OUTPUT_CHANNELS_MONO          = 3;   /*!< Mono output (same signal on left and right channels) */

	/**
	 * Choose the output volume level
	 * 
	 */
	public static final int OUTPUT_VOLUME_DEFAULT          =   0;   /*!< Default device volume */
	public static final int OUTPUT_VOLUME_STEREO           =   768;   /*!< Output stereo at working volume */
	public static final int OUTPUT_VOLUME_MONO             =   256;   /*!< Output stereo at working volume at mono levels */
	public static final int OUTPUT_VOLUME_MONOINVERTED     =   512;   /*!< Output stereo at working volume at mono levels, inverted */

	/* Parameteres */
	/**
	 * Audio inteface max latency level
	 */
	public static final int maxAudioLatency          = 3;				/*!< Max latency value for audioLatency parameter */
	public static final int maxAudioInput            = 5;             /*!< Max audio input gain  for audioLatency parameter */

	public static final String libVersion           = "2.12";			/*!< Library version in english format, as "x.xx"  */

	public static final int libVersionN              = 28;             /*!< Library version in integer format, as xxx                                        */
	/**
	 * Used only by debug(). Every other call goes through IrLibManager's static fields.
	 */
	private IrLibManager core =null;
	
	public IrHandler (Context context, Handler uiHandler)
	{
		core =new IrLibManager(context,uiHandler);
	}
	
	/**
	 *  @brief Change the audio output options (device dependent) .
	 */
	public void audioSettings(int mode, int latency, int volume, int input) {
		// Only the upper bound is clamped: latency 7 becomes 3, and a negative value passes
		// through.
		int clampedLatency = latency > maxAudioLatency ? maxAudioLatency : latency;
		// The input gain is stored for recording and is not passed to the native call.
		IrLibManager.recordState.audioSourceMode = input;
		// The native parameters are named (filter, input, volume). Here mode, the clamped latency
		// and volume fill those positions.
		IrLibManager.nativeLib.setAudioTransfer(mode, clampedLatency, volume);
	}	


	/**
	 * These getters return the values cached by IrNative's notify callbacks.
	 */
	public String GetSN() {
		return IrLibManager.serialNumber;
	}
	
	public String GetVersion() {
		return IrLibManager.libVersionName;
	}
	
	public float GetTemperature() {
		return IrLibManager.temperature;
	}
	
	public int GetBattery() {
		return IrLibManager.batteryLevel;
	}

	public int GetNFile() {
		return IrLibManager.fileCount;
	}

	public int GetMemTot() {
		return IrLibManager.memoryTotal;
	}

	public int GetMemUsed() {
		return IrLibManager.memoryUsed;
	}
	

	public int doDdcmp(int baud, int speed, int option, File xmlFile)
	{
		String path = xmlFile != null ? xmlFile.toString() : null;
		// bouncePeriod is fixed at 0. baud, speed and option fill baudRate, timing and tag.
		return IrLibManager.nativeLib.doDdcmpEx(baud, speed, option, 0, path);
	}


	public int doFwUpdate(File binFile)
	{
		String path = binFile != null ? binFile.toString() : null;
		return IrLibManager.nativeLib.doFwUpdate(path);
	}
	
	
	
	public int doRftechRead(int line, File outFile)
	{
		String path = outFile != null ? outFile.toString() : null;
		return IrLibManager.nativeLib.doRftechRead(line, path);
	}

	public int doRftechReadList(int option, File outFile)
	{
		String path = outFile != null ? outFile.toString() : null;
		return IrLibManager.nativeLib.doRftechReadList(option, path);
	}

	public int doRftechSetCodes(int option)
	{
		return IrLibManager.nativeLib.doRftechSetCodes(option);
	}

	public int doRftechWriteN(int line, int reader)
	{
		return IrLibManager.nativeLib.doRftechWriteN(line, reader);
	}
	
	public int doRftechReadN(int option, long[] whenHasLine)
	{
		return IrLibManager.nativeLib.doRftechReadN(option, whenHasLine);
	}
	
	
	public int doRftechCodes(int start, int len, int readers)
	{
		return IrLibManager.nativeLib.doRftechCodes(start, len, readers);
	}

	
	public int doGetFile(File inFile)
	{
		String path = inFile != null ? inFile.toString() : null;
		return IrLibManager.nativeLib.doGetFile(path);
	}
	
	public int doDex(int line, File outFile)
	{
		String path = outFile != null ? outFile.toString() : null;
		return IrLibManager.nativeLib.doDex(line, path);
	}

	
	public int doGetFiles(File inFile)
	{
		String path = inFile != null ? inFile.toString() : null;
		return IrLibManager.nativeLib.doGetFiles(path);
	}
	

	public int doRftechDeleteFile(int line)
	{
		return IrLibManager.nativeLib.doRftechDeleteFile(line);
	}
	
	public int doEvaDtsWrite(File XmlFile)
	{
		String path = XmlFile != null ? XmlFile.toString() : null;
		return IrLibManager.nativeLib.doEvaDtsWrite(path);
	}
	
	public int doEvaDtsDeleteFile(int num)
	{
		return IrLibManager.nativeLib.doEvaDtsDeleteFile(num);
	}
	
	public int doRftechWrite(File inXml)
	{
		String path = inXml != null ? inXml.toString() : null;
		return IrLibManager.nativeLib.doRftechWrite(path);
	}
	
	public int doRftechSend(int line)
	{
		return IrLibManager.nativeLib.doRftechSend(line);
	}	

	public int doRftechAudit(int line, File outFile, int param)
	{
		String path = outFile != null ? outFile.toString() : null;
		return IrLibManager.nativeLib.doRftechAudit(line, path, param);
	}
	

	public int doDdcmpEx(int baudRate, int timing, int tag, int bouncePeriod, File xmlFile)
	{
		String path = xmlFile != null ? xmlFile.toString() : null;
		return IrLibManager.nativeLib.doDdcmpEx(baudRate, timing, tag, bouncePeriod, path);
	}

	public int doDdcmpWriteEx(int flag, int bouncePeriod, int timing, int option)
	{
		return IrLibManager.nativeLib.doDdcmpWriteEx(flag, bouncePeriod, timing, option);
	}
	

/**
 * Print debug message through the native library
 */
	public boolean debug(String s) {
		// Goes through the instance core, not the static irNative.
		return core.debug(s);	
	}

	public void setAudioFilter(int filter) {
		// Passes 0 for the other two arguments instead of the latency and volume given to
		// audioSettings.
		IrLibManager.nativeLib.setAudioTransfer(filter, 0, 0);
	}

	public void setClockCalibration(boolean isEnabled) {
		// Native init option flags: -64 enables clock calibration, 0 disables it
		if (isEnabled) {
			// As an int, -64 is 0xFFFFFFC0, so every bit from 6 upward is set.
			IrLibManager.nativeLib.setInitOption(-64);
			return;
		}
		IrLibManager.nativeLib.setInitOption(0);
	}

}
