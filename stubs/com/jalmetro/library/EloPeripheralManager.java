// Stand-in for a missing class of the low-level Elo peripheral layer copy (com.jalmetro), no hardware:
// the bar code reader's power, the printer port (what is written to it is recorded in
// <files dir>/device-output/<port name>.txt; nothing is read back) and USB serial ports (none).
package com.jalmetro.library;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.DeviceOutput;

public class EloPeripheralManager {
    private static boolean bcrOn;
    private static int lastFd;
    private static final Map<Integer, String> printers = new HashMap<>();
    private final Context context;

    public EloPeripheralManager(Context context, Object listener) {
        this.context = context.getApplicationContext();
    }

    public void activeBcr() { bcrOn = true; }

    public void disactiveBcr() { bcrOn = false; }

    public boolean isBcrOn() { return bcrOn; }

    public synchronized int openPrinter(String path, int baudrate, int flags) {
        printers.put(++lastFd, new File(path).getName());
        return lastFd;
    }

    public synchronized void closePrinter(int fd) { printers.remove(fd); }

    public int readPrinter(int fd, byte[] data) { return 0; }

    public synchronized void writePrinter(int fd, byte[] data, int length) {
        String name = printers.get(fd);
        if (name != null) DeviceOutput.record(context, name, new String(data, 0, length, StandardCharsets.UTF_8));
    }

    public String[] ttyUSB_getDevicesList() { return new String[0]; }

    public int ttyUSB_open(String device, int baudrate, int timeoutMs) { return -1; }

    public void ttyUSB_close(int fd) { }

    public int ttyUSB_read(int fd, byte[] buf) { return -1; }

    public void ttyUSB_write(int fd, byte[] buf, int length) { }
}
