/*
 * Two-line customer display that forwards backlight, clear, line text and shift requests to a
 * library display object created in the constructor.
 */
package com.brivetor.device.paypointRefresh;

import android.content.Context;

import com.brivetor.device.enums.ShiftDirection;
import com.brivetor.device.peripherals.CFD;

public class CFDImpl  implements CFD {
    private com.jalmetro.paypoint.register2.cfd.CFD cfd;

    public void setEnabled(boolean enabled) {

    }

    public void setBacklight(boolean on) {
        cfd.setBacklight(on);
    }

    public void clear() {
        cfd.clearDisplay();
    }

    public int getLineCount() {
        return 2;
    }

    public void setLine(int lineNumber, String newDisplay) {
        if (lineNumber == 1) {
            cfd.setLine1(newDisplay);
        } else if (lineNumber ==2) {
            cfd.setLine2(newDisplay);
        }
    }

    public void shift(ShiftDirection direction) {
        // The direction is sent as its enum ordinal, so reordering the ShiftDirection constants
        // changes the value sent.
        cfd.shiftDisplay(direction.ordinal());
    }

    public CFDImpl(Context context){
        cfd = new com.jalmetro.paypoint.register2.cfd.CFD(context);
    }
}
