// Replacement for usb-serial-for-android (not served here): finds the attached USB devices that
// have a serial data interface (a bulk in and a bulk out endpoint). With none attached it finds none.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() { return DEFAULT; }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            List<UsbSerialPort> ports = new ArrayList<>();
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface iface = device.getInterface(i);
                int bulkIn = 0, bulkOut = 0;
                for (int e = 0; e < iface.getEndpointCount(); e++) {
                    if (iface.getEndpoint(e).getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                    if (iface.getEndpoint(e).getDirection() == UsbConstants.USB_DIR_IN) bulkIn++; else bulkOut++;
                }
                if (bulkIn > 0 && bulkOut > 0) ports.add(new UsbSerialPort(device, iface));
            }
            if (!ports.isEmpty()) drivers.add(new UsbSerialDriver(device, ports));
        }
        return drivers;
    }
}
