/*
 * Stores and reads order payment rows through the DAO, and adds the rules for checking, adding to
 * and pricing payments on an order. A payment is looked up by order id and method code, and each
 * added amount goes onto that one row through a read, modify and write in createOrAddPayment. Cash
 * and custom entries may first apply a percentage discount to the order lines and recalculate
 * totals before they record the amount. Card fee logic sizes a fee line from the part of the order
 * total not already covered by cash, gift card or EBT payments, then reloads totals and refreshes
 * displays. getInstance must run before getExisting, and the constructor needs the database and
 * OrderRepository instances to exist already.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.adapter.DiscountItemsAdapter
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.cart.Validation.ValidationResult
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.OrderpaymentDao
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.PaymentMethod
import com.evvitor.mobilepos.network.OpenorderService
import com.evvitor.mobilepos.service.PaxServiceActor
import org.json.JSONObject
import kotlin.math.absoluteValue

class OrderpaymentRepository(val context: Context) : EntityRepositoryInterface<Orderpayment> {
    private var orderpaymentDao: OrderpaymentDao
    private var allOrderpayments: LiveData<List<Orderpayment>>
    /**
     * Resolved at construction; the non-null assertion throws if OrderRepository has not been
     * created first.
     */
    private var orderRepo: OrderRepository = OrderRepository.getInstance(context)!!

    init {
        val database = PosDatabase.getInstance(context.applicationContext)!!
        orderpaymentDao = database.orderpaymentDao()
        // Queried once here, so every getAll call hands back this same LiveData.
        allOrderpayments = orderpaymentDao.getAll()
    }

    override fun delete(orderpayment: Orderpayment) {
        orderpaymentDao.delete(orderpayment);
    }

    override fun deleteById(entityId: Int) {
        orderpaymentDao.deleteById(entityId)
    }

    fun deleteOrderPayments(orderId: Int) {
        orderpaymentDao.deleteOrderPayments(orderId)
    }

    override fun update(orderpayment: Orderpayment): Int {
        return orderpaymentDao.update(orderpayment)
    }

    fun updateAdditional(orderpayment: Orderpayment) {
        return orderpaymentDao.updateAdditional(orderpayment.id, orderpayment.additional)
    }

    override fun createNew(): Orderpayment {
        return Orderpayment()
    }

    /**
     * When insert returns -1, the row is treated as already present and is updated from the same
     * JSON instead. An update touching 0 rows is also turned into -1, so callers see -1 for both
     * kinds of failure.
     */
    override fun upsert(entity: JSONObject): Long {
        val newEntity = createNew().fromJSON(entity)
        var result: Long = insert(newEntity)
        if (result.toInt() == -1) {
            result = updateFromJson(newEntity.id, entity).toLong()
            if (result.toInt() == 0) result = -1
        }
        return result;
    }

    override fun insert(entity: Orderpayment): Long {
        return orderpaymentDao.insert(entity)
    }

    fun insertWithAbort(entity: Orderpayment): Long {
        return orderpaymentDao.insertWithAbort(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Indexing [0] throws when no row has this id, so this must only be called for stored
        // payments.
        var existing = orderpaymentDao.load(id)[0]
        existing.fromJSON(entity)
        return orderpaymentDao.update(existing)
    }

    override fun deleteAll() {
        orderpaymentDao.deleteAll()
    }

    override fun getAll(): LiveData<List<Orderpayment>> {
        return allOrderpayments
    }

    fun getById(paymentId: Int): List<Orderpayment> {
        return orderpaymentDao.getById(paymentId);
    }

    fun getByIdObservable(paymentId: Int): LiveData<List<Orderpayment>> {
        return orderpaymentDao.getByIdObservable(paymentId)
    }

    fun getOrderPayments(order: Order): List<Orderpayment> {
        return orderpaymentDao.getOrderPayments(order.id)
    }

    /**
     * Returns a failure while a PAX terminal operation is marked running, and reports that case to
     * Sentry. Otherwise it fails if any payment lacks excl_from_validation set to "true". Example:
     * an order whose only payment is cash flagged "true" passes, and adding an unflagged card
     * payment fails it.
     */
    fun getOrderPaymentsForValidation(order: Order): ValidationResult {

        val payments = orderpaymentDao.getOrderPayments(order.id)
        val paxInstance = PaxServiceActor.getExistingOpt();
        if (paxInstance != null) {
            if (paxInstance.running?.get() == true) {
                io.sentry.Sentry.capture("getOrderPaymentsForValidation ${order.id}, there is a pending PAX operation");
                return ValidationResult(
                    false,
                    "PAX operation is in progress, cannot modify order"
                )
            }
        }
        var blockingPayments = payments.filter { pmt ->
            val exclFromValidation = pmt.getAdditional("excl_from_validation");
            exclFromValidation != "true"
        };
        if (blockingPayments.isNotEmpty()) {
            return ValidationResult(
                false,
                "Cannot modify the order since there is a payment on it. Remove the payment first or submit the order."
            )
        }
        return ValidationResult(true)
    }

    fun getOrderPaymentsInclAuth(order: Order): List<Orderpayment> {
        return orderpaymentDao.getOrderPaymentsInclAuth(order.id)
    }

    fun getOrderPaymentsObservable(order: Order): LiveData<List<Orderpayment>> {
        return orderpaymentDao.getOrderPaymentsObservable(order.id)
    }

    fun getOrderPaymentsMethod(orderId: Int, code: String): List<Orderpayment> {
        return orderpaymentDao.getOrderPaymentsMethod(orderId, code)
    }

    fun getCurrentOrderAndPaymentsObservable(): LiveData<List<OrderAndPayments>> {
        return orderRepo.getCurrentOrderAndPaymentsObservable();
    }

    /**
     * Payments report nothing pending, so a sync pass driven by this interface picks none of them
     * up.
     */
    override fun getPendingData(): List<Orderpayment> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {
    }

    /**
     * Only builds the object; the caller must insert it.
     */
    fun createPayment(order: Order, code: String, name: String): Orderpayment {
        val payment = createNew()
        payment.method_code = code
        payment.name = name
        payment.order_id = order.id
        return payment
    }

    /**
     * Saved with no order id, and the id returned by insert is kept on the object so the row can
     * later be tied to an order through updateOrderId.
     */
    fun makeNewAuth(amount: Double): Orderpayment {
        val payment = createNew()
        payment.method_code = "cc_auth"
        payment.name = "Credit card(auth)"
        payment.amount = amount
        payment.order_id = null
        payment.id = insert(payment).toInt()
        return payment
    }

    /**
     * Inserts a payment only when none with this code exists on the order. An existing row's
     * amount is left as it is, not added to.
     */
    fun ensurePayment(order: Order, code: String, name: String, amount: Double) {
        var payment =
            getOrderPaymentsMethod(
                order.id,
                code
            ).firstOrNull()
        if (payment == null) payment = Orderpayment()
        if (payment.id == 0) {
            payment.method_code = code
            payment.name = name
            payment.order_id = order.id
            payment.amount = amount
            insert(payment)
        }
    }

    // createOrAddPayment and calcChange each read a payment row and write it back whole; one at a
    // time, so the change worked out as the payment screen rebinds cannot undo an amount just added.
    @Synchronized
    fun createOrAddPayment(
        order: Order,
        code: String,
        name: String,
        amount: Double,
        exclFromValidation: Boolean = false,
        isRefund: Boolean = false,
        refNo: String? = null
    ) {
        // Only the first row for this order and method is used, so repeated calls build up one row
        // per method.
        var payment =
            getOrderPaymentsMethod(
                order.id,
                code
            ).firstOrNull()
        if (payment == null) payment = Orderpayment()
        // The reference number is set on existing rows as well as new ones, while the two flags
        // below only ever go on a newly created row.
        refNo?.let { payment.ref_num = it }
        if (payment.id == 0) {
            payment.method_code = code
            payment.name = name
            payment.order_id = order.id
            payment.device_id = Utils().getDeviceId(context);
            if (exclFromValidation) {
                payment.setAdditional("excl_from_validation", "true")
            }
            if (isRefund) {
                payment.setAdditional("is_refund", "true")
            }
            insert(payment)
            // Read back after insert so the row carries its stored id, which the update below
            // needs.
            payment = getOrderPaymentsMethod(
                order.id,
                code
            ).first();
        }
        // Adds to both amount and total_paid. Example: a cash row at 10.00 with 5.00 added becomes
        // 15.00 in each.
        payment.amount += amount
        payment.total_paid += amount
        update(payment)
    }

    @Synchronized
    fun calcChange(order: Order): Double {
        val payments =
            getOrderPayments(
                order
            )
        // Sums amounts across every method, not just cash.
        val totalPaid = payments.sumOf { orderpayment: Orderpayment -> orderpaymentt@ orderpayment.amount }
        // Change is what the whole tender exceeds the order total by, floored at zero. Example:
        // total 18.50 with cash 20.00 gives 1.50.
        var change: Double = totalPaid - order.total
        if (change < 0) change = 0.0
        // Change is stored only on the first cash row, and is written only when it differs in
        // money terms, which avoids needless updates. The value is returned even when there is no
        // cash row.
        val cashPayment: Orderpayment? = payments.firstOrNull { pmt -> pmt.method_code == "cash" }
        if (cashPayment != null) {
            if (!Utils().moneyEqual(change, cashPayment.change)) {
                cashPayment.change = change
                update(cashPayment)
            }
        }
        return change
    }

    fun createOrAddCashPayment(
        order: Order,
        amount: Double,
        exclFromValidation: Boolean = false,
        isRefund: Boolean = false
    ) {
        // The discount percentage comes from the cached cash method's parameters; a missing method
        // or an unparsable value means 0 and the plain path.
        val cashMethod = PaymentMethodRepository.getExisting().getMethodFromCache("cash")
        val cashDiscountPercentage: Double =
            (cashMethod?.getParam("cash_discount_percentage")?.toDoubleOrNull() ?: 0.0)

        // Each cash entry is recorded and then the change is recomputed against the same order
        // object.
        val processPayment = fun(payOrder: Order, total: Double) {
            createOrAddPayment(
                payOrder,
                "cash",
                "Cash",
                total,
                exclFromValidation,
                isRefund
            )
            calcChange(payOrder)
        }
        if (cashDiscountPercentage > 0) {
            val orderRepo = OrderRepository.getExisting()
            val orderlineRepo = OrderlineRepository.getExisting()
            var fullOrder = orderRepo.getOrder(order.id)
            val existingCashPaid: Double = run {
                // Despite the variable name, this sums payments of every method already on the
                // order.
                val payments = fullOrder?.paymentList;
                payments?.sumOf { pmt -> pmt.amount } ?: 0.0
            }
            var reloadedOrder = fullOrder!!.order!!
            // Discounts the reloaded order's lines before deciding whether this payment settles
            // it.
            Totals().applyPayDiscountToLines(
                reloadedOrder,
                fullOrder.itemList!!,
                cashDiscountPercentage
            )
            // Absolute values let refunds, with negative totals, take the same test. Example: a
            // discounted total of 95.00 with nothing paid and 100.00 tendered passes, since 95 <=
            // 100.
            if (reloadedOrder.total.absoluteValue <= (existingCashPaid + amount).absoluteValue) {
                // special items can not be discounted: GC, Pay Fee
                val hasSpecialItems =
                    fullOrder.itemList!!.any { itm -> (itm.item?.gcno ?: "").isNotEmpty() && itm.item?.pay_fee == 0.0  }
                if (!hasSpecialItems) {
                    DiscountItemsAdapter(context, ArrayList())
                    for (item in fullOrder.itemList!!) {
                        // Each line is recalculated and then the order totals are recalculated, so
                        // the discounted total is current before it is used below.
                        orderlineRepo.calcItem(reloadedOrder, item.item!!, item.modifierList!!)
                    }
                    orderRepo.recalcTotalsWithoutDisplay(reloadedOrder, fullOrder.itemList!!)
                    // Compared with the total of the order passed in, which was read before the
                    // discount. Example: a 100.00 order at 5% paid with exactly 100.00 records
                    // 95.00; any other amount is recorded as tendered.
                    if (Utils().moneyEqual(amount, order.total)) {
                        // if paying the full amount - discount all items
                        processPayment(reloadedOrder, reloadedOrder.total);
                        return;
                    }
                    processPayment(reloadedOrder, amount);
                    return;
                }
            }
            // Reached when the tender does not cover the discounted total or special items exist;
            // the payment then goes against the order object the caller passed in.
            processPayment(order, amount);
        }
        else
            processPayment(order, amount);
    }

    /**
     * Follows the cash flow, but reads discount_percentage, discounts lines keyed by this method
     * code, names the payment after the method (or an empty string) and does not recompute change.
     */
    fun createOrAddCustomPayment(
        code:String,
        order: Order,
        amount: Double,
        exclFromValidation: Boolean = false,
        isRefund: Boolean = false,
        refNo:String? = null,
    ) {
        val method = PaymentMethodRepository.getExisting().getMethodFromCache(code)
        val cashDiscountPercentage: Double =
            (method?.getParam("discount_percentage")?.toDoubleOrNull() ?: 0.0)

        val processPayment = fun(payOrder: Order, total: Double) {
            createOrAddPayment(
                payOrder,
                code,
                method?.name ?:"",
                total,
                exclFromValidation,
                isRefund,
                refNo
            )
        }
        if (cashDiscountPercentage > 0) {
            val orderRepo = OrderRepository.getExisting()
            val orderlineRepo = OrderlineRepository.getExisting()
            var fullOrder = orderRepo.getOrder(order.id)
            val existingCashPaid: Double = run {
                val payments = fullOrder?.paymentList;
                payments?.sumOf { pmt -> pmt.amount } ?: 0.0
            }
            var reloadedOrder = fullOrder!!.order!!
            Totals().applyMethodPayDiscountToLines(
                code,
                reloadedOrder,
                fullOrder.itemList!!,
                cashDiscountPercentage
            )
            if (reloadedOrder.total.absoluteValue <= (existingCashPaid + amount).absoluteValue) {
                // special items can not be discounted: GC, Pay Fee
                val hasSpecialItems =
                    fullOrder.itemList!!.any { itm -> (itm.item?.gcno ?: "").isNotEmpty() && itm.item?.pay_fee == 0.0  }
                if (!hasSpecialItems) {
                    for (item in fullOrder.itemList!!) {
                        orderlineRepo.calcItem(reloadedOrder, item.item!!, item.modifierList!!)
                    }
                    orderRepo.recalcTotalsWithoutDisplay(reloadedOrder, fullOrder.itemList!!)
                    if (Utils().moneyEqual(amount, order.total)) {
                        // if paying the full amount - discount all items
                        processPayment(reloadedOrder, reloadedOrder.total);
                        return;
                    }
                    processPayment(reloadedOrder, amount);
                    return;
                }
            }
            processPayment(order, amount);
        }
        else
            processPayment(order, amount);
    }

    /**
     * Sums raw amounts without subtracting change and can skip one method. Example: cash 20 and cc
     * 30 with excludingMethod "cash" gives 30.
     */
    fun totalPaid(orderId: Int, excludingMethod: String? = null): Double {
        val payments = orderpaymentDao.getOrderPayments(orderId)
        var paid = 0.0
        for (payment in payments) {
            if (excludingMethod != null) {
                if (payment.method_code == excludingMethod) continue
            }
            paid += payment.amount
        }
        return paid
    }

    fun getCashObservable(order: Order): LiveData<List<Orderpayment>> {
        return orderpaymentDao.getCashObservable(order.id)
    }

    /**
     * Filters in memory after loading all of the current order's payments.
     */
    fun getCurrentOrderPayments(code:String): List<Orderpayment> {
        val order = orderRepo.getCurrentOrder();
        return orderpaymentDao.getOrderPayments(order.id).filter{ it->it.method_code == code};
    }

    fun getCurrentOrderPayment(code:String): Orderpayment? {
        val order = orderRepo.getCurrentOrder();
        return orderpaymentDao.getOrderPayments(order.id).firstOrNull{ it->it.method_code == code};
    }

    fun getTotalPaidObservable(orderId: Int): LiveData<Double> {
        return orderpaymentDao.getTotalPaidObservable(orderId)
    }

    /**
     * Returns the data untouched when fee_productid is missing or not an integer.
     */
    fun ccProcessFeeFullData(fullData: OrderFullData, ccMethod: PaymentMethod, isNonEbt: Boolean = false): OrderFullData {
        val feeProductId = ccMethod.getParam("fee_productid") ?: return fullData;
        val feeProductIdInt = feeProductId.toIntOrNull() ?: return fullData;
        val orderRepo = OrderRepository.getExisting();
        val feePerc = ccMethod.getParam("fee_percentage")?.toDoubleOrNull() ?: 0.0;
        val feeProduct = ProductRepository.getExisting().getById(feeProductIdInt);
        val feeOrderItem =
            fullData.itemList!!.firstOrNull { it -> it.item!!.product_id == feeProductIdInt };
        // Cash and gift card payments count net of change given back.
        val otherPaid =
            fullData.paymentList?.filter(fun(it: Orderpayment): Boolean {
                return it.method_code == "cash" || it.method_code == "gc"
            })
                ?.sumOf(fun(it: Orderpayment): Double = it.amount - it.change) ?: 0.0;
        // EBT money is card payments flagged is_ebt, also net of change.
        var ebtPaid: Double =
            fullData.paymentList?.filter(fun(it: Orderpayment): Boolean {
                return it.method_code == "cc" && it.getAdditional("is_ebt") == "true"
            })
                ?.sumOf(fun(it: Orderpayment): Double = it.amount - it.change) ?: 0.0;
        // For a non-EBT charge, the order's ebt_total replaces the measured EBT amount. A value
        // under 0.01 falls back to the full order total, which makes the fee base 0 minus
        // otherPaid.
        if (isNonEbt) {
            ebtPaid = fullData.order!!.getAdditional("ebt_total").toDoubleOrNull() ?: 0.0;
            if (ebtPaid < 0.01) {
                ebtPaid = fullData.order!!.total;
            }
        }
        val orderlineRepo = OrderlineRepository.getExisting();
        if (feeOrderItem != null) {
            if (feePerc == 0.0) return fullData;
            // The fee line's own total is taken out of the base, so the fee is not charged on
            // itself. Example: a total of 103.00 including a 3.00 fee, with nothing else paid, at
            // 3% gives (103-3)*0.03 = 3.00.
            feeOrderItem.item!!.price =
                (fullData.order!!.total - otherPaid - ebtPaid - feeOrderItem.item!!.total) * feePerc / 100;
            // A positive product price is added on top as a fixed part of the fee.
            if (feeProduct != null && feeProduct.price > 0) {
                feeOrderItem.item!!.price += feeProduct.price
            }
            orderlineRepo.calcItem(
                fullData.order!!,
                feeOrderItem.item!!,
                feeOrderItem.modifierList!!
            );
            // Totals are reloaded after the line changes, the customer-facing display is
            // refreshed, and the order is pushed only when the sync_open_orders setting is "true".
            val reloadedFullData = orderRepo.reloadAndRecalcTotals(fullData.order!!);
            orderRepo.refreshFrontFacing(reloadedFullData.order!!);

            val sendToCdsEnabled = (SettingRepository.getExisting().getSetting("sync_open_orders") == "true");
            if (sendToCdsEnabled) {
                OpenorderService.getInstance().sendPush(fullData.order!!, context);
            }
            return reloadedFullData;
        } else if (feeProduct != null) {
            // With no fee line yet, the percentage part is null when the percentage is 0. Example:
            // a 50.00 total with nothing else paid at 2% gives 1.00.
            var feeAmount = if (feePerc > 0) (fullData.order!!.total - otherPaid - ebtPaid) * feePerc / 100 else null;
            if (feeProduct.price > 0 && feeAmount != null) {
                feeAmount += feeProduct.price
            }
            // A new fee line is added only for at least 0.01 in percentage fee, or when the
            // product has a positive price.
            if ((feeAmount ?: 0.0) >= 0.01 || feeProduct.price > 0) {
                orderlineRepo.addOrderItem(feeProduct, fullData.order!!, 1.0, feeAmount);
                val reloadedFullData = orderRepo.reloadAndRecalcTotals(fullData.order!!);
                orderRepo.refreshFrontFacing(reloadedFullData.order!!);

                val sendToCdsEnabled = (SettingRepository.getExisting().getSetting("sync_open_orders") == "true");
                if (sendToCdsEnabled) {
                    OpenorderService.getInstance().sendPush(fullData.order!!, context);
                }
                return reloadedFullData;
            }
        }
        return fullData;
    }

    fun ccProcessFee(order: Order, ccMethod: PaymentMethod, isNonEbt: Boolean = false): Order {
        // Skips the fee entirely for non-EBT charges when the method's ebt_taxfree parameter is
        // "true".
        if (ccMethod.getParam("ebt_taxfree") == "true" && isNonEbt) {
            return order;
        }
        // first() throws if the order has no full data row.
        var fullData = OrderRepository.getExisting().selectOrderFullData(order.id).first();
        val refreshedOrder = ccProcessFeeFullData(fullData, ccMethod, isNonEbt).order;
        return refreshedOrder!!;
    }

    /**
     * Always prices the fee as a plain card charge, with isNonEbt false and no ebt_taxfree check.
     */
    fun ccProcessFeeFull(order: Order, ccMethod: PaymentMethod): OrderFullData {
        var fullData = OrderRepository.getExisting().selectOrderFullData(order.id).first();
        return ccProcessFeeFullData(fullData, ccMethod);
    }

    fun countOrderPayments(orderId:Int, methodCode:String): Int {
        return orderpaymentDao.countOrderPayments(orderId, methodCode);
    }
    fun updateOrderId(paymentId:Int, orderId:Int) {
        orderpaymentDao.updateOrderId(paymentId, orderId)
    }
    companion object {
        private var INSTANCE: OrderpaymentRepository? = null


        /**
         * The first call creates the instance; later calls return it whatever context they pass
         * in.
         */
        fun getInstance(context: Context): OrderpaymentRepository? {
            if (INSTANCE == null) {
                INSTANCE = OrderpaymentRepository(context)
            }
            return INSTANCE;
        }

        val existing: OrderpaymentRepository @JvmName("existingOrderpaymentRepository") get() = getExisting()
        fun getExisting(): OrderpaymentRepository {
            // Throws if getInstance has never been called.
            return INSTANCE!!;
        }
    }
}
