// Stand-in for the backend server: order upload, open tickets, reports, the key-in card gateway, crypto and
// e-gift requests of BackendStandIn, each answered from what the stand-in stores.
package stubs.server

import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

private fun ok(): JSONObject = JSONObject().put("result", "success").put("message", "")
private fun fail(message: String): JSONObject = JSONObject().put("result", "error").put("message", message).put("error", message)
private fun JSONObject.objects(key: String): List<JSONObject> =
    optJSONArray(key)?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: listOf()

internal object Orders {
    /** order / submitopenorder: {order, items, payments, modifiers} is kept as a saved order with server ids. */
    fun submit(s: BackendStandIn, body: JSONObject): JSONObject {
        val order = body.optJSONObject("order") ?: return fail("No order given")
        val orders = s.table("orders")
        val guid = order.optString("guid")
        val stored = orders.values.firstOrNull { guid.isNotEmpty() && it.getJSONObject("data").optString("guid") == guid }
        val id = stored?.getInt("id") ?: s.nextFreeId("orders")
        // Stamped when first stored, kept on a later submit of the same order.
        val insertedAt = stored?.getJSONObject("data")?.optString("inserted_at")?.takeIf { it.isNotEmpty() }
            ?: s.format("yyyy-MM-dd'T'HH:mm:ss", Date())
        val data = JSONObject(order.toString()).put("id", id).put("inserted_at", insertedAt)
        if (guid.isEmpty()) data.put("guid", s.newGuid())
        fun next(key: String) = (orders.values.flatMap { it.objects(key) }.maxOfOrNull { it.optInt("id") } ?: 0) + 1
        var lineId = next("orderlines")
        var modId = next("orderlinemodifiers")
        var payId = next("orderpayments")
        val lineIds = HashMap<Int, Int>()
        val lines = JSONArray(body.objects("items").map { item ->
            JSONObject(item.toString()).put("id", lineId).put("order_id", id).also { lineIds[item.optInt("id")] = lineId++ }
        })
        val modifiers = JSONArray(body.objects("modifiers").map { m ->
            JSONObject(m.toString()).put("id", modId++).put("order_item_id", lineIds[m.optInt("order_item_id")] ?: m.optInt("order_item_id"))
        })
        val payments = JSONArray(body.objects("payments").map { JSONObject(it.toString()).put("id", payId++).put("order_id", id) })
        s.storeEntity("orders", JSONObject().put("id", id).put("data", data).put("orderlines", lines)
            .put("orderpayments", payments).put("orderlinemodifiers", modifiers))
        val inserted = JSONObject().put("items", lines).put("modifiers", modifiers).put("payments", payments)
        return ok().put("data", JSONObject().put("insert_order", data).put("insert_lines", inserted))
    }

    private fun find(s: BackendStandIn, p: Map<String, String>): JSONObject? =
        s.table("openorders").values.firstOrNull { it.optString("table_seat") == p["table_seat"] && it.optString("location_id") == p["location_id"] }

    /** openorder: stores the ticket of a seat unless the server holds a newer one. */
    fun pushOpen(s: BackendStandIn, body: JSONObject): JSONObject {
        val p = mapOf("table_seat" to body.optString("table_seat"), "location_id" to body.optString("location_id"))
        val existing = find(s, p)
        val lastUpdate = body.optString("last_update").toLongOrNull() ?: 0L
        if (existing != null && (existing.optString("last_update").toLongOrNull() ?: 0L) > lastUpdate) {
            return fail("The server holds a newer version of this order")
        }
        val ticket = JSONObject(body.toString()).put("id", existing?.getInt("id") ?: s.nextFreeId("openorders"))
        s.storeEntity("openorders", ticket)
        return ok().put("data", JSONObject().put("id", ticket.getInt("id")).put("last_update", ticket.optString("last_update")))
    }

