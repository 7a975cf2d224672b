/*
 * Manages saved payments of orders in PosDatabase through the shared entity-repository interface,
 * and adds payment lookups, accumulation and refunds. It relies on OrderRepository for the current
 * order, which getCurrentSavedorderpayment and addPayment search, and for the
 * current-order-with-payments LiveData it re-exposes. addPayment keeps one row per method code on
 * the current order, creating it on first use and adding each later amount to it.
 * paymentFullRefund derives the refunded total from the payment's stored amounts.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.SavedorderpaymentDao
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.Savedorderpayment

import org.json.JSONObject

class SavedorderpaymentRepository(context: Context) :
        EntityRepositoryInterface<Savedorderpayment> {

    private val savedorderpaymentDao: SavedorderpaymentDao
    private val allSavedorderpayments: LiveData<List<Savedorderpayment>>
    /**
     * Obtained in init before the database, so building this repository also creates the
     * OrderRepository instance if none exists yet.
     */
    private val orderRepo: OrderRepository

    init {
        orderRepo = OrderRepository.getInstance(context)!!
        val database = PosDatabase.getInstance(context.applicationContext)!!
        savedorderpaymentDao = database.savedorderpaymentDao()
        allSavedorderpayments = savedorderpaymentDao.getAll()
    }

    fun getByAuthCode(authCode: String): Savedorderpayment? {
        return savedorderpaymentDao.getByAuthCode(authCode).firstOrNull()
    }

    fun getSavedorderpayments(order: Order): List<Savedorderpayment> {
        return savedorderpaymentDao.getSavedorderpayments(order.id)
    }

    fun getSavedorderpaymentsObservable(order: Order): LiveData<List<Savedorderpayment>> {
        return savedorderpaymentDao.getSavedorderpaymentsObservable(order.id)
    }

    fun getCurrentOrderAndPaymentsObservable(): LiveData<List<OrderAndPayments>> {
        return orderRepo.currentOrderAndPaymentsObservable
    }


    /**
     * Searches only orderRepo.currentOrder and returns its first payment whose method_code equals
     * code, or null.
     */
    fun getCurrentSavedorderpayment(code: String): Savedorderpayment? {
        val order = orderRepo.currentOrder
        return savedorderpaymentDao.getSavedorderpayments(order.id).find { p -> p.method_code == code }
    }

    override fun delete(savedorderpayment: Savedorderpayment) {
        savedorderpaymentDao.delete(savedorderpayment)
    }

    override fun deleteById(entityId: Int) {
        savedorderpaymentDao.deleteById(entityId)
    }

    override fun update(savedorderpayment: Savedorderpayment): Int {
        return savedorderpaymentDao.update(savedorderpayment)
    }

    override fun createNew(): Savedorderpayment {
        return Savedorderpayment()
    }

    override fun insert(entity: Savedorderpayment): Long {
        return savedorderpaymentDao.insert(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val payment = savedorderpaymentDao.load(id)[0]
        payment.fromJSON(entity)
        return savedorderpaymentDao.update(payment)
    }

    /**
     * Uses the same insert-then-update flow: a -1 from insert updates the row with the parsed id,
     * and an update that changes 0 rows is reported as -1.
     */
    override fun upsert(entity: JSONObject): Long {
        val newEntity = createNew().fromJSON(entity)
        var insertResult = insert(newEntity)
        if (insertResult.toInt() == -1) {
            insertResult = updateFromJson(newEntity.id, entity).toLong()
            if (insertResult == 0.toLong()) insertResult = -1
        }
        return insertResult
    }

    override fun deleteAll() {
        savedorderpaymentDao.deleteAll()
    }

    override fun getAll(): LiveData<List<Savedorderpayment>> {
        return allSavedorderpayments
    }

    override fun getPendingData(): List<Savedorderpayment> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {

    }

    /**
     * The order passed in is expected to be the current order, because both the lookup and the
     * refetch after insert go through getCurrentSavedorderpayment. An id of 0 marks a payment not
     * yet stored. The refetch returns the stored row, so the later update targets its id. For
     * example, a cash row holding 10.0 plus an amount of 5.0 is updated to 15.0.
     */
    fun addPayment(order: Order, code: String, name: String, amount: Double) {
        var payment = getCurrentSavedorderpayment(code)
        if (payment == null) payment = Savedorderpayment()
        if (payment.id == 0) {
            payment.method_code = code
            payment.name = name
            payment.order_id = order.id
            insert(payment)
            payment = getCurrentSavedorderpayment(code)
        }
        payment!!.amount = payment.amount + amount
        update(payment)
    }

    fun paymentFullRefund(orderPayment: Savedorderpayment) {
        // For example, amount 20.0, tip_amount 2.0 and change 0.5 give refunded 21.5. Only the
        // refunded column is written.
        orderPayment.refunded = orderPayment.amount + orderPayment.tip_amount - orderPayment.change
        savedorderpaymentDao.updateRefunded(orderPayment.id, orderPayment.refunded)
    }

    fun load(paymentId: Int): Savedorderpayment? {
        return savedorderpaymentDao.load(paymentId).firstOrNull()
    }

    fun getCcByOrderId(orderId: Int): Savedorderpayment? {
        return savedorderpaymentDao.getCcByOrderId(orderId).firstOrNull()
    }

    fun getLastTen(): List<Savedorderpayment> {
        return savedorderpaymentDao.getLastTen()
    }

    fun getLastHundredCc(): List<Savedorderpayment> {
        return savedorderpaymentDao.getLastHundredCc()
    }

    companion object {
        private var instance: SavedorderpaymentRepository? = null
        fun getInstance(context: Context): SavedorderpaymentRepository {
            if (instance == null) {
                instance = SavedorderpaymentRepository(context)
            }
            return instance as SavedorderpaymentRepository
        }

        /**
         * The property getter would otherwise compile to getExisting() and clash on the JVM with
         * the function below, so it gets a distinct JVM name.
         */
        val existing: SavedorderpaymentRepository @JvmName("existingSavedorderpaymentRepository") get() = getExisting()
        /**
         * Requires getInstance to have run first; otherwise the cast of null throws.
         */
        fun getExisting(): SavedorderpaymentRepository {
            return instance as SavedorderpaymentRepository
        }
    }
}
