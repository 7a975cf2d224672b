/*
 * Merges open orders received as JSON into the local order tables. Only upsert and deleteById do
 * work; the other overrides return constants, empty results or new instances and touch no storage.
 * upsert has OpenorderService parse the order_data string into an order, its lines, modifiers and
 * payments. It then loads the stored copy through OrderRepository and calls replaceOrder only if
 * none of its three guards apply. deleteById picks its path from the Loader service's isBase flag.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evvitor.mobilepos.optString1
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.network.OpenorderService

import org.json.JSONObject

class OpenorderRepository(val context: Context) : EntityRepositoryInterface<Openorder> {

    companion object {
        private var instance : OpenorderRepository? = null

        /**
         * Creates one shared instance on the first call; later calls return it and ignore their
         * context argument.
         */
        fun getInstance(context: Context): OpenorderRepository? {

            if (instance == null) {
                instance = OpenorderRepository(context)
            }

            return instance
        }
    }

    // entity repository
    override fun createNew(): Openorder {
        return Openorder()
    }

    override fun insert(entity: Openorder): Long {

        return -1
    }

    override fun delete(entity: Openorder) {

    }

    override fun update(entity: Openorder): Int {
        return 0
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        return 0
    }

    override fun upsert(entity: JSONObject): Long {
        val openorderService = OpenorderService.getInstance()!!
        val order_data = entity.optString1("order_data", "")
        // order_data holds the order as a JSON string nested inside the entity, so it is parsed a
        // second time; the entity id is passed alongside it.
        val openorder_items = openorderService.parseJson(JSONObject(order_data), entity.getInt("id"))
        // parseJson returns a map keyed "items", "modifiers", "payments" and "order"; the casts
        // assume those value types.
        val orderlines = openorder_items["items"] as ArrayList<Orderline>
        val ol_modifiers = openorder_items["modifiers"] as ArrayList<OrderlineModifier>
        val payment_items = openorder_items["payments"] as ArrayList<Orderpayment>
        val order = openorder_items["order"] as Order

        // check if we need to update... if the order last_update is not the same
        val order_and_payments = OrderRepository.getExisting().getOrderAndPayments(order.id)
        val dbOrder = order_and_payments?.order
        // Skips when the stored order has a last_update and the incoming one is not newer: remote
        // 120 against local 120 skips, 121 proceeds. A missing remote value defaults to 0, which
        // always skips. Both strings are parsed as Long.
        if(dbOrder?.last_update?.isNotEmpty() == true && entity.optString1("last_update", "0").toLong() <= dbOrder?.last_update!!.toLong()) {
            // we already have the latest order and we should NOT replace anything.
            Log.d("ACADIA", "Skipping the update since the remote last_update is equal to my last_update")
            return  1
        }
        // if the local order has a credit card payment we should NOT update anything
        val payments = order_and_payments?.paymentList ?: emptyList()
        // Any stored payment with method_code "cc" blocks the whole replacement, whatever its
        // timestamps.
        val creditPayment = payments.firstOrNull { it.method_code == "cc" }
        if(creditPayment != null) {
            Log.d("ACADIA", "Skipping the update to avoid deleting a credit card payment.")
            return 1
        }

        // Every path returns 1, so callers cannot tell a skipped update from an applied one.
        if (dbOrder?.sync == true) {
            return 1
        }
        // Keeps the local selected flag through the replacement; it is false when no local order
        // exists.
        val selected = dbOrder?.selected ?:false
        openorderService.replaceOrder(order, orderlines, ol_modifiers, payment_items, selected)

        return 1
    }

    override fun deleteById(entityId: Int) {
        if(Loader.getExisting().service.isBase()) {
            // remove the pending id from the order repository
            OrderRepository.getExisting().deleteById(entityId * -1)
        } else {
            OpenorderService.getInstance().deleteOrderExclPending(entityId)
        }
    }

    override fun deleteAll() {

    }

    override fun getAll(): LiveData<List<Openorder>> {
        return MutableLiveData()
    }

    override fun getPendingData(): List<Openorder> {
        return emptyList()
    }

    override fun markAsSynced(entityId: Int) {

    }
}
