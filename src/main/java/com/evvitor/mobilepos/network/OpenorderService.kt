/*
 * Keeps open orders in step between the local database and a server: it pushes local orders up,
 * pulls a seat's order down, renames and closes orders through JSON requests. Push and pull
 * requests go through sendPush and sendPull, which pass messages to one actor coroutine so they
 * run one after another off the main thread. Pulled data is parsed by parseJson and written by
 * replaceOrder inside a database transaction, after checks on the timestamp, the sync flag and
 * card payments. The closedOrders ring, filled by the delete methods, stops replaceOrder from
 * bringing back an order that was just deleted.
 */
package com.evvitor.mobilepos.network

import android.content.Context
import android.util.Log
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Seat
import com.evvitor.mobilepos.db.entity.Shift
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineModifierRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import io.sentry.Sentry
import java.net.URLEncoder
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import org.json.JSONObject

class OpenorderService {


    companion object {
        private var inst: OpenorderService? = null
        val instance: OpenorderService @JvmName("instanceOpenorder") get() = getInstance()


        /**
         * Creates the service lazily on first use and returns that same object on every later
         * call.
         */
        fun getInstance(): OpenorderService {
            if (inst == null) {
                inst = OpenorderService()
            }

            return inst!!
        }
    }

    /**
     * A single coroutine reads the channel in order, so a push and a pull never run at the same
     * time. Each message is handled fully before the next one is taken.
     */
    internal val actor = CoroutineScope(Dispatchers.IO).actor<OpenordersServiceMsg> {
        for (msg in channel) {
            when (msg) {
                is PushOrder -> {
                    push(msg.orderId, msg.activity)
                }
                is PullOrder -> {
                    pull(msg.seat, msg.activity)
                }
            }
        }
    }

    // ring of recently closed order ids, indexed by id modulo 10
    val closedOrders = Array(10) { 0 }
    class CallResult(val result: String, val message: String = "")

    /**
     * Stamps the order with the current time in milliseconds, both in memory and in the database,
     * before it is queued. pushOrder sends that stamp as last_update and compares it with the
     * clock again.
     */
    fun sendPush(order: Order, context: Context?) {
        GlobalScope.launch(Dispatchers.IO) {
           val lastUpdate = System.currentTimeMillis().toString()
            order.last_update = lastUpdate
            OrderRepository.existing.updateLastUpdate(order.id, lastUpdate)
            // The actor's channel may not accept the message at once, so send can suspend. That is
            // why the call runs inside a launched coroutine rather than on the caller's thread.
            actor.send(PushOrder(order.id, context))
        }
    }


