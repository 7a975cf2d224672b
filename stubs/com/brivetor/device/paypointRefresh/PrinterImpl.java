// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// the PayPoint receipt printer, written to through the serial port of the low-level layer.
package com.brivetor.device.paypointRefresh;

import android.content.Context;

import com.brivetor.device.peripherals.Printer;
import com.jalmetro.paypoint.register2.printer.SerialPort;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PrinterImpl implements Printer {
    private final SerialPort port;

    public PrinterImpl(Context context) {
        try {
            port = new SerialPort(context, new File("elo-printer"), 9600, 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void print(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        port.writePrinter(data, data.length);
    }
}
