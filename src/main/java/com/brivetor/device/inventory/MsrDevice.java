/*
 * Maps USB vendor ids to supported Msr types, with MAGTEK as the only entry. findDevice returns
 * the first constant with a matching vendor id, or null, and ignores product ids; the vendor-only
 * constructor stores -1 as the device id.
 */
package com.brivetor.device.inventory;

enum MsrDevice {
    MAGTEK(0x801, MsrSupported.MAGTEK){

    };

    private int vendorId;
    private int deviceId;
    private MsrSupported deviceType;

    MsrDevice(int vendorId, MsrSupported deviceType) {
        this(vendorId,-1, deviceType);
    }

    MsrDevice(int vendorId, int deviceId, MsrSupported deviceType) {
        this.vendorId = vendorId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    static MsrDevice findDevice(int vendorId){
        for(MsrDevice msrDevice: values()){
            if(msrDevice.vendorId == vendorId){
                return msrDevice;
            }
        }
        return null;
    }

    MsrSupported getDeviceType() {
        return deviceType;
    }
}
