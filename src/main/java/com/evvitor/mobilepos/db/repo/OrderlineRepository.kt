/*
 * Builds, prices and saves the lines of a point-of-sale order, and passes reads, deletes and
 * print-status updates through to the order-line DAO. A line is made by addOrderItem or addCoupon.
 * createNew gives it a random guid, then pricing runs through the customer-group, location, tier,
 * price-rule and card price-bump steps. Totals then computes the line's totals and the DAO inserts
 * it. After a quantity change, applyQtyChange reruns the tier, rule and bump steps starting from
 * the stored product_price. One shared instance comes from getInstance, which must run before
 * getExisting. That instance also caches the current line through a forever observer on the DAO's
 * current-line LiveData.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.OrderlineDao
import com.evvitor.mobilepos.db.entity.Coupon
import com.evvitor.mobilepos.db.entity.Customergroup
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.entity.Orderline
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.OrderlineModifier
import com.evvitor.mobilepos.db.entity.Orderpayment
import com.evvitor.mobilepos.db.entity.Product
import com.evvitor.mobilepos.db.entity.Tax

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class OrderlineRepository(context: Context) : EntityRepositoryInterface<Orderline> {
    private val OrderlineDao: OrderlineDao
    private val productRepo: ProductRepository
    private val orderRepo: OrderRepository
    private val allOrderline: LiveData<List<Orderline>>
    /**
     * Holds the first element of the latest current-line emission. It is null until the observer
     * has fired once, and null again whenever the DAO emits an empty list.
     */
    private var currentOrderLine: OrderlineAndModifiers? = null;
    private lateinit var currentOrderLineObservable: LiveData<List<OrderlineAndModifiers>>

    /**
     * Keeps only element 0 of each emission, so any further lines flagged as current are ignored
     * by getCurrentLineCache.
     */
    private val currentOrderlineObserver = Observer<List<OrderlineAndModifiers>> { orderline ->
        currentOrderLine = if (orderline!!.isNotEmpty()) orderline[0] else null
    }

    init {
        // Init DB
        val db = PosDatabase.getInstance(context.applicationContext)!!
        OrderlineDao = db.orderlineDao()
        allOrderline = OrderlineDao.getAll()
        productRepo = ProductRepository.getInstance(context.applicationContext)!!
        orderRepo = OrderRepository.getInstance(context.applicationContext)!!
    }

    companion object {
        private var instance: OrderlineRepository? = null

        /**
         * Lazily creates the shared instance, with no locking around the null check. Observer
         * registration is posted to Dispatchers.Main because LiveData.observeForever must be
         * called on the main thread. Until that coroutine runs and the LiveData emits,
         * getCurrentLineCache returns null.
         */
        fun getInstance(context: Context): OrderlineRepository? {
            if (instance == null) {
                instance = OrderlineRepository(context)

                GlobalScope.launch(Dispatchers.Main) {
                    instance!!.observeCurrentOrderLine()
                }

            }
            return instance;
        }

        val existing: OrderlineRepository @JvmName("existingOrderlineRepository") get() = getExisting()
        /**
         * Throws NullPointerException if getInstance has not created the instance yet.
         */
        fun getExisting(): OrderlineRepository {
            return instance!!;
        }
    }

    fun getOrderlinesAndModifiers(orderId: Int):List<OrderlineAndModifiers> {
        return OrderlineDao.getOrderItemsWithModifiers(orderId)
    }

    fun getOrderItemsObservable(order: Order):LiveData<List<Orderline>> {
        return OrderlineDao.getOrderItemsObservable(order.id)
    }

    fun getOrderItems(order: Order):List<Orderline> {
        return OrderlineDao.getOrderItems(order.id)
    }

    fun getByParentID(orderID: Int, parentId: Int): List<Orderline> {
        return OrderlineDao.getByParentID(orderID, parentId);
    }

    val currentOrderAndItemsObservable: LiveData<List<OrderAndItems>> @JvmName("currentOrderAndItemsLive") get() = getCurrentOrderAndItemsObservable()
    fun getCurrentOrderAndItemsObservable(): LiveData<List<OrderAndItems>> {
        return orderRepo.getCurrentOrderAndItemsObservable()
    }

     /**
      * Registers with no lifecycle owner, so the observer stays attached to this LiveData for as
      * long as it is not removed.
      */
     fun observeCurrentOrderLine(){
         currentOrderLineObservable  = OrderlineDao.getCurrentLineObservable()
         currentOrderLineObservable.observeForever(currentOrderlineObserver)
     }

    fun getCurrentOrderAndItems(): List<OrderAndItems> {
        return orderRepo.getCurrentOrderAndItems()
    }

    override fun delete(orderline: Orderline) {
        OrderlineDao.delete(orderline)
    }

    @Override
    override fun deleteById(entityId: Int) {
        OrderlineDao.deleteById(entityId)
    }

    fun deleteByOrderId(orderId: Int) {
        OrderlineDao.deleteByOrderId(orderId)
    }

    /**
     * Sets printer_ids from the product's category, then lets the product's own kitchen_printer
     * value override it. Category ids are parsed to Int and joined again, so "3,5" is stored as
     * "3,5". A category value with spaces or non-numbers makes toInt throw. A product with no
     * category, or with an empty category printer list, leaves printer_ids as it was unless
     * kitchen_printer is set.
     */
    fun assignPrinterIds(orderline: Orderline, product: Product) {
        if (product.category_id != null) {
            val category =
                CategoryRepository.getExisting().getById(product.category_id!!).firstOrNull()
            if (category != null) {
                if (category.printer_ids.isNotEmpty()) {
                    orderline.printer_ids = category.printer_ids.split(",")
                        .map { it.toInt() }
                        .joinToString(",");
                }
            }
        }

        // If product specific printer is set override
        if (product.getAdditional("kitchen_printer").isNotEmpty()) {
            orderline.printer_ids = product.getAdditional("kitchen_printer");
        }
    }

    /**
     * Only changes price when the product has tier prices. In that case findTier picks a tier for
     * line.qty; if it finds none, productPrice is used as the fallback. Example: tiers exist, but
     * qty 2 matches none and productPrice is 9.5, so price becomes 9.5. With no tiers at all,
     * price is left untouched.
     */
    fun applyTiers(line: Orderline, productId: Int, productPrice: Double?) {
        val tierRepo = TierpriceRepository.getExisting()
        val tiers = tierRepo.getByProductId(productId);
        if (tiers.isNotEmpty()) {
            val tier = tierRepo.findTier(line.qty, tiers);
            if (tier != null) {
                line.price = tier.price;
            } else if (productPrice != null) {
                line.price = productPrice;
            }
        }
    }

    /**
     * Uses the same rule as applyTiers: a tier price for line.qty when one matches, productPrice
     * as the fallback, and no change when the product has no tiers.
     */
    fun recalcTiers(line: Orderline, productId: Int, productPrice: Double?) {
        val tierRepo = TierpriceRepository.getExisting();
        val tiers = tierRepo.getByProductId(productId);
        if (tiers.isNotEmpty()) {
            val tier = tierRepo.findTier(line.qty, tiers);
            if (tier != null) {
                line.price = tier.price;
            } else if (productPrice != null) {
                line.price = productPrice;
            }
        }
    }

    /**
     * Returns null unless the group uses cost-based or group-based wholesale pricing; a null
     * return makes callers fall back to the location price. Cost-based example: margin 20 and cost
     * 10.0 give (20/100 + 1) * 10.0 = 12.0. A missing margin or cost counts as 0.0. Group-based
     * reads the product's "group_<id>" additional value and yields null if that value is not a
     * number.
     */
    fun getCustomerPrice(product: Product, customerGroup: Customergroup? = null): Double? {
        var custom_price: Double? = null;
         if (customerGroup?.wholesale_pricing == "cost_based"){
             custom_price = (((customerGroup?.wholesale_margin ?: 0.0) / 100) + 1) * (product.cost ?: 0.0)
         }else if (customerGroup?.wholesale_pricing == "group_based") {
             custom_price = product.getAdditional("group_" + customerGroup!!.id).toDoubleOrNull();
         }

        return custom_price;
    }

    /**
     * With the location_pricing setting set to "true", reads the product's "price_<location id>"
     * additional value. For location 3 the key is "price_3"; with no current location the key
     * becomes "price_null". A missing or non-numeric value falls back to product.price.
     */
    fun getLocationPrice(product: Product): Double {
        val locationPricing = SettingRepository.getExisting().getSetting("location_pricing") == "true"
        var price: Double
        if (locationPricing) {
            val currentLocation = LocationRepository.getExisting().currentLocation
            price =
                product.getAdditional("price_" + currentLocation?.id).toDoubleOrNull()
                    ?: product.price
        } else {
            price = product.price
        }
        return price
    }

    fun getLocationCost(product: Product): Double {

        val locationPricing = SettingRepository.getExisting().getSetting("location_pricing") == "true"
        var cost: Double
        if (locationPricing) {
            val currentLocation = LocationRepository.getExisting().currentLocation
            // Falls back from the location-specific cost, to product.cost, to 0.0, so the result
            // is never null.
            cost = product.getAdditional("cost_" + currentLocation?.id).toDoubleOrNull() ?: product.cost ?: 0.0
        } else {
            cost = product.cost ?: 0.0
        }
        return cost
    }

    /**
     * Child lines (parent_id set), such as surcharge lines, return at once and keep the price
     * addOrderItem gave them.
     */
    fun applyProductPrice( order: Order, orderline: Orderline, product: Product, customerGroup: Customergroup? = null ) {

        if (orderline.parent_id != null)
            return;

        // product_price records the base price before tiers, rules and the bump. applyQtyChange
        // starts again from this value when it has no custom price.
        var price = getCustomerPrice(product, customerGroup) ?: getLocationPrice(product);
        orderline.product_price = price;

        // Apply tiers
        applyTiers(orderline, product.id, price);


        // Check for rules
        val pricerepo = PriceruleRepository.getExisting();
        val applyRule = pricerepo.getMatchingRule(
            product.id,
            product.category_id,
            product.vendor_id,
            product.parent_product_id,
            order
        )
        // Cleared first, so a rule that matched before but no longer matches does not leave a
        // stale id or discount on the line.
        orderline.pricerule_id = null;
        orderline.pricerule_discount = 0.0;
        if (applyRule != null) {
            // The discount is measured from the price after tiers. Example: price 10.0 and a rule
            // result of 8.0 store pricerule_discount 2.0.
            val origPrice = orderline.price
            val priceForRule = orderline.custom_price ?: orderline.price
            price = pricerepo.getRuleProductPrice(priceForRule, applyRule)
            // A rule that would push the price below zero is clamped, so the price is never
            // negative and the discount cannot exceed the starting price.
            if(price < 0.0)
                price = 0.0
            orderline.price = price
            orderline.pricerule_id = applyRule.id;
            orderline.pricerule_discount = origPrice - orderline.price;
        }

        // A price bump applies only when the cached "cc" payment method has price_bump set to
        // "true" and a numeric price_bump_percentage.
        val ccmethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc");
        if (ccmethod?.getParam("price_bump") == "true") {
            var bumpPercent = ccmethod.getParam("price_bump_percentage")?.toDoubleOrNull()


            val bumpPriceExcl = ccmethod.getParam("price_bump_exclude")?:""
            // The excluded list holds comma-separated category ids. A product with no category is
            // compared as "0", so listing "0" excludes uncategorised products.
            if (bumpPriceExcl.length > 0) {
                val bumpPriceExcludeCategoryIds = bumpPriceExcl.split(",")
                if (bumpPriceExcludeCategoryIds.contains(
                        (product.category_id ?: 0).toString()
                    )
                ) {
                    bumpPercent = null
                }
            }

            // Example: price 10.0 with a bump of 3.5 gives 10.0 + 0.035 * 10.0 = 10.35, and
            // pay_fee_percentage is set to 3.5.
            if (bumpPercent != null) {
                val origPrice = orderline.price
                orderline.price = origPrice + (bumpPercent / 100) * origPrice
                orderline.pay_fee_percentage = bumpPercent
            }

        }
    }


    fun applyQtyChange( order: Order, orderline : Orderline) {
        if (orderline.parent_id != null)
            return;

        // Requires product_price to be set, for example by applyProductPrice; otherwise the !!
        // throws. A custom price takes precedence over it.
        var price = orderline.custom_price ?: orderline.product_price!!

        orderline.price = price;

        // Apply tiers
        applyTiers(orderline, orderline.product_id, price);

        // Check for rules
        val pricerepo = PriceruleRepository.getExisting();
        val applyRule = pricerepo.getMatchingRule(
            orderline.product_id,
            orderline.category_id,
            orderline.vendor_id,
            orderline.parent_product_id,
            order,
        )
        orderline.pricerule_id = null;
        orderline.pricerule_discount = 0.0;
        if (applyRule != null) {
            val priceForRule = orderline.custom_price ?: orderline.price
            price = pricerepo.getRuleProductPrice(priceForRule, applyRule)
            if (price < 0.0)
                price = 0.0
            orderline.price = price
            orderline.pricerule_id = applyRule.id;
            // Here the discount is measured from priceForRule, which is the custom price when one
            // is set.
            orderline.pricerule_discount = priceForRule - orderline.price;
        }

        val ccmethod = PaymentMethodRepository.getExisting().getMethodFromCache("cc");
        if (ccmethod?.getParam("price_bump") == "true") {
            var bumpPercent = ccmethod.getParam("price_bump_percentage")?.toDoubleOrNull()


            val bumpPriceExcl = ccmethod.getParam("price_bump_exclude")?:""
            if (bumpPriceExcl.length > 0) {
                val bumpPriceExcludeCategoryIds = bumpPriceExcl.split(",")
                if (bumpPriceExcludeCategoryIds.contains((orderline.category_id ?: 0).toString())) {
                    bumpPercent = null
                }
            }

            if (bumpPercent != null) {
                val origPrice = orderline.price
                orderline.price = origPrice + (bumpPercent / 100) * origPrice
                // Stores the bump as an amount in pay_fee, not as a percentage. Example: 10.0 at
                // 3.5 gives pay_fee 0.35 and price 10.35.
                orderline.pay_fee = origPrice * (bumpPercent / 100)
            }
        }
    }

    /**
     * Builds one line from a product, inserts it and returns the new row id. When the surcharge
     * settings match the product's category, it then adds a surcharge child line through a
     * recursive call.
     */
    fun addOrderItem(
        product: Product,
        order: Order,
        qty: Double = 1.0,
        customPrice: Double? = null,
        customName: String = "",
        parentId: Int? = null,
        gcNo: String? = null,
        invoiceId: Int? = null,
    ) : Long {

        val orderItem = createNew();
        // Throws if the product has no tax class.
        val tax: Tax = productRepo.getTaxClass(product)!!

        LogRepository.getExisting().addLog(
            "add_order_item",
            "order",
            order.id,
            "Product ID: " + product.id + "," +
                    "qty: " + qty +", " +
                    "customPrice: " + customPrice +", " +
                    "customName: " + customName +", " +
                    "parentId: " + parentId +", " +
                    "gcNo: " + gcNo

        )


        with(orderItem) {
            order_id = order.id;
            product_id = product.id;
            name =
                if (customName.isNotEmpty()) customName else product.name;

            // The group is looked up only in the cached list. A null or non-positive
            // customer_group, or one missing from the cache, means no group pricing.
            val customerGroup: Customergroup? = if (order.customer_group ?: 0 > 0) CustomergroupRepository.getExisting().getCache()?.firstOrNull { it.id == order.customer_group } else null;

            // Initial price order: explicit customPrice, then group price, then location price.
            // applyProductPrice may then overwrite it with tier, rule and bump results.
            price =  customPrice ?: getCustomerPrice(product, customerGroup) ?: getLocationPrice(product);
            custom_price = customPrice;
            cost = getLocationCost(product);
            this.qty = qty;
            // parent_id is set before applyProductPrice runs, so a child line skips that repricing
            // and keeps this price.
            if (parentId != null)
                this.parent_id = parentId;
            if(product.parent_product_id ?: 0 > 0)
                this.parent_product_id = product.parent_product_id;


            applyProductPrice(order, this, product, customerGroup)

            // Tax
            tax_class_type = tax.type
            tax_percentage = tax.percentage
            tax_class_id = tax.id
            tax_params = tax.params

            enable_custom_price = product.enable_custom_price;

            if(product.getAdditional("kitchen_name").isNotEmpty())
                this.setAdditional("kitchen_name", product.getAdditional("kitchen_name"))

            if(product.getAdditional("disable_discount").isNotEmpty())
                this.setAdditional("disable_discount", product.getAdditional("disable_discount"))

            // apply product ebt setting
            if (product.getAdditional("is_ebt") == "true")
                this.setAdditional("is_ebt", "true")

            // Apply Gift Card No if available
            if(gcNo != null) {
                gcno = gcNo;
            }

            category_id = product.category_id ?: 0;
            vendor_id = product.vendor_id;

            // Assign printers
            if (SettingRepository.getExisting()
                    .getSetting("allow_items_print") == "true" ||
                SettingRepository.getExisting().getSetting("printitems_on_charge") == "true"
            ) {
                assignPrinterIds(this, product)
            }

            sku = product.sku

            // warehouse deduct
            val location = LocationRepository.getExisting().currentLocation!!;
            val nostock = SettingRepository.getExisting().getSetting("allow_stock") != "true";
            val warehouse_id = if (location.warehouse_id == 0 || nostock) null else location.warehouse_id
            this.warehouse_id = warehouse_id;

            if(invoiceId != null)
                this.invoice_id = invoiceId;

            // Totals are computed before insert so that the stored row already carries them.
            val totals = Totals();
            totals.itemCalcTotals(order, this);


        }
        // The returned row id becomes the parent_id of any surcharge line added below.
        val currentItemId: Long = insert(orderItem)

        /**
         * Check if we should apply surcharge
         */
        val surCharge = SettingRepository.getExisting().getSetting("charge_product_id");
        // Example: charge_category_id "4,7" and a product in category 7 add the charge product as
        // a child line. Its quantity is container_number_of_items when that is set, otherwise the
        // main line's qty.
        if (!surCharge.isNullOrEmpty()) {
            val surChargeProductId = SettingRepository.getExisting().getSetting("charge_product_id")!!;
            val surChargeCategoryId = SettingRepository.getExisting().getSetting("charge_category_id");

            if (!surChargeCategoryId.isNullOrEmpty()) {
                val eligibleCategoryFromSettings = SettingRepository.getExisting().getSetting("charge_category_id")!!.split(",")
                val productCategoryId = product.category_id.toString();
                if (eligibleCategoryFromSettings.contains(productCategoryId)) {
                   val chargeProduct = ProductRepository.getExisting().getById(surChargeProductId.toInt())!!

                   // surcharge_price_override replaces chargeProduct.price on this loaded
                   // instance. getLocationPrice then uses that price unless a location-specific
                   // price applies.
                   val latestScanCharge = product.getAdditional("surcharge_price_override").toDoubleOrNull();
                   val chargeQty = product.getAdditional("container_number_of_items")

                   if(latestScanCharge != null)
                       chargeProduct.price = latestScanCharge;
                   if(chargeQty.isNotEmpty()) {
                       addOrderItem(chargeProduct, order, chargeQty.toDouble(), parentId = currentItemId.toInt())
                   } else {
                       addOrderItem(chargeProduct, order, qty, parentId = currentItemId.toInt())
                    }
                }
            }

        }

        return currentItemId

    }

    /**
     * Inserts a coupon as a zero-priced, zero-cost line with quantity 1 and product_id 0.
     * cartrule_id carries the coupon's price rule.
     */
    fun addCoupon(coupon: Coupon, order: Order): Long{

        val item = createNew();
        LogRepository.getExisting().addLog(
            "add_order_item",
            "order",
            order.id,
            "Coupon ID: " + coupon.id + ", "
        )

        with(item) {
            order_id = order.id;
            product_id = 0;
            name = "COUPON " + coupon.code

            // Pricing
            val customerGroup: Customergroup? = if (order.customer_group ?: 0 > 0) CustomergroupRepository.getExisting().getCache()?.firstOrNull { it.id == order.customer_group } else null;

            price = 0.0
            custom_price = null;
            cost = 0.0
            qty = 1.0;


            tax_class_type = 1;
            tax_percentage = 0.0;
            tax_class_id = 0;
            tax_params = "";

            enable_custom_price = false;
            category_id = 0;
            vendor_id = 0;

            cartrule_id = coupon.pricerule_id;
            // The parent_product_id field holds coupon.customer_id on coupon lines.
            parent_product_id = coupon.customer_id;

            sku = coupon.code

            val totals = Totals();
            totals.itemCalcTotals(order, this);

        }
        return insert(item)
    }

    /**
     * Recomputes the line's totals with its modifiers and any payments, then writes the line back.
     */
    fun calcItem(order: Order, item: Orderline, modifiers: List<OrderlineModifier>, payments : List<Orderpayment> = listOf()): Unit {
        val totals = Totals();
        totals.itemCalcTotals(order, item, modifiers, payments);
        update(item);
    }

    override fun createNew(): Orderline =
        Orderline().apply {
            guid = UUID.randomUUID().toString()
        }

    override fun insert(entity: Orderline): Long =
        OrderlineDao.insert(entity)

    fun insertWithAbort(entity: Orderline): Long =
        OrderlineDao.insertWithAbort(entity)


    override fun update(entity: Orderline): Int =
        OrderlineDao.update(entity)

    /**
     * first() throws NoSuchElementException when no row has this id. Only the fields present in
     * the JSON are changed by fromJSON on the loaded row.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val existing = OrderlineDao.load(id).first()
        existing.fromJSON(entity)
        return OrderlineDao.update(existing)
    }

    /**
     * Tries to insert first. When insert returns -1, it updates the existing row with the same id
     * instead. The result is the insert id, the updated row count, or -1 when the update touched
     * no rows.
     */
    override fun upsert(entity: JSONObject) : Long {

        val obj = createNew().fromJSON(entity);
        val insert = insert(obj)
        if (insert.toInt() == -1) {
            val update = updateFromJson(obj.id, entity)
            return if (update == 0) -1 else update.toLong()
        }
        return insert

    }

    @Override
    override fun deleteAll() {
        OrderlineDao.deleteAll()
    }

    override fun getAll(): LiveData<List<Orderline>> =
        allOrderline

    override fun markAsSynced(entityid: Int) {
        // Not yet implemented
    }

    override fun getPendingData(): List<Orderline> {
        // Not yet implemented
        return listOf<Orderline>();
    }

    /**
     * The reset runs before the set, so the given line ends up marked even if the reset clears
     * every line.
     */
    fun updateCurrentOrderline(orderline: Orderline): Unit {
        OrderlineDao.resetCurrentOrderline();
        OrderlineDao.setCurrentOrderline(orderline.id);
    }

    fun updateQty(lineId: Int, qty: Double): Unit {
        OrderlineDao.updateQty(lineId, qty);
    }

    fun resetCurrentOrderline(): Unit {
        OrderlineDao.resetCurrentOrderline();
    }

    fun getCurrentLine(): List<OrderlineAndModifiers> {
        return OrderlineDao.getCurrentLine();
    }

    /**
     * Reads the observer-fed field without querying the database, so the result may lag behind the
     * latest write.
     */
    fun getCurrentLineCache(): OrderlineAndModifiers? {
        return this.currentOrderLine;
    }


    /**
     * Returns a new DAO LiveData each call, separate from the one observed internally.
     */
    fun getCurrentLiveObservable(): LiveData<List<OrderlineAndModifiers>> {
        return OrderlineDao.getCurrentLineObservable()
    }

    fun clearLineReward(lineId: Int) {
        OrderlineDao.clearLineReward(lineId)
    }

    fun getById(id: Int): List<OrderlineAndModifiers> {
        return OrderlineDao.getById(id)
    }

    /**
     * Picks one of two DAO calls instead of passing the flag through.
     */
    fun setShouldPrint(lineId: Int, shouldPrint: Boolean) {
        if (shouldPrint) {
            OrderlineDao.setPrint(lineId)
        } else {
            OrderlineDao.setNotPrint(lineId)
        }
    }

    fun setPrinterIds(lineId: Int, printerIds: String) {
        OrderlineDao.setPrinterIds(lineId, printerIds)
    }
    fun setPrintResult(lineId: Int, printResult: String) {
        OrderlineDao.setPrintResult(lineId, printResult)
    }

    /**
     * Same update as setPrintResult, but matched by the line's guid instead of its id.
     */
    fun setPrintResultByGuid(lineGuid: String, printResult: String) {
        OrderlineDao.setPrintResult(lineGuid, printResult)
    }

    fun setPrintNote(lineId: Int, note: String) {
        OrderlineDao.setPrintNote(lineId, note);
    }

    fun getOrderLineByProductId(orderId: Int, productId: Int): List<OrderlineAndModifiers> {
        return OrderlineDao.getOrderLineByProductId( orderId, productId)
    }

    fun mergeOrderLines(mergeOrderId: Int, mergeOrderIds: List<Int>) {
        OrderlineDao.mergeOrderLines(mergeOrderId, mergeOrderIds)
    }

    fun updatePriceAndTotal(lineId: Int, price: Double, total: Double) {
        OrderlineDao.updatePriceAndTotal(lineId, price, total)
    }

    fun mergeOrderLine(mergeToOrderId: Int, orderLineId: Long) {
        OrderlineDao.mergeOrderLine(mergeToOrderId, orderLineId)
    }

}
