/*
 * Opens an Android USB device, checks its vendor and product IDs against a fixed table, picks
 * interfaces and one read and one write endpoint per port, and copies the result into
 * VmiUsbLibDataC records. claimPort and claimPorts run the same sequence: open, configurePort for
 * each requested port, read the connection's file descriptor, then fillPortData. Every failure
 * along the way calls close, which releases any claimed interfaces. vendorId and productId are set
 * by open and read by configurePort, so configurePort only works after a successful open. The two
 * PortConfig slots are filled in request order, not by port number.
 */
package com.fenvonix.vmiusblib;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

public final class UsbSession {
	
	private final static String TAG="VMIUSBLIB";
	public UsbDeviceConnection connection=null;
	public short vendorId;
	public short productId;
	/**
	 * Slot index is the order of the request; claimPorts rejects masks with more set bits than
	 * this length, so at most two ports are held at once.
	 */
	public final PortConfig[] ports=new PortConfig[2];

	public UsbSession(){
		ports[0]=new PortConfig();
		ports[1]=new PortConfig();
	}
	
	/**
	 * Perform device open
	 */
	 public final int open(Context context, UsbDevice usbDevice) {
		// Releases any earlier connection first, so a second open leaves only the new connection
		// and no interfaces claimed from before.
		close();
		
		if(context==null){
			Log.e(TAG, "Context null");
			return VmiUsbLib.RETCODE_ERR_PARAM;
		}
		
		if(usbDevice==null){
			Log.e(TAG, "UsbDevice null");
			return VmiUsbLib.RETCODE_ERR_PARAM;
		}
		
		// A missing USB service returns the same permission code as a refused permission.
		final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		if(usbManager==null){
			Log.e(TAG, "UsbManager null");
			return VmiUsbLib.RETCODE_ERR_PERMISSION;
		}
		
		if(!usbManager.hasPermission(usbDevice)){
			Log.e(TAG, "Usb permission");
			return VmiUsbLib.RETCODE_ERR_PERMISSION;
		}

		// The IDs are kept as short, so values above 32767 become negative; the product IDs in
		// configurePort's table are written in that signed form.
		vendorId=(short) usbDevice.getVendorId();
		productId=(short) usbDevice.getProductId();
		
		connection=usbManager.openDevice(usbDevice);
		if(connection==null){
			Log.e(TAG, "Open device");
			return VmiUsbLib.RETCODE_ERR_SYSTEM;
		}
		return VmiUsbLib.RETCODE_SUCCESS;		
	}
	
