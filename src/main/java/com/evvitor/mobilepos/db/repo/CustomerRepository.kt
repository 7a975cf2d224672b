/*
 * Wraps the customer DAO behind the shared entity-repository interface and adds customer lookups,
 * plus re-pricing of an open order when its customer changes. One instance is built through
 * getInstance with a Context, and getExisting later returns it, so getInstance must run first.
 * updateCustomer takes the singletons of other repositories and attaches the customer to the
 * order. It then reprices each cart line from wholesale group pricing and customer-filtered price
 * rules, recalculates the order totals, and on an IO coroutine sends the order header to every
 * kitchen display device.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.CustomerDao
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Customergroup
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers

import java.text.ParseException
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class CustomerRepository(val context: Context) :
    EntityRepositoryInterface<Customer> {

    private var customerDao: CustomerDao

    init {
        // The database handle is force-unwrapped, so a null database throws here during
        // construction.
        val db = PosDatabase.getInstance(context.applicationContext)!!
        customerDao = db.customerDao()
    }

    override fun createNew(): Customer {
        return Customer()
    }

    override fun insert(entity: Customer): Long {
        return customerDao.insert(entity)
    }

    override fun delete(entity: Customer) {
        return customerDao.delete(entity)
    }

    override fun update(entity: Customer): Int {
        return customerDao.update(entity)
    }

    fun updateEmailByGuid(guid: String, email:String) {
        customerDao.updateEmailByGuid(guid, email)
    }

    @Throws(ParseException::class, JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // load returns a list, and the code takes index 0, so an id with no row throws instead of
        // returning 0.
        val d = customerDao.load(id)
        d[0].fromJSON(entity)
        return customerDao.update(d[0])
    }

    @Throws(ParseException::class, JSONException::class)
    override fun upsert(entity: JSONObject): Long {
        val r = createNew().fromJSON(entity)
        // The code treats an insert result of -1 as a conflict and falls back to updating the row
        // with the parsed id. For example, an existing id 5 gives -1 from insert, then the update
        // returns 1, so the result is 1; an update that touches zero rows is reported as -1.
        var afectedrows = insert(r)
        if (afectedrows.toInt() == -1) {
            afectedrows = updateFromJson(r.id, entity).toLong()
            if (afectedrows.toInt() == 0) {
                afectedrows = -1
            }
        }
        return afectedrows
    }

    override fun deleteById(entityId: Int) {
        return customerDao.deleteById(entityId)
    }

    override fun deleteAll() {
        customerDao.deleteAllCustomers()
    }

    override fun getAll(): LiveData<List<Customer>> {
        return customerDao.getAllCustomers()
    }

    override fun getPendingData(): List<Customer> {
        return customerDao.getPendingCustomers()
    }

    override fun markAsSynced(entityId: Int) {
        customerDao.markAsSynced(entityId)
    }

    fun search(query: String): List<Customer>? {
        return customerDao.search(query)
    }

    fun getByEmail(email: String): Customer? {
        return customerDao.getByEmail(email).firstOrNull()
    }

    fun getByPhone(phone: String): Customer? {
        // Match the number as stored with or without a country-code prefix
        val checkPhones = listOf(
                phone,
                "1$phone",
                "+1$phone",
                "+$phone",
                phone.removePrefix("1"))
        return customerDao.getByPhones(checkPhones).firstOrNull()
    }

    /**
     * For a customer known to have this phone number; throws when none matches.
     */
    fun loadByPhone(phone: String): Customer = getByPhone(phone)!!

    fun getByNameAndBirthdate(name: String, bd: Date): Customer? {
        return customerDao.getByNameAndBirthdate(name, bd).firstOrNull()
    }

    fun allWithLimit(limit: Int): List<Customer>? {
        return customerDao.allWithLimit(limit)
    }

    fun getByGuid(guid: String): Customer? {
        return customerDao.getByGuid(guid)
    }

    fun load(id: Int): Customer? {
        return customerDao.load(id).firstOrNull()
    }

    fun getByMemebershipCardNo(cardNo: String): Customer? {
        return customerDao.getByMembershipNo(cardNo)
    }

    fun updateMembershipCard(cardNo: String, customerGuid: String) {
        customerDao.updateCardNo(customerGuid, cardNo)
    }

    fun updateCustomer(order: Order, customer: Customer, cartItems: List<OrderlineAndModifiers>) {
        val or = OrderRepository.getExisting()
        val orr = OrderlineRepository.getExisting()
        val sr = SettingRepository.getExisting()
        or.updateOrderCustomer(order, customer)
        val cgr = CustomergroupRepository.getExisting()
        var customerGroup: Customergroup? = null
        val customerGroupId = customer.customer_group
        // Elvis binds tighter than the comparison, so a null group id counts as 0 and skips the
        // lookup. The group comes only from the cached list and stays null if the cache is null or
        // has no match.
        if (customerGroupId ?: 0 > 0) {
            customerGroup = cgr.cache?.firstOrNull { it.id == customerGroupId }
        }
        val prr = PriceruleRepository.getExisting()
        for (item in cartItems) {
            val cartItem = item.item!!
            if (cgr.hasWholesalePricing()) {
                // Only top-level lines, with parent_id null or 0, get a new price; child lines
                // keep theirs.
                if ((cartItem.parent_id?:0) == 0) {
                    val prod = ProductRepository.getExisting().getById(cartItem.product_id)!!
                    // When the group has no customer price, the line falls back to the product's
                    // base price.
                    cartItem.price = orr.getCustomerPrice(prod, customerGroup) ?: prod.price
                }
            }
            // Lines with a custom price enabled skip rule pricing entirely, including modifier
            // repricing.
            if (prr.hasRules() && prr.hasRulesWithCustomerFilter() && cartItem.enable_custom_price != true) {
                val rule = PriceruleRepository.getExisting()
                    .getMatchingRule(cartItem.product_id, cartItem.category_id, cartItem.vendor_id, cartItem.parent_product_id, order)
                val prod = ProductRepository.getExisting().getById(cartItem.product_id)
                // The setting holds a product id as text; a value that is not numeric becomes
                // null, so no product matches it.
                val chargeProductId = sr.getSetting("charge_product_id")
                // The surcharge product keeps its own price
                if (chargeProductId.isNullOrEmpty() || prod!!.id != chargeProductId.toIntOrNull()) {
                    if ((cartItem.parent_id ?: 0) == 0) {
                        cartItem.price = orr.getCustomerPrice(prod!!, customerGroup) ?: orr.getLocationPrice(prod)
                    }
                }
                // The product is force-unwrapped here, so a cart line whose product no longer
                // exists throws.
                orr.applyProductPrice(order, cartItem, prod!!, customerGroup)
                if (!item.modifierList.isNullOrEmpty()) {
                    val mr = ModifierRepository.getExisting()
                    for (modifier in item.modifierList!!) {
                        // Each modifier is reset to its stored base price, replaced by the rule
                        // price when a rule matched, then persisted.
                        val pm = mr.getById(modifier.modifier_id).first()
                        modifier.price = pm.price
                        if (rule != null) {
                            val newPrice = prr.getRuleModifierPrice(prod, pm, rule)
                            modifier.price = newPrice
                        }
                        OrderlineModifierRepository.getExisting().updatePrice(modifier.id, modifier.price)
                    }
                }
            }
            // Runs for every line, whichever branches ran above, so each line's amounts reflect
            // the prices just set.
            orr.calcItem(order, item.item!!, item.modifierList!!)
        }
        // Totals are recomputed once, after all lines have been updated.
        or.recalcCurrentTotals()
        val dr = DeviceRepository.getExisting()
        if (dr.allKds().isNotEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                // The devices get only the order header, with empty item and payment lists.
                val tempOrder = OrderFullData()
                tempOrder.order = order
                tempOrder.itemList = emptyList()
                tempOrder.paymentList = emptyList()
                for (device in dr.allKds()) {
                    DeviceManager.getInstance().updateKdsCustomer(device, tempOrder)
                }
            }
        }
    }

    companion object {
        private var instance: CustomerRepository? = null

        /**
         * Later calls return the first instance and ignore the context passed in.
         */
        fun getInstance(context: Context) : CustomerRepository {
            if (instance == null) {
                instance = CustomerRepository(context)
            }
            return instance!!
        }

        /**
         * JvmName renames the property getter, which would otherwise clash on the JVM with the
         * getExisting function.
         */
        val existing: CustomerRepository @JvmName("existingCustomerRepository") get() = getExisting()
        fun getExisting(): CustomerRepository {
            return instance!!
        }
    }
}
