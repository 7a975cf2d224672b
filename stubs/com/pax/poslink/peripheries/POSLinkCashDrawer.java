// Stand-in for the PAX POSLink SDK: the terminal's cash drawer; records each open.
package com.pax.poslink.peripheries;

import android.content.Context;

import standin.DeviceOutput;

public class POSLinkCashDrawer {
    private final Context context;

    private POSLinkCashDrawer(Context context) { this.context = context.getApplicationContext(); }

    public static POSLinkCashDrawer getInstance(Context context) { return new POSLinkCashDrawer(context); }

    public void open() {
        DeviceOutput.record(context, "pax-drawer", "open");
    }
}
