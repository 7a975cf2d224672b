/*
 * Receives reads from the PAX scanner and sends each barcode either to the backend products screen
 * or to DeviceManager's regular scan handling. onFinish closes the shared scanner.
 */
package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.backend.BackendProductsFragment
import com.pax.poslink.peripheries.POSLinkScanner

class ScanPressedListener(private val scanContext: Context, private val deviceManager: DeviceManager) : POSLinkScanner.ScannerListener {
    override fun onRead(barcode: String) {
        // The cast assumes that whenever mCurrentFragment is "backendproducts", currentFragment is
        // a BackendProductsFragment.
        if (scanContext is MainActivity && scanContext.mCurrentFragment == "backendproducts") {
            val frag = scanContext.currentFragment as BackendProductsFragment
            frag.productScanned(barcode, scanContext)
        } else {
            deviceManager.barcodeScan(barcode, scanContext)
        }
    }

    override fun onFinish() {
        deviceManager.paxScanner!!.close()
    }
}
