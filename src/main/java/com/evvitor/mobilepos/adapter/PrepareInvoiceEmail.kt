/*
 * Emails an invoice for the current order. It reads the address from the text field, URL-encodes
 * it into the query parameters, packs the full stored order as JSON, and posts both to the invoice
 * email endpoint on an IO coroutine.
 */
package com.evvitor.mobilepos.adapter

import android.widget.EditText
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.network.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.URLEncoder

internal fun prepareInvoiceEmail(
    edittext: EditText,
    orderRepo: OrderRepository,
    currentOrder: Order,
    adapter: PaymentmethodAdapter
) {
    val service = Loader.existing.service

    val email = edittext.text.toString()
    val params = "&email=" + URLEncoder.encode(email, "UTF-8")

    val fullOrderData = orderRepo.getOrder(currentOrder.id)
    val utils= Utils()
    // Throws if the repository returns no order for the current id.
    val jsonData = utils.packFullData(fullOrderData!!)

    val currentLocation = LocationRepository.existing.currentLocation
    if (currentLocation != null) {
        val locationId = currentLocation.id
    }
    GlobalScope.launch(Dispatchers.IO) {
        val response = service.doJsonRequest(
            "invoice/email",
            params,
            jsonData
        )
        // Only a result of success moves on to the clear-cart prompt, which starts on the main
        // dispatcher. Any other reply shows the server's message.
        if (response.optString("result") == "success") {
            GlobalScope.launch(Dispatchers.Main) {
                ShowClearCartConfirm(adapter).execute()
            }
        } else {
            Utils().showAlert(
                adapter.context,
                "Error",
                "Could not send a link to invoice, error: " + response.optString("message")
            )
        }
    }
}