	 /**
	  * Check VID/PID, select interfaces and find read/write endpoints of the port
	  */
	 public final int configurePort(UsbDevice usbDevice, byte nPort, byte index) {
		 
		// Negative numbers are rejected before any vendor check; each vendor case then narrows
		// nPort further, to 0 for single-port types or 0 to 2 for type 0.
		if(nPort<0){
			Log.e(TAG, "Port number");
			return VmiUsbLib.RETCODE_ERR_PARAM;
		}
			
		// Maps vendor and product ID to a type code stored in the slot; that type then decides the
		// interface layout and endpoint kind below, and any unlisted vendor returns a parameter
		// error.
		switch(vendorId){
			case 1027:
				if(productId!=24577){
					Log.e(TAG, "PID cp "+productId);
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				if(nPort!=0){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				// Type 5 unless the product name equals the literal below, which gives 8; a null
				// name keeps 5.
				ports[index].type=5;
				String deviceName=usbDevice.getProductName();
				if(deviceName!=null && deviceName.compareTo("FT232R USB IR")==0)
					ports[index].type=8;
				break;
			case 4292:
				if(productId!=-5536){
					Log.e(TAG, "PID cp "+productId);
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				if(nPort!=0){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				ports[index].type=1;
				break;
			case 6380://ark 
				if(productId!=12568){
					Log.e(TAG, "PID ark "+productId);
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				if(nPort!=0){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				ports[index].type=2;
				break;
			case 9176:
				if(productId!=392){
					Log.e(TAG, "PID crt188"+productId);
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				if(nPort!=0){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				ports[index].type=7;
				break;
			case 1626://qr
				if(productId!=-24574){
					Log.e(TAG, "PID qr"+productId);
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				if(nPort!=0){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				ports[index].type=3;
				break;
			case 1155:
				// Three product IDs are accepted; any other returns a parameter error.
				switch(productId){
					case -24000:
						break;
					case -23999:
						break;
					case -23998:
						break;
					default:
						Log.e(TAG, "PID acme "+productId);
						return VmiUsbLib.RETCODE_ERR_PARAM;
				}

				if(nPort>2){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				
				ports[index].type=0;
				break;
			// This vendor case checks only the port limit, not the product ID.
			case 9171:
				if(nPort>2){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				ports[index].type=0;
				break;
			case 3540://prn
				if(productId!=423){
					Log.e(TAG, "PID prn"+productId);
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				if(nPort!=0){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				ports[index].type=4;
				break;
			case 7851://qr
				if(productId!=6662){
					Log.e(TAG, "PID qr"+productId);
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				if(nPort!=0){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				ports[index].type=3;
				break;
			case -16://datecs
				if(productId!=256){
					Log.e(TAG, "PID datecs"+productId);
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				if(nPort!=0){
					Log.e(TAG, "Port number");
					return VmiUsbLib.RETCODE_ERR_PARAM;
				}
				ports[index].type=6;
				break;
			default:
				Log.e(TAG, "VID "+vendorId);
				return VmiUsbLib.RETCODE_ERR_PARAM;
			}

			int usbDeviceNumInterfaceCount = usbDevice.getInterfaceCount();
			
			// Interrupt stays the endpoint kind only for type 7; every other accepted type
			// switches to bulk.
			int usbDeviceEpType=UsbConstants.USB_ENDPOINT_XFER_INT;
			switch(ports[index].type){
				case 0:
					// Each type 0 port uses an interface pair at nPort*2 and nPort*2+1; for nPort
					// 1 the device needs at least 4 interfaces, interfaces[0] gets index 3 and
					// interfaces[1] index 2.
					if((nPort+1)*2 > usbDeviceNumInterfaceCount){
						Log.e(TAG, "Interface: port="+nPort+" numInterface="+usbDeviceNumInterfaceCount);
						return VmiUsbLib.RETCODE_ERR_PARAM;
					}
					ports[index].interfaces[0]=usbDevice.getInterface(nPort*2+1);
					ports[index].interfaces[1]=usbDevice.getInterface(nPort*2);
					usbDeviceEpType=UsbConstants.USB_ENDPOINT_XFER_BULK;
					break;
				case 1:
				case 2:
				case 4:
				case 8:
				case 5:
					// These types need exactly one interface, and both endpoints come from it.
					if(usbDeviceNumInterfaceCount != 1){
						Log.e(TAG, "Interface: port="+nPort+" numInterface="+usbDeviceNumInterfaceCount);
						return VmiUsbLib.RETCODE_ERR_PARAM;
					}
					ports[index].interfaces[0]=usbDevice.getInterface(0);
					usbDeviceEpType=UsbConstants.USB_ENDPOINT_XFER_BULK;
					break;
				case 3:
					if(usbDeviceNumInterfaceCount != 2){
						Log.e(TAG, "Interface: port="+nPort+" numInterface="+usbDeviceNumInterfaceCount);
						return VmiUsbLib.RETCODE_ERR_PARAM;
					}
					// Endpoints come from index 1; index 0 is kept in interfaces[1] only so that
					// fillPortData claims it and close releases it.
					ports[index].interfaces[0]=usbDevice.getInterface(1);
					ports[index].interfaces[1]=usbDevice.getInterface(0);
					usbDeviceEpType=UsbConstants.USB_ENDPOINT_XFER_BULK;
					break;
				case 6:
					if(usbDeviceNumInterfaceCount != 2){
						Log.e(TAG, "Interface: port="+nPort+" numInterface="+usbDeviceNumInterfaceCount);
						return VmiUsbLib.RETCODE_ERR_PARAM;
					}
					// Only index 1 is stored, so fillPortData claims just that interface for type
					// 6.
					ports[index].interfaces[0]=usbDevice.getInterface(1);
					usbDeviceEpType=UsbConstants.USB_ENDPOINT_XFER_BULK;
					break;
				case 7:
					// interrupt endpoints
					if(usbDeviceNumInterfaceCount != 1){
						Log.e(TAG, "Interface: port="+nPort+" numInterface="+usbDeviceNumInterfaceCount);
						return VmiUsbLib.RETCODE_ERR_PARAM;
					}
					ports[index].interfaces[0]=usbDevice.getInterface(0);
					break;
				default:
					Log.e(TAG, "usb type");
					return VmiUsbLib.RETCODE_ERR_PARAM;
			}
			
			ports[index].port=nPort;
			
			// Only interfaces[0] is searched for endpoints; interfaces[1] never supplies one.
			int epCount=ports[index].interfaces[0].getEndpointCount();
			
			// Cleared first so endpoints left from an earlier configure of this slot are not taken
			// as duplicates.
			ports[index].readEndpoint=null;
			ports[index].writeEndpoint=null;
			// Endpoints of the other transfer kind are skipped; a second matching endpoint in the
			// same direction fails the call rather than replacing the first.
			for(int ii=0; ii<epCount; ii++){
				UsbEndpoint endpoint=ports[index].interfaces[0].getEndpoint(ii);
				if(endpoint.getType()!=usbDeviceEpType)
					continue;
				
				if(endpoint.getDirection()==UsbConstants.USB_DIR_OUT){
					if(ports[index].writeEndpoint!=null){
						Log.e(TAG, "EP write");
						return VmiUsbLib.RETCODE_ERR_SYSTEM;
					}
					ports[index].writeEndpoint=endpoint;
				}
				else if(endpoint.getDirection()==UsbConstants.USB_DIR_IN){
					if(ports[index].readEndpoint!=null){
						Log.e(TAG, "EP read");
						return VmiUsbLib.RETCODE_ERR_SYSTEM;
					}
					ports[index].readEndpoint=endpoint;
				}
			}
			
			// A port is usable only with both an IN and an OUT endpoint of the chosen kind.
			if(ports[index].readEndpoint==null || ports[index].writeEndpoint==null){
				Log.e(TAG, "EP read/write");
				return VmiUsbLib.RETCODE_ERR_SYSTEM;
			}
			
			return VmiUsbLib.RETCODE_SUCCESS;
	}

	 /**
	  * Does nothing without a connection; otherwise releases every stored interface of both slots,
	  * nulls them so the next claim starts empty, then closes the connection. Port, type and
	  * endpoints stay as they were.
	  */
	 public final void close() {
		if(connection==null)
			return;

		for(int ii=0; ii<2; ii++){
			if(ports[ii].interfaces[0]!=null){
				connection.releaseInterface(ports[ii].interfaces[0]);
				ports[ii].interfaces[0]=null;
			}
			if(ports[ii].interfaces[1]!=null){
				connection.releaseInterface(ports[ii].interfaces[1]);
				ports[ii].interfaces[1]=null;
			}
		}

		connection.close();
		connection=null;
	}

	public final int fillPortData(byte portIndex, VmiUsbLibDataC pPortData){
		int endpointRead=0;
		int endpointReadMaxPacketSize=0;
		int endpointWrite=0;
		int endpointWriteMaxPacketSize=0;
		
		// Claims with force set, which lets Android detach a kernel driver bound to the interface;
		// interfaces[1] is claimed before interfaces[0]. If the second claim fails the first stays
		// claimed until the caller's close.
		if(ports[portIndex].interfaces[1]!=null && !connection.claimInterface(ports[portIndex].interfaces[1], true)){
			Log.e(TAG, "Claim interface 1");
			return VmiUsbLib.RETCODE_ERR_SYSTEM;
		}
		if(ports[portIndex].interfaces[0]!=null && !connection.claimInterface(ports[portIndex].interfaces[0], true)){
			Log.e(TAG, "Claim interface 0");
			return VmiUsbLib.RETCODE_ERR_SYSTEM;
		}
		
		// A null endpoint leaves address and size at 0, which passes the range check below.
		if(ports[portIndex].readEndpoint!=null){
			endpointRead=ports[portIndex].readEndpoint.getAddress();
			endpointReadMaxPacketSize=ports[portIndex].readEndpoint.getMaxPacketSize();
		}
		// getAddress returns an int; keeping it within 0 to 255 means the byte cast loses no bits,
		// e.g. address 0x81 is stored as -127.
		if(endpointRead < 0 || endpointRead >255){
			Log.e(TAG, "EP addr read");
			return VmiUsbLib.RETCODE_ERR_SYSTEM;
		}
		
		if(ports[portIndex].writeEndpoint!=null){
			endpointWrite=ports[portIndex].writeEndpoint.getAddress();
			endpointWriteMaxPacketSize=ports[portIndex].writeEndpoint.getMaxPacketSize();
		}
		if(endpointWrite < 0 || endpointWrite >255){
			Log.e(TAG, "EP addr write");
			return VmiUsbLib.RETCODE_ERR_SYSTEM;
		}
		
		pPortData.nPort = ports[portIndex].port;
		pPortData.usbType = ports[portIndex].type;
		pPortData.EPRd=(byte) endpointRead; 
		pPortData.EPWr=(byte) endpointWrite;
		// A size above 255 does not fit a byte and is stored as -1; 64 is stored as 64, 512 as -1.
		if(endpointReadMaxPacketSize > 255)
			pPortData.EPRdMax=-1;
		else
			pPortData.EPRdMax=(byte) endpointReadMaxPacketSize;
		if(endpointWriteMaxPacketSize > 255)
			pPortData.EPWrMax=-1;
		else
			pPortData.EPWrMax=(byte) endpointWriteMaxPacketSize;
		
		return VmiUsbLib.RETCODE_SUCCESS;
	}
	
	 /*
	  * Claims a single port of the device.
	  * VID means VendorID
	  */
	 public final int claimPort(Context context, UsbDevice usbDevice, byte nPort, VmiUsbLibDataC pPortData) {
			// Always uses slot 0; each failing step closes the session before returning its code.
			if(pPortData==null){
				Log.e(TAG, "VmiUsbLibDataC null");
				return VmiUsbLib.RETCODE_ERR_PARAM;
			}
			
			int retCode=open(context, usbDevice);
			if(retCode!=VmiUsbLib.RETCODE_SUCCESS){
				close();
				return retCode;
			}

			retCode=configurePort(usbDevice, nPort, (byte)0);
			
			if(retCode!=VmiUsbLib.RETCODE_SUCCESS){
				close();
				return retCode;
			}
			
			// A descriptor of zero or below is treated as a system error.
			pPortData.fileDescriptor = connection.getFileDescriptor();
			if(pPortData.fileDescriptor<=0){
				close();
				Log.e(TAG, "File descriptor "+pPortData.fileDescriptor);
				return VmiUsbLib.RETCODE_ERR_SYSTEM;
			}
			
			retCode = fillPortData((byte)0, pPortData);
			if(retCode!=VmiUsbLib.RETCODE_SUCCESS){
				close();
				return retCode;
			}

			return VmiUsbLib.RETCODE_SUCCESS;
		}

	 /*
	  * Claims every port whose bit is set in nPort; all ports share one file descriptor.
	  */
	 public final int claimPorts(Context context, UsbDevice usbDevice, byte nPort, VmiUsbLibDataC[] pPortData) {
			if(pPortData==null)
				return VmiUsbLib.RETCODE_ERR_PARAM;
			
			// Counts set bits across all 8 bits; bit 7 is found even though the byte is negative,
			// since the & sign-extends both sides. Mask 5 gives 2 ports, 0 and 2.
			byte nPortCount=0;
			for(byte ii=0; ii<8; ii++){
				if((nPort&(1<<ii))!=0)
					nPortCount++;
			}
			
			// The array must hold exactly one record per set bit, and no more than two ports can
			// be requested.
			if(pPortData.length != nPortCount || nPortCount > ports.length)
				return VmiUsbLib.RETCODE_ERR_PARAM;
			
			// Null entries are filled here so fillPortData can write into every record.
			for(byte ii=0; ii<nPortCount; ii++){
				if(pPortData[ii]==null)
					pPortData[ii] = new VmiUsbLibDataC();
			}
			
			int retCode=open(context, usbDevice);
			if(retCode!=VmiUsbLib.RETCODE_SUCCESS){
				close();
				return retCode;
			}

			// Ports go to slots in ascending bit order: mask 6 puts port 1 in slot 0 and port 2 in
			// slot 1.
			byte index=0;
			for(byte ii=0; ii<8; ii++){
				if((nPort&(1<<ii))!=0){
					retCode=configurePort(usbDevice, ii, index);
					
					if(retCode!=VmiUsbLib.RETCODE_SUCCESS){
						close();
						return retCode;
					}

					index++;
				}
			}
			
			// All ports share one connection, so the descriptor is read once and copied into every
			// record; records are filled only after every port configured.
			pPortData[0].fileDescriptor = connection.getFileDescriptor();
			if(pPortData[0].fileDescriptor<=0){
				close();
				return VmiUsbLib.RETCODE_ERR_SYSTEM;
			}

			// Runs to index, which after the loop above equals nPortCount, so each record gets its
			// slot's data.
			for(byte ii=0; ii<index; ii++){
				if(ii!=0)
					pPortData[ii].fileDescriptor = pPortData[0].fileDescriptor;
				retCode = fillPortData(ii, pPortData[ii]);
				if(retCode!=VmiUsbLib.RETCODE_SUCCESS){
					close();
					return retCode;
				}
			}
			
			return VmiUsbLib.RETCODE_SUCCESS;
		}
	
}
