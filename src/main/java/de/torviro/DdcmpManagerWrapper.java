package de.torviro;

import anywheresoftware.b4a.BA;

import it.solvanor.library.DdcmpException;
import it.solvanor.library.DdcmpManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * B4A wrapper around DdcmpManager. Initialize must run first, binding it to the given streams,
 * such as those from BT6000Manager.
 */
@BA.ShortName("DdcmpManager")
public class DdcmpManagerWrapper {
  private DdcmpManager man;
  private String eventName;
  private anywheresoftware.b4a.BA ba;

	public void Initialize(final anywheresoftware.b4a.BA ba, String EventName,InputStream m_InStream, OutputStream m_OutStream) {
        // The event name is stored lowercased with the B4A culture.
        this.eventName = EventName.toLowerCase(anywheresoftware.b4a.BA.cul);
        this.ba = ba;
        man = new DdcmpManager(m_InStream, m_OutStream);
	}			
	public void finish() throws DdcmpException {
			man.finish();
	}	
	/**
	 * Requests cancellation of the running operation.
	 */
	public void CancelRequest(){
		man.setmCancelRequest();
	}

	/**
	 * Calls DdcmpManager.start.
	 * <p>
	 * @param ict start parameter
	 * <p>
	 * @return the result of DdcmpManager.start
	 * @throws DdcmpException
	 */
	public int start(int ict) throws DdcmpException  {
		return man.start(ict);
	}	
	
	/**
	 * Calls DdcmpManager.way.
	 * @param cRead first parameter
	 * @param cWrite second parameter
	 * @return the result of DdcmpManager.way
	 * @throws DdcmpException
	 */
	public boolean way(int cRead,int cWrite) throws DdcmpException  {
		return man.way(cRead, cWrite);
	}
	
	/**
	 * Calls DdcmpManager.readData.
	 * @param npt_no_scb read parameter
	 * @throws DdcmpException
	 */	
	public boolean readData(int npt_no_scb) throws DdcmpException  {
		 return man.readData( npt_no_scb );
	}	
	/**
	 * Calls DdcmpManager.readDataBlock.
	 * @param Data list for the data block
	 * @throws DdcmpException
	 */	
	public boolean readDataBlock(ArrayList<Byte> Data) throws DdcmpException  {
		 // Data is passed by reference, so the caller's list sees whatever DdcmpManager adds to
		 // it.
		 return man.readDataBlock( Data );
	}
	
}