    /** orderbyseat: the seat's ticket, a new empty one made from the parameters when there is none. */
    fun pullOpen(s: BackendStandIn, p: Map<String, String>): JSONObject {
        val ticket = find(s, p) ?: run {
            val id = s.nextFreeId("openorders")
            val order = JSONObject().put("id", id).put("guid", s.newGuid()).put("status", "new")
                .put("screen_name", p["table_seat"]).put("table_no", p["table_no"]).put("created_at", p["created_at"])
                .put("last_update", p["created_at"]).put("dbkey", p["dbkey"])
            for (k in listOf("location_id", "employee_id", "shift_id", "customer_id")) p[k]?.toIntOrNull()?.let { order.put(k, it) }
            for (k in listOf("location_name", "employee_name", "label", "order_type", "customer_guid", "customer_name")) p[k]?.let { order.put(k, it) }
            p["people_cnt"]?.toIntOrNull()?.let { order.put("additional", JSONObject().put("people_cnt", it)) }
            val data = JSONObject().put("order", order).put("items", JSONArray()).put("payments", JSONArray()).put("modifiers", JSONArray())
            s.storeEntity("openorders", JSONObject().put("id", id).put("location_id", p["location_id"]?.toIntOrNull() ?: 0)
                .put("table_no", p["table_no"]).put("table_seat", p["table_seat"]).put("dbkey", p["dbkey"])
                .put("last_update", p["created_at"]).put("order_data", data.toString()))
        }
        val ids = s.table("openorders").values.filter { it.optString("location_id") == p["location_id"] }.map { it.getInt("id") }
        return ok().put("data", ticket).put("ids", JSONArray(ids))
    }

    /** rename: the ticket moves to seat-<table_no>-<new_name>. */
    fun rename(s: BackendStandIn, p: Map<String, String>): JSONObject {
        val ticket = find(s, p) ?: return fail("Order not found")
        val seat = "seat-${p["table_no"]}-${p["new_name"]}"
        val data = JSONObject(ticket.getString("order_data"))
        data.getJSONObject("order").put("screen_name", seat).put("last_update", p["last_update"])
        ticket.put("table_seat", seat).put("last_update", p["last_update"]).put("order_data", data.toString())
        s.storeEntity("openorders", ticket)
        return ok().put("data", ticket)
    }

    /** closeorder: the seat's ticket is removed. */
    fun closeOpen(s: BackendStandIn, p: Map<String, String>): JSONObject {
        find(s, p)?.let { s.deleteEntity("openorders", it.getInt("id")) }
        return ok()
    }
}

internal object Reports {
    private fun matches(d: JSONObject, key: String, p: Map<String, String>): Boolean =
        (p[key]?.toIntOrNull() ?: 0).let { it <= 0 || d.optInt(key) == it }

    private fun orders(s: BackendStandIn, p: Map<String, String>): List<JSONObject> = s.table("orders").values.filter {
        val d = it.getJSONObject("data")
        d.optString("status") != "void" && matches(d, "location_id", p) && matches(d, "shift_id", p) && matches(d, "employee_id", p)
    }

    fun payouts(s: BackendStandIn, p: Map<String, String>): List<JSONObject> = s.table("payouts").values.filter {
        matches(it, "location_id", p) && matches(it, "employee_id", p)
    }

    /** Totals of the stored orders of a location / shift / employee, with card, payout and rule breakdowns. */
    fun summary(s: BackendStandIn, p: Map<String, String>): JSONObject {
        val list = orders(s, p)
        val data = list.map { it.getJSONObject("data") }
        val payments = list.flatMap { it.objects("orderpayments") }
        fun sumOrders(key: String) = data.sumOf { it.optDouble(key, 0.0) }
        fun sumPay(key: String, method: String? = null) =
            payments.filter { method == null || it.optString("method_code") == method }.sumOf { it.optDouble(key, 0.0) }
        val additional = JSONObject().put("reward_total", sumOrders("reward_total")).put("redeem_total", sumOrders("redeem_total"))
        for (pay in payments.filter { it.optString("method_code") == "cc" }) {
            val type = pay.optString("card_type").ifEmpty { "other" }
            additional.put("cc_paid_$type", additional.optDouble("cc_paid_$type", 0.0) + pay.optDouble("amount", 0.0))
            additional.put("cc_refunded_$type", additional.optDouble("cc_refunded_$type", 0.0) + pay.optDouble("refunded", 0.0))
            additional.put("cc_cnt_$type", additional.optInt("cc_cnt_$type", 0) + 1)
        }
        val today = s.format("yyyy-MM-dd", Date())
        val daily = payouts(s, p - "employee_id").filter { it.optString("payout_date") == today }
        additional.put("daily_payouts", daily.sumOf { it.optDouble("amount", 0.0) }).put("daily_payouts_breakdown", JSONArray(daily))
        val shiftId = p["shift_id"]?.toIntOrNull() ?: 0
        if (shiftId > 0) {
            val shift = payouts(s, p).filter { it.optInt("shift_id") == shiftId }
            additional.put("shift_payouts", shift.sumOf { it.optDouble("amount", 0.0) }).put("shift_payouts_breakdown", JSONArray(shift))
        }
        return JSONObject().put("orders_cnt", list.size).put("grand_total", sumOrders("total")).put("subtotal", sumOrders("subtotal"))
            .put("tax_amount", sumOrders("tax")).put("discount", sumOrders("discount")).put("tip_amount", sumPay("tip_amount"))
            .put("cash_paid", sumPay("amount", "cash") - sumPay("change", "cash")).put("cash_refunded", sumPay("refunded", "cash"))
            .put("nopay_paid", sumPay("amount", "nopay")).put("cashback_amount", sumPay("cashback"))
            .put("refunded_amount", sumPay("refunded")).put("refunded_tax", sumPay("tax_refunded"))
            .put("period_type", p["period_type"] ?: "").put("period", p["period"] ?: "").put("additional", additional)
    }

