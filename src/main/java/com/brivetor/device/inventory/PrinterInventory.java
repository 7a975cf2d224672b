/*
 * Holds at most one printer. PAYPOINT_1 and PAYPOINT_REFRESH start with the serial RONGTA, and any
 * USB device matching a printer vendor id then replaces it. Queries return false or null while no
 * printer is held.
 */
package com.brivetor.device.inventory;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.brivetor.device.enums.ConnectionType;
import com.brivetor.device.enums.EloPlatform;

class PrinterInventory {
    private static final String TAG = "PrinterInventory";
    private Context context;
    private PrinterDevice printerDevice;
    private int numCashDrawersSupported;

    PrinterInventory(Context context) {
        this.context = context;
    }

    void clearInventory() {
        printerDevice = null;
        numCashDrawersSupported = 0;
    }

    void collectPlatformDevice(EloPlatform eloPlatform) {
        switch(eloPlatform){
            case PAYPOINT_REFRESH:
            case PAYPOINT_1:
                printerDevice = PrinterDevice.RONGTA;
                break;
            default:
                break;
        }
    }

    /**
     * For example, on PAYPOINT_1 a USB device with vendor id 0x4b8 swaps RONGTA for EPSON,
     * changing the connection type from SERIAL to USB and the drawer count from 0 to 2.
     */
    void collectUsbDevice(UsbDevice device) {
        PrinterDevice foundPrinter = PrinterDevice.findDevice(device.getVendorId());
        if(foundPrinter != null) {
            printerDevice = foundPrinter;
        }
    }

    boolean hasPrinter() {
        return printerDevice != null;
    }

    PrinterSupported getDeviceType(){
        return hasPrinter() ? printerDevice.getDeviceType() : null;
    }

    /**
     * Unlike the other queries, this one does not check hasPrinter, so call it only after
     * hasPrinter returns true, as Inventory.collect does.
     */
    int numCashDrawersSupported() {
        return printerDevice.numCashDrawersSupported();
    }

    ConnectionType connectionType(){
        return hasPrinter() ? printerDevice.connectionType() : null;
    }

    boolean isChineseModeSupported(){
        return hasPrinter() && printerDevice.isChineseModeSupported();
    }

    boolean isPaperOutSupported(){
        return hasPrinter() && printerDevice.isPaperOutSupported();
    }
}
