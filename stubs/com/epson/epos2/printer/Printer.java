// Stand-in for the Epson ePOS2 SDK: a printer without hardware. A transaction's text, images,
// drawer pulses and cuts are recorded in <files dir>/device-output/epson.txt when it is sent, and
// the job is reported as printed (code 0).
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;

import standin.DeviceOutput;

public class Printer {
    public static final int PARAM_DEFAULT = -2;
    public static final int PULSE_100 = 0;
    public static final int PULSE_200 = 1;
    public static final int PULSE_300 = 2;
    public static final int PULSE_400 = 3;
    public static final int PULSE_500 = 4;
    public static final int DRAWER_2PIN = 0;
    public static final int DRAWER_5PIN = 1;
    public static final int CUT_FEED = 1;

    private final Context context;
    private final int series;
    private String target;
    private final StringBuilder buffer = new StringBuilder();
    private ReceiveListener listener;
    private int jobs;

    public Printer(int series, int lang, Context context) {
        this.series = series;
        this.context = context.getApplicationContext();
    }

    /**
     * Only remembers the target, ignoring the timeout, whereas the ePOS2 printer opens a
     * connection to the device.
     */
    public void connect(String target, int timeout) throws Epos2Exception {
        if (this.target != null) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        this.target = target;
    }

    public void disconnect() throws Epos2Exception {
        if (target == null) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        target = null;
    }

    public void setReceiveEventListener(ReceiveListener listener) { this.listener = listener; }

    public void beginTransaction() { buffer.setLength(0); }

    public void clearCommandBuffer() { buffer.setLength(0); }

    public void endTransaction() { }

    public void addText(String text) { buffer.append(text); }

    public void addHPosition(int x) { buffer.append("[x=").append(x).append("]"); }

    public void addImage(Bitmap image, int x, int y, int width, int height, int color, int mode, int halftone,
                         double brightness, int compress) {
        buffer.append("[image ").append(width).append('x').append(height).append("]\n");
    }

    public void addPulse(int time, int drawer) {
        buffer.append("[drawer pin ").append(drawer == DRAWER_5PIN ? 5 : 2).append(" pulse ").append((time + 1) * 100).append(" ms]\n");
    }

    public void addCut(int type) { buffer.append("\n[cut]"); }

    /**
     * The listener runs on the caller's thread before sendData returns and the timeout is ignored,
     * whereas ePOS2 sends asynchronously and reports the result later from another thread.
     */
    public void sendData(int timeout) throws Epos2Exception {
        if (target == null) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        DeviceOutput.record(context, "epson", "[" + target + " series " + series + "]\n" + buffer);
        buffer.setLength(0);
        if (listener != null) listener.onPtrReceive(this, 0, new PrinterStatusInfo(), Integer.toString(++jobs));
    }
}
