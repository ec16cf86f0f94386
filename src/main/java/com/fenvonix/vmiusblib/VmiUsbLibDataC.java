package com.fenvonix.vmiusblib;

/**
 * Structure with USB port communication parameters. 
 * While initializing Java class results in a call of default constructor, fields must be filled in claimUsb/claimUsbMask.
 */
public class VmiUsbLibDataC{
	/** USB controller file descriptor */
	public int fileDescriptor;
    /** USB port number (0-7) */
	public byte nPort;
	/** USB device type */
	public byte usbType;
	/** Read endpoint address */
	public byte EPRd;
	/** Write endpoint address */
	public byte EPWr;
	/** Read endpoint max packet size*/
	public byte EPRdMax;
	/** Write endpoint max packet size*/
	public byte EPWrMax;
}
