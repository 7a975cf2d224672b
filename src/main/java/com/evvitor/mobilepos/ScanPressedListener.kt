package com.evvitor.mobilepos

import android.content.Context

import com.evvitor.mobilepos.backend.BackendProductsFragment
import com.pax.poslink.peripheries.POSLinkScanner

class ScanPressedListener(private val scanContext: Context, private val deviceManager: DeviceManager) : POSLinkScanner.ScannerListener {
    override fun onRead(barcode: String) {
        val mainActivity = scanContext
        // While the backend products screen is showing, scans go to that fragment instead of the
        // sale flow.
        if (mainActivity is MainActivity && mainActivity.mCurrentFragment == "backendproducts") {
            val frag = mainActivity.currentFragment as BackendProductsFragment
            frag.productScanned(barcode, scanContext)
        } else {
            deviceManager.barcodeScan(barcode, scanContext)
        }
    }

    /**
     * Closes the scanner once the read session finishes.
     */
    override fun onFinish() {
        deviceManager.paxScanner!!.close()
    }
}
