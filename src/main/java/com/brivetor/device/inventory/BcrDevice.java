/*
 * Catalogues the bar code readers the inventory recognises. Each one is keyed by a USB vendor id
 * and answers capability questions through its own overrides of the abstract methods. findDevice
 * maps the vendor id reported by an attached USB device to a constant, and BcrInventory forwards
 * its queries to whichever constant it holds. Enable control is the only answer that also depends
 * on the platform.
 */
package com.brivetor.device.inventory;

import com.brivetor.device.enums.BcrEnableControl;
import com.brivetor.device.enums.EloPlatform;

enum BcrDevice {
    NUMA(0x483, BcrSupported.NUMA){

        @Override
        boolean supports2d() {
            return false;
        }

        @Override
        boolean supportsKeyboardMode() {
            return true;
        }

        @Override
        boolean supportsVComMode() {
            return false;
        }

        @Override
        boolean canSetKeyboardMode() {
            return false;
        }

        @Override
        boolean canSetVComMode() {
            return false;
        }

        @Override
        BcrEnableControl enableControl(EloPlatform eloPlatform) {
            switch (eloPlatform){
                case PAYPOINT_1:
                case PAYPOINT_REFRESH:
                    return BcrEnableControl.TOGGLE;
                default:
                    return BcrEnableControl.NONE;
            }
        }
    },
    HONEYWELL(0xc2e, BcrSupported.HONEYWELL_N3680) {
        @Override
        boolean supports2d() {
            return true;
        }

        @Override
        boolean supportsKeyboardMode() {
            return true;
        }

        @Override
        boolean supportsVComMode() {
            return true;
        }

        @Override
        boolean canSetKeyboardMode() {
            return true;
        }

        @Override
        boolean canSetVComMode() {
            return false;
        }

        @Override
        BcrEnableControl enableControl(EloPlatform eloPlatform) {
            // HONEYWELL reports FULL whatever platform is passed.
            return BcrEnableControl.FULL;
        }
    };

    private int vendorId;
    private int deviceId;
    private BcrSupported deviceType;

    /**
     * Vendor-only constructor; it stores -1 as the device id.
     */
    BcrDevice(int vendorId, BcrSupported deviceType) {
        this(vendorId, -1, deviceType);
    }

    BcrDevice(int vendorId, int deviceId, BcrSupported deviceType) {
        this.vendorId = vendorId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    /**
     * Scans values() in order and returns the first constant whose vendor id matches, or null when
     * none does; the product id plays no part in the match.
     */
    static BcrDevice findDevice(int vendorId){
        for(BcrDevice bcrDevice: values()){
            if(bcrDevice.vendorId == vendorId){
                return bcrDevice;
            }
        }
        return null;
    }

    BcrSupported getDeviceType() {
        return deviceType;
    }

    abstract boolean supports2d();

    abstract boolean supportsKeyboardMode();

    abstract boolean supportsVComMode();

    abstract boolean canSetKeyboardMode();

    abstract boolean canSetVComMode();

    abstract BcrEnableControl enableControl(EloPlatform eloPlatform);
}
