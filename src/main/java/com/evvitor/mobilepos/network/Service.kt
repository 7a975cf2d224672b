/*
 * Sends HTTP requests of two kinds: token-bearing JSON and multipart calls to the backend's /api
 * endpoints, and plain-HTTP commands sent straight to a payment device or website by address. All
 * backend URLs come from buildUrl, and most backend calls go through doJsonRequest, which returns
 * the parsed JSON body and lets network or parse errors reach the caller. The device and website
 * calls instead catch every exception, report it to Sentry and return a failed
 * Loader.SubmitterResult. Several methods read the current device, employee, location or order
 * from the repository singletons, so they depend on that state. Every call blocks on OkHttp's
 * execute() and builds its own client, so callers must run them off the Android main thread.
 */
package com.evvitor.mobilepos.network

import com.evvitor.mobilepos.BuildConfig
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Cryptopayment
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Savedorderpayment
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.EmployeeRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.optString1

import io.sentry.Sentry

import java.io.File
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * apiKey is sent as the token query parameter on each backend URL. Only doJsonRequest checks that
 * apiKey and dbKey are non-null before sending. Both are var, so they can be set after
 * construction.
 */
class Service(var apiKey: String?, var dbKey: String?) {
    /**
     * Read and connect timeout in seconds for the quick device commands (reload, QR, print,
     * drawer, payment start) and for website voids. The backend helpers use a fixed 60 seconds
     * instead.
     */
    val defaultTimeout: Long = 8
    /**
     * A 40-second timeout used by the device void, partial void, adjust, set-offline and
     * batch-close calls.
     */
    val higherTimeout: Long = 40

    /**
     * Host is chosen from the build's application ID. Any ID not listed falls back to the same
     * host as the first case.
     */
    fun domainName(): String {
        return when (BuildConfig.APPLICATION_ID) {
            "com.evvitor.mobilepos" -> "manage.vendor-one.example"
            "com.cloudpos.mobilepos" -> "login.vendor-two.example"
            "com.lifelongpos.mobilepos" -> "login.vendor-three.example"
            "com.evvitor.rfsmmobilepos" -> "rfsm.vendor-one.example"
            "com.evvitor.freepos" -> "freepos.vendor-one.example"
            else -> "manage.vendor-one.example"
        }
    }

    fun baseUrl(): String {
        // The system property is read on every call, so setting it at runtime redirects the next
        // request. A trailing slash is trimmed because buildUrl adds "/api/..." itself.
        val override = System.getProperty(BASE_URL_PROPERTY)
        if (!override.isNullOrEmpty()) return override.trimEnd('/')
        val domainName = domainName()

        return "https://${domainName}"
    }

    fun wssUrl(): String {
        val override = System.getProperty(BASE_URL_PROPERTY)
        if (!override.isNullOrEmpty()) return override.trimEnd('/').replaceFirst("http", "ws")
        val domainName = domainName()

        return "wss://${domainName}"
    }

    fun isBase(): Boolean {
        // Compares the third dot-separated segment of the application ID. "com.evvitor.mobilepos"
        // gives "mobilepos", so both that ID and "com.cloudpos.mobilepos" count as base. An ID
        // with fewer than three segments throws IndexOutOfBoundsException.
        return BuildConfig.APPLICATION_ID.split(".")[2] == "mobilepos"
    }
    val isBase: Boolean @JvmName("isBaseFlag") get() = isBase()

    fun isRfsm(): Boolean {
        return BuildConfig.APPLICATION_ID.split(".")[2] == "rfsmmobilepos"
    }

    fun isFreepos(): Boolean {
        return BuildConfig.APPLICATION_ID.split(".")[2] == "freepos"
    }
    val isFreepos: Boolean @JvmName("isFreeposFlag") get() = isFreepos()

    /**
     * params must start with "&" because it is glued on after is_json=1. For example, reqUrl
     * "setting", apiKey "abc" and no params give "<base>/api/setting?token=abc&is_json=1". Nothing
     * here is URL-encoded, so callers must pass values that are already URL-safe.
     */
    private fun buildUrl(reqUrl: String, params: String = "", customBaseUrl: String = ""): String {
        val base = if (customBaseUrl.isNotEmpty()) customBaseUrl else baseUrl()

        return base + "/api/$reqUrl?token=$apiKey&is_json=1$params"
    }

