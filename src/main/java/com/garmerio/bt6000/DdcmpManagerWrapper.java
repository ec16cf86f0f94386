/*
 * Wraps DdcmpManager for the BA framework, building one manager over the caller's input and output
 * streams, which can be those exposed by BT6000ManagerWrapper. Every other method delegates
 * directly and lets DdcmpException propagate, so Initialize must be called first.
 */
package com.garmerio.bt6000;

import anywheresoftware.b4a.BA;

import it.solvanor.library.DdcmpException;
import it.solvanor.library.DdcmpManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@BA.ShortName("DdcmpManager")
public class DdcmpManagerWrapper {

	private BA ba;
	private String eventName;
	private DdcmpManager man;

	public void Initialize(BA parentBA, String eventName, InputStream in, OutputStream out) {
		this.eventName = eventName.toLowerCase(BA.cul);
		this.ba = parentBA;
		man = new DdcmpManager(in, out);
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public void finish() throws DdcmpException {
		man.finish();
	}
	/**
	 * Only sets the manager's cancel request and, unlike the other calls, declares no
	 * DdcmpException.
	 */
	public void CancelRequest() {
		man.setmCancelRequest();
	}
	public int start(int error) throws DdcmpException {
		return man.start(error);
	}
	public boolean way(int type, int dir) throws DdcmpException {
		return man.way(type, dir);
	}
	public boolean readData(int ErrorStatus) throws DdcmpException {
		return man.readData(ErrorStatus);
	}
	/**
	 * The caller's list is handed to the manager as is.
	 */
	public boolean readDataBlock(ArrayList<Byte> Data) throws DdcmpException {
		return man.readDataBlock(Data);
	}
}
