/*
 * Sends an order's full data as a multipart form POST to a device on the local network. It blocks
 * until the response arrives or a three-second timeout expires. When the cached cash method has a
 * positive cash discount, the discount is applied to the lines and the resulting order total is
 * added to the JSON as cash_total. Any exception is sent to Sentry and swallowed, so callers get
 * no result.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import io.sentry.Sentry
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request

class FullDataSubmitter(
    private val order: Order,
    private val device: Device
) {
    operator fun invoke() {
        try {
            val fullDataList = OrderRepository.existing.selectOrderFullData(order.id)
            // If there is no full data row, nothing is sent.
            if (fullDataList.isEmpty()) {
                return
            }
            val fullData = fullDataList[0]
            val cashMethod = PaymentMethodRepository.existing.getMethodFromCache("cash")
            // A missing method, missing parameter or unparseable value gives 0, which skips the
            // discount.
            val cashDiscount = cashMethod?.getParam("cash_discount_percentage")?.toDoubleOrNull() ?: 0.00

            val json = Utils().packFullData(fullData)
            if (cashDiscount > 0) {
                val totals: Totals = Totals()
                totals.applyPayDiscountToLines(fullData.order!!, fullData.itemList!!, cashDiscount, true)
                json.getJSONObject("order").put("cash_total", fullData.order!!.total)
            }
            val url = "http://${device.int_addr}/submit"
            val requestBuilder = Request.Builder().url(url)
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("order", json.toString())
                .addFormDataPart("action", "submit")
                .build()
            val okHttpClientBuilder = OkHttpClient.Builder()
            Utils().configureToIgnoreCertificate(okHttpClientBuilder)
            val okHttpClient = okHttpClientBuilder
                .readTimeout(3, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .build()
            // Executes synchronously, so this must run off the main thread; the response is closed
            // unread.
            okHttpClient.newCall(requestBuilder.post(requestBody).build()).execute().close()
        } catch (e: Exception) {
            Sentry.capture(e)
        }
    }
}
