package com.evvitor.mobilepos

import android.content.Context
import com.evvitor.mobilepos.backend.BackendProductsFragment
import kotlinx.coroutines.delay

suspend fun MainActivity.scanBarcodeAfterDelay(scannerInterval: Int, self: Context) {


    // delay() counts milliseconds, so barcode is read scannerInterval ms after this is called.
    delay(scannerInterval.toLong())


    // Long codes and EMPQR codes are kept as scanned; others keep only letters and digits
    var b = barcode
    if (barcode.length > 100 || barcode.startsWith("EMPQR")) {
        b = barcode
    } else {
        b = barcode.filter { c -> c.isLetterOrDigit() }
    }


    if (mCurrentFragment == "backendproducts") {
        var fr = mStacks["backend"]!!.lastElement() as BackendProductsFragment
        fr.productScanned(b, self)
    } else if (b.length > 3) {
        DeviceManager.getInstance().barcodeScan(b, self)

    }

    // Cleared even when the code was dropped, so the next scan starts empty.
    barcode = ""

}
