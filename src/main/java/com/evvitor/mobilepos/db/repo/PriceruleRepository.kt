/*
 * Keeps an in-memory copy of the price rule table and decides which rule applies to a product line
 * or cart, then computes the discounted price. getInstance builds the single instance and
 * registers a forever observer on the DAO's LiveData, and that observer refills allRules on each
 * emission. The matching methods read only that cached list, walk it in sort_order, and return the
 * first rule whose filters all pass. ID filters are comma-separated strings compared token by
 * token as text. getInstance must run before existing, getExisting or any method that dereferences
 * allRules with !!.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.PriceruleDao
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.Pricerule
import com.evvitor.mobilepos.db.entity.Product
import java.util.Calendar
import kotlin.math.ceil
import org.json.JSONObject

/**
 * Database writes go straight to the DAO, while the sync hooks markAsSynced and getPendingData do
 * nothing and report nothing pending.
 */
class PriceruleRepository(val context : Context) : EntityRepositoryInterface<Pricerule> {

    private val priceruleDao: PriceruleDao
    /**
     * Set by observePriceRules, which keeps a reference to the same LiveData the cache observer is
     * attached to.
     */
    private lateinit var allRulesObservable: LiveData<List<Pricerule>>

    init {
        // The application context is used, so the instance does not hold an Activity; the !!
        // throws if no database instance is returned.
        val database = PosDatabase.getInstance(context.applicationContext)!!
        priceruleDao = database.priceruleDao()
    }

    companion object {
        private var instance : PriceruleRepository? = null

        fun getInstance(context: Context): PriceruleRepository {
            if (instance == null) {
                instance = PriceruleRepository(context)
                // The observer is registered only when the instance is first created, so later
                // calls share one cache and one subscription.
                instance!!.observePriceRules()
            }
            return instance!!
        }

        val existing: PriceruleRepository @JvmName("existingPriceruleRepository") get() = getExisting()
        /**
         * Throws NullPointerException if getInstance has not been called yet.
         */
        fun getExisting(): PriceruleRepository {
            return instance!!
        }
    }

    private var allRules: List<Pricerule>? = null
    /**
     * Follows the table, so deleting every rule leaves an empty list. Until the first emission it
     * stays null.
     */
    private val rulesObserver = Observer<List<Pricerule>> { t ->
        allRules = t
    }

    /**
     * LiveData.observeForever must be called on the main thread; getInstance calls this, so the
     * first getInstance call has the same requirement.
     */
    fun observePriceRules() {
        allRulesObservable = getAll()
        allRulesObservable.observeForever(rulesObserver)
    }

    override fun createNew(): Pricerule {
        return Pricerule()
    }

    override fun insert(entity: Pricerule): Long {
        return priceruleDao.insert(entity)
    }

    override fun delete(entity: Pricerule) {
        priceruleDao.delete(entity)
    }

    override fun update(entity: Pricerule): Int {
        return priceruleDao.update(entity)
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Indexing [0] throws if no row has this id.
        val existing = priceruleDao.load(id)[0]
        existing.fromJSON(entity)
        return priceruleDao.update(existing)
    }

    /**
     * An insert result of -1 is treated as an existing row, which is then updated in place from
     * the JSON; if that update changes 0 rows, -1 is returned.
     */
    override fun upsert(entity: JSONObject): Long {
        val newEntity = createNew().fromJSON(entity)
        var result = this.insert(newEntity)
        if (result.toInt() == -1) {
            result = this.updateFromJson(newEntity.id, entity).toLong()
            if (result.toInt() == 0) {
                result = -1 //failed both to insert and replace
            }
        }
        return result
    }

    override fun deleteById(entityId: Int) {
        priceruleDao.deleteById(entityId)
    }

    override fun deleteAll() {
        priceruleDao.deleteAllPricerules()
    }

    val rulesCache: List<Pricerule> @JvmName("rulesCacheList") get() = getRulesCache()
    override fun getAll(): LiveData<List<Pricerule>> {
        return priceruleDao.getAllPricerules()
    }

    override fun markAsSynced(entityid: Int) {}

    override fun getPendingData(): List<Pricerule> {
        return emptyList()
    }