    /** Sold quantities and amounts per product (or per modifier for location_sales_modifiers_daily). */
    fun products(s: BackendStandIn, p: Map<String, String>): JSONArray {
        val list = orders(s, p)
        val modifiers = p["report_type"] == "location_sales_modifiers_daily"
        val rows = LinkedHashMap<String, JSONObject>()
        for (line in list.flatMap { it.objects(if (modifiers) "orderlinemodifiers" else "orderlines") }) {
            val name = line.optString("name")
            val row = rows.getOrPut(name) {
                JSONObject().put("id", line.optInt(if (modifiers) "modifier_id" else "product_id")).put("name", name)
                    .put("category", line.optString(if (modifiers) "modgroup_name" else "category_id"))
                    .put("total_qty", 0.0).put("total_amount", 0.0).put("total_qty_refunded", 0.0).put("total_refunded", 0.0)
            }
            val qty = line.optDouble("qty", 1.0)
            val amount = if (modifiers) line.optDouble("price", 0.0) * qty else line.optDouble("total", 0.0)
            row.put("total_qty", row.getDouble("total_qty") + qty).put("total_amount", row.getDouble("total_amount") + amount)
            row.put("total_qty_refunded", row.getDouble("total_qty_refunded") + line.optDouble("returned", 0.0))
            row.put("total_refunded", row.getDouble("total_refunded") + line.optDouble("refunded", 0.0))
        }
        return JSONArray(rows.values)
    }

    /** One summary per employee with orders at the location. */
    fun employees(s: BackendStandIn, p: Map<String, String>): JSONArray {
        val byEmployee = orders(s, p).map { it.getJSONObject("data") }.groupBy { it.optInt("employee_id") }
        return JSONArray(byEmployee.map { (id, data) ->
            summary(s, p + ("employee_id" to id.toString())).put("employee_id", id)
                .put("employee_name", data.first().optString("employee_name")).put("name", data.first().optString("employee_name"))
        })
    }
}

internal object Gateway {
    private fun luhn(number: String): Boolean {
        if (number.length < 12 || number.any { !it.isDigit() }) return false
        val sum = number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }

    private fun expired(exp: String): Boolean {
        val digits = exp.filter { it.isDigit() }
        if (digits.length != 4) return true
        val month = digits.substring(0, 2).toInt()
        val year = 2000 + digits.substring(2).toInt()
        val now = Calendar.getInstance()
        return month !in 1..12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
    }

    private fun answer(code: String, text: String, extra: JSONObject = JSONObject()): JSONObject =
        ok().put("message", extra.put("responseCode", code).put("responseMessage", text))

