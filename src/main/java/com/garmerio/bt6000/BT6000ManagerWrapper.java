/*
 * Wraps BT6000Manager for the BA framework, forwarding Bluetooth find, open, configure and close
 * calls to one manager created in Initialize. Initialize must run before any other call, since the
 * manager is null until then. The stream and device getters read static fields of BT6000Manager
 * rather than the wrapper's instance. They therefore reflect whatever connection that class last
 * stored.
 */
package com.garmerio.bt6000;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import it.solvanor.library.BT6000Manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@BA.Author("ExampleAuthor")
@BA.ShortName("BT6000Manager")
@BA.Version(1.2f)
public class BT6000ManagerWrapper {

	private BA ba;
	private String eventName;
	private BT6000Manager man;

	public static final int
	BT6000_NO_ERR = 0,
	BT6000_FIND_ERR = 1,
	BT6000_OPEN_ERR = 2,
	BT6000_SET_ERR = 3,
	BT6000_CLOSE_ERR = 4;
	
	public void Initialize(BA parentBA, String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		this.ba = parentBA;
		man = new BT6000Manager();
		this.eventName = eventName.toLowerCase(BA.cul);
	}
	
	//---< BLUETOOTH >---
	public void closeBT() throws IOException {
		man.closeBT();
	}
	public InputStream getInputStream() throws IOException {
		return BT6000Manager.m_InStream;
	}
	public OutputStream getOutputStream() throws IOException {
		return BT6000Manager.m_OutStream;
	}
	public BluetoothDevice getBluetoothDevice2() throws IOException {
		return BT6000Manager.m_BtDevice;
	}
	/**
	 * Builds a BA Map describing the stored device and throws NullPointerException if no device is
	 * stored. When the device reports no UUIDs (null), UUIDs is still present as an empty list.
	 */
	public Map getBluetoothDevice() throws IOException {
		BluetoothDevice d = BT6000Manager.m_BtDevice;
		Map btDevice = new Map();
		btDevice.Initialize();
		btDevice.Put("Address", d.getAddress());
		btDevice.Put("Bondstate", d.getBondState());
		btDevice.Put("Device", d);
		btDevice.Put("Type", d.getType());
		
		ParcelUuid[] ids = d.getUuids();
		List uuids = new List();
		uuids.Initialize();
		if (ids != null) for(ParcelUuid u : ids) {
			uuids.Add(u.toString());
		}
		
		btDevice.Put("UUIDs", uuids);
		btDevice.Put("ToString", d.toString());
		return btDevice;
	}
	public boolean findBT(String btRadioName) {
		return man.findBT(btRadioName);
	}
	public boolean getisConnected() {
		return man.isConnected();
	}
	public boolean getisEnabled() {
		return man.isEnabled();
	}
	public void openBT2() throws IOException {
		man.openBT();
	}
	public boolean setBT(int baudrate, char par, int bitperchar, int stopb) throws IOException{
		return man.setBT(baudrate, par, bitperchar, stopb);
	}
	/**
	 * Connects by MAC address and applies the serial settings in one call, returning the manager's
	 * int code, unlike openBT2, which takes no arguments and returns nothing.
	 */
	public int openBT(String macAdd, int baudrate, char par, int bitperchar, int stopb) {
		int res = man.openBT(macAdd, baudrate, par, bitperchar, stopb);
		return res;
	}
	public int getBaudRate() {
		return man.getBaudRate();
	}

}
