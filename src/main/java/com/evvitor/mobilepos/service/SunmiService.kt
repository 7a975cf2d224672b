/*
 * Runs card payments and voids on a Sunmi terminal through the Sunmi POS router service and stores
 * the outcomes in the local database. When the router interface is not bound yet, doTransaction
 * and doVoid start binding with connectCallback and return an error at once, so the caller has to
 * retry after onConnect has stored the interface and sent the merchant settings. Each router call
 * suspends the caller on a continuation kept in the shared cont field, and
 * sunmiPosRouterCallback.response resumes it with a TransactionResult. The Locked entry points use
 * the running flag to refuse a second request while one is pending, then record the payment, void
 * or log rows.
 */
package com.evvitor.mobilepos.service

import android.os.RemoteException
import android.util.Log
import com.evvitor.mobilepos.MainApplication
import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.cart.Refunds
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Paxpayment
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderpaymentRepository
import com.evvitor.mobilepos.db.repo.PaxpaymentRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.pax.PaxConstants
import com.evvitor.mobilepos.pax.TransactionResult
import com.evvitor.mobilepos.sunmi.PosRouterBean
import com.evvitor.mobilepos.sunmi.PrintType
import com.alibaba.fastjson.JSON
import com.pax.poslink.PaymentResponse
import com.sunmi.pos.router.SunmiPOSRouterService
import com.sunmi.pos.router.SunmiPosRouterCallback
import io.sentry.Sentry
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 * One instance keeps the device, busy flag and pending continuation across calls, so the Locked
 * methods are the entry points that keep at most one router call in flight.
 */
class SunmiService {
    /**
     * Set by doTransaction and doVoid before binding, so onConnect can read the merchant
     * credentials of the device that asked for the connection.
     */
    var currentDevice: Device? = null

    val running = AtomicBoolean(false)

    /**
     * Passed to initService whenever the router interface is missing; on connect it publishes the
     * interface globally and pushes the merchant settings.
     */
    private val connectCallback = object : SunmiPOSRouterService.ConnectCallback {
        override fun onConnect() {

            // The interface is stored before the device check, so a later call can use the binding
            // even when no device was set and no merchant settings are sent.
            val sunmiPosRouterService = SunmiPOSRouterService.getInstance()!!
            MainApplication.sunmiPosRouterInterface = sunmiPosRouterService.sunmiPosRouterInterface

            val currentDevice = currentDevice ?: return

            // Init merchant parameters
            val mID = currentDevice.getAdditional("merchant_id")
            val dID = currentDevice.getAdditional("device_id")
            val uID = currentDevice.getAdditional("user_id")
            val password = currentDevice.getAdditional("password")
            val appId = currentDevice.getAdditional("app_id")

            // The five values come from the device's additional fields in the order
            // initMerchantInfoData expects.
            val merchantInfoBean = initMerchantInfoData(mID, dID, uID, password, appId)

            try {
                MainApplication.sunmiPosRouterInterface!!.call(
                    JSON.toJSONString(merchantInfoBean),
                    object : SunmiPosRouterCallback.Stub() {
                        override fun startRequest() {

                        }

                        override fun startCheckCard() {

                        }

                        override fun cardExistStates(state: Int) {
                            TODO("Not yet implemented")
                        }

                        override fun checkCardSuccess(p0: Int) {
                            TODO("Not yet implemented")
                        }

                        // Only failures are reported; a success needs no further action here.
                        override fun response(json: String) {
                            val resp = JSONObject(json)

                            val respCode: String = resp.getString("resultCode")
                            val respMsg = resp.optString1("resultMsg", "")

                            val result =
                                when {
                                    // A0000 and A0002 both count as success; every other result
                                    // code shows an alert carrying the router's resultMsg.
                                    respCode == "A0000" -> "success"
                                    respCode == "A0002" -> "success"
                                    else -> "error"
                                }
                            if (result != "success") {
                                val activity = MainApplication.currentActivity() ?: return
                                Utils().showAlert(activity,
                                    "Error", "Error initializing merchant parameters, msg: ${respMsg}")
                            }
                        }

                    }
                )
            } catch (e: RemoteException) {
                // A failed remote call leaves the interface stored but the merchant settings
                // unsent, and the user is told through the current activity if one exists.
                e.printStackTrace()
                MainApplication.currentActivity()?.let {
                    Utils().showAlert(it, "Error", "Error initializing merchant parameters, msg: ${e.message}")
                }
            }
        }

        override fun onDisconnect() {
            // Clearing the shared interface makes the next doTransaction or doVoid bind again
            // instead of calling a dead binder.
            MainApplication.sunmiPosRouterInterface = null
        }
    }