    /**
     * Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so the value compared against
     * dayofweek_filter runs 0 to 6.
     */
    fun dowWebCompat(day: Int) : Int {
        return day-1
    }

    fun getCartRules(): List<Pricerule> {
        // Throws if called before the observer's first emission, while allRules is still null.
        return allRules!!.filter { isCartRule(it) }.sortedBy { it.sort_order }
    }

    fun getLocationCartRules(locationId: Int): List<Pricerule> {
        // A rule with no locations applies everywhere; otherwise matching is by exact token, so
        // "2,15" matches location 15 but not 5.
        return allRules!!.filter{ isCartRule(it) && (it.location_ids.isNullOrEmpty() || it.location_ids.split(",").contains(locationId.toString())) }.sortedBy { it.sort_order }
    }

    fun checkCustomerCondition(rule: Pricerule, customerGroupID: Int?) : Boolean {
        // A null customerGroupID becomes the text "null", which matches only if that token is in
        // the list.
        return (rule.customergroup_ids.isEmpty() || rule.customergroup_ids.split(",").contains(customerGroupID.toString()))
    }

    /**
     * The weekday is always taken from the current time. For cart rules on a non-default screen
     * with a created_at value, the hour and minute come from the order's creation time instead.
     * The date range checks always use the current time.
     */
    fun checkTimeConditions(rule: Pricerule, order: Order) : Boolean {
        val cal = Calendar.getInstance()
        val day = dowWebCompat(cal.get(Calendar.DAY_OF_WEEK))
        if (rule.dayofweek_filter.isNotEmpty() && !rule.dayofweek_filter.split(",").contains(day.toString()))
            return false
        if (isCartRule(rule) && order.screen_name != OrderRepository.DEFAULT_SCREEN
            && !order.created_at.isNullOrEmpty())
                cal.setTimeInMillis(order.created_at!!.toLong())
        val currentHour = cal.get(Calendar.HOUR_OF_DAY).toString()
        if (rule.hour_filter.isNotEmpty() && !rule.hour_filter.split(",").contains(currentHour))
            return false
        val currentMinute = cal.get(Calendar.MINUTE)
        // start_minute only narrows the first hour listed. With hour_filter "17,18,19" and
        // start_minute "30", 17:20 fails but 18:10 passes.
        if (rule.start_minute.isNotEmpty() && rule.hour_filter.isNotEmpty() && currentHour == rule.hour_filter.split(",").first()) {
            if (currentMinute < (rule.start_minute.toIntOrNull() ?: 0))
                return false
        }
        // end_minute only narrows the last hour listed; with end_minute "15", 19:20 fails. An
        // unparsable value falls back to 60, which never cuts anything off.
        if (rule.end_minute.isNotEmpty() && rule.hour_filter.isNotEmpty() && currentHour == rule.hour_filter.split(",").last()) {
            if (currentMinute > (rule.end_minute.toIntOrNull() ?: 60))
                return false
        }
        // A time of 0 or less means the date is not set.
        if (rule.date_start.getTime() > 0 && rule.date_start.getTime() > System.currentTimeMillis())
            return false
        // Adding 86399999 ms keeps the rule valid until one millisecond short of 24 hours after
        // date_end.
        if (rule.date_end.getTime() > 0 && (rule.date_end.getTime()+86399999) < System.currentTimeMillis())
            return false

        return true
    }

    /**
     * Checks one rule without the exclude-group, cart-quantity and coupon checks that
     * getMatchingRule applies.
     */
    fun checkConditions(rule: Pricerule, productId: Int, categoryId: Int?, vendorId: Int?, order: Order) : Boolean {
        if (rule.customergroup_ids.isNotEmpty() && !rule.customergroup_ids.split(",").contains(order.customer_group.toString()))
            return false
        if (rule.category_ids.isNotEmpty() && !rule.category_ids.split(",").contains(categoryId.toString()))
            return false
        if (rule.product_ids.isNotEmpty() && !rule.product_ids.split(",").contains(productId.toString()))
            return false
        // With no current location, the id becomes the text "null", so any rule restricted by
        // location fails.
        if (!rule.location_ids.isNullOrEmpty() && !(rule.location_ids.split(",").contains(LocationRepository.getExisting().currentLocation?.id.toString())))
            return false
        if (rule.vendor_ids.isNotEmpty() && !rule.vendor_ids.split(",").contains(vendorId.toString()))
            return false

        if (!checkTimeConditions(rule, order))
            return false

        return true
    }

