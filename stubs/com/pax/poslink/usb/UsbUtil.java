// Stand-in for the PAX POSLink SDK: USB access to the terminal. The stand-in terminal is not on
// USB, so there is no device to find and no permission to ask for.
package com.pax.poslink.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

public class UsbUtil {
    public static UsbDevice getDevice(Context context) {
        return null;
    }

    public static boolean hasPermission(Context context) {
        return true;
    }

    public static void requestUSBPermissionIfNeed(Context context) {
    }
}
