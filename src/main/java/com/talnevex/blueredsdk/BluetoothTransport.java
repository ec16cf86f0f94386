package com.talnevex.blueredsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Handles one RFCOMM link. State 0 means none, 1 connecting and 2 connected, and every change is
 * posted as handler message 1. Read bytes go out as message 2, a failed connect as 6 and a lost
 * link as 7.
 */
class BluetoothTransport implements SessionControl {

  private final BluetoothAdapter bluetoothAdapter;

  private final Handler handler;

  private ConnectThread connectThread;
  private ConnectedThread connectedThread;

  private int state;

  private static final UUID secureUuid = UUID.fromString
      ("00001101-0000-1000-8000-00805F9B34FB");
  private static final UUID insecureUuid = UUID.fromString
      ("00001101-0000-1000-8000-00805F9B34FB");

  public BluetoothTransport(Context context, Handler handler) {
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    state = 0;
    this.handler = handler;
  }

  /**
   * Set the current state of the connection
   *
   * @param state An integer defining the current connection state
   */
  private synchronized void setState(int state) {
    // Synchronized, so the stored state and the message posted with it (arg1) always agree.
    Logger.debug("setState() " + this.state + " -> " + state);
    this.state = state;

    // Give the new state to the Handler
    handler.obtainMessage(1, state, -1).sendToTarget();
  }

  /**
   * Indicate that the connection attempt failed and notify the handler.
   */
  private void connectionFailed() {
    // Message 6 is queued before stop(), so the handler sees the failure before state 0.
    Message msg = handler.obtainMessage(6);

    handler.sendMessage(msg);

    stop();
  }

  /**
   * Indicate that the connection was lost and notify the handler.
   */
  private void connectionLost() {
    // Message 7 is queued before stop(), so the handler sees the loss before state 0.
    Message msg = handler.obtainMessage(7);

    handler.sendMessage(msg);

    stop();
  }

  /**
   * The ConnectThread which runs while attempting to make an outgoing connection
   * with a device. It runs straight through; the connection either succeeds or fails.
   */
  private class ConnectThread extends Thread {
    private final BluetoothSocket socket;
    private String socketType;
    private final BluetoothDevice device;

    public ConnectThread(BluetoothDevice device, boolean secure) {
      this.device = device;
      BluetoothSocket tmp = null;
      // Secure uses the authenticated RFCOMM socket call, and insecure uses the unauthenticated
      // one.
      socketType = secure ? "Secure" : "Insecure";

      try {
        if (secure) {
          tmp = device.createRfcommSocketToServiceRecord(secureUuid);
        } else {
          tmp = device.createInsecureRfcommSocketToServiceRecord(insecureUuid);
        }
      } catch (Exception e) {
        Logger.debug
            ("EXCEPTION! Socket Type: " + socketType + "create() failed" + e.toString());
      }

      socket = tmp;
    }

    @Override
    public void run() {
      Logger.verbose
          ("BEGIN mConnectThread SocketType:" + socketType + " - MAC: " + device.getAddress());
      setName("ConnectThread" + socketType);

      // An ongoing discovery slows the connect, so it is cancelled first.
      bluetoothAdapter.cancelDiscovery();

      // Make a connection to the BluetoothSocket
      try {
        socket.connect();
      } catch (Exception e) {
        e.printStackTrace();

        // Close the socket
        try {
          socket.close();
        } catch (Exception e2) {
          Logger.debug
              ("unable to close() " + socketType + " socket during connection failure" + e2.toString());
        }
        BluetoothTransport.this.connectionFailed();
        return;
      }

      // Reset the ConnectThread
      synchronized (BluetoothTransport.this) {
        // Cleared under the lock so that connected() does not cancel this thread and close the
        // socket that just opened.
        connectThread = null;
      }

      // Start the connected thread
      BluetoothTransport.this.connected(socket, device, socketType);
    }

    public void cancel() {
      try {
        socket.close();
      } catch (IOException e) {
        Logger.debug
            ("close() of connect " + socketType + " socket failed" + e.toString());
      }
    }
  }

