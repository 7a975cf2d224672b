// Stand-in for the Star Micronics StarIO SDK: a port to a printer without hardware. What is
// written to it is recorded in <files dir>/device-output/star.txt; the printer is always online.
package com.starmicronics.stario;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import standin.DeviceOutput;

public class StarIOPort {
    private final String portName;
    private final Context context;

    private StarIOPort(String portName, Context context) {
        this.portName = portName;
        this.context = context.getApplicationContext();
    }

    public static StarIOPort getPort(String portName, String portSettings, int timeoutMillis, Context context) throws StarIOPortException {
        return new StarIOPort(portName, context);
    }

    public static void releasePort(StarIOPort port) throws StarIOPortException { }

    public StarPrinterStatus beginCheckedBlock() throws StarIOPortException { return new StarPrinterStatus(); }

    public StarPrinterStatus endCheckedBlock() throws StarIOPortException { return new StarPrinterStatus(); }

    public void writePort(byte[] data, int offset, int size) throws StarIOPortException {
        DeviceOutput.record(context, "star", "[" + portName + "]\n" + new String(data, offset, size, StandardCharsets.UTF_8));
    }
}
