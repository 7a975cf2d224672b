// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// hands out the peripherals. The platform comes from the device model; the printer, cash drawer
// and customer display are the PayPoint ones of this copy, over the stand-in low-level layer
// (com.jalmetro), which records what they are sent under <files dir>/device-output/.
package com.brivetor.device;

import android.content.Context;
import android.os.Build;

import com.brivetor.device.enums.EloPlatform;
import com.brivetor.device.paypointRefresh.CFDImpl;
import com.brivetor.device.paypointRefresh.CashDrawerImpl;
import com.brivetor.device.paypointRefresh.PrinterImpl;
import com.brivetor.device.peripherals.CFD;
import com.brivetor.device.peripherals.CashDrawer;
import com.brivetor.device.peripherals.Printer;

public class DeviceManager {
    private static DeviceManager instance;
    private final Context context;
    private Printer printer;
    private CashDrawer cashDrawer;
    private CFD cfd;

    private DeviceManager(Context context) { this.context = context.getApplicationContext(); }

    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) instance = new DeviceManager(context);
        return instance;
    }

    public static ProductInfo getPlatformInfo() {
        String model = Build.MODEL;
        EloPlatform platform = model.startsWith("Elo-i2") ? EloPlatform.I_SERIES_2
                : model.equals("Elo-PP3-15") ? EloPlatform.PAYPOINT_2
                : model.startsWith("Elo-PP") || model.startsWith("PayPoint") ? EloPlatform.PAYPOINT_REFRESH
                : EloPlatform.UNKNOWN;
        return new ProductInfo(platform);
    }

    public synchronized Printer getPrinter() {
        if (printer == null) printer = new PrinterImpl(context);
        return printer;
    }

    public synchronized CashDrawer getCashDrawer() {
        if (cashDrawer == null) cashDrawer = new CashDrawerImpl(context);
        return cashDrawer;
    }

    public synchronized CFD getCfd() {
        if (cfd == null) cfd = new CFDImpl(context);
        return cfd;
    }
}
