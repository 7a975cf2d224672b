/*
 * Tracks at most one Msr, found only from USB vendor ids, since the platform step does nothing. A
 * device with an unknown vendor id leaves the current entry alone, and getDeviceType returns null
 * until a match is collected.
 */
package com.brivetor.device.inventory;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.brivetor.device.enums.EloPlatform;

class MsrInventory {
    private static final String TAG = "MsrInventory";
    private Context context;
    private MsrDevice msrDevice;

    MsrInventory(Context context) {
        this.context = context;
    }

    void clearInventory() {
        msrDevice = null;
    }

    void collectPlatformDevice(EloPlatform eloPlatform) {
    }

    void collectUsbDevice(UsbDevice device) {
        MsrDevice foundMsr = MsrDevice.findDevice(device.getVendorId());
        if(foundMsr != null) {
            msrDevice = foundMsr;
        }
    }

    boolean hasMsr() {
        return msrDevice !=null;
    }

    MsrSupported getDeviceType(){
        return hasMsr() ? msrDevice.getDeviceType() : null;
    }
}
