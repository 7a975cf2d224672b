/*
 * Stores modifiers attached to order lines through OrderlineModifierDao and prices new ones.
 * addModifier asks PriceruleRepository for a rule matching the product and order. When one
 * matches, the rule's modifier price replaces the modifier's list price before the row is
 * inserted. Per-line reads come in a LiveData form and a direct form, both keyed by the order line
 * id. upsert follows the same insert-then-update fallback as the other repositories.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.OrderlineModifierDao
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.entity.Product

import org.json.JSONObject

class OrderlineModifierRepository(context: Context) : EntityRepositoryInterface<OrderlineModifier> {

    companion object {
        private var instance : OrderlineModifierRepository? = null

        fun getInstance(context: Context): OrderlineModifierRepository? {

            if (instance == null) {
                instance = OrderlineModifierRepository(context)
            }

            return instance
        }

        val existing: OrderlineModifierRepository @JvmName("existingOrderlineModifierRepository") get() = getExisting()
        /**
         * Throws NullPointerException if getInstance has not yet created the instance.
         */
        fun getExisting() : OrderlineModifierRepository {
            return instance!!
        }
    }

    private val orderlineModifierDao : OrderlineModifierDao
    private val allOrderlineModifier: LiveData<List<OrderlineModifier>>

    init{
        //get the dao from the database.
        val database : PosDatabase = PosDatabase.getInstance(context.applicationContext)!!
        orderlineModifierDao =  database.orderlineModifierDao()

        allOrderlineModifier = orderlineModifierDao.getAll()
    }

    /**
     * Queries by the order line's id; the returned LiveData emits again when that line's modifiers
     * change.
     */
    fun getItemModifiersObservable(orderItem: Orderline): LiveData<List<OrderlineModifier>> {
        return orderlineModifierDao.getItemModifiersObservable(orderItem.id)
    }

    fun getItemModifiers(orderItem: Orderline): List<OrderlineModifier> {
        return orderlineModifierDao.getItemModifiers(orderItem.id)
    }

    override fun createNew(): OrderlineModifier {
        return OrderlineModifier()
    }

    override fun insert(entity: OrderlineModifier): Long {
        return orderlineModifierDao.insert(entity)
    }

    fun insertWithAbort(entity: OrderlineModifier): Long {
        return orderlineModifierDao.insertWithAbort(entity)
    }

    override fun delete(entity: OrderlineModifier) {
        orderlineModifierDao.delete(entity)
    }

    override fun update(entity: OrderlineModifier): Int {
        return orderlineModifierDao.update(entity)
    }

    /**
     * Writes only the price column of the row with this id.
     */
    fun updatePrice(entityId: Int, price: Double) {
        orderlineModifierDao.updatePrice(entityId, price)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Expects a row with this id; an empty load result throws.
        val omod = orderlineModifierDao.load(id)[0]
        omod.fromJSON(entity)
        return orderlineModifierDao.update(omod)
    }

    override fun upsert(entity: JSONObject): Long {
        val omod = createNew().fromJSON(entity)
        // -1 from insert triggers an update by the parsed id. An update touching 0 rows turns the
        // result back into -1. Otherwise the result is the update's row count.
        var result = insert(omod)
        if(result.toInt() == -1) {
            result = updateFromJson(omod.id, entity).toLong()
            if(result.toInt() == 0) {
                result = -1
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        orderlineModifierDao.deleteById(entityId)
    }

    override fun deleteAll() {
    }

    override fun getAll(): LiveData<List<OrderlineModifier>> {
        return allOrderlineModifier
    }

    override fun getPendingData(): List<OrderlineModifier> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {
    }

    /**
     * The order is used only for the rule lookup. orderItemId is narrowed to Int for the row. The
     * result is whatever insert returns.
     */
    fun addModifier(order: Order, orderItemId: Long, product: Product, modifier: Modifier, qty: Double = 1.0, modgroupName: String = ""): Long {
        // lookup the matching pricerule
        val prRepo = PriceruleRepository.getExisting()
        // The rule is matched on product id, category, vendor and parent product, so a rule on the
        // parent product can price its variants.
        val pricerule = prRepo.getMatchingRule(product.id, product.category_id, product.vendor_id, product.parent_product_id, order)

        // if a pricerule matches, price the modifier by it.
        var pricer = modifier.price
        if(pricerule != null)
            pricer = prRepo.getRuleModifierPrice(product, modifier, pricerule)

        val orderline_mod = OrderlineModifier(qty, orderItemId.toInt(), modifier.id, modifier.name, pricer, modgroupName)

        return insert(orderline_mod)
    }

    /**
     * Removes every modifier attached to the given order line.
     */
    fun deleteByOrderItemId(orderItemId: Int) {
        orderlineModifierDao.deleteByOrderItemId(orderItemId)
    }
}