    fun apiDeleteRequest(reqUrl: String, id: Int): JSONObject {
        // The id is appended as its own query parameter; id 7 adds "&id=7". The request is then
        // sent with the DELETE method.
        val urlBuilder = (buildUrl(reqUrl) + "&id=$id").toHttpUrl().newBuilder()
        val url = urlBuilder.build().toString()

        // Each call gets a fresh client with 60-second read and connect timeouts, like the other
        // backend helpers.
        val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS).build()

        val req = Request.Builder().url(url).delete().build()

        val response = client.newCall(req).execute()
        // The body is parsed whatever the HTTP status. A non-JSON body makes the JSONObject
        // constructor throw JSONException to the caller.
        val bodyText = response.body!!.string()

        return JSONObject(bodyText)
    }

    /**
     * Posts a multipart form to a backend endpoint so files can travel alongside fields. Parts are
     * added in this order: content fields, then files, then additionalInfo fields.
     */
    fun doMultipartRequest(
        reqUrl: String,
        content: JSONObject,
        additionalInfo: Pair<String, JSONObject>? = null,
        fileResources: List<Pair<String, File>> = listOf(),
        params: String = "",
    ): JSONObject {
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        for (key in content.keys()) {
            // Every value is sent as the text returned by optString1, so numbers and nested
            // objects arrive in string form.
            requestBody.addFormDataPart(key, content.optString1(key, ""))
        }

        // map is used only for its side effect. Each file becomes a part named by the pair's first
        // value, carrying the file's own name and an octet-stream type.
        fileResources.map { entry ->
            requestBody.addFormDataPart(
                entry.first, entry.second.name,
                entry.second.asRequestBody("application/octet-stream".toMediaType())
            )
        }

        // Additional information
        if (additionalInfo != null) {
            val (fieldName, obj) = additionalInfo
            for (key in obj.keys()) {
                // Flattens the extra object into bracketed field names. For example, Pair("meta",
                // {"a":1,"b":2}) yields the parts "meta[a]" and "meta[b]".
                requestBody.addFormDataPart("$fieldName[$key]", obj.optString1(key, ""))
            }
        }

        val reqBody = requestBody.build()

        val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS).build()

        // Here params go into buildUrl, whereas doJsonRequest appends them only after the URL is
        // normalized.
        val urlBuilder = buildUrl(reqUrl, params).toHttpUrl().newBuilder()
        val url = urlBuilder.build().toString()

        val req = Request.Builder().url(url).post(reqBody).build()

        val response = client.newCall(req).execute()
        val bodyText = response.body!!.string()

        return JSONObject(bodyText)
    }

    fun doJsonRequest(
        reqUrl: String,
        params: String = "",
        content: JSONObject? = null,
        customBaseUrl: String = "",
    ): JSONObject {
        // Raises a plain Exception before any network work when either key is null.
        if (apiKey == null || dbKey == null) {
            throw Exception("Trying a request without an API key")
        }


        // A non-empty customBaseUrl replaces baseUrl(), so the same token and path scheme can
        // target another host.
        val urlBuilder = buildUrl(reqUrl, customBaseUrl = customBaseUrl).toHttpUrl().newBuilder()
        val url = urlBuilder.build().toString()

        // params are concatenated onto the already-normalized URL string, so they must begin with
        // "&".
        val requestBuilder = Request.Builder().url(url + params)

        // A non-null content turns the request into a POST with a JSON body; otherwise it stays a
        // GET.
        val request = if (content != null) {
            requestBuilder.post(
                content.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            ).build()
        } else {
            requestBuilder.build()
        }

        val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS).build()

        val response = client.newCall(request).execute()

        // The response body of execresult is not parsed
        if (reqUrl == "execresult") {
            // Closing releases the connection because the body is never read. The caller gets an
            // empty object whatever the status.
            response.close()
            return JSONObject()
        }

        val bodyText = response.body!!.string()

        return JSONObject(bodyText)
    }

    /**
     * Turns the settings array into a code-to-value map. When codes repeat, later entries
     * overwrite earlier ones, and an empty array yields an empty map.
     */
    fun processSettings(settings: JSONArray): Map<String, String> {
        val result = HashMap<String, String>()

        for (i in 0 until settings.length()) {
            val settingValue = settings.getJSONObject(i)
            val settingKey = settingValue.optString1("code", "")

            val value = settingValue.optString1("value", "")

            result[settingKey] = value
        }

        return result
    }

    /**
     * The values go into the query unencoded, so webStatus and timePeriod must already be
     * URL-safe.
     */
    fun webStatus(productId: Int, webStatus: String, timePeriod: String): JSONObject {
        return doJsonRequest(
            "product/webstatus",
            "&product_id=$productId&web_status=$webStatus&time_period=$timePeriod"
        )
    }

    fun modifierWebStatus(modifierId: Int, webStatus: String, timePeriod: String): JSONObject {
        return doJsonRequest(
            "modifier/webstatus",
            "&modifier_id=$modifierId&web_status=$webStatus&time_period=$timePeriod"
        )
    }

    fun assignDriver(orderId: Int, driverId: Int): JSONObject {
        // Station and employee come from the repository singletons. With no current employee, the
        // ?. yields null and the query carries the text "null".
        val stationId = DeviceRepository.getExisting().currentDeviceId
        val employeeId = EmployeeRepository.getExisting().currentEmployee?.id

        return doJsonRequest(
            "order/driver/assign",
            "&order_id=$orderId&driver_id=$driverId&station_id=$stationId&employee_id=$employeeId"
        )
    }

    fun unassignDriver(orderId: Int): JSONObject {
        val stationId = DeviceRepository.getExisting().currentDeviceId
        val employeeId = EmployeeRepository.getExisting().currentEmployee?.id

        return doJsonRequest(
            "order/driver/unassign",
            "&order_id=$orderId&station_id=$stationId&employee_id=$employeeId"
        )
    }

    /**
     * Uses the same station and employee stamping as assignDriver; status is inserted unencoded.
     */
    fun setStatus(orderId: Int, status: String): JSONObject {
        val stationId = DeviceRepository.getExisting().currentDeviceId
        val employeeId = EmployeeRepository.getExisting().currentEmployee?.id

        return doJsonRequest(
            "order/setstatus",
            "&order_id=$orderId&status=$status&station_id=$stationId&employee_id=$employeeId"
        )
    }

    fun massClone(productIds: List<Int>): JSONObject {
        // Product IDs become keys with empty values, so [3, 5] gives {"3":"","5":""}. A repeated
        // ID collapses into one key.
        val jsonBody = JSONObject()
        for (productId in productIds) {
            jsonBody.put(productId.toString(), "")
        }

        return doJsonRequest("product/massClone", content = jsonBody)
    }

    // Pull
    fun loadSettings(): Map<String, String> {
        // getJSONArray throws JSONException if the response has no "items" array.
        val items = doJsonRequest("setting").getJSONArray("items")

        return processSettings(items)
    }

    fun loadBackendReport(
        periodType: String,
        periodStart: String,
        locationId: Int,
        employeeID: Int
    ): JSONObject {
        val reportData = doJsonRequest(
            "backend_report",
            "&period_type=$periodType&period=$periodStart&location_id=$locationId&employee_id=$employeeID"
        )

        // Any result other than "success" yields an empty object, and so does an empty data array.
        // Otherwise only the first row is returned.
        if (reportData.optString("result") == "success") {
            val data = reportData.getJSONArray("data")

            if (data.length() == 0) {
                return JSONObject()
            }

            return data.getJSONObject(0)
        }

        return JSONObject()
    }

    fun loadBackendProductReport(
        period: String,
        type: String = "location_sales_items_daily"
    ): JSONArray? {
        // The !! throws NullPointerException when no location is selected.
        val location = LocationRepository.getExisting().currentLocation!!

        val reportData = doJsonRequest(
            "backend_product_report",
            "&location_id=${location.id}&report_type=${type}&sort_by=id&start_date=${period}"
        )

        // Returns null on failure, whereas a successful report with no rows returns an empty
        // array.
        if (reportData.optString("result") == "success") {
            return reportData.getJSONArray("data")
        }

        return null
    }

    fun loadBackendModifiersReport(period: String): JSONArray? {
        // Makes the same request with the modifiers report type.
        return loadBackendProductReport(period, "location_sales_modifiers_daily")
    }

    fun loadReport(locationId: Int, employeeId: Int, shiftId: Int?): JSONObject {
        // A null shiftId is written into the query as "shift_id=null".
        val reportData = doJsonRequest(
            "report",
            "&location_id=$locationId&shift_id=$shiftId&employee_id=$employeeId"
        )

        if (reportData.optString("result") == "success") {
            return reportData.getJSONObject("data")
        }

        return JSONObject()
    }

    fun loadEmployeesDailyReport(locationId: Int): JSONArray {
        val reportData = doJsonRequest(
            "employees_daily_report",
            "&location_id=$locationId"
        )

        if (reportData.optString("result") == "success") {
            return reportData.getJSONArray("data")
        }

        return JSONArray()
    }

    fun savePayout(
        employee: Employee,
        location: Location,
        shift: Shift,
        payoutType: String?,
        amount: Double,
        comment: String?
    ): JSONObject {
        // Employee name, location name and comment are URL-encoded, while payoutType goes in as
        // is. amount uses Double.toString, so 12.5 becomes "12.5".
        val params =
            "&employee_id=${employee.id}&employee_name=${URLEncoder.encode(employee.name, "UTF-8")}&amount=${amount}&payout_type=${payoutType}&location_id=${location.id}&location_name=${
                URLEncoder.encode(
                    location.name, "UTF-8"
                )
            }&comment=${URLEncoder.encode(comment, "UTF-8")}&shift_id=${shift.id}"

        // The empty JSONObject makes doJsonRequest send a POST rather than a GET.
        return doJsonRequest("payout", params = params, JSONObject())
    }

    fun payoutReport(
        locationId: Int,
        employeeId: Int,
    ): JSONObject {
        return doJsonRequest(
            "payouts",
            "&employee_id=$employeeId&location_id=$locationId",
        )
    }

    fun loadInvoices(customerGuid: String): JSONArray {
        val reportData = doJsonRequest(
            "invoices",
            "&customer_guid=$customerGuid"
        )

        // The list lives under "invoices", not under "data" as in the report calls.
        if (reportData.optString("result") == "success") {
            return reportData.getJSONArray("invoices")
        }

        return JSONArray()
    }

    // Calls
    fun loadCalls(): JSONObject {
        val currentDeviceId = DeviceRepository.getExisting().currentDeviceId

        // Unlike the report loaders, this returns the whole response on success, not just a data
        // field.
        val callData = doJsonRequest("calls/active", "&device_id=$currentDeviceId")

        if (callData.optString("result") == "success") {
            return callData
        }

        return JSONObject()
    }

    // Payment gateway
    fun customReload(device: Device): Loader.SubmitterResult {
        // Every failure here, whether connection, timeout, missing body or unparsable JSON, is
        // caught, logged, sent to Sentry and turned into a failed SubmitterResult. So device
        // errors do not propagate to the caller.
        return try {
            // Uses plain HTTP to the device's int_addr, which must be a host or host:port without
            // a scheme.
            val url = "http://${device.int_addr}"
            val requestBuilder = Request.Builder().url("$url/reload")

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                .connectTimeout(defaultTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            // Loader derives the success flag and details from the device's JSON reply.
            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    /**
     * address takes the same host[:port] form as int_addr. The QR payload goes in a single form
     * field.
     */
    fun customShowQr(address: String, qr: String): Loader.SubmitterResult {
        return try {
            val url = "http://${address}"
            val requestBuilder = Request.Builder().url("$url/showqr")

            val myRequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("qr", qr)
                .build()

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                .connectTimeout(defaultTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.post(myRequestBody).build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    /**
     * The bodyless GET counterpart of customShowQr, with the same error handling as customReload.
     */
    fun customHideQr(address: String): Loader.SubmitterResult {
        return try {
            val url = "http://${address}"
            val requestBuilder = Request.Builder().url("$url/hideqr")

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                .connectTimeout(defaultTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    fun customStartTransaction(
        device: Device,
        order: Order,
        tenderType: String,
        customAmount: Double? = null,
        transactionType: String? = null,
        posTipAmount: Double? = null,
    ): Loader.SubmitterResult {
        // The order is packed before the try block, so a failure in packOrderJson propagates to
        // the caller instead of becoming a failed result.
        val orderRepo = OrderRepository.getExisting()
        val jsonOrder = Utils().packOrderJson(order, orderRepo)

        return try {
            val url = "http://${device.int_addr}"
            // The order id appears in the path as well as inside the packed order JSON.
            val requestBuilder = Request.Builder().url("$url/paymentstart/${order.id}")

            // Optional fields are added only when non-null, and each let returns the builder
            // either way so the chain continues. Amounts use Double.toString, so 5.0 is sent as
            // "5.0".
            val myRequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("order", jsonOrder.toString())
                .addFormDataPart("tender_type", tenderType)
                .let { if (transactionType != null) it.addFormDataPart("transaction_type", transactionType) else it }
                .let { if (customAmount != null) it.addFormDataPart("custom_amount", customAmount.toString()) else it }
                .let {
                    if (posTipAmount != null) it.addFormDataPart(
                        "pos_tip_amount",
                        posTipAmount.toString()
                    ) else it
                }
                .build()

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                .connectTimeout(defaultTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.post(myRequestBody).build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            val result = Loader.getExisting().submitterResult(json)

            // Only a successful start calls lockOrder. A failed or thrown start leaves the order
            // unlocked.
            if (result.result) {
                OrderRepository.getExisting().lockOrder(order.id)
            }

            result
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    /**
     * Sends the text for the device to print as one form field.
     */
    fun customPrint(address: String, text: String): Loader.SubmitterResult {
        return try {
            val url = "http://${address}"
            val requestBuilder = Request.Builder().url("$url/print")

            val myRequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("text", text)
                .build()

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                .connectTimeout(defaultTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.post(myRequestBody).build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    /**
     * Sends a bodyless GET to the drawer path; errors are handled as in customReload.
     */
    fun customDrawer(address: String): Loader.SubmitterResult {
        return try {
            val url = "http://${address}"
            val requestBuilder = Request.Builder().url("$url/drawer")

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                .connectTimeout(defaultTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    /**
     * Sends all given payments in one request, serialized as a JSON array in the "payments" field.
     * An empty list sends "[]".
     */
    fun customVoid(
        device: Device,
        payments: List<Savedorderpayment>,
    ): Loader.SubmitterResult {
        OrderRepository.getExisting()

        val jsonPayments = JSONArray()
        payments.forEach { jsonPayments.put(it.toJSON()) }

        return try {
            val url = "http://${device.int_addr}"
            val requestBuilder = Request.Builder().url("$url/void")

            val myRequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("payments", jsonPayments.toString())
                .build()

            // Uses the 40-second timeout, like the other void, adjust, offline and batch calls.
            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(higherTimeout, TimeUnit.SECONDS)
                .connectTimeout(higherTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.post(myRequestBody).build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    /**
     * Hits the same /void path as customVoid, but with a one-element array built from an
     * Orderpayment instead of saved payments.
     */
    fun customVoidPartial(device: Device, payment: Orderpayment): Loader.SubmitterResult {
        OrderRepository.getExisting()

        val jsonPayments = JSONArray()
        jsonPayments.put(payment.toJSON())

        return try {
            val url = "http://${device.int_addr}"
            val requestBuilder = Request.Builder().url("$url/void")

            val myRequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("payments", jsonPayments.toString())
                .build()

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(higherTimeout, TimeUnit.SECONDS)
                .connectTimeout(higherTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.post(myRequestBody).build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    fun customAdjust(
        device: Device,
        ref_num: String,
        amount: Double,
        partNo: String
    ): Loader.SubmitterResult {

        OrderRepository.getExisting()

        return try {
            val url = "http://${device.int_addr}"
            val requestBuilder = Request.Builder().url("$url/adjust")

            // All three values are sent as text, with amount converted by Double.toString.
            val myRequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ref_num", ref_num)
                .addFormDataPart("amount", amount.toString())
                .addFormDataPart("part_no", partNo)
                .build()

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(higherTimeout, TimeUnit.SECONDS)
                .connectTimeout(higherTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.post(myRequestBody).build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    /**
     * A bodyless GET with the longer timeout; errors are handled as in customReload.
     */
    fun customSetOffline(device: Device): Loader.SubmitterResult {
        return try {
            val url = "http://${device.int_addr}"
            val requestBuilder = Request.Builder().url("$url/setoffline")

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(higherTimeout, TimeUnit.SECONDS)
                .connectTimeout(higherTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    /**
     * Follows the same pattern as customSetOffline against the closebatch path.
     */
    fun customBatchClose(device: Device): Loader.SubmitterResult {
        return try {
            val url = "http://${device.int_addr}"
            val requestBuilder = Request.Builder().url("$url/closebatch")

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(higherTimeout, TimeUnit.SECONDS)
                .connectTimeout(higherTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    // Crypto payment
    fun startAnypayCryptoPayment(
        order: Order,
        apiKey: String,
        currency: String
    ): Loader.SubmitterResult {
        // Here apiKey is the parameter, which shadows the class property. The backend token still
        // comes from this.apiKey inside buildUrl. order.total is rendered by Kotlin's default
        // toString.
        val params =
            "&order_id=${order.id}&total=${order.total}&method=anypay&api_key=${apiKey}&currency=$currency"

        // Runs through doJsonRequest outside any try, so network or parse errors reach the caller
        // rather than becoming a failed result.
        val data = doJsonRequest(
            "cryptopayment_start",
            params
        )

        return Loader.getExisting().submitterResult(data)
    }

    /** Starts a crypto payment for the current order with the payment method of this code. */
    fun sendCryptoPayment(code: String): Loader.SubmitterResult {
        // The !! throws if the method is not in the cache. The code serves both as the cache key
        // and as the currency sent to the server.
        val method = PaymentMethodRepository.getExisting().getMethodFromCache(code)!!
        return startAnypayCryptoPayment(OrderRepository.getExisting().getCurrentOrder(), method.getParam("apikey"), code)
    }

    fun checkAnypayCryptoPayment(cryptopayment: Cryptopayment): Loader.SubmitterResult {
        // Only the payment's id is used.
        return checkCryptoPaymentStatus(cryptopayment.id)
    }

    /**
     * As with the start call, errors from doJsonRequest propagate to the caller.
     */
    fun checkCryptoPaymentStatus(paymentId: Int): Loader.SubmitterResult {
        val params = "&payment_id=${paymentId}"

        val data = doJsonRequest(
            "cryptopayment_status",
            params = params
        )

        return Loader.getExisting().submitterResult(data)
    }

    // Website
    fun websiteVoid(websiteUrl: String, payment: Savedorderpayment): Loader.SubmitterResult {
        val url = websiteUrl

        return try {
            // websiteUrl is used verbatim as the base, so it needs its scheme, and a trailing
            // slash would produce a double slash. The payment's ref_num becomes the last path
            // segment.
            val requestBuilder = Request.Builder().url("$url/voidorder/${payment.ref_num}")

            val client = Utils().oldAndroidPatch(OkHttpClient.Builder())
                .readTimeout(defaultTimeout, TimeUnit.SECONDS)
                .connectTimeout(defaultTimeout, TimeUnit.SECONDS).build()

            val response = client.newCall(requestBuilder.build()).execute()
            val bodyText = response.body!!.string()
            val json = JSONObject(bodyText)

            Loader.getExisting().submitterResult(json)
        } catch (e: Exception) {
            e.printStackTrace()
            Sentry.capture(e)

            Loader.SubmitterResult(false)
        }
    }

    // Direct methods
    fun keyIn(
        ccNumber: String,
        expDate: String,
        cvv2: String,
        cardName: String,
        amount: Double,
        locationId: Int,
    ): JSONObject {
        val jsonObject = JSONObject()

        // Card details go in a JSON POST body rather than the query string. amount and location_id
        // stay numeric in the JSON.
        jsonObject.apply {
            put("cc_number", ccNumber)
            put("exp_date", expDate)
            put("cvv2", cvv2)
            put("amount", amount)
            put("card_name", cardName)
            put("location_id", locationId)
        }

        return doJsonRequest("pay", content = jsonObject)
    }

    fun adjust(hRefNo: String, amount: Double, locationId: Int): JSONObject {
        val jsonObject = JSONObject()

        jsonObject.apply {
            // The reference is sent under the key "href".
            put("href", hRefNo)
            put("amount", amount)
            put("location_id", locationId)
        }

        return doJsonRequest("keyin/adjust", content = jsonObject)
    }

    fun void_(payments: List<Savedorderpayment>, locationId: Int): JSONObject {
        val jsonObject = JSONObject()
        val jsonPayments = JSONArray()
        payments.forEach { jsonPayments.put(it.toJSON()) }

        // Payments travel as a nested JSON array inside the body, unlike customVoid, which sends
        // them as a multipart form field.
        jsonObject.apply {
            put("payments", jsonPayments)
            put("location_id", locationId)
        }

        return doJsonRequest("keyin/void", content = jsonObject)
    }

    companion object {
        /** System property that, when set (e.g. "http://localhost:8080"), replaces the server base URL. */
        const val BASE_URL_PROPERTY = "mobilepos.baseUrl"
    }
}
