/*
 * Drives a USB barcode reader through an HEDCUsbCom link. Work that needs the link, such as
 * changing trigger mode or sending the keyboard-mode command, is wrapped in a Runnable and passed
 * to runWhenReady. runWhenReady runs it at once when connected, or queues it and starts a connect.
 * The inner listener's connection event drains that queue and marks the state connected; a
 * disconnect event resets to idle and drops the queue. Barcode data reaches the registered
 * callback through the same listener, and connection state changes are guarded by one lock shared
 * by caller threads and the listener.
 */
package com.brivetor.device.paypoint2_0;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.brivetor.device.enums.BeepType;
import com.brivetor.device.enums.EloPlatform;
import com.brivetor.device.enums.Status;
import com.brivetor.device.enums.TriggerMode;
import com.brivetor.device.exceptions.UnsupportedPeripheralMethodException;
import com.brivetor.device.peripherals.BarCodeReader;
import com.jalmetro.paypoint.register2.barcodereader.BarcodeReader;

import honeywell.hedc_usb_com.HEDCUsbCom;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class BarCodeReaderImpl implements BarCodeReader {

    private static final String TAG = "BarCodeReaderImpl";
    /**
     * Trigger-mode byte values sent to the reader: presentation mode when enabled, trigger mode
     * when disabled.
     */
    private static final byte PRESENTATION_MODE = 3;
    private static final byte TRIGGER_MODE = 0;
    /**
     * Timeout passed with each menu command; REPLY_BUFSIZE is the reply capacity handed to
     * SendMenuCommand.
     */
    private static final int COMMAND_TIMEOUT = 500;
    private static final int REPLY_BUFSIZE = 512;
    Context mContext;
    BarcodeReader barcodeReader;
    private boolean isEnabled = false;
    /**
     * IDLE until connect starts, CONNECTING until the link reports connected, then CONNECTED; a
     * disconnect event returns it to IDLE.
     */
    private ConnectState connectState = ConnectState.IDLE;
    private HEDCUsbCom bcrCon;
    private HEDCListener hedcListener = new HEDCListener();
    /**
     * Work deferred until the link connects; drained in FIFO order by the connection event and
     * cleared on disconnect.
     */
    private Queue<Runnable> runOnConnect = new LinkedList<>();
    private BarcodeReadCallback onReadCallback = null;
    /**
     * Guards connectState, runOnConnect and callback registration across caller threads and the
     * listener.
     */
    private final Object lock = new Object();

    public BarCodeReaderImpl(Context context){
            mContext = context;
            barcodeReader = new BarcodeReader(context);
            // One listener instance receives connection, barcode and image events.
            bcrCon = new HEDCUsbCom(context, hedcListener, hedcListener, hedcListener);

    }

    public void setEnabled(final boolean enabled) {
        debugConnectState("Setting BCR " + (enabled ? "enabled" : "disabled"));
        // Recorded at once so getStatus reflects the request even while the trigger-mode change is
        // still queued behind a connect.
        isEnabled = enabled;
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    bcrCon.SetTriggerMode(PRESENTATION_MODE);
                } else {
                    bcrCon.SetTriggerMode(TRIGGER_MODE);
                }
            }
        });
    }

    /**
     * When not connected, r is queued and connect is called. connect only starts a new attempt
     * from IDLE, so repeated calls while CONNECTING just add to the queue.
     */
    private void runWhenReady(Runnable r) {
        synchronized (lock) {
            if (connectState == ConnectState.CONNECTED) {
                r.run();
            } else {
                runOnConnect.offer(r);
                connect();
            }
        }
    }

    private void connect() {
        debugConnectState("Attempting connect");
        // This guard keeps a second connectDevice call from being made while one is pending or the
        // link is already up.
        if (connectState == ConnectState.IDLE) {
            connectState = ConnectState.CONNECTING;
            bcrCon.connectDevice(mContext);
        }
        debugConnectState("Exiting Connect");
    }

    /**
     * Only logs; the link stays open after the callback is cleared.
     */
    private void disconnect() {
        debugConnectState("Disconnect requested, but not disconnecting");
    }

    public Status getStatus() {
        // Reflects the last setEnabled value rather than a state read from the device.
        return isEnabled ? Status.ENABLED : Status.DISABLED;
    }

    public String getModelName() {
        return EloPlatform.PAYPOINT_REFRESH.toString();
    }

    public String getFirmwareVersion() throws UnsupportedPeripheralMethodException {
        throw new UnsupportedPeripheralMethodException("Firmware Version not available in platform", "getFirmwareVersion", "Bar Code Reader");
    }

    public void setTriggerMode(TriggerMode triggerMode) {
        // No-op
    }

    public void beep(BeepType beepType) {
        // No-op
    }

    public void setKbMode() {
        debugConnectState("Setting Keyboard Mode ");
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // This runs from the queue before connectState becomes CONNECTED, so it calls
                // sendCommandInternal directly; sendCommand would return null in that state.
                byte[] command = "TERMID124.".getBytes();
                // Send command that changes to keyboard mode
                sendCommandInternal(command);
                Log.d(TAG, "Sent Change-to-keyboard command");

            }
        });
    }

    /**
     * Scans the attached USB devices and returns true when one matches the fixed vendor and
     * product id pair checked below; the HEDC link is not used.
     */
    public boolean isKbMode() {
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        UsbDevice device;
        while(deviceIterator.hasNext()){
            device = deviceIterator.next();
            if (device.getVendorId() == 3118 && device.getProductId() == 3649)
            {
                Log.d(TAG, "Device in keyboard mode found");
                return true;
            }
        }
        Log.d(TAG, "Device in keyboard mode not found");
        return false;
    }

    /**
     * The callback is stored before connect or disconnect runs, so a connection event that follows
     * sees it. A non-null callback starts a connect only if idle; null only logs.
     */
    public void setBarcodeReadCallback(BarcodeReadCallback callback) {
        synchronized (lock) {
            onReadCallback = callback;
            if (callback == null) {
                disconnect();
            } else {
                connect();
            }
        }
    }

    public byte[] sendCommand(byte[] command) {
        synchronized (lock) {
            // Returns null when not connected instead of queueing, so no reply is available before
            // the link is up.
            if (connectState != ConnectState.CONNECTED) {
                return null;
            } else {
                return sendCommandInternal(command);
            }
        }
    }

    /**
     * SendMenuCommand fills replyBuf and writes the reply length into replyLen[0]. A status of 0
     * returns the buffer trimmed to that length, so 7 reply bytes yield a 7-byte array; any other
     * status returns null.
     */
    private byte[] sendCommandInternal(byte[] command) {
        byte[] replyBuf = new byte[REPLY_BUFSIZE];
        int[] replyLen = new int[1];
        short status = bcrCon.SendMenuCommand(command, command.length, replyBuf, REPLY_BUFSIZE, replyLen, COMMAND_TIMEOUT);
        if (status == 0) {
            return Arrays.copyOf(replyBuf, replyLen[0]);
        }
        return null;
    }

    private void debugConnectState(String msg) {
        StringBuilder sb = new StringBuilder();
        // CB shows T when a read callback is registered, F when not.
        sb.append("State: ").append(connectState.toString()).append(", CB: ").append(onReadCallback == null ? "F" : "T").append(".  ").append(msg);
        Log.d(TAG, sb.toString());
    }

    private enum ConnectState {
        IDLE,
        CONNECTING,
        CONNECTED
    }

    private class HEDCListener implements HEDCUsbCom.OnConnectionStateListener, HEDCUsbCom.OnBarcodeListener, HEDCUsbCom.OnImageListener {

        @Override
        public void OnBarcodeData(byte[] bytes, int i) {
            debugConnectState("Received barcode data");
            if (onReadCallback != null) {
                // Only the first i bytes go to the callback, as a new array separate from the
                // listener's buffer.
                byte[] data = Arrays.copyOf(bytes, i);
                onReadCallback.onBarcodeRead(data);
            }
        }

        @Override
        public void OnImageData(byte[] bytes, int i) {
            // No-op
        }

        @Override
        public void OnConnectionStateEvent(HEDCUsbCom.ConnectionState connectionState) {
            synchronized (lock) {
                if (connectionState == HEDCUsbCom.ConnectionState.Connected) {
                    debugConnectState("Received Connect notification");
                    // Queued work runs in submission order while the lock is held, so runWhenReady
                    // calls from other threads wait until the queue is drained.
                    while (!runOnConnect.isEmpty()) {
                        Runnable r = runOnConnect.poll();
                        r.run();
                    }
                    connectState = ConnectState.CONNECTED;
                    // With no callback registered the request goes to disconnect, which only logs.
                    if (onReadCallback == null) {
                        disconnect();
                    }
                } else {
                    debugConnectState("Received Disconnect notification");
                    Log.e(TAG, "Received disconnect from Barcode device!");
                    // Returning to IDLE lets the next runWhenReady or callback registration start
                    // a new connect; queued work is dropped rather than replayed.
                    connectState = ConnectState.IDLE;
                    runOnConnect.clear();
                }

            }
            debugConnectState("Exiting notification");
        }
    }
}
