/*
 * Works out the cash drawer setup, first from the platform and then from an attached printer that
 * can drive drawers. collectPlatformDevice fixes whether the drawer is built in and whether its
 * open-sense level is settable. Inventory.collect then calls addCashDrawerDevice when the printer
 * reports drawer support. USB devices contribute nothing directly.
 */
package com.brivetor.device.inventory;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.brivetor.device.enums.EloPlatform;

class CashDrawerInventory {
    private static final String TAG = "CashDrawerInventory";
    private Context context;
    private CashDrawerDevice cashDrawerDevice;
    private int numCashDrawers;
    private boolean isBuiltIn;
    private boolean isOpenSenseLevelSettable;

    CashDrawerInventory(Context context){
        this.context = context;
    }

    void clearInventory() {
        cashDrawerDevice = null;
        numCashDrawers = 0;
    }

    void collectPlatformDevice(EloPlatform eloPlatform) {
        // PAYPOINT_2 sets a count of one but no device, so hasCashDrawer stays false there unless
        // a printer later adds one.
        switch (eloPlatform){
            case PAYPOINT_1:
            case PAYPOINT_REFRESH:
                cashDrawerDevice = CashDrawerDevice.GENERIC_VIA_GPIO;
                numCashDrawers = 1;
                isBuiltIn = true;
                isOpenSenseLevelSettable = false;
                break;
            case PAYPOINT_2:
                numCashDrawers = 1;
                isBuiltIn = true;
                isOpenSenseLevelSettable = false;
                break;
            default:
                isBuiltIn = false;
                isOpenSenseLevelSettable = true;
                break;

        }
    }

    void collectUsbDevice(UsbDevice device) {
    }

    /**
     * Switches the drawer to printer-driven. For example, a PAYPOINT_1 with a USB STAR printer
     * reporting 2 drawers still gets a count of 1 because the drawer is built in, while an
     * unlisted platform with an EPSON printer gets 2.
     */
    void addCashDrawerDevice(int numCashDrawersSupported){
        cashDrawerDevice = CashDrawerDevice.GENERIC_VIA_PRINTER;
        if(isBuiltIn){
            numCashDrawers = 1;
        }
        else{
            numCashDrawers = numCashDrawersSupported;
        }
    }

    boolean hasCashDrawer() {
        return cashDrawerDevice != null;
    }

    CashDrawerSupported getDeviceType(){
        return hasCashDrawer() ? cashDrawerDevice.getDeviceType() : null;
    }

    int getNumCashDrawers(){
        return numCashDrawers;
    }

    boolean isStateReadable(){
        return true;    // Always readable in our current implementation
    }

    boolean isBuiltIn(){
        return isBuiltIn;
    }

    boolean isOpenSenseLevelSettable() {
        return isOpenSenseLevelSettable;
    }
}
