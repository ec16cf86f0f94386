package com.fenvonix.vmiusblib;

import android.content.Context;
import android.hardware.usb.UsbDevice;

public class VmiUsbLib {
	public final static String VERSION="1.12";
	public final static int RETCODE_SUCCESS = 0;
	public final static int RETCODE_ERR_SYSTEM = 1;
	public final static int RETCODE_ERR_PARAM = 5;
	public final static int RETCODE_ERR_PERMISSION = 151;
	public final static int RETCODE_ERR_COMM = 204;

	private final UsbSession session=new UsbSession();

	/**
	 * Perform VendorID/DeviceID check, claim USB port, claim USB interface, get USB parameters.
	 * @param context Context object of the application.
	 * @param usbDevice UsbDevice pointer of already found device.
	 * @param nPort Only 0 is allowed for single port devices. For multiple port devices, 
	 * 				or for claiming more than 1 port in one call use other function with bit mask 
	 * 				of port numbers as a parameter.
	 * @param pPortData Pointer to the VmiUsbLibDataC variable which will contain communication parameters of
	 * 					claimed USB. If functoion failed, info in variable is undefined.
	 * @return Error code
	 */
	public int claimUsb(Context context, UsbDevice usbDevice, byte nPort, VmiUsbLibDataC pPortData){
		// Any claim made earlier on this object is released first, so one object holds only one
		// claim at a time.
		return session.claimPort(context, usbDevice, nPort, pPortData);
	}

	/**
	 * Perform VendorID/DeviceID check, claim USB port, claim USB interface, get USB parameters.
	 * @param context Context object of the application.
	 * @param usbDevice UsbDevice pointer of already found device.
	 * @param nPortMask bit mask of required ports. Should be 1 (port 0) for single port devices.
	 * @param pPortData Pointer to the array of VmiUsbLibDataC variables which will contain 
	 * 					communication parameters of claimed USB. The array length must equal the number 
	 * 					of claimed ports; null entries are created. If functoion failed, info in variable is undefined.
	 * @return Error code
	 */
	public int claimUsbMask(Context context, UsbDevice usbDevice, byte nPortMask, VmiUsbLibDataC[] pPortData){
		// Bit n of nPortMask selects port n, and the entries of pPortData follow ascending port
		// order.
		return session.claimPorts(context, usbDevice, nPortMask, pPortData);
	}
	
	/**
	 * Replaces the whole buffer content with VERSION and always returns RETCODE_SUCCESS.
	 */
	public int getLibVersion(StringBuffer pszVersion){
		pszVersion.setLength(0);
		pszVersion.append(VERSION);
		return RETCODE_SUCCESS;
	}

	/**
	 * Releases every claimed interface and closes the connection. Does nothing if no claim is
	 * open.
	 */
	public void releaseUsb(){
		session.close();
	}
	
}