    fun sendPull(seat: Seat, context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            actor.send(PullOrder(seat, context))
        }
    }


    /**
     * Turns a failed CallResult into an error alert when a context is given. Exceptions, such as
     * network errors thrown by doJsonRequest inside pushOrder, go to Sentry and never to the user.
     */
    fun push(orderId: Int, activity: Context?) {
        try {
            val callResult = pushOrder(orderId)

            if (callResult.result != "success") {
                if(activity != null)
                    Utils().showAlert(activity, "Error", callResult.message)
            }
        } catch (e: Exception) {
            Sentry.capture(e)
        }
    }

    /**
     * Same handling as push, but the context is required, so an error result always shows an
     * alert.
     */
    fun pull(seat: Seat, activity: Context) {
        try {
            val callResult = pullOrder(seat)

            if (callResult.result != "success") {
                Utils().showAlert(activity, "Error", callResult.message)
            }
        } catch (e: Exception) {
            Sentry.capture(e)
        }
    }



    /**
     * Rebuilds an order from fresh entities. It deletes the row with the same id, inserts the
     * order, and then inserts its lines and modifiers under newly generated ids. The lists passed
     * in are changed in place.
     */
    fun replaceOrder(order: Order,
                     lines: List<Orderline>,
                     modifiers: List<OrderlineModifier>,
                     payments: List<Orderpayment>,
                     isSelected: Boolean = false) {

        val orderRepo = OrderRepository.existing
        val lineRepo = OrderlineRepository.existing
        val linemodRepo = OrderlineModifierRepository.existing

        // Ids are bucketed with floorMod so that negative ids still land in 0..9. For example, -42
        // maps to slot 8. An order recently removed through deleteOrder is skipped, but only until
        // another deleted id with the same slot overwrites it.
        if (closedOrders[Math.floorMod(order.id, 10)] == order.id)
            return

        orderRepo.deleteById(order.id)

        if (isSelected)
            order.selected = true

        // The id returned by the insert is used from here on, for the line and payment rows.
        val orderId = orderRepo.insert(order).toInt()


        // Modifiers are grouped by their old line id before the lines get new ids. This lets each
        // line find its modifiers after its own id has been reset.
        val modifiersByLine = modifiers.groupBy { it.order_item_id }
        for (line in lines) {
            val oldLineId = line.id
            line.selected = null
            line.id = 0 // we will insert line with a different id
            line.order_id = orderId
            // Each modifier is re-pointed from oldLineId to this new lineId before it is inserted.
            val lineId = lineRepo.insertWithAbort(line).toInt()

            for (modifier in modifiersByLine[oldLineId].orEmpty()) {
                if (modifier.order_item_id == oldLineId) {
                    modifier.id = 0
                    modifier.order_item_id = lineId
                    linemodRepo.insertWithAbort(modifier)
                }
            }
        }

        // Reads the order back together with its inserted items. Totals are recalculated from
        // local data rather than taken from the incoming order, then saved.
        val orderData = orderRepo.selectOrderFullData(orderId).first()
        val t = Totals()
        t.orderCalcTotals(orderData.order!!, orderData.itemList!!)
        orderRepo.update(orderData.order!!)

        // Payments are copied only when the cached "cc" method has host_postauth set to "tsys",
        // and then only those with code "cc_auth". Any other payment in the list is dropped.
        if (payments.isNotEmpty()) {
            val cc = PaymentMethodRepository.existing.getMethodFromCache("cc")
            if (cc?.getParam("host_postauth") == "tsys") {
                val repoOrderPayment = OrderpaymentRepository.existing

                for (payment in payments) {
                    if (payment.method_code == "cc_auth") {
                        payment.id = 0
                        payment.order_id = orderId
                        repoOrderPayment.insertWithAbort(payment)
                    }
                }
            }
        }
    }
    /**
     * Converts a server payload into entities. "order", "items" and "modifiers" must be present,
     * or a JSONException is thrown; "payments" is optional. The result map is keyed "order",
     * "items", "modifiers" and "payments".
     */
    fun parseJson(data: JSONObject, orderId: Int):Map<String, Any> {
        val orderData = data.getJSONObject("order")
        val order = OrderRepository.existing.createNew()
        // On a base device the server id is stored negated, so 42 becomes -42. Otherwise it is
        // kept as it is.
        if (Loader.existing.service.isBase())
            orderData.put("id", orderId * -1)
        else
            orderData.put("id", orderId)
        val entOrder = order.fromJSON(orderData)
        val jsonLines = data.getJSONArray("items")
        val jsonModifiers = data.getJSONArray("modifiers")

        val entItems = arrayListOf<Orderline>()
        val entModifiers = arrayListOf<OrderlineModifier>()
        val entPayments = arrayListOf<Orderpayment>()

        for (i in 0 until jsonLines.length()) {
            val orderline = OrderlineRepository.existing.createNew()
            val jsonObj = jsonLines.getJSONObject(i)
            entItems.add(orderline.fromJSON(jsonObj))
        }
        for (i in 0 until jsonModifiers.length()) {
            val entity = OrderlineModifierRepository.existing.createNew()
            val jsonObj = jsonModifiers.getJSONObject(i)
            entModifiers.add(entity.fromJSON(jsonObj))
        }

        val jsonPayments = data.optJSONArray("payments")
        if (jsonPayments != null) {
            for (i in 0 until jsonPayments.length()) {
                val entity = OrderpaymentRepository.existing.createNew()
                val jsonObj = jsonPayments.getJSONObject(i)
                entPayments.add(entity.fromJSON(jsonObj))
            }
        }
        return mapOf("order" to entOrder, "items" to entItems, "modifiers" to entModifiers, "payments" to entPayments)
    }


    /**
     * Fetches the server copy of the order at a seat and replaces the local one. A result of
     * "success" is also returned when the transaction skips the replacement. Only network and
     * database exceptions become an error result.
     */
    fun pullOrder(seat: Seat,
                  currentEmployee: Employee? = null,
                  currentShift: Shift? = null,
                  label:String = "",
                  orderType: String = "",
                  numPeople: String = "",
                  customerId: Int? = null,
                  customerGuid: String? = null,
                  customerName : String? = null): CallResult {
        val service = Loader.existing.service

        val seatId = seat.element_id
        // Takes the part after the first dash, so "T-5-2" gives "5". An element_id with no dash
        // throws here, before the network try block.
        val tableId = seat.element_id.split("-")[1]

        val location = LocationRepository.existing.getCurrentLocation()!!
        // Orders are addressed by the parent location when there is one, otherwise by the current
        // location.
        val locationId = location.parent_id ?: location.id

        var urlParam = "&location_id=$locationId&location_name=${URLEncoder.encode(location.name, "UTF-8")}&table_no=$tableId&table_seat=${URLEncoder.encode(seatId, "UTF-8")}" +
                "&dbkey=${service.dbKey}&created_at=${Calendar.getInstance().timeInMillis}"

        if (currentEmployee != null)
            urlParam +=  "&employee_id=${currentEmployee.id}&employee_name=${URLEncoder.encode(currentEmployee.name, "UTF-8")}"

        if (currentShift != null)
            urlParam +=  "&shift_id=${currentShift.id}"

        if (numPeople.isNotEmpty())
            urlParam +=  "&people_cnt=${numPeople}"

        if (label.isNotEmpty())
            urlParam +=  "&label=${URLEncoder.encode(label, "UTF-8")}"

        if (orderType.isNotEmpty())
            urlParam +=  "&order_type=${orderType}"

        if (customerId != null)
            urlParam +=  "&customer_id=${customerId}"

        if (customerGuid != null)
            urlParam +=  "&customer_guid=${customerGuid}"

        if (customerName != null)
            urlParam +=  "&customer_name=${URLEncoder.encode(customerName, "UTF-8")}"

        val proxyDevice = DeviceRepository.existing.currentProxy
        val proxyAddr = proxyDevice?.int_addr
        // When a proxy device has an internal address, requests go to port 5000 on it. Otherwise
        // an empty base is passed to doJsonRequest.
        val proxyInt = if(proxyAddr != null) "http://${proxyAddr}:5000" else ""

        val retVal = try {
            service.doJsonRequest("orderbyseat", urlParam, JSONObject(), proxyInt)
        } catch (e: Exception) {
            return CallResult("error", "${e.message ?: "Network error when pulling the order from the server."}")
        }

        val result = retVal.optString1("result", "")
        if (result != "success")
            return CallResult(
                "error", "Failed to pull the order. Might be a network issue. Please, check the network and contact Acadia POS staff.")

        val resData = retVal.getJSONObject("data")
        val last_update = resData.optString1("last_update", "")
        val ids = retVal.optJSONArray("ids")
        try {
            PosDatabase.existing.runInTransaction {
                val orderRepo = OrderRepository.existing
                val orderWithPayments = orderRepo.selectOrderByScreenInclSubmittedWithPayments(seat.element_id).firstOrNull()
                val order = orderWithPayments?.order
                // Newer-wins check on millisecond stamps. If the server sends 1000 and the local
                // stamp is 1000 or later, nothing changes. When either stamp is empty, this check
                // is skipped.
                if (order != null && order.last_update.isNotEmpty() && last_update.isNotEmpty() &&
                    last_update.toLong() <= order.last_update.toLong())
                    return@runInTransaction

                if (order != null) {
                    // A local order flagged sync is left as it is.
                    if (order.sync)
                        return@runInTransaction
                }

                val paymentList = orderWithPayments?.paymentList ?: listOf()
                // An existing "cc" payment blocks the replacement, because replaceOrder deletes
                // the order and re-adds only tsys "cc_auth" payments.
                val cc = paymentList.find { it.method_code == "cc" }
                if (cc != null) {
                    Log.e("ACADIA", "Skipping the update to avoid deleting CC payment)")
                    return@runInTransaction
                }

                val data = JSONObject(resData.getString("order_data"))
                val parsedData = parseJson(data, resData.getInt("id"))
                val entItems = parsedData["items"] as ArrayList<Orderline>
                val entModifiers = parsedData["modifiers"] as ArrayList<OrderlineModifier>
                val entPayments = parsedData["payments"] as ArrayList<Orderpayment>
                val entOrder = parsedData["order"] as Order

                // delete current order
                if (order != null) {
                    orderRepo.deleteById(order.id)
                }

                // insert/replace with the new data
                val isSelected = order?.selected ?:false
                replaceOrder(entOrder, entItems, entModifiers, entPayments, isSelected)

                SettingRepository.existing.getSetting("sync_open_orders")
            }
        } catch (e: Exception) {
            return CallResult("error", "Error updating the database, ${e.message}")
        }

        return CallResult("success")
    }



    /**
     * Asks the server to rename the order at a seat, then stores the order data it returns, the
     * same way pullOrder does. Unlike pullOrder, this request uses no proxy base.
     */
    fun rename(seat: Seat, newName: String): CallResult {
        val service = Loader.existing.service

        val seatId = seat.element_id
        val tableId = seat.element_id.split("-")[1]

        val location = LocationRepository.existing.getCurrentLocation()!!
        val locationId = location.parent_id ?: location.id
        // The current time is sent as last_update so the server can stamp the renamed order.
        val last_update = System.currentTimeMillis().toString()

        val urlParam = "&location_id=$locationId&location_name=${URLEncoder.encode(location.name, "UTF-8")}&table_no=$tableId&table_seat=${URLEncoder.encode(seatId, "UTF-8")}" +
                "&dbkey=${service.dbKey}&created_at=${Calendar.getInstance().timeInMillis}&new_name=${URLEncoder.encode(newName, "UTF-8")}&last_update=$last_update"

        val retVal = try {
            service.doJsonRequest("rename", urlParam, JSONObject())
        } catch (e: Exception) {
            return CallResult("error", "${e.message ?: "Network error when pulling the order from the server."}")
        }

        val result = retVal.optString1("result", "")
        if (result != "success")
            return CallResult(
                "error", "Failed to pull the order. Might be a network issue. Please, check the network and contact Acadia POS staff.")

        val resData = retVal.getJSONObject("data")
        try {
            PosDatabase.existing.runInTransaction {
                val orderRepo = OrderRepository.existing
                // Unlike pullOrder, rename does no last_update comparison; the sync flag or a "cc"
                // payment prevents replacement.
                val orderWithPayments = orderRepo.selectOrderByScreenInclSubmittedWithPayments(seat.element_id).firstOrNull()
                val orderInfo = orderWithPayments?.order
                if (orderInfo != null) {
                    if (orderInfo.sync)
                        return@runInTransaction
                }
                if (orderWithPayments?.paymentList?.any { it.method_code == "cc" } == true)
                    return@runInTransaction


                val data = JSONObject(resData.getString("order_data"))
                val parsedData = parseJson(data, resData.getInt("id"))
                val entItems = parsedData["items"] as ArrayList<Orderline>
                val entModifiers = parsedData["modifiers"] as ArrayList<OrderlineModifier>
                val entPayments = parsedData["payments"] as ArrayList<Orderpayment>
                val entOrder = parsedData["order"] as Order

                // delete current order
                if (orderInfo != null) {
                    orderRepo.deleteById(orderInfo.id)
                }

                // insert/replace with the new data
                val isSelected = orderInfo?.selected ?:false
                replaceOrder(entOrder, entItems, entModifiers, entPayments, isSelected)
            }
        } catch (e: Exception) {
            return CallResult("error", "Error updating the database, ${e.message}")
        }

        return CallResult("success")
    }




    /**
     * Sends one local order, with its packed lines, to the server. Throws from doJsonRequest are
     * not caught here and reach the caller, for example push.
     */
    fun pushOrder(orderId: Int): CallResult {
        val orderRepo = OrderRepository.existing
        val order = orderRepo.getOrderWithoutItems(orderId) ?: return CallResult("error", "Order does not exist anymore")

        val last_update = System.currentTimeMillis().toString()
        // Refuses to push when the device clock is behind the stored stamp. For example, a stored
        // 2000 against a current 1500 fails. After sendPush has just set the stamp, the two are
        // normally equal or the clock is slightly ahead.
        if (order.last_update.isNotEmpty() && last_update.toLong() < order.last_update.toLong()) {
            val msg = "The update failed because current time on this station is less then the time stamp of the last update on the order. Please, check that the time is set correctly on this station. Last update: "+
                    "${order.last_update}, current time: $last_update"
            Sentry.capture(msg)
            return CallResult("error", msg)
        }

        // Reports success without a request when the order is flagged sync.
        if (order.sync) // don't push order if it was already pushed
            return CallResult("success")

        val jsonMap = Utils().packOrderJson(order, orderRepo)

        if (jsonMap.optJSONObject("order") == null)
            return CallResult("error", "Order does not exist anymore")


        // screen_name must contain a dash. The second part is sent as the table number, and the
        // full name is sent as the seat.
        val names = order.screen_name.split("-")
        if (names.size <= 1)
            return CallResult("error", "Wrong screen name on order sync")
        val tableName = names[1]

        val location = LocationRepository.existing.getLocationFromCache(order.location_id)!!
        val locationId = location.parent_id ?: location.id

        val cc = PaymentMethodRepository.existing.getMethodFromCache("cc")

        // When the card fee is enabled, the fee product id is sent as an Int, or as JSON null when
        // it is not numeric. The percentage falls back to 0.0, so "3.5" becomes 3.5 and "abc"
        // becomes 0.0.
        if (cc?.getParam("fee") == "true") {
            val feeProdId = cc.getParam("fee_productid")
            jsonMap.put("patt_cc_fee_product_id", feeProdId?.toIntOrNull())
            val feePercent = cc.getParam("fee_percentage")
            jsonMap.put("patt_cc_fee_percentage", feePercent?.toDoubleOrNull() ?: 0.0)
        }

        val service = Loader.existing.service
        // order_data is sent as a JSON string nested inside the body, not as a nested object.
        val bodyJson = mapOf(
            "table_no" to tableName,
            "table_seat" to order.screen_name,
            "dbkey" to service.dbKey,
            "location_id" to locationId,
            "last_update" to order.last_update,
            "order_data" to jsonMap.toString()
        ).let {
            JSONObject(it)
        }
        val proxyDevice = DeviceRepository.existing.currentProxy
        val proxyAddr = proxyDevice?.int_addr
        val proxyInt = if (proxyAddr != null) "http://${proxyAddr}:5000" else ""
        val jsonResponse = service.doJsonRequest("openorder", "", bodyJson, proxyInt)

        val result = jsonResponse.optString1("result", "")
        if (result != "success")
            return CallResult(
                "error",
                "Failed to push the order. Error: ${jsonResponse.optString1("message", "Might be a network issue. Please, check the network and contact Acadia POS staff.")}.")

        return CallResult("success")
    }



    /**
     * Tells the server the order at this location, table and seat is closed. A close_order log is
     * written only after the server reports success; the local order is not deleted here.
     */
    fun closeOrder(order: Order): CallResult {
        val service = Loader.existing.service

        val location = LocationRepository.existing.getLocationFromCache(order.location_id)!!
        val locationId = location.parent_id ?: location.id

        // params
        val params = "&location_id=$locationId&table_no=${order.table_no}&table_seat=${URLEncoder.encode(order.screen_name, "UTF-8")}"

        // we will send an empty JSON
        val bodyJson = JSONObject()
        val proxyDevice = DeviceRepository.existing.currentProxy
        val proxyAddr = proxyDevice?.int_addr
        val proxyInt = if(proxyAddr != null) "http://${proxyAddr}:5000" else ""
        val jsonResponse = service.doJsonRequest("closeorder", params, bodyJson, proxyInt)

        if (jsonResponse.optString1("result", "") != "success")
            return CallResult(
                "error",
                "Failed to push the order. Error: ${jsonResponse.optString1("message", "Network Issue")}.")


        // add logs
        val logMsg = "Name: ${order.screen_name}"
        val repoLogs = LogRepository.existing
        repoLogs.addLog("close_order", "order", order.id, logMsg)

        return CallResult("success")
    }

    /**
     * Deletes the order locally and records its id in the closedOrders slot, so a pull that
     * arrives later for the same id is ignored by replaceOrder.
     */
    fun deleteOrder(id: Int) {
        val orderRepo = OrderRepository.existing
        orderRepo.deleteById(id)
        closedOrders[Math.floorMod(id, 10)] = id
    }

    /**
     * Same as deleteOrder, but the repository's deleteByIdExclPending is used for the delete.
     */
    fun deleteOrderExclPending(id: Int) {
        val orderRepo = OrderRepository.existing
        orderRepo.deleteByIdExclPending(id)
        closedOrders[Math.floorMod(id, 10)] = id
    }
}
