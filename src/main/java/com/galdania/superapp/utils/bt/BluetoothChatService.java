/*
 * Runs a one-phone-at-a-time RFCOMM server. start() opens a listening socket and a ServerThread
 * that accepts a phone, posts each chunk it reads to the handler in a fresh buffer, and goes back
 * to accept once that phone leaves. The state is guarded by this object's monitor, which the
 * ServerThread also takes, and every change is posted as MESSAGE_STATE_CHANGE with the state in
 * arg1. write() sends replies on the caller's thread through the connected socket, and stop() ends
 * everything by closing both sockets so that the blocked accept or read fails out.
 */
package com.galdania.superapp.utils.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galdania.superapp.BT_WifiActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Bluetooth serial (RFCOMM) server of the provisioning screen: waits for a phone, hands every chunk
 * it reads to the handler as BT_WifiActivity.MESSAGE_READ (arg1 = byte count, obj = the bytes) and
 * writes the answers back. After a phone leaves it listens for the next one until stop().
 */
public class BluetoothChatService {

    private static final String TAG = "BluetoothChatService";
    private static final String NAME = "BluetoothWifiSetup";
    // Serial Port Profile, the service phone serial terminals connect to
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Posted as arg1 of MESSAGE_STATE_CHANGE and returned by getState(); tests compare against 3
     * for connected.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTED = 3;

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    /**
     * Non-null only between a successful start() and stop(); it owns both the server socket and
     * the current phone socket.
     */
    private ServerThread mServerThread;
    private int mState = STATE_NONE;

    public BluetoothChatService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
    }

    /**
     * Read under the monitor so callers on any thread see the latest state.
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * Always called with this object's monitor held, so the order of the posted messages matches
     * the order in which the state changed.
     */
    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(BT_WifiActivity.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /**
     * Opens the RFCOMM server socket and listens for a phone.
     */
    public synchronized void start() {
        // Stopping first closes any earlier server socket, so calling start() twice leaves one
        // listener instead of two.
        stop();
        try {
            BluetoothServerSocket serverSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, SPP_UUID);
            mServerThread = new ServerThread(serverSocket);
        } catch (IOException e) {
            Log.e(TAG, "listen failed", e);
            return;
        }
        // The server thread's own setState waits for this monitor until start() returns, so LISTEN
        // is always posted before CONNECTED, even when a phone connects at once.
        setState(STATE_LISTEN);
        mServerThread.start();
    }

    /**
     * Closes the connection and the server socket.
     */
    public synchronized void stop() {
        if (mServerThread != null) {
            // cancel() closes the sockets so the thread's blocked accept() or read() throws and
            // the thread ends; stop() does not wait for it to finish.
            mServerThread.cancel();
            mServerThread = null;
        }
        // Skipped when already idle, so repeated stop() calls post no duplicate state messages.
        if (mState != STATE_NONE) {
            setState(STATE_NONE);
        }
    }

    /**
     * Sends bytes to the connected phone.
     */
    public void write(byte[] out) {
        BluetoothSocket socket;
        // The socket is taken under the lock but written outside it, so a slow write never blocks
        // stop() or the server thread's state changes.
        synchronized (this) {
            // Bytes sent while no phone is connected are dropped without any error.
            if (mState != STATE_CONNECTED || mServerThread == null) {
                return;
            }
            socket = mServerThread.socket;
        }
        try {
            socket.getOutputStream().write(out);
            socket.getOutputStream().flush();
            // After the flush, the sent bytes are echoed to the handler as MESSAGE_WRITE.
            mHandler.obtainMessage(BT_WifiActivity.MESSAGE_WRITE, -1, -1, out).sendToTarget();
        } catch (IOException e) {
            // A failed write is only logged; this method changes no state.
            Log.e(TAG, "write failed", e);
        }
    }

    private class ServerThread extends Thread {
        private final BluetoothServerSocket serverSocket;
        /**
         * volatile because the server thread sets it, while write() and cancel() read it on other
         * threads.
         */
        private volatile BluetoothSocket socket;
        /**
         * Cleared by cancel() on another thread and checked by run(), under the service monitor
         * where it matters.
         */
        private volatile boolean running = true;

        ServerThread(BluetoothServerSocket serverSocket) {
            this.serverSocket = serverSocket;
            // A daemon thread does not keep the JVM alive if it is still blocked when everything
            // else has ended.
            setDaemon(true);
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // Blocks until a phone connects; once cancel() closes the server socket this
                    // throws, and the break ends the thread.
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    break;
                }
                // Checked under the same monitor that stop() holds, so a connection accepted while
                // stop() runs is closed instead of reporting CONNECTED after STATE_NONE.
                synchronized (BluetoothChatService.this) {
                    if (!running) {
                        closeSocket();
                        break;
                    }
                    setState(STATE_CONNECTED);
                }
                try {
                    InputStream in = socket.getInputStream();
                    while (running) {
                        // A new array for each read, because the handler processes the message
                        // later on its own thread and a reused buffer could be overwritten first;
                        // for example, a 30-byte chunk arrives as arg1 = 30 in a 1024-byte array
                        // whose first 30 bytes are valid.
                        byte[] buffer = new byte[1024];
                        int bytes = in.read(buffer);
                        // -1 means the phone closed its end, which ends this connection without an
                        // exception.
                        if (bytes < 0) {
                            break;
                        }
                        mHandler.obtainMessage(BT_WifiActivity.MESSAGE_READ, bytes, -1, buffer).sendToTarget();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "connection lost", e);
                }
                // Closes this phone's socket before listening again, whether it left normally or
                // with an error.
                closeSocket();
                synchronized (BluetoothChatService.this) {
                    // Only while still running; after stop() the state stays STATE_NONE and the
                    // loop exits.
                    if (running) {
                        setState(STATE_LISTEN);
                    }
                }
            }
        }

        private void closeSocket() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }

        /**
         * Clears running before closing the sockets, so the loops woken by the resulting
         * exceptions see that they must stop.
         */
        void cancel() {
            running = false;
            closeSocket();
            try {
                serverSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
            interrupt();
        }
    }
}
