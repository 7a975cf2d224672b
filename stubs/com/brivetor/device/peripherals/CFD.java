// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// a customer-facing display of text lines.
package com.brivetor.device.peripherals;

import com.brivetor.device.enums.ShiftDirection;

public interface CFD {
    void setEnabled(boolean enabled);

    void setBacklight(boolean on);

    void clear();

    int getLineCount();

    void setLine(int lineNumber, String text);

    void shift(ShiftDirection direction);
}
