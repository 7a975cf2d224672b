/*
 * Runs an embedded HTTP server on port 9090 that lets other devices act on this point-of-sale's
 * orders: tag or create a customer on the current order, redeem rewards, record card payments and
 * terminal results, open the cash drawer, print text, and fetch tickets. Each request goes through
 * handle, which parses the body, dispatches on the first path segment, works through the
 * repository singletons reached via `existing`, and always answers with a JSON object, usually
 * carrying a "result" field. Printing and sounds run in GlobalScope coroutines on the IO
 * dispatcher, and alerts are posted to the Main dispatcher. afterOrderSubmitted prints receipts
 * and kitchen tickets according to settings.
 */
package com.evvitor.mobilepos.network

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.MainApplication
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.cart.Rewards
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.CustomerRepository
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.LogRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaxpaymentRepository
import com.evvitor.mobilepos.db.repo.PaymentMethodRepository
import com.evvitor.mobilepos.db.repo.SavedorderpaymentRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.printing.Kitchen
import com.evvitor.mobilepos.printing.Receipt
import com.evvitor.mobilepos.printing.TextPrinting
import java.io.IOException
import java.net.URLDecoder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.nanohttpd.protocols.http.IHTTPSession
import org.nanohttpd.protocols.http.NanoHTTPD
import org.nanohttpd.protocols.http.request.Method
import org.nanohttpd.protocols.http.response.Response
import org.nanohttpd.protocols.http.response.Status

/**
 * The constructor starts listening at once, so building an instance binds the port and can throw
 * IOException if the bind fails.
 */
