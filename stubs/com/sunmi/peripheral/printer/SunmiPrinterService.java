// Stand-in for the Sunmi built-in printer (no hardware): records what it is sent in
// <files dir>/device-output/sunmi-printer.txt and reports each job as done.
package com.sunmi.peripheral.printer;

import android.content.Context;

import standin.DeviceOutput;

public class SunmiPrinterService {
    private final Context context;

    SunmiPrinterService(Context context) { this.context = context; }

    private void done(String what, ICallback callback) {
        if (what != null) DeviceOutput.record(context, "sunmi-printer", what);
        if (callback != null) callback.onRunResult(true);
    }

    public void printerInit(ICallback callback) { done(null, callback); }

    public void setFontSize(float size, ICallback callback) { done(null, callback); }

    public void printText(String text, ICallback callback) { done(text, callback); }

    public void cutPaper(ICallback callback) { done("[cut]", callback); }

    public void openDrawer(ICallback callback) { done("[drawer]", callback); }
}
