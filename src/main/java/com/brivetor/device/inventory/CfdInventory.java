/*
 * Records a TWO_LINE display for PAYPOINT_1, PAYPOINT_REFRESH and PAYPOINT_2, and none for other
 * platforms. USB collection does nothing, so the platform alone decides hasCfd and getDeviceType,
 * which return false and null when nothing was recorded.
 */
package com.brivetor.device.inventory;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.brivetor.device.enums.EloPlatform;

class CfdInventory {
    private static final String TAG = "CfdInventory";
    private Context context;
    private CfdDevice cfdDevice;

    CfdInventory(Context context) {
        this.context = context;
    }

    void clearInventory() {cfdDevice = null;}

    void collectPlatformDevice(EloPlatform eloPlatform) {
        switch(eloPlatform){
            case PAYPOINT_1:
            case PAYPOINT_REFRESH:
            case PAYPOINT_2:
                cfdDevice = CfdDevice.TWO_LINE;
                break;
            default:
                break;
        }
    }

    void collectUsbDevice(UsbDevice device) {}

    boolean hasCfd() {
        return cfdDevice !=null;
    }

    CfdSupported getDeviceType(){
        return hasCfd() ? cfdDevice.getDeviceType() : null;
    }
}