class Webserver @Throws(IOException::class) constructor(
    ip: String,
    val context: Context
) : NanoHTTPD(ip, 9090) {

    init {
        // NanoHTTPD's start(timeout, daemon) uses a 5000 ms socket read timeout and a non-daemon
        // listener thread.
        start(5000, false)
        // Routes every incoming session to the overridden handle below.
        setHTTPHandler { input -> this.handle(input) }
    }

    fun openLocalDrawer() {
        // The drawer lookup and open run off the calling thread; if no drawer device is configured
        // nothing happens and the caller is not told.
        GlobalScope.launch(Dispatchers.IO) {
            val device = DeviceRepository.existing.drawerDevice()
            if( device != null ) {
                val printing = TextPrinting(context)
                printing.openLocalDrawer(device)
            }
        }
    }

    /**
     * Returns immediately; the print runs in the background, and any result other than exactly
     * "success" is reported only as a UI alert that combines errorMsg with the printer's message.
     */
    fun sendWithErrorCheck(
        itemsText: String,
        opType: TextPrinting.OPERATION_TYPE,
        device: Device,
        errorMsg: String
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val printing = TextPrinting(context, opType)
            val result = printing.print(device, itemsText)
            if( result.result != "success" ) {
                // The alert touches the UI, so it is posted back to the main dispatcher from the
                // IO coroutine.
                GlobalScope.launch(Dispatchers.Main) {
                    Utils().showAlert(context, "Error", "$errorMsg Error: ${result.message}");
                }
            }
        }
    }
    /**
     * Two independent sections, customer receipt and kitchen tickets, are each gated by a setting
     * whose value must be exactly "true"; both hand off to sendWithErrorCheck, so this method
     * returns before anything is printed.
     */
    fun afterOrderSubmitted(fullData: OrderFullData) {
        val setRepo = SettingRepository.existing
        val context = this.context
        if (setRepo.getSetting("receipt_on_charge") == "true") {
            val printDevice = DeviceRepository.existing.printDevice()
            if (printDevice != null) {
                // Throws if no current location is set, because the receipt layout needs it.
                val location = LocationRepository.existing.currentLocation!!
                val printing = TextPrinting(context)
                val ccMethod = PaymentMethodRepository.existing.getMethodFromCache("cc")
                // Authorisation-only "cc_auth" entries are left out, and a null payment list is
                // treated as empty.
                val payments = (fullData.paymentList ?: ArrayList()).filter { p -> p.method_code != "cc_auth" }
                val splitBill =
                    ccMethod?.getParam("allow_bill_split") == "true" && payments.isNotEmpty()

                if (splitBill) {
                    payments.forEach { p ->
                        if (p.amount < 0.01) return@forEach // skip zero-amount payments
                        // Passing the payment id limits the receipt to that payment; with payments
                        // of 10.00 and 0.00, only the 10.00 one gets a receipt.
                        val receipt = Receipt(printing.maxCharsPerLine(printDevice), null, fullData, location, p.id)
                        val text = receipt.getTextReceipt()!!
                        sendWithErrorCheck(
                            text,
                            TextPrinting.OPERATION_TYPE.OPERATION_RECEIPT,
                            printDevice,
                            "Could not print receipt!"
                        )
                    }
                } else {
                    // Without a payment id, the receipt covers the whole order.
                    val receipt = Receipt(printing.maxCharsPerLine(printDevice), null, fullData, location)
                    val text = receipt.getTextReceipt()!!
                    sendWithErrorCheck(
                        text,
                        TextPrinting.OPERATION_TYPE.OPERATION_RECEIPT,
                        printDevice,
                        "Could not print receipt!"
                    )
                }
            } else {
                // This alert is shown on whatever thread calls afterOrderSubmitted.
                Utils().showAlert(context, "Error", "No print device is selected, could not print receipt.")
            }
        }

        // Kitchen printer
        if( setRepo.getSetting("printitems_on_charge") == "true" ) {
            // Each kitchen printer gets its own item list from Kitchen.printItems, which receives
            // the device so the lines can differ per printer.
            val devices = DeviceRepository.existing.allKitchenPrinters()
            val printLabel = setRepo.getSetting("printitems_print_label") == "true"
            for(device in devices) {
                val itemsText = Kitchen().printItems(fullData, printLabel, device)
                // A printer with no lines is not sent anything, but the log below is still written
                // for it, with an empty line list.
                if( itemsText.lines.isNotEmpty() ) {
                    sendWithErrorCheck(
                        itemsText.text,
                        TextPrinting.OPERATION_TYPE.OPERATION_ITEMS,
                        device,
                        "Could not send items to the kitchen!"
                    )
                }
                // Log the printed lines
                val txtLines = itemsText.lines.joinToString(",")
                // Requires fullData.order to be non-null; the joined line texts are stored against
                // the order id.
                LogRepository.existing.addLog("print_on_charge_web", "order", fullData.order!!.id, txtLines)
            }
            // An empty printer list is reported only after the loop, which does nothing in that
            // case.
            if( devices.isEmpty() ) {
                GlobalScope.launch(Dispatchers.Main) {
                    Utils().showAlert(context, "Error", "Kitchen printer is not set")
                }
            }
        }

    }

    /**
     * Holds the most recently created player; each sound call replaces it, and every player
     * releases itself when playback completes.
     */
    var mediaPlayer: MediaPlayer? = null
    fun playSuccessSound() {
        // Throws if no "cc" payment method exists, so callers need that method to be configured.
        val ccMethod = PaymentMethodRepository.existing.getByCode("cc")!!
        val successSound = ccMethod.getParam("success_sound")
        // Only "money_in" selects a sound; an empty string or any other value leaves id null and
        // plays nothing.
        val id = when (successSound) {
            "money_in" -> R.raw.money
            "" -> null
            else -> null
        }
        // The player is created and started on the IO dispatcher so that loading the raw resource
        // stays off the calling thread.
        if (id != null) {
            GlobalScope.launch(Dispatchers.IO) {
                mediaPlayer = MediaPlayer.create(context, id)
                mediaPlayer!!.setOnCompletionListener { it.release() }
                mediaPlayer!!.start()
            }
        }
    }
    /**
     * Same flow as playSuccessSound, but driven by the cc method's partial_sound param.
     */
    fun playPartialSound() {
        val ccMethod = PaymentMethodRepository.existing.getByCode("cc")!!
        val successSound = ccMethod.getParam("partial_sound")
        // "alert" and "sadtrombone" each select a sound; any other value means silence.
        val id = when (successSound) {
            "alert" -> R.raw.computeralert
            "sadtrombone" -> R.raw.sadtrombone
            "" -> null
            else -> null
        }
        if (id != null) {
            GlobalScope.launch(Dispatchers.IO) {
                mediaPlayer = MediaPlayer.create(context, id)
                mediaPlayer!!.setOnCompletionListener { it.release() }
                mediaPlayer!!.start()
            }
        }
    }

    /**
     * Only GET and POST are served. The action is the first path segment, and each branch returns
     * its own JSON. An unknown action falls through to the final "Not found", and any exception,
     * including failed non-null assertions on missing parameters, is caught and returned as an
     * error carrying the exception text.
     */
    override fun handle(session: IHTTPSession): Response {
        // Wraps a JSON text into a fixed length response
        val fixedLenResponse: (String) -> Response = { text ->
            Response.newFixedLengthResponse(Status.OK, "application/json", text)
        }
        try {
            val map = HashMap<String, String>()
            // parseBody must run before reading parameters so that form-encoded POST fields are
            // merged into session.parameters; the map it fills is not read afterwards.
            session.parseBody(map)
            val parms = session.parameters
            if (session.method == Method.GET || session.method == Method.POST) {
                val orderRepo = OrderRepository.existing
                // For "/payment/42", split gives ["", "payment", "42"], so the action is
                // "payment"; for "/" it gives an empty action, which matches no branch.
                val action = session.uri.split("/")[1]
                when (action) {
                    "phone" -> {
                        // Whatever follows "/phone/" is used as the phone number exactly as given,
                        // with no digit filtering.
                        val phone = session.uri.replace("/phone/", "")
                        if( phone.isEmpty() ) {
                            return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","No valid phone number is supplied."))).toString())
                        }
                        val customer = CustomerRepository.existing.getByPhone(phone)
                        if (customer != null) {
                            // The first row of selectCurrentOrderFullData is treated as the
                            // current order here and in the other customer and reward branches.
                            val currentOrderFullData = OrderRepository.existing.selectCurrentOrderFullData()
                            if ( currentOrderFullData.isNotEmpty() ) {
                                val fullData = currentOrderFullData.first()
                                // Tags the order with the found customer; the item list is passed
                                // along with it.
                                CustomerRepository.existing.updateCustomer(fullData.order!!, customer, fullData.itemList!!)
                                return fixedLenResponse(JSONObject(mapOf(Pair("result", "success"))).toString())
                            } else {
                                return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Customer found, but no current order exists."))).toString())
                            }
                        } else {
                            return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Phone number not found."))).toString())
                        }
                    }
                    "redeem" -> { // Redeem reward
                        val currentOrderFullData = OrderRepository.existing.selectCurrentOrderFullData()
                        if ( currentOrderFullData.isNotEmpty() ) {
                            val fullData = currentOrderFullData.first()
                            val order = fullData.order!!
                            // When checkLock reports the order as locked, the request is refused
                            // before any reward change.
                            if( OrderRepository.existing.checkLock(order.id)) {
                                return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","No current order exists."))).toString())
                            }
                            // Throws, and so returns an error, when the current order has no
                            // customer guid.
                            val customer = CustomerRepository.existing.getByGuid(order.customer_guid!!)
                            // A customer that cannot be found counts as a zero balance, so nothing
                            // is redeemed but the response is still success.
                            var existingBalance = customer?.balance ?: 0.0
                            if( existingBalance > 0.0 ) {
                                // A missing or non-numeric setting gives a minimum of 0.0; with a
                                // balance of 3.00 and a minimum of 5, the request is refused.
                                val minBalanceRequire = SettingRepository.existing.getSetting("minimum_redeemable_reward")?.toDoubleOrNull() ?: 0.0
                                if (existingBalance < minBalanceRequire) {
                                    return fixedLenResponse(JSONObject(mapOf(Pair("result", "error"), Pair("message", "Minimum required balance is set to " + Utils().formatMoney(minBalanceRequire)))).toString())
                                }
                                Rewards().redeemCustomerRewards(fullData, customer!!)
                                // Every line is recalculated first so that the order totals
                                // reloaded next sum the updated lines.
                                for (itemAndModifiers in fullData.itemList!!) {
                                    OrderlineRepository.existing.calcItem(order, itemAndModifiers.item!!, itemAndModifiers.modifierList!!)
                                }
                                OrderRepository.existing.reloadAndRecalcTotals(order)
                            }
                            return fixedLenResponse(JSONObject(mapOf(Pair("result", "success"))).toString())
                        } else {
                            return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","No current order exists."))).toString())
                        }
                    }
                    "create" -> {
                        // Parameter values are lists; a missing "customer" key throws here, and
                        // the catch block returns it as an error.
                        val customer = parms["customer"]!!
                        val currentOrderFullData = OrderRepository.existing.selectCurrentOrderFullData()
                        if ( currentOrderFullData.isEmpty() ) {
                            return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Customer found, but no current order exists."))).toString())
                        } else {
                            if( customer.isNotEmpty() ) {
                                // Only the first value is used; it is URL-decoded and parsed as
                                // JSON, and getString throws if "name" or "phone" is absent.
                                val json = JSONObject(URLDecoder.decode(customer[0], "UTF-8"))
                                val name = json.getString("name")
                                val phone = json.getString("phone")
                                val groupId = json.optString1("customer_group_id","")

                                // Non-digit characters are stripped, so "(555) 123-4567" is looked
                                // up and stored as "5551234567".
                                val digits = phone.filter { it.isDigit() }
                                if( name.isNotEmpty() && phone.isNotEmpty() ) {
                                    // Duplicate detection matches on the digit-only number, so
                                    // differently formatted entries of the same number collide.
                                    val existingCustomer = CustomerRepository.existing.getByPhone(digits)
                                    if (existingCustomer != null) {
                                        return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Phone already exists. Use 'Find' button."))).toString())
                                    } else {
                                        // Insert new customer
                                        val c = CustomerRepository.existing.createNew()
                                        c.customer_name = name
                                        c.phone_number = digits
                                        c.guid = UUID.randomUUID().toString()
                                        // New customers start as "pending" with a random guid; a
                                        // non-numeric group id becomes a null group.
                                        c.status = "pending"
                                        if (groupId.isNotEmpty()) {
                                            c.customer_group = groupId.toIntOrNull()
                                        }
                                        CustomerRepository.existing.insert(c)

                                        // Save to the server
                                        Loader.existing.standardSync("customers")

                                        // Tag customer to the current order
                                        val fullData = currentOrderFullData.first()
                                        // The customer row is inserted and a customers sync is
                                        // requested before it is tagged onto the current order.
                                        val order = fullData.order!!
                                        val itemList = fullData.itemList!!
                                        CustomerRepository.existing.updateCustomer(order, c, itemList)
                                        return fixedLenResponse(JSONObject(mapOf(Pair("result","success"))).toString())
                                    }
                                }  else {
                                    return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Name or phone is not filled."))).toString())
                                }
                            } else {
                                return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Customer is not given."))).toString())
                            }
                        }
                    }
                    "result" -> {
                        // Swipe request is sent and a reply received
                        val orderId = session.uri.replace("/result/", "").toIntOrNull() ?: throw Exception("Order ID is invalid")
                        // An unknown order id still answers success, so the sender is not asked to
                        // retry.
                        val order = OrderRepository.existing.getOrderWithoutItems(orderId)
                        if (order == null) {
                            return fixedLenResponse(JSONObject(mapOf(Pair("result","success"))).toString())
                        } else {
                            val transRepo = PaxpaymentRepository.existing
                            // Throws when the "result" parameter is absent; when it is present,
                            // its first value is decoded and upserted as a terminal transaction.
                            val transaction = parms["result"]!!
                            if( transaction.isNotEmpty() ) {
                                val json = JSONObject(URLDecoder.decode(transaction[0], "UTF-8"))
                                transRepo.upsert(json)
                                return fixedLenResponse(JSONObject(mapOf(Pair("result","success"))).toString())
                            } else {
                                return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Not found"))).toString())
                            }
                        }
                    }
                    "drawer" -> {
                        // The drawer opens asynchronously, so success is returned whether or not a
                        // drawer device exists.
                        openLocalDrawer()
                        return fixedLenResponse(JSONObject(mapOf(Pair("result","success"))).toString())
                    }
                    "print" -> {
                        val texts = parms["text"]!!
                        if( texts.isNotEmpty() ) {
                            // The trailing blank lines push the printed text past the tear-off
                            // edge.
                            val fullText = texts[0] + "\n\n\n" // Add 3 lines at the end.

                            val device = DeviceRepository.existing.printDevice()
                            if( device == null ) {
                                // This reply carries only an "error" key and no "result" field.
                                return fixedLenResponse(JSONObject(mapOf(Pair("error","No print device selected"))).toString())
                            }

                            // The print outcome is not checked; success is also returned when no
                            // "text" value was supplied.
                            GlobalScope.launch(Dispatchers.IO) {
                                val printing = TextPrinting(context)
                                printing.print(device, fullText)
                            }
                        }
                        return fixedLenResponse(JSONObject(mapOf(Pair("result","success"))).toString())
                    }
                    "ticket" -> {
                        // A non-numeric id gives null, which throws on the next line and is
                        // returned as an error.
                        val ticketId = session.uri.replace("/ticket/", "").toIntOrNull()
                        val orderId = ticketId ?: throw Exception("Order ID " + ticketId + " not found")
                        var order:Order? = orderRepo.getOrderWithoutItems(orderId)

                        val ccMethod = PaymentMethodRepository.existing.getByCode("cc")!!
                        // When the cc fee param is "true", the order is replaced by what
                        // ccProcessFee returns before it is packed.
                        if( ccMethod!!.getParam("fee") == "true" && order != null ) {
                            order = OrderpaymentRepository.existing.ccProcessFee(order, ccMethod)
                        }
                        if (order == null) {
                            return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Not found"))).toString())
                        } else {
                            // The packed order is sent as a JSON string nested inside the "data"
                            // field.
                            val json = Utils().packOrderJson(order, orderRepo )
                            return fixedLenResponse(JSONObject(mapOf(Pair("result","success"),Pair("data",json.toString()))).toString())
                        }
                    }
                    "payment" -> {
                        // Same id parsing as the other branches: a non-numeric id throws and
                        // becomes an error reply.
                        val orderId = session.uri.replace("/payment/", "").toIntOrNull() ?: throw Exception("Order ID is invalid")
                        val order = orderRepo.getOrderWithoutItems(orderId)
                        val paymentRepo = OrderpaymentRepository.existing
                        val payment = parms["payment"]!!

                        // With no open order, a payment can only be confirmed as already recorded;
                        // every other case gets "void".
                        if (order == null) {
                            // If this is from Web payments, check if it was already added
                            if( payment.isNotEmpty() ) {
                                val newPayment = JSONObject(URLDecoder.decode(payment[0], "UTF-8"))
                                val receivePayment = paymentRepo.createNew().fromJSON(newPayment)
                                val paymentList = SavedorderpaymentRepository.existing.getLastHundredCc()
                                // Among the last hundred saved card payments, a match needs an
                                // ext_id equal to the incoming id and the same auth code.
                                val existing = paymentList.firstOrNull { p -> p.getAdditional("ext_id") == receivePayment.id.toString() }
                                // Only report success for an already added payment
                                if( existing != null && existing.auth_code == receivePayment.auth_code ) {
                                    return fixedLenResponse(JSONObject(mapOf(Pair("result", "success"))).toString())
                                }
                            }

                            return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","void"))).toString())
                        } else {
                            if( payment.isNotEmpty() ) {
                                val newPayment = JSONObject(URLDecoder.decode(payment[0], "UTF-8"))
                                val receivePayment = paymentRepo.createNew().fromJSON(newPayment)
                                val existingPayments = paymentRepo.getOrderPayments(order)
                                // Duplicates are found by the ext_id stored at insert time,
                                // limited to "cc" payments.
                                val existing = existingPayments.firstOrNull { p -> (p.method_code == "cc") && (p.getAdditional("ext_id") == receivePayment.id.toString()) }
                                // Any additional data containing "tip_" marks an employee tip
                                // payment, which is exempt from the overpayment check.
                                val isEmployeeTipPayment = receivePayment.getAdditional().contains("tip_")
                                // Anything more than 0.01 over the order total is refused: with a
                                // total of 20.00, an amount of 20.005 passes and 20.02 is voided.
                                if ((receivePayment.amount - order.total) > 0.01 && !isEmployeeTipPayment ) {
                                    return fixedLenResponse(JSONObject(mapOf(Pair("result", "error"), Pair("message", "void"))).toString())
                                } else if( existing == null ) {
                                    receivePayment.setAdditional("ext_id", receivePayment.id.toString())
                                    receivePayment.id = 0
                                    paymentRepo.insert(receivePayment)

                                    // If sound is checked, play "Money in" sound
                                    playSuccessSound()
                                    // A partial payment plays both sounds, success first.
                                    if( receivePayment.getAdditional("partial") == "true" ) {
                                        playPartialSound()
                                    }
                                }
                                // Tip adjustment runs whether the payment was just inserted or was
                                // already recorded.
                                if (isEmployeeTipPayment) {
                                    // Employee tip. Adjust product prices
                                    val orderlines = OrderlineRepository.existing.getOrderlinesAndModifiers(order.id)
                                    for(li in orderlines) {
                                        // A key "tip_<product_id>" sets that line's price, and its
                                        // total equals the price; a non-numeric value becomes 0.0.
                                        if (receivePayment.getAdditional("tip_" + li.item!!.product_id).isNotEmpty()) {
                                            li.item!!.price = receivePayment.getAdditional("tip_" + li.item!!.product_id).toDoubleOrNull() ?: 0.0
                                            li.item!!.total = li.item!!.price
                                            OrderlineRepository.existing.updatePriceAndTotal(li.item!!.id, li.item!!.price, li.item!!.total)
                                        }
                                    }
                                    // Global tip
                                    if (receivePayment.getAdditional("tip_0").isNotEmpty()) {
                                        // The "tip_0" key triggers a totals recalculation over the
                                        // adjusted lines, after which the card fee is reapplied.
                                        val paymentMethod = PaymentMethodRepository.existing.getMethodFromCache("cc")
                                        OrderRepository.existing.recalcTotals(order, orderlines)
                                        OrderpaymentRepository.existing.ccProcessFee(order, paymentMethod!!)
                                    }
                                }

                                // Validate payments and submit the current order
                                val validate = Validation().validateOrderPayments(order)
                                // Auto-submit happens only when validation passes, the paid order
                                // is the selected one, an activity is showing, and neither
                                // open_ticket_adjust nor skip_autosubmit is "true".
                                val seledtedOrder = OrderRepository.existing.getCurrentOrderOpt()
                                if (validate.result) {
                                    if (seledtedOrder != null && order.id == seledtedOrder.id) {
                                        val activity: Activity? = MainApplication.currentActivity()
                                        if (activity != null) {
                                            val ccMethod = PaymentMethodRepository.existing.getByCode("cc")
                                            val openTicketAdjust = ccMethod?.getParam("open_ticket_adjust") == "true"
                                            val skipAutoSubmit = ccMethod?.getParam("skip_autosubmit") == "true"
                                            if (!openTicketAdjust && !skipAutoSubmit) {
                                                // The cast throws if the current activity is not a
                                                // MainActivity, and the catch block turns that into
                                                // an error reply even though the payment is already
                                                // stored.
                                                activity as MainActivity
                                                activity.submitOrderLocked()
                                            }
                                        }
                                    }
                                }

                                return fixedLenResponse(JSONObject(mapOf(Pair("result", "success"))).toString())
                            } else {
                                return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Not found"))).toString())
                            }
                        }
                    }
                    "tickets" -> {
                        // Every order held by the repository is serialized, and the array is sent
                        // as a string inside "data".
                        val orders = orderRepo.orders.map { order -> order.toJSON() }
                        val array = JSONArray()
                        for (order in orders) {
                            array.put(order)
                        }
                        return fixedLenResponse(JSONObject(mapOf(Pair("result","success"),Pair("data", array.toString()))).toString())
                    }
                }
            } else {
                return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Not found"))).toString())
            }
        } catch (e: Exception) {
            // The stack trace goes to standard error, and the client receives the exception's
            // toString as the message.
            e.printStackTrace()
            return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message",e.toString()))).toString())
        }

        // Reached only when a GET or POST names an action that none of the branches handle.
        return fixedLenResponse(JSONObject(mapOf(Pair("result","error"),Pair("message","Not found"))).toString())
    }

    companion object {
        private const val ALLOWED_METHODS = "GET, POST, PUT, DELETE, OPTIONS, HEAD"
        /**
         * The product is 151200.
         */
        private const val MAX_AGE = 42 * 60 * 60
        var DEFAULT_ALLOWED_HEADERS = "origin,accept,content-type"
    }
}
