/*
 * Numa reader built on the laser-toggling reader; it reports its own model name, ignores enable
 * requests instead of toggling the laser, and always reports an unknown status.
 */
package com.brivetor.device.iseries;

import android.content.Context;

import com.brivetor.device.enums.Status;
import com.brivetor.device.paypointRefresh.BarCodeReaderImpl;

public class BarCodeReaderNumaImpl extends BarCodeReaderImpl {

    public BarCodeReaderNumaImpl(Context context){
        super(context);
    }

    @Override
    public String getModelName() {
        return "Numa";
    }

    @Override
    public void setEnabled(boolean enabled) {
        // No-op
    }

    @Override
    public Status getStatus() {
        return Status.UNKNOWN;
    }
}