    /**
     * Builds the MerchantSettings request that onConnect sends, with customUI on, unlike the sale
     * and void requests.
     */
    fun initMerchantInfoData(mID: String, dID: String, uID: String, pwd: String, appIdentifier: String): PosRouterBean {
        val info = PosRouterBean()

        info.appID = appIdentifier
        info.merchantId = mID
        info.deviceID = dID
        info.userID = uID
        info.password = pwd
        info.transType = "MerchantSettings"
        info.customUI = true
        return info
    }

    /**
     * Builds a Sale request: amounts are turned into whole cents with rounding, so 0.29, which
     * multiplies to 28.999999999999996, becomes 29. The tip is set only when positive, so a zero
     * tip leaves the bean's default.
     */
    fun initSaleData(amount: Double, tip: Double, orderGuid: String, partNo: String): PosRouterBean {
        val data = PosRouterBean()
        // Amounts are sent in cents
        data.amount = Math.round(amount * 100)
        if (tip > 0) {
            data.tip = Math.round(tip * 100)
        }
        // The router order id is the current Unix time in seconds, so two requests in the same
        // second get the same id.
        data.orderId = (System.currentTimeMillis() / 1000L).toString()
        data.transType = "Sale"
        // Print Options
        data.printType = PrintType.CUSTOMER_RECEIPT
        data.printType = PrintType.MERCHANT_RECEIPT
        // Only this last assignment stays in effect, asking for both customer and merchant
        // receipts.
        data.printType = PrintType.CUSTOMER_RECEIPT or PrintType.MERCHANT_RECEIPT

        // Configurations
        data.manual = false
        data.customUI = false
        data.checkCardExist = true
        return data
    }

    /**
     * Same layout as initSaleData, with transType Void and oriTransactionID naming the transaction
     * to reverse by its reference number.
     */
    fun initVoidData(amount: Double, tip: Double, posOrderID: Int, refNum: String): PosRouterBean {
        val data = PosRouterBean()
        // Amounts are sent in cents
        data.amount = Math.round(amount * 100)
        if (tip > 0) {
            data.tip = Math.round(tip * 100)
        }
        data.orderId = (System.currentTimeMillis() / 1000L).toString()
        data.oriTransactionID = refNum
        data.transType = "Void"
        // Print Options
        data.printType = PrintType.CUSTOMER_RECEIPT
        data.printType = PrintType.MERCHANT_RECEIPT
        data.printType = PrintType.CUSTOMER_RECEIPT or PrintType.MERCHANT_RECEIPT

        // Configurations
        data.manual = false
        data.customUI = false
        data.checkCardExist = true
        return data
    }


