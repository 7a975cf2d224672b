/*
 * Catalogues the printers the inventory knows, each with a vendor id, a device type and its own
 * answers for drawer count, connection type and Chinese mode. PrinterInventory holds one constant
 * and forwards queries to it. Inventory uses the drawer count to decide whether a printer adds
 * cash drawers.
 */
package com.brivetor.device.inventory;

import com.brivetor.device.enums.ConnectionType;

enum PrinterDevice {
    /**
     * RONGTA has vendor id -1, which no 16-bit USB vendor id equals, so findDevice never returns
     * it for a real device; it is set only from the platform.
     */
    RONGTA(-1, PrinterSupported.RONGTA){
        @Override
        int numCashDrawersSupported(){
            return 0;
        }

        @Override
        ConnectionType connectionType() {
            return ConnectionType.SERIAL;
        }

        @Override
        boolean isChineseModeSupported() {
            return true;
        }
    },
    STAR(0x519, PrinterSupported.STAR){
        @Override
        int numCashDrawersSupported(){
            return 2;
        }

        @Override
        ConnectionType connectionType() {
            return ConnectionType.USB;
        }

        @Override
        boolean isChineseModeSupported() {
            return false;
        }
    },
    EPSON(0x4b8,PrinterSupported.EPSON) {
        @Override
        int numCashDrawersSupported(){
            return 2;
        }

        @Override
        ConnectionType connectionType() {
            return ConnectionType.USB;
        }

        @Override
        boolean isChineseModeSupported() {
            return false;
        }
    };

    private int vendorId;
    private int deviceId;
    private PrinterSupported deviceType;

    PrinterDevice(int vendorId, PrinterSupported deviceType) {
        this(vendorId,-1, deviceType);
    }

    PrinterDevice(int vendorId, int deviceId, PrinterSupported deviceType) {
        this.vendorId = vendorId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    static PrinterDevice findDevice(int vendorId){
        for(PrinterDevice printerDevice: values()){
            if(printerDevice.vendorId == vendorId){
                return printerDevice;
            }
        }
        return null;
    }

    PrinterSupported getDeviceType() {
        return deviceType;
    }

    abstract  int numCashDrawersSupported();

    abstract  ConnectionType connectionType();      // Each printer supports a single connection type.

    abstract boolean isChineseModeSupported();

    /**
     * A shared default that no constant overrides, so every printer reports paper-out support.
     */
    boolean isPaperOutSupported(){return true;}

}
