/*
 * Stores and syncs credit memos through the Room DAO and builds the memos that void a saved order.
 * getPendingData and markAsSynced pass through to DAO queries, so a caller can send the pending
 * rows and then mark each one as synced. makeVoidMemos only returns new, unsaved memos, and the
 * caller has to insert them. upsert tries an insert and falls back to updateFromJson. One shared
 * instance is kept in the companion object.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.CreditmemoDao
import com.evvitor.mobilepos.db.entity.Creditmemo
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.entity.SavedorderlineAndModifiers
import com.evvitor.mobilepos.db.entity.Savedorderpayment

import org.json.JSONObject

class CreditmemoRepository(val context: Context) :
    EntityRepositoryInterface<Creditmemo> {
    private var CreditmemoDao: CreditmemoDao

    init {
        val db: PosDatabase = PosDatabase.getInstance(context.applicationContext)!!
        CreditmemoDao = db.creditmemoDao()
    }

    override fun createNew(): Creditmemo {
        return Creditmemo()
    }

    override fun insert(entity: Creditmemo): Long {
        return CreditmemoDao.insert(entity)
    }

    override fun delete(entity: Creditmemo) {
        return CreditmemoDao.delete(entity)
    }

    override fun update(entity: Creditmemo): Int {
        return CreditmemoDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // The row must exist, as [0] throws on an empty result. fromJSON edits the loaded memo
        // before it is written back.
        val local = CreditmemoDao.load(id)[0]
        local.fromJSON(entity)
        return CreditmemoDao.update(local)
    }

    /**
     * A new memo returns its row id. When insert reports -1, the update count is returned instead,
     * and 0 updated rows become -1.
     */
    override fun upsert(entity: JSONObject): Long {
        val newCreditmemo = createNew().fromJSON(entity)
        var result = insert(newCreditmemo)
        if (result.toInt() == -1) {
            result = updateFromJson(newCreditmemo.id, entity).toLong()
            if (result.toInt() == 0) {
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        return CreditmemoDao.deleteById(entityId)
    }

    override fun deleteAll() {
        return CreditmemoDao.deleteAllCreditmemos()
    }

    override fun getAll(): LiveData<List<Creditmemo>> {
        return CreditmemoDao.getAllCreditmemos()
    }

    override fun getPendingData(): List<Creditmemo> {
        return CreditmemoDao.getPendingCreditmemos()
    }

    override fun markAsSynced(entityid: Int) {
        CreditmemoDao.markAsSynced(entityid)
    }

    /**
     * Memos for each order line come first. Then, for each payment, an optional tip memo is
     * followed by the payment memo. The auth, host and reference codes are copied only onto
     * payment and tip memos, never onto line memos.
     */
    fun makeVoidMemos(
        order: SavedorderFullData,
        authCode: String = "",
        hostCode: String = "",
        refNum: String = ""
    ): List<Creditmemo> {
        // itemList, paymentList and each line's item must be non-null, or the !! operators throw.
        val orderItems = order.itemList!!
        // Payments with method code cc_auth get no memo at all, neither for amount nor for tip.
        val payments =
            order.paymentList!!.filter {
                it.method_code != "cc_auth"
            }
        val creditmemos = mutableListOf<Creditmemo>()
        orderItems.forEach { orderItem: SavedorderlineAndModifiers ->
            val creditmemo = createNew()
            val line = orderItem.item!!
            creditmemo.amount = line.total
            // A category id of zero or below is not copied, which leaves the value createNew
            // gives.
            if (line.category_id > 0) {
                creditmemo.category_id = line.category_id
            }
            creditmemo.item_name = line.name
            creditmemo.order_item_id = line.id
            creditmemo.qty = line.qty
            creditmemo.tax_amount = line.tax
            creditmemo.tax_percentage = line.tax_percentage
            creditmemo.status = "pending"
            creditmemos.add(creditmemo)
        }
        payments.forEach { payment: Savedorderpayment ->
            if (payment.tip_amount > 0.0) {
                val creditmemo = createNew()
                creditmemo.tax_amount = 0.0
                creditmemo.tax_percentage = 0.0
                creditmemo.amount = 0.0
                creditmemo.auth_code = authCode
                creditmemo.host_code = hostCode
                creditmemo.payment_id = payment.id
                creditmemo.status = "pending"
                creditmemo.ref_num = refNum
                creditmemo.tip_amount = payment.tip_amount
                creditmemos.add(creditmemo)
            }
            val creditmemo = createNew()
            creditmemo.payment_id = payment.id
            // Change is taken off the tendered amount. For example, a payment of 50.0 with 5.0
            // change and a 3.0 tip yields a tip memo with tip_amount 3.0 and amount 0.0, followed
            // by this memo with amount 45.0.
            creditmemo.amount = (payment.amount - payment.change)
            creditmemo.status = "pending"
            creditmemo.auth_code = authCode
            creditmemo.host_code = hostCode
            creditmemo.ref_num = refNum
            creditmemos.add(creditmemo)
        }
        return creditmemos
    }

    companion object {
        private var instance: CreditmemoRepository? = null

        fun getInstance(context: Context): CreditmemoRepository {
            // Only the first context builds the repository, and later ones are ignored.
            if (instance == null) {
                instance = CreditmemoRepository(context)
            }
            return instance!!
        }

        fun getExisting(): CreditmemoRepository {
            return instance!! // Will throw exception if null
        }
    }
}