    /** Key-in sale (pay), tip adjust (keyin/adjust) and void (keyin/void) on the stored transactions. */
    fun handle(s: BackendStandIn, path: String, body: JSONObject): JSONObject {
        val txns = s.table("transactions")
        when (path) {
            "pay" -> {
                val number = body.optString("cc_number").filter { !it.isWhitespace() }
                val amount = body.optDouble("amount", 0.0)
                if (!luhn(number)) return answer("D0001", "DECLINED: invalid card number")
                if (expired(body.optString("exp_date"))) return answer("D0002", "DECLINED: card expired")
                if (amount <= 0.0) return answer("D0003", "DECLINED: invalid amount")
                val id = s.nextFreeId("transactions")
                val ref = "T%08d".format(id)
                val cardType = when (number[0]) { '4' -> "VISA"; '5', '2' -> "MASTERCARD"; '3' -> "AMEX"; '6' -> "DISCOVER"; else -> "OTHER" }
                val masked = "X".repeat(number.length - 4) + number.takeLast(4)
                s.storeEntity("transactions", JSONObject().put("id", id).put("ref", ref).put("amount", amount)
                    .put("card_type", cardType).put("masked", masked).put("card_name", body.optString("card_name"))
                    .put("location_id", body.optInt("location_id")).put("status", "approved"))
                return answer("A0000", "APPROVED", JSONObject().put("authCode", "%06d".format(id)).put("cardType", cardType)
                    .put("hostReferenceNumber", ref).put("maskedCardNumber", masked).put("transactionID", ref))
            }
            "keyin/adjust" -> {
                val txn = txns.values.firstOrNull { it.optString("ref") == body.optString("href") && it.optString("status") == "approved" }
                    ?: return answer("D0004", "Transaction not found")
                s.storeEntity("transactions", txn.put("adjusted_amount", body.optDouble("amount", 0.0)))
                return answer("A0000", "ADJUSTED")
            }
            else -> {
                val refs = body.objects("payments").map { it.optString("ref_num") }
                val found = refs.map { ref -> txns.values.firstOrNull { it.optString("ref") == ref } ?: return fail("Transaction $ref not found") }
                for (txn in found) s.storeEntity("transactions", txn.put("status", "voided"))
                return ok().put("message", "Voided ${found.size} transaction(s)")
            }
        }
    }

    /** cryptopayment_start creates an unpaid payment (the status the station looks for); cryptopayment_status answers with the stored one. */
    fun crypto(s: BackendStandIn, path: String, p: Map<String, String>): JSONObject {
        if (path == "cryptopayment_status") {
            val payment = s.table("cryptopayments")[p["payment_id"]?.toIntOrNull() ?: 0] ?: return fail("Payment not found")
            return ok().put("message", payment.toString())
        }
        val total = p["total"]?.toDoubleOrNull() ?: return fail("No total given")
        val currency = p["currency"] ?: ""
        val address = s.newGuid().replace("-", "")
        val payment = s.storeEntity("cryptopayments", JSONObject().put("id", 0).put("pos_order_id", p["order_id"]?.toIntOrNull() ?: 0)
            .put("company_id", 0).put("method", p["method"] ?: "").put("amount", total).put("amount_denomination", total)
            .put("currency", currency).put("denomination_currency", "").put("status", "unpaid").put("address", address)
            .put("uri", "${currency.lowercase()}:$address?amount=$total").put("additional", ""))
        return ok().put("message", payment.toString())
    }

    /** egift/activate|balance|redeem|refund|… on the stored cards (entity "egiftcards"). */
    fun egift(s: BackendStandIn, cmd: String, p: Map<String, String>): JSONObject {
        val cardNo = p["card_no"] ?: return fail("No card number given")
        val amount = p["amount"]?.toDoubleOrNull() ?: 0.0
        val card = s.table("egiftcards").values.firstOrNull { it.optString("card_no") == cardNo }
        if (cmd == "activate") {
            if (card != null) return fail("Card $cardNo is already active")
            s.storeEntity("egiftcards", JSONObject().put("card_no", cardNo).put("balance", amount))
            return ok().put("message", "Card $cardNo activated").put("amount", amount)
        }
        card ?: return fail("Card $cardNo not found")
        val balance = card.optDouble("balance", 0.0)
        val moved = when (cmd) {
            "balance" -> 0.0
            "redeem" -> if (balance <= 0.0) return fail("Card $cardNo has no balance") else minOf(amount, balance)
            else -> amount
        }
        val newBalance = if (cmd == "redeem") balance - moved else balance + moved
        if (moved != 0.0) s.storeEntity("egiftcards", card.put("balance", newBalance))
        return ok().put("message", "Balance: %.2f".format(newBalance)).put("amount", if (cmd == "balance") newBalance else moved)
    }
}
