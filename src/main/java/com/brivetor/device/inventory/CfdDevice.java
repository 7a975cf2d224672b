/*
 * Lists the Cfd types, of which TWO_LINE is the only one; findDevice returns null for every vendor
 * id, so a USB lookup never yields one.
 */
package com.brivetor.device.inventory;

enum CfdDevice {
    TWO_LINE(CfdSupported.TWO_LINE){

    };

    private CfdSupported deviceType;

    CfdDevice(CfdSupported deviceType) {
        this.deviceType = deviceType;
    }

    static CfdDevice findDevice(int vendorId){
        return null;
    }

    CfdSupported getDeviceType() {
        return deviceType;
    }
}
