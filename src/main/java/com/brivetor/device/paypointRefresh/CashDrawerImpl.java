/*
 * Cash drawer that opens the drawer and reports whether it is open, by delegating to a library
 * drawer object built from the context.
 */
package com.brivetor.device.paypointRefresh;

import android.content.Context;

import com.brivetor.device.peripherals.CashDrawer;

public class CashDrawerImpl implements CashDrawer {

    private com.jalmetro.paypoint.register2.cd.CashDrawer cd;

    public void open() {
        cd.openCashDrawer();
    }

    public boolean isOpen() {
        return cd.isDrawerOpen();
    }

    public CashDrawerImpl(Context context){
        cd = new com.jalmetro.paypoint.register2.cd.CashDrawer(context);
    }


}
