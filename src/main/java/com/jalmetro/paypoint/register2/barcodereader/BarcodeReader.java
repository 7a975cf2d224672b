/*
 * Drives the barcode reader through an EloPeripheralManager. The constructor builds the manager
 * and logs the layer version. turnOnLaser asks isBcrOn for the current state before choosing
 * whether to activate or deactivate the reader.
 */
package com.jalmetro.paypoint.register2.barcodereader;

import android.content.Context;
import android.util.Log;

import com.jalmetro.library.EloPeripheralManager;

public class BarcodeReader {
	private static final String TAG = "SDK_API_BCR";
	private static final String VERSION = "1.0.0";
	private static final boolean USE_SDK_API = true;
	private EloPeripheralManager mEloManager;

	public BarcodeReader(Context context)
	{
		mEloManager = new EloPeripheralManager(context, null);
		getVersion();
	}

	public String getVersion(){
		Log.d(TAG, "SDK API's BCR layer version: " + VERSION);
		return VERSION;
	}
	
	// Toggles the laser: activates it when off, deactivates it when on
	public void turnOnLaser()
	{
		Log.i(TAG, "turnOnLaser()");
		// The state is queried from the manager on every call rather than cached, so the toggle
		// follows the device's actual state.
		if(!isBcrOn())
			mEloManager.activeBcr();
		else
			mEloManager.disactiveBcr();
	}

	public boolean isBcrOn()
	{
		boolean bRtn = mEloManager.isBcrOn();

		Log.i(TAG, "isBcrOn(): " + bRtn);
		return bRtn;
	}

	
	private static native void setJNIBarCodeReader();

	private static native boolean getJNIBCROn();
}
