package it.solvanor.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * Holds one shared Bluetooth serial link in static fields. Every instance and subclass sees the
 * same adapter, socket and streams.
 */
public class BTManager {

    // attributi della porta bluetooth
    public static BluetoothAdapter m_BtAdapter = null;
    public static BluetoothSocket m_BtSocket = null;
    public static BluetoothDevice m_BtDevice = null;
    public static OutputStream m_OutStream = null;
    public static InputStream m_InStream = null;

    // inizializza il sistema bluetooth
    public BTManager(){
        // Each new instance overwrites the shared adapter.
        m_BtAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    // ricerca un dispositivo noto nella memoria del device
    public static boolean findBT(String btName){
        // verifica che ci sia l'hardware
        if(m_BtAdapter == null) m_BtAdapter = BluetoothAdapter.getDefaultAdapter();
        if(m_BtAdapter == null || !m_BtAdapter.isEnabled()) return false;

        // recupera l'elenco dei periferici presenti in memoria
        Set<BluetoothDevice> btObjectSet = m_BtAdapter.getBondedDevices();
        if (btObjectSet == null) return false;

        // cerca il primo dispositivo il cui nome contiene btName
        if(btObjectSet.size() > 0){
            Iterator<BluetoothDevice> iterator = btObjectSet.iterator();
            while (iterator.hasNext()) {
                BluetoothDevice btDev = iterator.next();
                String devName = btDev.getName();
                // Case-sensitive substring match. With several matching devices, the set's
                // iteration order decides which is taken.
                if(devName != null && devName.contains(btName)){
                    m_BtDevice = btDev;
                    return true;
                }
            }
        }
        return false;
    }

    // apre la connessione bluetooth verso il dispositivo noto
    public static void openBT() throws IOException{

        // UUID del profilo SPP (Serial Port Profile)
        final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        // A socket that is still connected is kept and only its streams are fetched again.
        // m_BtDevice must already have been set by findBT.
        if (m_BtSocket == null || !m_BtSocket.isConnected()) {
            // A discovery in progress slows down connecting, so it is stopped first.
            m_BtAdapter.cancelDiscovery();
            // apre una connessione seriale; se fallisce riprova con un socket non sicuro
            m_BtSocket = m_BtDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            try {
                m_BtSocket.connect();
            } catch (IOException e) {
                try {
                    // If this second attempt also fails, the first connect error is rethrown, not
                    // the reflection one.
                    m_BtSocket = (BluetoothSocket) m_BtDevice.getClass().getMethod("createInsecureRfcommSocketToServiceRecord",
                            new Class[]{UUID.class}).invoke(m_BtDevice, SPP_UUID);
                    m_BtSocket.connect();
                } catch (Exception e2) {
                    Log.e("BTManager: openBT", " failed:" + e2.getMessage());
                    throw e;
                }
            }
        }
        // attiva flussi di comunicazione con l'interfaccia seriale
        m_OutStream = m_BtSocket.getOutputStream();
        m_InStream = m_BtSocket.getInputStream();
    }

    // chiude la connessione bluetooth con il dispositivo noto
    public static void closeBT() throws IOException {
        if(isConnected()){
            m_OutStream.close();
            m_InStream.close();
            m_BtSocket.close();
            // Clearing the fields makes isConnected false, so openBT builds a fresh socket next
            // time.
            m_BtSocket = null;
            m_OutStream = null;
            m_InStream = null;
        }
    }

    // verifica l'eventuale connessione bluetooth
    public static boolean isConnected(){
        return (m_BtSocket != null && m_BtSocket.isConnected());
    }

    // verifica che il bluetooth sia presente e attivo
    public static boolean isEnabled(){
        if(m_BtAdapter == null) m_BtAdapter = BluetoothAdapter.getDefaultAdapter();
        if(m_BtAdapter == null) return false;
        return m_BtAdapter.isEnabled();
    }
 }