    /**
     * Only cart rules are considered when cartRules is true, and only non-cart rules otherwise.
     * The first rule in sort_order that passes every filter wins, so a rule with a lower
     * sort_order shadows later ones.
     */
    fun getMatchingRule(productId: Int, categoryId: Int?, vendorId: Int?, parentProductID: Int? = null, order: Order, cartRules: Boolean = false, cartQty: Double = 0.0): Pricerule? {
        if (allRules == null || allRules!!.isEmpty())
            return null

        val sortedRules = if(cartRules) allRules!!.filter { isCartRule(it) }.sortedBy { it.sort_order } else
            allRules!!.filter { !isCartRule(it) }.sortedBy { it.sort_order }

        for (rule in sortedRules) {
            if (rule.customergroup_ids.isNotEmpty() && !rule.customergroup_ids.split(",").contains(order.customer_group.toString()))
                continue
            if (rule.exclude_customergroup_ids.isNotEmpty() && rule.exclude_customergroup_ids.split(",").contains(order.customer_group.toString()))
                continue
            if (rule.category_ids.isNotEmpty() && !rule.category_ids.split(",").contains(categoryId.toString()))
                continue
            // Elvis binds tighter than >, so this reads (parentProductID ?: 0) > 0. A variant then
            // matches a rule that lists either the variant's own id or its parent's id.
            if (parentProductID ?: 0 > 0) {
                if (rule.product_ids.isNotEmpty() && !rule.product_ids.split(",").contains(productId.toString())
                    && !rule.product_ids.split(",").contains(parentProductID.toString()))
                    continue
            } else
                if (rule.product_ids.isNotEmpty() && !rule.product_ids.split(",").contains(productId.toString()))
                    continue
            Log.e("ACADIA", "parentProductID: "+parentProductID+", product IDs: "+rule.product_ids)

            if (!checkTimeConditions(rule, order))
                continue
            // check min and max cart qty for line item
            if(rule.min_cart_qty > 0 && Math.abs(cartQty) > 0 && Math.abs(cartQty) < rule.min_cart_qty)
                continue
            if(rule.max_cart_allowed > 0 && Math.abs(cartQty) > 0 && Math.abs(cartQty) > rule.max_cart_allowed)
                continue
            if (!rule.location_ids.isNullOrEmpty() && !(rule.location_ids.split(",").contains(LocationRepository.getExisting().currentLocation?.id.toString())))
                continue
            if (rule.vendor_ids.isNotEmpty() && !rule.vendor_ids.split(",").contains(vendorId.toString()))
                continue
            // Coupon rules are cart rules, so this only matters when cartRules is true; they are
            // never returned here.
            if (rule.action_type.startsWith("coupon_"))
                continue

            return rule
        }
        return null
    }

    /**
     * Unlike getMatchingRule, the list is taken in stored order, not sort_order. Any rule with a
     * customer-group, weekday or hour filter is skipped entirely, so only unconditional rules are
     * returned.
     */
    fun getMatchingPriceRule(productId: Int, categoryId: Int?, vendorId: Int?) : Pricerule? {
        if (allRules == null || allRules!!.isEmpty())
            return null

        val sortedRules = allRules!!.filter { !isCartRule(it) }

        for (rule in sortedRules) {
            if (rule.category_ids.isNotEmpty() && !rule.category_ids.split(",").contains(categoryId.toString()))
                continue
            if (rule.product_ids.isNotEmpty() && !rule.product_ids.split(",").contains(productId.toString()))
                continue
            if (rule.customergroup_ids.isNotEmpty())
                continue
            if (rule.dayofweek_filter.isNotEmpty())
                continue
            if (rule.hour_filter.isNotEmpty())
                continue
            if (!rule.location_ids.isNullOrEmpty() && !(rule.location_ids.split(",").contains(LocationRepository.getExisting().currentLocation?.id.toString())))
                continue
            if (rule.vendor_ids.isNotEmpty() && !rule.vendor_ids.split(",").contains(vendorId.toString()))
                continue
            if (rule.date_end.getTime() > 0 && (rule.date_end.getTime()+86399999) < System.currentTimeMillis())
                continue

            return rule
        }
        return null
    }

