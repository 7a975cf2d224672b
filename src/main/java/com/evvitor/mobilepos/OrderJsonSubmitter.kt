/*
 * Posts the packed order JSON as a multipart form to port 8080 on a device's internal address,
 * with action set to submit. The call blocks the current thread for up to the three-second connect
 * and read timeouts. Any exception is reported to Sentry instead of being thrown.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.repo.OrderRepository
import io.sentry.Sentry
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request

class OrderJsonSubmitter(
    private val order: Order,
    private val device: Device
) {
    operator fun invoke() {
        try {
            val json = Utils().packOrderJson(order, OrderRepository.existing)
            val url = "http://${device.int_addr}:8080"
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
            // Only the exchange itself matters; the response body is closed without being read.
            okHttpClient.newCall(requestBuilder.post(requestBody).build()).execute().close()
        } catch (e: Exception) {
            Sentry.capture(e)
        }
    }
}
