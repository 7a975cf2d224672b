// Stand-in for the "custom" card terminal the app reaches over HTTP at a device int_addr ending in ":9091"
// (Service.custom*), built on NanoHTTPD 2.3.1. A payment start is answered at once; the terminal then reads the
// ticket from the station's web server (/ticket/<id>), approves a positive amount (declines any other) and posts
// the payment (/payment/<id>) and the result (/result/<id>) back. Void, adjust, batch close, offline mode, QR,
// reload (sends the last payment and result again), print and drawer work on what it holds; everything it is sent or does
// is kept in journal and written to the log.
package stubs.server

import android.util.Log
import fi.iki.elonen.NanoHTTPD
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class CustomTerminalStandIn private constructor(host: String, port: Int, private val station: String?, private val deviceId: String) : NanoHTTPD(host, port) {
    /** A card transaction: ref, order_id, amount, tip, status (approved, voided), batch. */
    private val txns = LinkedHashMap<String, JSONObject>()
    private val log = ArrayList<String>()
    private var batch = 1
    private var lastCalls: List<Pair<String, List<Pair<String, String>>>> = listOf()
    @Volatile var offline = false
    @Volatile var qr: String? = null

    val journal: List<String> get() = synchronized(this) { log.toList() }
    val transactions: List<JSONObject> get() = synchronized(this) { txns.values.map { JSONObject(it.toString()) } }

    companion object {
        const val PORT = 9091

        /**
         * Starts the terminal on host:port; station is the host:port of the station's web server (else the caller's address:9090),
         * deviceId the device_id of the terminal's device row, which its payments carry.
         */
        @JvmStatic @JvmOverloads
        fun start(host: String = "127.0.0.1", port: Int = PORT, station: String? = null, deviceId: String = "custom"): CustomTerminalStandIn =
            CustomTerminalStandIn(host, port, station, deviceId).also { it.start(5000, true) }

        private val client = OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).connectTimeout(10, TimeUnit.SECONDS).build()
    }

    private fun note(line: String) {
        synchronized(this) { log.add(line) }
        Log.i("CustomTerminal", line)
    }

    private fun reply(ok: Boolean, message: String = ""): Response =
        newFixedLengthResponse(Response.Status.OK, "application/json",
            JSONObject().put("result", if (ok) "success" else "error").put("message", message).toString())

    override fun serve(session: IHTTPSession): Response {
        try {
            session.parseBody(HashMap())
        } catch (e: Exception) {
            return reply(false, "Bad request: ${e.message}")
        }
        val p = session.parameters.mapValues { it.value.firstOrNull() ?: "" }
        val parts = session.uri.trim('/').split("/")
        val stationBase = "http://" + (station ?: "${session.remoteIpAddress}:9090")
        note("${session.uri} ${p.filterKeys { it != "order" }}")
        return synchronized(this) {
            when (parts[0]) {
                "paymentstart" -> {
                    val orderId = parts.getOrNull(1)?.toIntOrNull() ?: return reply(false, "Order ID is invalid")
                    if (JSONObject(p["order"] ?: "{}").optJSONObject("order") == null) return reply(false, "Order $orderId not found")
                    Thread { pay(stationBase, orderId, p) }.start()
                    reply(true, "Transaction started")
                }
                "void" -> {
                    val payments = JSONArray(p["payments"] ?: "[]")
                    val found = (0 until payments.length()).map { i ->
                        val ref = payments.getJSONObject(i).optString("ref_num")
                        txns[ref]?.takeIf { it.getString("status") == "approved" } ?: return reply(false, "Transaction $ref not found")
                    }
                    found.forEach { it.put("status", "voided") }
                    reply(true, "Voided ${found.size} transaction(s)")
                }
                "adjust" -> {
                    val txn = txns[p["ref_num"]]?.takeIf { it.getString("status") == "approved" } ?: return reply(false, "Transaction ${p["ref_num"]} not found")
                    txn.put("tip", p["amount"]?.toDoubleOrNull() ?: return reply(false, "No amount given"))
                    reply(true, "Tip adjusted to ${txn.getDouble("tip")}")
                }
                "closebatch" -> {
                    val closed = txns.values.filter { it.getInt("batch") == batch && it.getString("status") == "approved" }
                    val total = closed.sumOf { it.getDouble("amount") + it.getDouble("tip") }
                    batch++
                    reply(true, "Batch closed: ${closed.size} transaction(s), total %.2f".format(total))
                }
                "setoffline" -> { offline = true; reply(true, "Offline mode on") }
                "showqr" -> { qr = p["qr"] ?: return reply(false, "No QR given"); reply(true) }
                "hideqr" -> { qr = null; reply(true) }
                "reload" -> {
                    val last = lastCalls.ifEmpty { return reply(false, "No transaction to reload") }
                    Thread { last.forEach { callBack(it.first, it.second) } }.start()
                    reply(true, "Last transaction sent again")
                }
                "print" -> reply(p["text"] != null, if (p["text"] == null) "No text given" else "Printed")
                "drawer" -> reply(true, "Drawer opened")
                else -> reply(false, "Not found")
            }
        }
    }

    /** Reads the ticket from the station, decides, and posts the payment and the result back. */
    private fun pay(stationBase: String, orderId: Int, p: Map<String, String>) {
        val ticket = try {
            JSONObject(client.newCall(Request.Builder().url("$stationBase/ticket/$orderId").build()).execute().body!!.string())
        } catch (e: Exception) {
            return note("ticket $orderId unreadable: $e")
        }
        val result = JSONObject().put("order_id", orderId)
        if (ticket.optString("result") != "success") {
            note("ticket $orderId: ${ticket.optString("message")}")
            return callBack("$stationBase/result/$orderId", listOf("result" to result.put("result", "error").put("error", ticket.optString("message")).toString()))
        }
        val packed = JSONObject(ticket.getString("data"))
        val order = packed.getJSONObject("order")
        val paid = packed.optJSONArray("payments")?.let { a -> (0 until a.length()).sumOf { a.getJSONObject(it).optDouble("amount", 0.0) } } ?: 0.0
        val amount = p["custom_amount"]?.toDoubleOrNull() ?: (order.optDouble("total", 0.0) - paid)
        val tip = p["pos_tip_amount"]?.toDoubleOrNull() ?: 0.0
        val calls = ArrayList<Pair<String, String>>()
        if (amount <= 0.0) {
            note("declined order $orderId amount $amount")
            result.put("result", "error").put("error", "DECLINED: invalid amount %.2f".format(amount))
        } else {
            val payment = synchronized(this) {
                val id = txns.size + 1
                val ref = "CT%06d".format(id)
                txns[ref] = JSONObject().put("ref", ref).put("order_id", orderId).put("amount", amount).put("tip", tip)
                    .put("status", "approved").put("batch", batch).put("offline", offline)
                JSONObject().put("id", id).put("order_id", orderId).put("name", "Credit card").put("method_code", "cc")
                    .put("amount", amount).put("tip_amount", tip).put("ref_num", ref).put("auth_code", "%06d".format(id))
                    .put("card_type", p["tender_type"] ?: "").put("device_id", deviceId)
                    .put("additional", JSONObject().put("transaction_type", p["transaction_type"] ?: "").put("offline", offline.toString()).toString())
            }
            note("approved order $orderId amount $amount ref ${payment.getString("ref_num")}")
            calls.add("payment" to payment.toString())
            result.put("result", "success").put("response", payment.toString()).put("error", "")
        }
        val last = listOf("$stationBase/payment/$orderId" to calls, "$stationBase/result/$orderId" to listOf("result" to result.toString()))
        synchronized(this) { lastCalls = last }
        last.forEach { callBack(it.first, it.second) }
    }

    /** Posts a form to the station; values are URL-encoded once more, as the station decodes them again. */
    private fun callBack(url: String, fields: List<Pair<String, String>>) {
        if (fields.isEmpty()) return
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, URLEncoder.encode(it.second, "UTF-8")) } }.build()
        val answer = try {
            client.newCall(Request.Builder().url(url).post(form).build()).execute().body!!.string()
        } catch (e: Exception) {
            e.toString()
        }
        note("$url -> $answer")
    }
}
