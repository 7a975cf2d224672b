// Stand-in for a missing class of the low-level Elo peripheral layer copy (com.jalmetro), no hardware:
// the two-line customer display; each change of what it shows is recorded in
// <files dir>/device-output/elo-cfd.txt.
package com.jalmetro.paypoint.register2.cfd;

import android.content.Context;

import standin.DeviceOutput;

public class CFD {
    private final Context context;
    private String line1 = "", line2 = "";
    private boolean backlight = true;

    public CFD(Context context) { this.context = context.getApplicationContext(); }

    public void setBacklight(boolean on) { backlight = on; show(); }

    public void clearDisplay() { line1 = ""; line2 = ""; show(); }

    public void setLine1(String text) { line1 = text; show(); }

    public void setLine2(String text) { line2 = text; show(); }

    public void shiftDisplay(int direction) {
        line1 = shift(line1, direction);
        line2 = shift(line2, direction);
        show();
    }

    private static String shift(String line, int direction) {
        if (line.isEmpty()) return line;
        return direction == 0 ? line.substring(1) + line.charAt(0) : line.charAt(line.length() - 1) + line.substring(0, line.length() - 1);
    }

    private void show() {
        DeviceOutput.record(context, "elo-cfd", (backlight ? "" : "[backlight off] ") + line1 + " | " + line2);
    }
}
