/*
 * Holds what configurePort selects for one port: port number, type code, up to two interfaces,
 * endpoints.
 */
package com.fenvonix.vmiusblib;

import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * Parameters of selected USB port
 *
 */
public final class PortConfig {
	public byte port;
	public byte type;
	public final UsbInterface[] interfaces=new UsbInterface[2];
	public UsbEndpoint readEndpoint;
	public UsbEndpoint writeEndpoint;
}
