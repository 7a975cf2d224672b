// Replacement for the PinLockView library (not served here): a PIN keypad (1-9, 0, delete). Each
// key press reports the PIN so far; once pinLength digits are in, the listener gets the PIN.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Unlike the library's PinLockView, a RecyclerView that styles its keypad from attributes, this
 * stub is a LinearLayout of plain Button rows and only passes attrs on, which lets the tests find
 * the digit keys as Buttons.
 */
public class PinLockView extends LinearLayout {
    private static final String DELETE = "\u232B";
    private PinLockListener listener;
    private int pinLength = 4;
    private String pin = "";

    public PinLockView(Context context) { this(context, null); }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final String key = keys[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> press(key));
                line.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPinLockListener(PinLockListener listener) { this.listener = listener; }

    public void setPinLength(int pinLength) { this.pinLength = pinLength; }

    public int getPinLength() { return pinLength; }

    public void resetPinLockView() { pin = ""; }

    private void press(String key) {
        if (key.equals(DELETE)) {
            if (pin.isEmpty()) return;
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin += key;
        } else {
            return;
        }
        if (listener == null) return;
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin);
            if (pin.length() == pinLength) listener.onComplete(pin);
        }
    }
}
