/*
 * Switches the payment card between its normal actions and an active-transaction view. When
 * active, it renders adapter.cryptopayment's uri as a 320 by 216 QR bitmap beside the formatted
 * payment text, then zips and uploads that image on the IO dispatcher. When inactive, it shows the
 * actions again and hides both status views.
 */
package com.evvitor.mobilepos.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Utils
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UiStateLambda(val actions: View, val transStatus: View, val transActiveActions: View, val adapter: PaymentmethodAdapter, val formatCryptoPayment: () -> String) :
    (Boolean) -> Unit {
    override fun invoke(transActive: Boolean) {
        // It touches views directly, so it must be called on the main thread, as StatusCheckLambda
        // does through Dispatchers.Main.
        if (transActive) {
            actions.visibility = View.GONE
            transStatus.visibility = View.VISIBLE
            transActiveActions.visibility = View.VISIBLE

            val imgView: ImageView = transStatus.findViewById(R.id.qr_img)
            val textView: TextView = transStatus.findViewById(R.id.payment_status)

            val barcodeEncoder = BarcodeEncoder()
            // The !! requires a cryptopayment to be set before the active state is shown.
            // StartTransLambda assigns it before posting to the main thread.
            val bitmap = barcodeEncoder.encodeBitmap(adapter.cryptopayment!!.uri, BarcodeFormat.QR_CODE, 320, 216)
            imgView.setImageBitmap(bitmap)
            textView.text = formatCryptoPayment()

            // Writing and uploading the file run off the main thread, so the UI is not held while
            // the image is zipped and sent.
            GlobalScope.launch(Dispatchers.IO) {
                Utils().bitmapToZip(bitmap, adapter.context.filesDir.toString(), "crypto_qr.r")
                Utils().customerUpload(adapter.context.filesDir.toString() + "/crypto_qr.zip", "crypto_qr.zip")
            }
        } else {
            actions.visibility = View.VISIBLE
            transActiveActions.visibility = View.GONE
            transStatus.visibility = View.GONE
        }
    }
}