    /**
     * Action types not listed here leave the price unchanged. With amount 10 and price 4.00,
     * "percentage" gives 3.60. "percentage_round_quarter_up" gives 3.60 × 4 = 14.4, which ceil
     * rounds to 15, so 3.75. "percentage_round_quarter_nearest" uses rint, which gives 14, so
     * 3.50; rint rounds halves to even, so 14.5 also gives 14.
     */
    fun priceruleAction(rule: Pricerule, price: Double) : Double {
        var newPrice = price
        when (rule.action_type) {
            "percentage" -> {
                newPrice -= rule.amount / 100 * price
            }
            "percentage_round_quarter_up" -> {
                val priceDiscounted  = newPrice - (rule.amount / 100 * newPrice)
                val value = priceDiscounted * 4
                newPrice = ceil(value) / 4
            }
            "percentage_round_quarter_nearest" -> {
                val priceDiscounted  = newPrice - (rule.amount / 100 * newPrice)
                val value = priceDiscounted * 4
                newPrice = Math.rint(value) / 4
            }
            "to_fixed" -> newPrice = rule.amount
            "fixed" -> newPrice -= rule.amount
        }
        return newPrice
    }

    /**
     * Twelve action types count as cart rules. Every matching method uses this split to keep
     * product rules and cart rules apart.
     */
    fun isCartRule(rule: Pricerule) : Boolean {
        return when (rule.action_type) {
            "cart_fixed", "cart_line_fixed", "cart_line_percentage", "buy_x_get_y", "coupon_by_percentage",
            "coupon_by_fixed", "allcart_buy_x_get_fixed", "allcart_buy_x_set_price", "allcart_buy_x_get_percentage_cheapest",
            "allcart_percentage", "allcart_fixed", "allcart_buy_subtotal_set_price" -> true
            else -> false
        }
    }

    /**
     * The same list without the allcart_* types.
     */
    fun isCartRuleExclAllcart(rule: Pricerule) : Boolean {
        return when (rule.action_type) {
            "cart_fixed", "cart_line_fixed", "cart_line_percentage", "buy_x_get_y", "coupon_by_percentage",
            "coupon_by_fixed" -> true
            else -> false
        }
    }

    fun getRuleProductPrice(productPrice: Double, rule: Pricerule) : Double
    {
        return priceruleAction(rule, productPrice)
    }

    fun getRuleModifierPrice(product: Product, modifier: Modifier, rule: Pricerule) : Double
    {
        // Fixed and to_fixed rules leave modifier prices untouched, while percentage-type rules
        // discount them like the product price.
        if(rule.action_type == "to_fixed" || rule.action_type == "fixed")
            return modifier.price
        return priceruleAction(rule, modifier.price)
    }

    fun hasRules(): Boolean {
        // Returns false until the first emission fills the cache.
        return allRules.orEmpty().isNotEmpty()
    }

    fun hasRulesWithCustomerFilter(): Boolean {
        return allRules.orEmpty().filter{ it.customergroup_ids.isNotEmpty() || it.exclude_customergroup_ids.isNotEmpty() }.isNotEmpty()
    }

    fun hasCartRules(): Boolean {
        return allRules.orEmpty().filter{ isCartRule(it) }.isNotEmpty()
    }

    fun hasCartRules(ruleIds: List<Int>): Boolean {
        // Rules are matched by id, and an id with no loaded rule is ignored.
        return allRules.orEmpty().filter{ it.id in ruleIds && isCartRule(it) }.isNotEmpty()
    }

    fun getRulesCache(): List<Pricerule> {
        // Returns an empty list, not null, before the first emission; the rulesCache property
        // reads through this method.
        return allRules ?: emptyList()
    }
}
