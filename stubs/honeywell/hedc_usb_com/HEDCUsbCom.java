// Stand-in for the Honeywell USB scanner library: no scanner is attached, so connecting reports
// Disconnected, until a run hands a barcode with HEDCUsbCom.scan(String); then every reader that
// asked to connect reports Connected and gets the barcode. Menu commands are acknowledged with an
// empty reply while connected.
package honeywell.hedc_usb_com;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HEDCUsbCom {
    public enum ConnectionState { Connected, Disconnected }

    public interface OnConnectionStateListener {
        void OnConnectionStateEvent(ConnectionState state);
    }

    public interface OnBarcodeListener {
        void OnBarcodeData(byte[] data, int length);
    }

    public interface OnImageListener {
        void OnImageData(byte[] data, int length);
    }

    private static final List<HEDCUsbCom> waiting = new ArrayList<>();
    private final OnConnectionStateListener stateListener;
    private final OnBarcodeListener barcodeListener;
    private boolean connected;

    public HEDCUsbCom(Context context, OnConnectionStateListener stateListener, OnBarcodeListener barcodeListener,
                      OnImageListener imageListener) {
        this.stateListener = stateListener;
        this.barcodeListener = barcodeListener;
    }

    public void SetTriggerMode(byte mode) { }

    public void connectDevice(Context context) {
        synchronized (waiting) {
            if (!waiting.contains(this)) waiting.add(this);
        }
        stateListener.OnConnectionStateEvent(connected ? ConnectionState.Connected : ConnectionState.Disconnected);
    }

    public short SendMenuCommand(byte[] command, int length, byte[] reply, int replySize, int[] replyLength, int timeoutMs) {
        if (!connected) return -1;
        replyLength[0] = 0;
        return 0;
    }

    /** Hands a barcode to the stand-in scanner, as if it had been scanned. */
    public static void scan(String barcode) {
        byte[] data = barcode.getBytes(StandardCharsets.UTF_8);
        List<HEDCUsbCom> readers;
        synchronized (waiting) {
            readers = new ArrayList<>(waiting);
        }
        for (HEDCUsbCom reader : readers) {
            if (!reader.connected) {
                reader.connected = true;
                reader.stateListener.OnConnectionStateEvent(ConnectionState.Connected);
            }
            reader.barcodeListener.OnBarcodeData(data, data.length);
        }
    }
}
