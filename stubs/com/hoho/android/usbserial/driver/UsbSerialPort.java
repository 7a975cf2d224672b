// Replacement for usb-serial-for-android (not served here): one serial port of a USB device,
// spoken to over Android's USB host API as a CDC ACM port (bulk in/out, SET_LINE_CODING).
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

public class UsbSerialPort {
    public static final int PARITY_NONE = 0;
    public static final int PARITY_ODD = 1;
    public static final int PARITY_EVEN = 2;

    private final UsbDevice device;
    private final UsbInterface dataInterface;
    private UsbDeviceConnection connection;
    private UsbEndpoint in, out;

    UsbSerialPort(UsbDevice device, UsbInterface dataInterface) {
        this.device = device;
        this.dataInterface = dataInterface;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        if (connection == null || !connection.claimInterface(dataInterface, true)) {
            throw new IOException("Cannot claim the serial interface of " + device.getDeviceName());
        }
        this.connection = connection;
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint e = dataInterface.getEndpoint(i);
            if (e.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            if (e.getDirection() == UsbConstants.USB_DIR_IN) in = e; else out = e;
        }
        control(0x22, 0x03, null); // DTR and RTS on
    }

    /**
     * No value is checked and any stop bit count but 2 is sent as one stop bit, whereas the
     * library rejects invalid parameters with IllegalArgumentException.
     */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        byte stop = (byte) (stopBits == 2 ? 2 : 0);
        byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                stop, (byte) parity, (byte) dataBits};
        control(0x20, 0, lineCoding);
    }

    public void write(byte[] src, int timeoutMillis) throws IOException {
        if (connection.bulkTransfer(out, src, src.length, timeoutMillis) < 0) throw new IOException("Write failed");
    }

    public int read(byte[] dest, int timeoutMillis) throws IOException {
        if (connection == null) throw new IOException("Port not open");
        return Math.max(0, connection.bulkTransfer(in, dest, dest.length, timeoutMillis));
    }

    /**
     * Nothing is discarded and true is always returned, whereas the library clears the chip's
     * buffers where its driver supports that.
     */
    public boolean purgeHwBuffers(boolean purgeReadBuffers, boolean purgeWriteBuffers) {
        return true;
    }

    public void close() {
        if (connection == null) return;
        connection.releaseInterface(dataInterface);
        connection.close();
        connection = null;
    }

    private void control(int request, int value, byte[] data) throws IOException {
        int length = data == null ? 0 : data.length;
        int index = dataInterface.getId();
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) index = device.getInterface(i).getId();
        }
        if (connection.controlTransfer(0x21, request, value, index, data, length, 5000) < 0) {
            throw new IOException("Control request " + request + " failed");
        }
    }
}
