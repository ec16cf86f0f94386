package de.torviro;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import it.solvanor.library.BT6000Manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * B4A wrapper around BT6000Manager. Initialize must run first, since it creates man and every
 * instance method uses it.
 */
@BA.ShortName("BT6000Manager")
@BA.Version(1.20f)
@BA.Author("Example Dev (wrapper)")
public class BT6000ManagerWrapper {

  /**
   * Public codes for B4A callers; no method in this class returns them.
   */
  public static final int BT6000_NO_ERR	   = 0;
  public static final int BT6000_FIND_ERR   = 1;
  public static final int BT6000_OPEN_ERR   = 2;
  public static final int BT6000_SET_ERR	   = 3;
  public static final int BT6000_CLOSE_ERR  = 4;

  private BT6000Manager man;
  private String eventName;
  private anywheresoftware.b4a.BA ba;
	

	
	public void Initialize(final anywheresoftware.b4a.BA ba, String EventName) {
        // The event name is stored lowercased with the B4A culture.
        this.eventName = EventName.toLowerCase(anywheresoftware.b4a.BA.cul);
        this.ba = ba;
        man = new BT6000Manager();
	}			
	

	/** <It Closes the bluetooth connection. />
	 * <br>
	* @throws IOException
	 */
	public void closeBT() throws IOException {
		man.closeBT();
	}
    
	/**<It gets the Bluetooth output stream.
	 * </br>This returns the OutputStream to write data to the connected Bluetooth device.<p>
	 * @return m_OutStream OutputStream 
	 * @throws IOException
	 */

	public OutputStream getOutputStream() throws IOException {
	     // A static field of BT6000Manager, shared across instances rather than taken from man.
	     return    BT6000Manager.m_OutStream;
	}
	
	/**<It gets the Bluetooth input stream.
	 * </br>This returns the InputStream to read data from the connected Bluetooth Device.<p>
	 * @return m_InStream InputStream 
	 * @throws IOException
	 */
	public InputStream getInputStream() throws IOException {
	     // A static field, like the output stream.
	     return   BT6000Manager.m_InStream;
	}
	
	/**<It gets the Bluetooth Device in BluetoothDevice form.
	 * </br>This returns the BluetoothDevice of the connected Bluetooth device.<p>
	 * @return m_BtDevice 
	 * @throws IOException
	 */
	public BluetoothDevice getBluetoothDevice2() throws IOException {
	     // Named with a 2 because B4A does not allow two methods of the same name; this one
	     // returns the static device field.
	     return   BT6000Manager.m_BtDevice;
	}
	
	/**<It gets the Bluetooth Device as a Map.
	 * </br>The Map holds Address, Bondstate, Device, Type, UUIDs and ToString of the connected Bluetooth device.<p>
	 * @return the device Map
	 * @throws IOException
	 */
	public Map getBluetoothDevice() throws IOException {
		// Bondstate and Type hold the BluetoothDevice integer constants. UUIDs is always a List,
		// and it is empty when getUuids returns null.
		BluetoothDevice device = BT6000Manager.m_BtDevice;
		Map res = new Map();
	    res.Initialize();
		
		res.Put("Address", device.getAddress());
		res.Put("Bondstate", device.getBondState());
		res.Put("Device",device);
		res.Put("Type", device.getType());
		ParcelUuid[] uuidarray = device.getUuids();
		List uids = new List();
		uids.Initialize();
		if (uuidarray != null) {
			for ( ParcelUuid i : uuidarray) {
				uids.Add(i.toString());
			}
		}
		res.Put("UUIDs", uids);
		res.Put("ToString", device.toString());
	     return   res;
	}
	
   /**
 * Find the BT6000 device by its Bluetooth name.
 * @param searchName Bluetooth device name.
 * @return the result of BT6000Manager.findBT.
	 * 
	 */
    public boolean findBT(String searchName) {
    	return man.findBT(searchName);
    }
    
    /**
     * Return true if the BT6000 device is connected
     * @return
     */
    public boolean getisConnected() {
    	// B4A shows get-prefixed methods as read-only properties, so this appears as isConnected.
    	return man.isConnected();
    }
    
    /**
     * Return the result of BT6000Manager.isEnabled.
     * @return
     */
    public boolean getisEnabled() {
    	return man.isEnabled();
    }
    
    
    /** Open bluetooth connection. 
     *  <br>
     * @throws IOException
     */
    public void openBT2() throws IOException {
	
     // Named openBT2 because B4A does not allow a second method named openBT.
     man.openBT();
	} 
    
    

   	/**  <It returns the baud rate.
   	        */
   	public int getBaudRate() {
   		return man.getBaudRate();
   	}
    
   	/**  <It sets the serial parameters of the connection.
   	         * @param baudRate bit per second
   	         * @param parity parity
   	         * @param dataBits data bits
   	         * @param stopBits stop bits
   	         * @return the result of BT6000Manager.setBT.
   	         * @throws IOException 
   	         */
	
   	public boolean setBT(int baudRate, char parity, int dataBits, int stopBits) throws IOException {
		return man.setBT(baudRate, parity, dataBits, stopBits);
		
		
	}
	   
	   
	   /**
	 * Connect to the BT6000 device with the given serial parameters.
	 * 
	 * @param deviceName Bluetooth device name.
	 * @param baudRate  bit per second.
	 * @param parity parity
	 * @param dataBits data bits
	 * @param stopBits stop bits
	 * @return the result code of BT6000Manager.openBT.
	 */ 

   	public int openBT(String deviceName, int  baudRate, char parity, int dataBits, int stopBits) {
		// Returns an int code, whereas openBT2 returns nothing and may throw IOException.
		return man.openBT(deviceName, baudRate, parity, dataBits, stopBits);
		
	}


}
