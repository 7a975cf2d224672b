// Stand-in for a missing class of the partial Elo peripheral SDK copy (com.brivetor.device):
// a bar code reader.
package com.brivetor.device.peripherals;

import com.brivetor.device.enums.BeepType;
import com.brivetor.device.enums.Status;
import com.brivetor.device.enums.TriggerMode;
import com.brivetor.device.exceptions.UnsupportedPeripheralMethodException;

public interface BarCodeReader {
    interface BarcodeReadCallback {
        void onBarcodeRead(byte[] data);
    }

    void setEnabled(boolean enabled);

    Status getStatus();

    String getModelName();

    String getFirmwareVersion() throws UnsupportedPeripheralMethodException;

    void setTriggerMode(TriggerMode mode);

    void beep(BeepType type);

    void setKbMode();

    boolean isKbMode();

    void setBarcodeReadCallback(BarcodeReadCallback callback);

    byte[] sendCommand(byte[] command);
}
