/*
 * USB serial port access through the peripheral manager's ttyUSB calls. Callers list ports, open
 * one to get a descriptor, then read, write and close with it. Every call catches exceptions and
 * logs them instead of throwing. Failures therefore show up only as a null list, a -1 descriptor
 * or read count, or a silent no-op.
 */
package com.brivetor.device.paypointRefresh;

import android.content.Context;
import android.util.Log;

import com.brivetor.device.peripherals.FTDI;
import com.jalmetro.library.EloPeripheralManager;

public class FTDIImpl implements FTDI {
    private String TAG = FTDIImpl.class.getSimpleName();
    private EloPeripheralManager mEloManager = null;
    private Context context;

    public FTDIImpl(Context context) {
        this.context = context;
        mEloManager = new EloPeripheralManager(context, null);
    }

    public String[] getDevicesList()  {
        String[] ports = null;
        try {
            ports = mEloManager.ttyUSB_getDevicesList();
        }
        catch (Exception ex) {
            Log.e(TAG, "Exception, ex: " + ex);
        }

        return ports;
    }

    public int open(String device, int baudrate, int timeoutMs) {
        // -1 stays as the result when the open call throws; close, read and write treat -1 as no
        // port and return early.
        int fd = -1;

        try{
            fd = mEloManager.ttyUSB_open(device, baudrate, timeoutMs);
        }
        catch (Exception ex) {
            Log.e(TAG, "Exception, ex: " + ex);
        }

        return fd;
    }

    public void close(int fd) {
        if (fd == -1) {
            return;
        }

        try {
            mEloManager.ttyUSB_close(fd);
        }
        catch (Exception ex) {
            Log.e(TAG, "Exception, ex: " + ex);
        }
    }

    public int read(int fd, byte[] buf) {
        // -1 is returned both for an invalid descriptor and for a read that threw; otherwise the
        // count is whatever ttyUSB_read reports.
        int iRead = -1;
        if (fd == -1) {
            return iRead;
        }

        try {
            iRead = mEloManager.ttyUSB_read(fd, buf);
        }
        catch (Exception ex) {
            Log.e(TAG, "Exception, ex: " + ex);
        }

        return iRead;
    }

    public void write(int fd, byte[] buf, int length) {
        if (fd == -1) {
            return;
        }

        try {
            mEloManager.ttyUSB_write(fd, buf, length);
        }
        catch (Exception ex) {
            Log.e(TAG, "Exception, ex: " + ex);
        }
    }

}