  /**
   * Start the ConnectedThread to manage an established connection.
   *
   * @param socket     The connected BluetoothSocket
   * @param device     The connected BluetoothDevice
   * @param socketType Socket Security type name
   */
  public synchronized void connected
      (BluetoothSocket socket, BluetoothDevice device,
       final String socketType) {
    // Replaces any running threads, starts reading, then reports state 2.
    Logger.debug("connected, Socket Type:" + socketType);
    if (connectThread != null) {
      connectThread.cancel();
      connectThread = null;
    }
    if (connectedThread != null) {
      connectedThread.cancel();
      connectedThread = null;
    }

    connectedThread = new ConnectedThread(socket, socketType);
    connectedThread.start();
    setState(2);
  }

  private class ConnectedThread extends Thread {
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private volatile boolean cancelled;

    public ConnectedThread(BluetoothSocket socket, String socketType) {
      this.socket = socket;
      cancelled = false;
      InputStream tmpIn = null;
      OutputStream tmpOut = null;

      // Get the BluetoothSocket input and output streams
      try {
        tmpIn = socket.getInputStream();
        tmpOut = socket.getOutputStream();
      } catch (IOException e) {
        Logger.debug
            ("temp sockets not created" + e.toString());
      }

      inputStream = tmpIn;
      outputStream = tmpOut;
    }

    @Override
    public void run() {
      Logger.verbose("BEGIN mConnectedThread");
      byte[] buffer;

      // Keep listening to the InputStream while connected
      while (!cancelled) {
        try {
          // A fresh array for each read, because the handler gets this array and uses it on
          // another thread. Reusing one array would let the next read overwrite it.
          buffer = new byte[1024];

          // Read from the InputStream
          int len = inputStream.read(buffer);
          if (len >= 0) {
            // Send the obtained bytes to the handler
            handler.obtainMessage(2, len, -1, buffer)
                .sendToTarget();
          }
        } catch (IOException e) {
          Logger.debug
              ("disconnected " + e.toString());
          if (!cancelled) {
            connectionLost();
            BluetoothTransport.this.stop(); // the transport's stop: a bare stop() here is Thread.stop()
          }
          break;
        }
      }
    }

    /**
     * Write to the connected OutStream.
     *
     * @param buffer The bytes to write
     */
    public void write(byte[] buffer) {
      try {
        outputStream.write(buffer);
        outputStream.flush();
      } catch (Exception e) {
        Logger.debug("Exception during write " + e.toString());
      }
    }

    public void cancel() {
      try {
        // Setting the flag before close ends the loop. The close also wakes a blocked read with an
        // IOException.
        cancelled = true;
        socket.close();
      } catch (Exception e) {
        Logger.debug("close() of connect socket failed " + e.toString());
      }
    }
  }

  /**
   * Start the ConnectThread to initiate a connection to a remote device.
   *
   * @param address MAC address
   * @param secure  Socket Security type - Secure (true) , Insecure (false)
   */
  @Override
  public synchronized void start(String address, boolean secure) {
    // A null address leaves every thread and the state untouched.
    BluetoothDevice device = null;
    if (address != null) {
      device = bluetoothAdapter.getRemoteDevice(address);
    }

    if (device != null) {
      // Cancel any thread attempting to make a connection
      if (state == 1) {
        if (connectThread != null) {
          connectThread.cancel();
          connectThread = null;
        }
      }

      // Cancel any thread currently running a connection
      if (connectedThread != null) {
        connectedThread.cancel();
        connectedThread = null;
      }

      // Start the thread to connect with the given device
      connectThread = new ConnectThread(device, secure);
      connectThread.start();
      setState(1);
    }
  }

  /**
   * Write to the ConnectedThread in an unsynchronized manner
   *
   * @param out The bytes to write
   * @see ConnectedThread#write(byte[])
   */
  public void writeInternal(byte[] out) {
    // Create temporary object
    ConnectedThread r;
    // Synchronize a copy of the ConnectedThread
    synchronized (this) {
      // Writes are dropped unless the state is 2. The write itself runs outside the lock, so a
      // slow write does not block stop() or start().
      if (state != 2) return;
      r = connectedThread;
    }
    // Perform the write unsynchronized
    r.write(out);
  }

  @Override
  public void sendData(byte[] data) {
    writeInternal(data);
  }

  /**
   * Stop all threads
   */
  @Override
  public synchronized void stop() {

    // Always ends in state 0, even when no thread was running.
    if (connectThread != null) {
      connectThread.cancel();
      connectThread = null;
    }

    if (connectedThread != null) {
      connectedThread.cancel();
      connectedThread = null;
    }
    setState(0);

  }
}
