/*
 * Listener for HEDC USB connection, barcode and image events that only writes one debug log line
 * per event; the barcode and image payloads are never read.
 */
package com.brivetor.device.paypoint2_0;

import android.util.Log;

import honeywell.hedc_usb_com.HEDCUsbCom;

public class BCR_Callbacks implements HEDCUsbCom.OnConnectionStateListener, HEDCUsbCom.OnBarcodeListener, HEDCUsbCom.OnImageListener {
    String TAG = "BCR_Callbacks";
    @Override
    public void OnBarcodeData(byte[] bytes, int i) {
        Log.d(TAG, "OnBarcodeData Received");
    }

    @Override
    public void OnConnectionStateEvent(HEDCUsbCom.ConnectionState connectionState) {
        // The state's name is logged so connect and disconnect transitions can be told apart.
        Log.d(TAG,"OnConnectionStateEvent Received, " + connectionState.toString());
    }

    @Override
    public void OnImageData(byte[] bytes, int i) {
        Log.d(TAG, "OnImageData Received");
    }
}
