/*
 * Holds at most one detected bar code reader plus the current platform, and answers capability
 * queries for Inventory. While no reader is held, each boolean query returns false and each object
 * query returns null, so callers need not check hasBcr first.
 */
package com.brivetor.device.inventory;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.brivetor.device.enums.BcrEnableControl;
import com.brivetor.device.enums.EloPlatform;

class BcrInventory {
    private static final String TAG = "BcrInventory";
    private Context context;
    private EloPlatform platform;
    private BcrDevice bcrDevice;

    BcrInventory(Context context) {
        this.context = context;
    }

    void clearInventory() {
        bcrDevice = null;
    }

    void collectPlatformDevice(EloPlatform eloPlatform) {
        this.platform = eloPlatform;
    }

    /**
     * Only a matching vendor id overwrites the stored reader, so other devices leave it untouched;
     * when several readers are attached, the last match in iteration order wins.
     */
    void collectUsbDevice(UsbDevice device) {
        BcrDevice foundBcr = BcrDevice.findDevice(device.getVendorId());
        if(foundBcr != null) {
            this.bcrDevice = foundBcr;
        }
    }

    boolean hasBcr() {
        return bcrDevice != null;
    }

    BcrSupported getDeviceType(){
        return hasBcr() ? bcrDevice.getDeviceType() : null;
    }

    boolean bcrSupports2d() {
        return hasBcr()  && bcrDevice.supports2d();
    }

    boolean supportsKeyboardMode(){
        return hasBcr()  && bcrDevice.supportsKeyboardMode();
    }

    boolean supportsVComMode(){
        return hasBcr()  && bcrDevice.supportsVComMode();
    }

    boolean canSetKeyboardMode(){
        return hasBcr()  && bcrDevice.canSetKeyboardMode();
    }

    boolean canSetVComMode(){
        return hasBcr()  && bcrDevice.canSetVComMode();
    }

    /**
     * Passes the platform stored by collectPlatformDevice, so that call must come first, as
     * Inventory.collect ensures.
     */
    BcrEnableControl enableControl(){
        return hasBcr() ? bcrDevice.enableControl(platform) : null;
    }
}
