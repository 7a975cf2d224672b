// Stand-in for a missing class of the low-level Elo peripheral layer copy (com.jalmetro), no hardware:
// the cash drawer; each open is recorded in <files dir>/device-output/elo-drawer.txt.
package com.jalmetro.paypoint.register2.cd;

import android.content.Context;

import standin.DeviceOutput;

public class CashDrawer {
    private static boolean open;
    private final Context context;

    public CashDrawer(Context context) { this.context = context.getApplicationContext(); }

    public void openCashDrawer() {
        open = true;
        DeviceOutput.record(context, "elo-drawer", "open");
    }

    public boolean isDrawerOpen() { return open; }
}
