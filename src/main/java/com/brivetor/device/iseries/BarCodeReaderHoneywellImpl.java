/*
 * Honeywell reader that reuses all of its parent's USB-connected reader logic and only changes the
 * reported model name.
 */
package com.brivetor.device.iseries;

import android.content.Context;

import com.brivetor.device.paypoint2_0.BarCodeReaderImpl;

public class BarCodeReaderHoneywellImpl extends BarCodeReaderImpl {
    public BarCodeReaderHoneywellImpl(Context context){
        super(context);
    }

    @Override
    public String getModelName() {
        return "Honeywell";
    }

}