    /**
     * Voids one reference number; the first call on an unbound service only starts binding and
     * returns an error result.
     */
    suspend fun doVoid(paymentDevice: Device, amount: Double, tipAmount: Double,
                       orderId: Int, refNum: String): TransactionResult {

        currentDevice = paymentDevice
        if (MainApplication.sunmiPosRouterInterface == null) {
            MainApplication.instance!!.initService(connectCallback)
            return TransactionResult("error", null, "Initializing Sunmi service")
        }

        val data = initVoidData(amount, tipAmount, orderId, refNum)

        currentDevice = paymentDevice

        try {
            // The continuation is parked in the shared cont field before the call, so
            // sunmiPosRouterCallback.response can resume this coroutine; a RemoteException thrown
            // by call inside the block leaves suspendCoroutine and is caught below.
            return suspendCoroutine { cont ->
                this.cont = cont
                MainApplication.sunmiPosRouterInterface!!.call(
                    JSON.toJSONString(data),
                    sunmiPosRouterCallback
                )
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
            return TransactionResult("error", null, e.toString())
        }
    }

    /**
     * Writes the local side of a successful void: refund entries from the last router response,
     * then the order status both on the loaded entity and in the repository.
     */
    fun processVoid(orderId: Int, transResult: TransactionResult) {
        // Get the order
        val order = SavedorderRepository.existing.getOrder(orderId)
        // Create refunds entries
        val refunds = Refunds()
        // When the response or one of its fields is null, the literal text "Null" is stored in its
        // place.
        refunds.voidOrder(order!!, transResult.response?.AuthCode ?: "Null",
            transResult.response?.HostCode ?: "Null", transResult.response?.RefNum ?: "Null")

        // Update order status
        order.order!!.status = "voided"
        SavedorderRepository.existing.updateOrderStatus(order.order!!.id, "voided")
    }

    /**
     * Holds the single pending router call; a new request overwrites it, which is why callers go
     * through the running flag.
     */
    var cont: Continuation<TransactionResult>? = null

    /**
     * Voids every reference number of msg and then reports the outcome to the user, returning
     * "Device not set" before the busy check when no payment device is configured.
     */
    suspend fun doVoidLocked(msg: VoidTransaction, amount: Double, tipAmount: Double): TransactionResult {

        val paymentDevice = DeviceRepository.existing.paymentDevice()
            ?: return TransactionResult("Error", null, "Device not set")

        // Let's make sure device is not busy
        if (running.get()) return TransactionResult("Error", null, "Device busy")
        running.set(true)

        var transactionResult = TransactionResult()

        // Execute the command
        try {
            // Every reference number is voided with the same amounts; the first failed result
            // ends the loop and is judged. An exception ends the loop with an error result.
            for (refNum in msg.refNums) {
                transactionResult = doVoid(paymentDevice, amount, tipAmount, msg.orderId, refNum)
                if (transactionResult.result != "success") break
            }
        } catch (e: Exception) {
            // The error is reported below
            transactionResult = TransactionResult("error", null, e.toString())
        }

        // The flag is cleared before the database and UI work so a new request can start while the
        // result is processed.
        running.set(false)

        if (transactionResult.result == "success") {
            // On success transactionResult is the result of the last reference number voided, and
            // its codes go into the refund entries.
            processVoid(msg.orderId, transactionResult)

            // Sync the order
            val loader: Loader? = Loader.existing
            // The order sync runs only when a Loader instance exists.
            loader?.syncOrders()

            Utils().showSuccess(msg.context,"Success", "Voided successfully")
        } else {
            // A failed void is reported to Sentry with the order id and the router message, as
            // well as shown to the user.
            Sentry.capture("Void for ${msg.orderId} failed, error: ${transactionResult.msg}")
            Utils().showAlert(msg.context, "Error", "Error when voiding: ${transactionResult.msg}")
        }

        return transactionResult
    }

    /**
     * Only paymentDevice, order, payTotal, partNo and posTipAmount go into the request; like
     * doVoid, the first call on an unbound service returns an error and only starts binding.
     */
    suspend fun doTransaction(
        paymentDevice: Device,
        order: Order,
        payTotal: Double,
        tenderType: String = PaxConstants.TENDER_TYPE_CREDIT,
        transType: String = PaxConstants.TRANS_TYPE_SALE,
        partNo: String = "",
        posTipAmount: Double = 0.0,
        token: String = "",
        expDate: String = "",
        cardType: String = "",
        hRefNum: String = ""
    ): TransactionResult {

        currentDevice = paymentDevice

        if (MainApplication.sunmiPosRouterInterface == null) {
            MainApplication.instance!!.initService(connectCallback)
            return TransactionResult("error", null, "Initializing Sunmi service, try again.")
        }

        val data = initSaleData(payTotal, posTipAmount, orderGuid = order.guid, partNo)

        try {
            return suspendCoroutine { cont ->
                this.cont = cont
                MainApplication.sunmiPosRouterInterface!!.call(
                    JSON.toJSONString(data),
                    sunmiPosRouterCallback
                )
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
            return TransactionResult("error", null, e.toString())
        }
    }

    /**
     * Turns a successful router result into a stored Orderpayment: ApprovedAmount is whole cents,
     * so "2650" with ExtData tip "150" gives a total of 26.5, a tip of 1.5 and a payment amount of
     * 25.0.
     */
    fun processSuccessfulPayment(device: Device, msg: Transaction, result: TransactionResult): Orderpayment {
        val transResp = result.response!!

        // An empty or non-numeric processedAmount makes toInt throw here.
        val paymentTotal = result.response!!.ApprovedAmount.toInt() / 100.0
        val extData = JSONObject(result.response!!.ExtData)
        // A missing or non-numeric tip counts as zero.
        val tipAmount = extData.optString1("TipAmount", "").toIntOrNull() ?: 0
        val tipAmountReal = tipAmount / 100.0

        // For a requested 25.00, an approval of 2500 cents is complete; 1500 cents leaves 10.00
        // short, so the payment is labelled partial and marked "partial" below.
        val isComplete = paymentTotal >= msg.amount || msg.amount - paymentTotal < 0.01
        val allowVoid = !isComplete

        // Create order payment
        val orderPayment = Orderpayment(
            paymentTotal - tipAmountReal, 0.0, 0.0, 0.0,
            "cc", if (isComplete) "Credit card" else "Credit card(partial)",
            transResp.CardType, transResp.HostCode, transResp.BogusAccountNum,
            transResp.RefNum, transResp.AuthCode, "",
            device.device_id, "", tipAmountReal, 0.0, 0.0, 0.0,
            paymentTotal - tipAmountReal, msg.order.id
        )

        if (allowVoid) {
            orderPayment.setAdditional("partial", "true")
        }
        if (msg.tenderType.startsWith("EBT")) {
            orderPayment.setAdditional("is_ebt", "true")
        }
        if (msg.transType == PaxConstants.TRANS_TYPE_RETURN) {
            orderPayment.setAdditional("is_refund", "true")
        }

        OrderpaymentRepository.existing.insert(orderPayment)


        val setting = SettingRepository.existing.getSetting("sync_open_orders")
        // The order is pushed to open orders when syncing is on or when its id is negative.
        if (setting == "true" || msg.order.id < 0) {
            // sync open orders
            OpenorderService.instance.sendPush(msg.order, null)
        }

        return orderPayment
    }

    /**
     * Shared by every sale and void; response maps the router's JSON into a PaymentResponse and
     * resumes whichever continuation is in cont.
     */
    private val sunmiPosRouterCallback = object : SunmiPosRouterCallback.Stub() {
        override fun startRequest() {
            Log.e("lxy", "startRequest")
        }

        override fun startCheckCard() {
            Log.e("lxy", "startCheckCard")
        }

        override fun cardExistStates(state: Int) {
            Log.e("lxy", "cardExistStates: $state")
        }

        override fun checkCardSuccess(p0: Int) {
            Log.e("lxy", "checkCardSuccess")
        }

        override fun response(json: String) {
            Log.e("lxy", "response received")
            val payResponse = PaymentResponse()

            val resp = JSONObject(json)

            val respCode: String = resp.getString("resultCode")
            val respMsg = resp.optString1("resultMsg", "")

            val result =
                when {
                    respCode == "A0000" -> "success"
                    respCode == "A0002" -> "success"
                    else -> "error"
                }

            // On success the router's keys are copied into PaymentResponse fields, and the tip is
            // wrapped as JSON in ExtData because processSuccessfulPayment reads it back from
            // there.
            if (result == "success") {
                payResponse.RawResponse = json
                payResponse.AuthCode = resp.optString1("authCode", "")
                payResponse.HostCode = resp.optString1("hostReferenceNumber", "")
                payResponse.CardType = resp.optString1("cardType", "")
                payResponse.BogusAccountNum = resp.optString1("maskedCardNumber", "")
                payResponse.ApprovedAmount = resp.optString1("processedAmount", "")
                payResponse.RefNum = resp.optString1("transactionID", "")

                // Adding tip
                val additional = JSONObject(mapOf(
                    "TipAmount" to resp.optString1("tip", "")
                ))
                payResponse.ExtData = additional.toString()
            }

            if (result == "success")
                // cont must be set by doTransaction or doVoid before the router answers; failures
                // carry resultMsg as the message.
                cont!!.resume(TransactionResult(result, payResponse))
            else
                cont!!.resume(TransactionResult(result, null, respMsg))
        }

    }

    /**
     * Runs one payment for msg. Every outcome except a busy device is logged as a Paxpayment row,
     * and the order is locked before the router is called.
     */
    suspend fun doTransactionLocked(msg: Transaction): TransactionResult {

        val paymentDevice = DeviceRepository.existing.paymentDevice()

        if (running.get()) return TransactionResult("Error", null, "Device busy")

        val insertPaxPayment = { transResult: TransactionResult ->
            val paxPayment = Paxpayment(msg.order.id,
                transResult.result ?: "",
                transResult.response?.RawResponse?.toString() ?: "",
                transResult.msg ?: ""
            )
            PaxpaymentRepository.existing.insert(paxPayment)
        }

        // A missing device is logged as a Paxpayment row before returning, unlike the busy case
        // above.
        if (paymentDevice == null) {
            val erroredTransResult = TransactionResult("Error", null, "No payment device is assigned.")
            insertPaxPayment(erroredTransResult)
            return erroredTransResult
        }

        running.set(true)

        // Lock local open order, disallowing to add items to it
        OrderRepository.existing.lockOrder(msg.order.id)

        // Execute the command
        val transactionResult = try {
            doTransaction(paymentDevice, msg.order, msg.amount, msg.tenderType, msg.transType,
                msg.partNo, msg.posTipAmount,
                msg.token, msg.expDate, msg.cardType, msg.authHref)
        } catch (e: Exception) {
            TransactionResult("Error", null, "Exception during the payment: ${e.message}")
        }

        running.set(false)

        // Process response

        if (transactionResult.result == "success") {
            // The Orderpayment row is written before the Paxpayment log row, and only for success.
            processSuccessfulPayment(paymentDevice, msg, transactionResult)
        }

        insertPaxPayment(transactionResult)

        return transactionResult
    }
}
