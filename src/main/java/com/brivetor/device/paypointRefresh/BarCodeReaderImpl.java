/*
 * Bar code reader backed by a library reader whose laser is switched on and off. Enable state is
 * read from and set through that object. Trigger mode, beep, keyboard mode, read callbacks and raw
 * commands are accepted but do nothing.
 */
package com.brivetor.device.paypointRefresh;

import android.content.Context;

import com.brivetor.device.enums.BeepType;
import com.brivetor.device.enums.EloPlatform;
import com.brivetor.device.enums.Status;
import com.brivetor.device.enums.TriggerMode;
import com.brivetor.device.exceptions.UnsupportedPeripheralMethodException;
import com.brivetor.device.peripherals.BarCodeReader;
import com.jalmetro.paypoint.register2.barcodereader.BarcodeReader;

public class BarCodeReaderImpl implements  BarCodeReader  {
    BarcodeReader barcodeReader;
     public void setEnabled(boolean enabled) {
         // turnOnLaser toggles the laser, so it is called only when the state must change.
         if (enabled != barcodeReader.isBcrOn()) {
             barcodeReader.turnOnLaser();
         }
     }

     public Status getStatus() {
         // Status is read from the reader on each call rather than cached.
         return (barcodeReader.isBcrOn() ? Status.ENABLED : Status.DISABLED);
     }

     public String getModelName() {
         return EloPlatform.PAYPOINT_REFRESH.toString();
     }

     public String getFirmwareVersion() throws UnsupportedPeripheralMethodException {
         throw new UnsupportedPeripheralMethodException("Firmware Version not available in platform", "getFirmwareVersion", "Bar Code Reader");
     }

     public void setTriggerMode(TriggerMode mode) {
     }

     public void beep(BeepType type) {
     }

     public void setKbMode() {
     }

     public boolean isKbMode() {
         // Always reports keyboard mode regardless of the device.
         return true;
     }

     public void setBarcodeReadCallback(BarcodeReadCallback callback) {
     }

     public byte[] sendCommand(byte[] command) {
         // There is no raw command channel here, so callers always receive null.
         return null;

     }

     public BarCodeReaderImpl(Context context){
         barcodeReader = new BarcodeReader(context);
     }
 }
