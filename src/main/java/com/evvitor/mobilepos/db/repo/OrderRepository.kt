/*
 * Keeps the register's orders in the database, and keeps one of them in memory as the current
 * order the cart works on: the order flagged selected. getCurrentOrder falls back from the kept
 * order to the default screen's open order, and then to a newly inserted order. insert, update,
 * the deletes and the status, type, employee and location writes also bring the kept copy in step.
 * Totals are recomputed through Totals and stored, and for the current order the customer-facing
 * display is refreshed. Modifier and bundle choices gather in in-memory maps until
 * addProductWithModifiers, replaceModifiers or addBundleProduct turn them into order lines and
 * clear them.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.cart.Totals
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.OrderDao
import com.evvitor.mobilepos.db.entity.Customer
import com.evvitor.mobilepos.db.entity.Employee
import com.evvitor.mobilepos.db.entity.Modifier
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderAndItems
import com.evvitor.mobilepos.db.entity.OrderAndPayments
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.entity.OrderlineAndModifiers
import com.evvitor.mobilepos.db.entity.Product

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Open orders (one per screen) and the order the cart works on: the one flagged selected, also
 * kept in memory so that reads from the main thread need no query. Also holds the modifier and
 * bundle choices made on the modifier and bundle screens until they are written as order lines.
 */
class OrderRepository(val context: Context) : EntityRepositoryInterface<Order> {
    /**
     * The database is opened with the application context, so the singleton holds no activity; the
     * !! throws if no database instance is returned.
     */
    private val orderDao: OrderDao = PosDatabase.getInstance(context.applicationContext)!!.orderDao()
    /**
     * May be the same object that callers hold, so changes they make to it directly show up here
     * too.
     */
    private var currentOrderCache: Order? = null
    // Set once the selected order was read, so that "no order open" is kept as well.
    private var currentOrderLoaded = false

    // Card transactions lock the order being charged for LOCK_MILLIS.
    private var lockedOrderId: Int? = null
    /**
     * Time of the last lockOrder in milliseconds; it only matters while lockedOrderId is set.
     */
    private var lockTime = 0L

    // productId -> modifierId -> line name
    private val markedModifiers = HashMap<Int, LinkedHashMap<Int, String>>()
    // bundleProductId -> selectionId -> productId -> qty
    private val bundleSelections = HashMap<Int, HashMap<Int, LinkedHashMap<Int, Double>>>()
    // selectionId -> productId -> modifierId -> line name
    private val bundleChildModifiers = HashMap<Int, HashMap<Int, LinkedHashMap<Int, String>>>()

    /**
     * Order type given to each new order by assignOrderType and restored by resetEbtTax; this
     * class keeps it only in memory and never stores it.
     */
    var savedOrderType: String? = null

    /**
     * Reading this property can insert a new order, since it goes through getCurrentOrder.
     */
    var currentOrder: Order
        get() = getCurrentOrder()
        set(value) = setCurrentOrder(value)
    val currentOrderOpt: Order? get() = getCurrentOrderOpt()
    val currentOrderAndItems: List<OrderAndItems> @JvmName("currentOrderAndItemsList") get() = getCurrentOrderAndItems()
    val orders: List<Order> get() = orderDao.getAll()

    /**
     * Emits the first order in the full list whose selected flag is set, or null when none is.
     */
    val currentOrderFullDataObservable: LiveData<OrderFullData> =
        Transformations.map(orderDao.getAllFullObservable()) { list -> list.firstOrNull { it.order?.selected == true } }
    /**
     * Filtered in memory to selected orders, so an empty list means that no order is selected.
     */
    @get:JvmName("currentOrderAndItemsLive")
    val currentOrderAndItemsObservable: LiveData<List<OrderAndItems>> =
        Transformations.map(orderDao.selectCurrentOrderAndItemsObservable()) { list -> list.filter { it.order?.selected == true } }
    @get:JvmName("currentOrderAndPaymentsLive")
    val currentOrderAndPaymentsObservable: LiveData<List<OrderAndPayments>> =
        Transformations.map(orderDao.selectCurrentOrderAndPaymentsObservable()) { list -> list.filter { it.order?.selected == true } }
    val allFull: LiveData<List<OrderFullData>> @JvmName("allFullObservable") get() = getAllFull()

    companion object {
        const val DEFAULT_SCREEN = "Default screen"
        const val LOCK_MILLIS = 30000L
        private var instance: OrderRepository? = null

        // The first call creates the instance and starts loading the selected order on an IO
        // thread; later calls return the same instance.
        fun getInstance(context: Context): OrderRepository? {
            if (instance == null) {
                instance = OrderRepository(context)
                // Loads the selected order off the main thread, so later reads come from memory.
                GlobalScope.launch(Dispatchers.IO) {
                    instance!!.getCurrentOrderOpt()
                }
            }
            return instance
        }

        /**
         * getInstance must have been called first, or this throws.
         */
        val existing: OrderRepository @JvmName("existingOrderRepository") get() = getExisting()
        fun getExisting(): OrderRepository {
            return instance!!
        }
    }

    /**
     * The order is only built, not stored, so the caller must insert it. Locale.US keeps
     * created_at in ASCII digits whatever the device language, and dbkey is empty when no db_key
     * setting exists.
     */
    override fun createNew(): Order =
        Order().apply {
            guid = UUID.randomUUID().toString()
            status = "new"
            dbkey = SettingRepository.getExisting().getSetting("db_key") ?: ""
            device_id = Utils().getDeviceId(context.applicationContext)
            created_at = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        }

    // An order stored selected becomes the kept current order; what is written to it is what it holds.
    override fun insert(entity: Order): Long =
        orderDao.insert(entity).also { if (entity.selected == true) currentOrderCache = entity.apply { id = it.toInt() } }

    /**
     * The cache is replaced by the passed object whenever its id matches, even if the update
     * changed no row.
     */
    override fun update(entity: Order): Int = orderDao.update(entity).also { if (entity.id == currentOrderCache?.id) currentOrderCache = entity }

    override fun delete(entity: Order) {
        // Goes through deleteById, so the order's lines, modifiers and payments are removed with
        // it.
        deleteById(entity.id)
    }

    /**
     * Removes the order with its lines, their modifiers and its payments.
     */
    override fun deleteById(entityId: Int) {
        val lineRepo = OrderlineRepository.getInstance(context)!!
        val modifierRepo = OrderlineModifierRepository.getInstance(context)!!
        // Modifiers are deleted first because they are found through the lines; deleting the lines
        // before this would leave their modifiers behind.
        lineRepo.getOrderlinesAndModifiers(entityId).forEach { modifierRepo.deleteByOrderItemId(it.item!!.id) }
        lineRepo.deleteByOrderId(entityId)
        OrderpaymentRepository.getInstance(context)!!.deleteOrderPayments(entityId)
        orderDao.deleteById(entityId)
        // currentOrderLoaded stays true, so the next getCurrentOrderOpt returns null and
        // getCurrentOrder falls back to the default screen's order.
        if (currentOrderCache?.id == entityId) currentOrderCache = null
    }

    fun deleteByIdExclPending(entityId: Int) {
        orderDao.deleteByIdExclPending(entityId)
        // The row may survive the DAO call, so the cache is cleared only when load finds no order
        // with this id.
        if (currentOrderCache?.id == entityId && orderDao.load(entityId).isEmpty()) currentOrderCache = null
    }

    override fun deleteAll() {
        orderDao.deleteAll()
        currentOrderCache = null
    }

    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // Throws IndexOutOfBoundsException when no order has this id, since the first element of
        // an empty list is read.
        val current = orderDao.load(id)[0]
        current.fromJSON(entity)
        return update(current)
    }

    override fun upsert(entity: JSONObject): Long {
        val obj = createNew().fromJSON(entity)
        // A -1 from insert is taken to mean the row already exists, and the JSON is then applied
        // to the stored order with the same id. Example: if the update changes 1 row, 1 is
        // returned; if it changes 0 rows, -1 is returned.
        val insert = insert(obj)
        if (insert.toInt() == -1) {
            val update = updateFromJson(obj.id, entity)
            return if (update == 0) -1 else update.toLong()
        }
        return insert
    }

    override fun getAll(): LiveData<List<Order>> = orderDao.getAllObservable()

    /**
     * Finished orders waiting for upload (Loader.syncOrders deletes them once accepted).
     */
    override fun getPendingData(): List<Order> = orderDao.getPendingOrders()

    override fun markAsSynced(entityid: Int) {
    }

    // ---- the current order

    @Synchronized
    @JvmName("currentOrderOrNull")
    fun getCurrentOrderOpt(): Order? {
        // Synchronized with the IO preload in getInstance, so only one of them queries. After that
        // the kept value, even a null one, is returned without a query.
        if (!currentOrderLoaded) {
            // Only register-mode orders are searched; the result is null when none of them carries
            // the selected flag.
            currentOrderCache = orderDao.getRegisterModeOrder().firstOrNull { it.selected == true }
            currentOrderLoaded = true
        }
        return currentOrderCache
    }

    /**
     * Without a current order the default screen's open order becomes current, created when
     * missing.
     */
    @Synchronized
    @JvmName("currentOrderOrNew")
    fun getCurrentOrder(): Order {
        // Fallbacks run in this order: the kept or selected order, then the default screen's first
        // open order (which becomes selected), then a new order.
        getCurrentOrderOpt()?.let { return it }
        orderDao.getOrderWithoutItemsByScreen(DEFAULT_SCREEN).firstOrNull()?.let {
            setCurrentOrder(it)
            return it
        }
        val order = createNew()
        order.screen_name = DEFAULT_SCREEN
        // Type, employee, location and shift are each filled only when one is currently set.
        assignOrderType(order)
        EmployeeRepository.getExisting().currentEmployee?.let {
            order.employee_id = it.id
            order.employee_name = it.name
        }
        LocationRepository.getExisting().currentLocation?.let {
            order.location_id = it.id
            order.location_name = it.name
        }
        ShiftRepository.getExisting().currentShift?.let { order.shift_id = it.id }
        // Inserted before setCurrentOrder, which flags the row by id in the database; without the
        // id from insert, the flag would not reach this row.
        order.id = insert(order).toInt()
        setCurrentOrder(order)
        return order
    }

    /**
     * Moves the selected flag to this order.
     */
    @Synchronized
    @JvmName("setCurrentOrderAndRefresh")
    fun setCurrentOrder(order: Order) {
        // The flag is cleared before it is set, so it moves from the previous order to this one.
        orderDao.resetCurrentOrder()
        orderDao.setCurrentOrder(order.id)
        order.selected = true
        currentOrderCache = order
        currentOrderLoaded = true
        // The customer display switches to this order.
        refreshFrontFacing(order)
    }

    /**
     * The cart moves on to the default screen's open order (a new one once the old is finished).
     */
    @Synchronized
    fun removeCurrentOrder() {
        orderDao.resetCurrentOrder()
        currentOrderCache = null
        // With the cache empty and currentOrderLoaded still true, getCurrentOrder skips the
        // selected lookup and takes the default screen's order or creates one.
        getCurrentOrder()
    }

    fun getRegisterModeOrder(): Order = getCurrentOrder()

    fun getCurrentOrderAndItems(): List<OrderAndItems> {
        val order = getCurrentOrder()
        // Rows are loaded by screen, and rows of other orders on the same screen are dropped by
        // id.
        return orderDao.selectOrderAndItemsByScreen(order.screen_name).filter { it.order?.id == order.id }
    }

    fun getCurrentOrderAndItemsObservable(): LiveData<List<OrderAndItems>> = currentOrderAndItemsObservable

    fun getCurrentOrderAndPaymentsObservable(): LiveData<List<OrderAndPayments>> = currentOrderAndPaymentsObservable

    fun selectCurrentOrderFullData(): List<OrderFullData> = selectOrderFullData(getCurrentOrder().id)

    @JvmName("savedOrderTypeValue")
    fun getSavedOrderType(): String? = savedOrderType

    @JvmName("savedOrderTypeSet")
    fun setSavedOrderType(type: String?) {
        savedOrderType = type
    }

    fun saveOrderType(type: String) {
        savedOrderType = type
    }

    fun assignOrderType(order: Order) {
        // An empty type is set when none was saved.
        order.order_type = savedOrderType ?: ""
    }

    // ---- lookups

    fun selectOrderFullData(orderId: Int): List<OrderFullData> = orderDao.getOrder(orderId)

    /**
     * Returns null when no order has this id.
     */
    fun getOrder(orderId: Int): OrderFullData? = orderDao.getOrder(orderId).firstOrNull()

    fun getOrderWithoutItems(orderId: Int): Order? = orderDao.getOrderWithoutItems(orderId).firstOrNull()

    fun getOrderAndPayments(orderId: Int): OrderAndPayments? = orderDao.getOrderAndPayments(orderId).firstOrNull()

    fun getOrderByScreen(screenName: String): OrderFullData? = orderDao.getOrderByScreen(screenName).firstOrNull()

    fun getOrderByScreenExclPending(screenName: String): OrderFullData? =
        orderDao.getOrderByScreenExclPending(screenName).firstOrNull()

    fun getOrderWithoutItemsByScreen(screenName: String): List<Order> = orderDao.getOrderWithoutItemsByScreen(screenName)

    fun selectOrderByScreen(screenName: String): List<Order> = orderDao.selectByScreen(screenName)

    fun selectOrderByScreenInclSubmitted(screenName: String): List<Order> = orderDao.selectByScreenInclSubmitted(screenName)

    fun selectOrderByScreenInclSubmittedWithPayments(screenName: String): List<OrderAndPayments> =
        orderDao.selectByScreenInclSubmittedWithPayments(screenName)

    fun selectOrderByTable(tableNo: String): List<Order> = orderDao.selectByTable(tableNo)

    fun getTabs(): List<Order> = orderDao.getTabs()

    fun getTableOrders(): List<Order> = orderDao.getTableOrders()

    fun getEmployeeOrders(employeeId: Int): List<Order> = orderDao.getEmployeeOrders(employeeId)

    fun getOrdersExclDefault(): List<Order> = orderDao.getAllExclDefault()

    fun getOrdersFull(): List<OrderFullData> = orderDao.getAllFull()

    fun getAllFull(): LiveData<List<OrderFullData>> = orderDao.getAllFullObservable()

    fun getFullOrdersByTablesObservable(tableNos: List<String>): LiveData<List<OrderFullData>> =
        orderDao.selectFullOrdersByTableNosObservable(tableNos)

    /**
     * Without an employee id, the overload with no employee filter is used.
     */
    fun getLocationFullOrdersByTablesObservable(tableNos: List<String>, locationIds: List<Int>, employeeId: Int? = null): LiveData<List<OrderFullData>> =
        if (employeeId == null) orderDao.selectLocationFullOrdersByTableNosObservable(tableNos, locationIds)
        else orderDao.selectLocationFullOrdersByTableNosObservable(tableNos, locationIds, employeeId)

    /**
     * With a table number the next order of that table, else the next order by id.
     */
    fun getNext(orderId: Int, tableNo: String?): Order? =
        (if (tableNo.isNullOrEmpty()) orderDao.getNext(orderId) else orderDao.getNextTable(orderId, tableNo)).firstOrNull()

    /**
     * Same choice as getNext: an empty or null table number falls back to ordering by id.
     */
    fun getPrev(orderId: Int, tableNo: String?): Order? =
        (if (tableNo.isNullOrEmpty()) orderDao.getPrev(orderId) else orderDao.getPrevTable(orderId, tableNo)).firstOrNull()

    fun fakeUpdateForRefresh(screenName: String) {
        orderDao.fakeUpdateForRefresh(screenName)
    }

    /**
     * A copy whose order and lines can be recalculated without touching the original.
     */
    fun copyFull(data: OrderFullData): OrderFullData? =
        OrderFullData().apply {
            // The id is set on the copy explicitly. The modifier and payment lists are shared with
            // the original, so only the order and line objects are independent.
            order = data.order?.copy()?.also { it.id = data.order!!.id }
            itemList = data.itemList?.map { line ->
                OrderlineAndModifiers().apply {
                    item = line.item?.copy()?.also { it.id = line.item!!.id }
                    modifierList = line.modifierList
                }
            }
            paymentList = data.paymentList
        }

    // ---- totals

    /**
     * Order totals from the given lines, stored. The current order's cache and the customer
     * display follow.
     */
    fun recalcTotalsWithoutDisplay(order: Order, items: List<OrderlineAndModifiers>) {
        // Totals writes the computed values into the order's fields. update then stores them and
        // replaces the kept current order when the ids match.
        Totals().orderCalcTotals(order, items)
        update(order)
    }

    fun recalcTotals(order: Order, items: List<OrderlineAndModifiers>) {
        recalcTotalsWithoutDisplay(order, items)
        // Only the current order is shown on the customer display.
        if (order.id == currentOrderCache?.id) refreshFrontFacing(order)
    }

    fun reloadAndRecalcTotals(order: Order): OrderFullData {
        // first() throws NoSuchElementException when the order is gone, unlike
        // reloadAndRecalcTotalsAndItems, which returns null.
        val fullData = orderDao.getOrder(order.id).first()
        recalcTotals(fullData.order!!, fullData.itemList!!)
        return fullData
    }

    /**
     * Lines are recalculated first (with the order's payments, for EBT), then the order.
     */
    fun reloadAndRecalcTotalsAndItems(order: Order, hasCartRules: Boolean = false): OrderFullData? {
        val fullData = orderDao.getOrder(order.id).firstOrNull() ?: return null
        val lineRepo = OrderlineRepository.getExisting()
        // Each line is recalculated before the order, so the order totals use the updated line
        // values; null payments are passed as an empty list.
        for (line in fullData.itemList!!) {
            lineRepo.calcItem(fullData.order!!, line.item!!, line.modifierList!!, fullData.paymentList ?: listOf())
        }
        recalcTotals(fullData.order!!, fullData.itemList!!)
        return fullData
    }

    fun recalcCurrentTotals() {
        reloadAndRecalcTotals(getCurrentOrder())
    }

    /**
     * A tax-free order goes back to its normal taxes; the recalculated data is returned.
     */
    fun resetEbtTax(order: Order, recalcItems: Boolean = false): OrderFullData? {
        // A taxfree order gets back the saved type, or an empty type when none is saved; its lines
        // and the order are then recalculated under the restored type.
        if (order.order_type == "taxfree") {
            order.order_type = savedOrderType ?: ""
            orderDao.updateOrderType(order.id, order.order_type)
            return reloadAndRecalcTotalsAndItems(order)
        }
        // Other orders are recalculated only when recalcItems is set; otherwise the stored data is
        // returned as it is.
        return if (recalcItems) reloadAndRecalcTotalsAndItems(order) else getOrder(order.id)
    }

    fun refreshFrontFacing(order: Order?) {
        // Nothing is sent when no customer-facing device is set.
        val device = DeviceRepository.getExisting().currentFfsDevice ?: return
        DeviceManager.getInstance().submitFrontFacing(device, order)
    }

    // ---- locks

    fun lockOrder(orderId: Int) {
        lockedOrderId = orderId
        lockTime = System.currentTimeMillis()
    }

    /**
     * True only for the locked id within LOCK_MILLIS. If the lock is taken at time t, a check at t
     * + 29999 ms is true and a check at t + 30000 ms is false. After clearLock every check is
     * false.
     */
    fun checkLock(orderId: Int): Boolean =
        lockedOrderId == orderId && System.currentTimeMillis() - lockTime < LOCK_MILLIS

    fun clearLock() {
        lockedOrderId = null
    }

    // ---- mutators

    fun updateOrderAdditional(order: Order) {
        orderDao.updateOrderAdditional(order.id, order.additional)
    }

    /**
     * "Pending" also queues the finished order for upload.
     */
    fun updateOrderStatus(orderId: Int, status: String) {
        orderDao.updateOrderStatus(orderId, status)
        // The kept copy is updated in place instead of reloaded.
        if (currentOrderCache?.id == orderId) currentOrderCache!!.status = status
        // Only the exact text "Pending" also marks the order for upload; any other status is just
        // written.
        if (status == "Pending") orderDao.markAsPending(orderId)
    }

    fun updateOrderType(orderId: Int, orderType: String) {
        orderDao.updateOrderType(orderId, orderType)
        if (currentOrderCache?.id == orderId) currentOrderCache!!.order_type = orderType
    }

    fun updateOrderNote(order: Order, note: String) {
        orderDao.updateOrderNote(order.id, note)
    }

    fun updateInvoiceId(orderId: Int, invoiceId: Int?) {
        orderDao.updateInvoiceId(orderId, invoiceId)
    }

    fun updateLastUpdate(orderId: Int, lastUpdate: String) {
        orderDao.updateLastUpdate(orderId, lastUpdate)
    }

    fun updateOrderCustomer(order: Order, customer: Customer) {
        // The passed object changes as well as the row; the kept current order follows only when
        // it is this same object.
        order.customer_name = customer.customer_name
        order.customer_guid = customer.guid
        order.customer_id = customer.id
        order.customer_group = customer.customer_group
        orderDao.updateOrderCustomer(order.id, customer.customer_name, customer.guid, customer.id, customer.customer_group)
    }

    fun setOrderEmployee(orderId: Int, employeeId: Int, employeeName: String) {
        orderDao.updateOrderEmployee(orderId, employeeId, employeeName)
        // The kept order is updated only when it is the one being changed.
        currentOrderCache?.takeIf { it.id == orderId }?.let {
            it.employee_id = employeeId
            it.employee_name = employeeName
        }
    }

    /**
     * The current order takes the given employee, by default the logged-in one.
     */
    fun assignOrderEmployee(employee: Employee? = EmployeeRepository.getExisting().currentEmployee) {
        // With no employee nothing happens; otherwise the current order, created if missing, takes
        // the employee.
        if (employee == null) return
        setOrderEmployee(getCurrentOrder().id, employee.id, employee.name)
    }

    /**
     * Open orders take this station's location and shift.
     */
    fun assignOrderLocationAndShift() {
        val location = LocationRepository.getExisting().currentLocation ?: return
        val shift = ShiftRepository.getExisting().currentShift ?: return
        // Both a location and a shift are needed; when either is missing, no order changes.
        orderDao.assignOrderLocationAndShift(location.id, location.name, shift.id)
        // The kept order is updated without checking its id.
        currentOrderCache?.let {
            it.location_id = location.id
            it.location_name = location.name
            it.shift_id = shift.id
        }
    }

    // ---- modifier and bundle choices

    fun markModifier(productId: Int, modifier: Modifier, name: String = modifier.name) {
        markModifier(productId, modifier.id, name)
    }

    fun markModifier(productId: Int, modifierId: Int, name: String) {
        // LinkedHashMap keeps the marking order, so modifiers are added to the line in the order
        // they were marked. Marking one again replaces its name without moving it.
        markedModifiers.getOrPut(productId) { LinkedHashMap() }[modifierId] = name
    }

    fun unmarkModifier(productId: Int, modifier: Modifier) {
        markedModifiers[productId]?.remove(modifier.id)
    }

    fun modifierMarked(productId: Int, modifier: Modifier): Boolean =
        markedModifiers[productId]?.containsKey(modifier.id) == true

    /**
     * Empty when nothing is marked for the product.
     */
    fun getSelectedModifiers(productId: Int): List<Int> = markedModifiers[productId]?.keys?.toList() ?: listOf()

    fun getProductModifiers(productId: Int): LinkedHashMap<Int, String>? = markedModifiers[productId]

    fun clearModifierData() {
        markedModifiers.clear()
    }

    fun bundleChildMarkModifier(selectionId: Int, productId: Int, modifier: Modifier, name: String = modifier.name) {
        bundleChildMarkModifier(selectionId, productId, modifier.id, name)
    }

    fun bundleChildMarkModifier(selectionId: Int, productId: Int, modifierId: Int, name: String) {
        // The nested maps are created on first use, first per selection and then per product.
        bundleChildModifiers.getOrPut(selectionId) { HashMap() }.getOrPut(productId) { LinkedHashMap() }[modifierId] = name
    }

    fun bundleChildUnmarkModifier(selectionId: Int, productId: Int, modifier: Modifier) {
        bundleChildModifiers[selectionId]?.get(productId)?.remove(modifier.id)
    }

    fun bundleChildModifierMarked(selectionId: Int, productId: Int, modifier: Modifier): Boolean =
        bundleChildModifiers[selectionId]?.get(productId)?.containsKey(modifier.id) == true

    fun getBundleSelectionModifiers(selectionId: Int, productId: Int): LinkedHashMap<Int, String>? =
        bundleChildModifiers[selectionId]?.get(productId)

    /**
     * Collects the product's modifier ids over every selection and keeps duplicates: a product
     * with modifier 5 marked in two selections gives [5, 5].
     */
    fun getBundleChildModifiers(productId: Int): ArrayList<Int> =
        ArrayList(bundleChildModifiers.values.flatMap { it[productId]?.keys ?: setOf() })

    /**
     * Every marked modifier id of every selection and product, flattened into one list.
     */
    fun getBundleGroupModifiers(): ArrayList<Int> =
        ArrayList(bundleChildModifiers.values.flatMap { selection -> selection.values.flatMap { it.keys } })

    fun markBundleSelection(bundleProductId: Int, selectionId: Int, productId: Int, qty: Double = 1.0) {
        // Marking a product again replaces its qty rather than adding to it.
        bundleSelections.getOrPut(bundleProductId) { HashMap() }.getOrPut(selectionId) { LinkedHashMap() }[productId] = qty
    }

    fun unmarkBundleSelection(bundleProductId: Int, selectionId: Int, productId: Int) {
        bundleSelections[bundleProductId]?.get(selectionId)?.remove(productId)
        // That product's modifier choices in the selection are dropped too, so they do not come
        // back if it is chosen again.
        bundleChildModifiers[selectionId]?.remove(productId)
    }

    fun bundleSelectionMarked(bundleProductId: Int, selectionId: Int, productId: Int): Boolean =
        bundleSelections[bundleProductId]?.get(selectionId)?.containsKey(productId) == true

    fun getSelectionProducts(bundleProductId: Int, selectionId: Int): Map<Int, Double> =
        bundleSelections[bundleProductId]?.get(selectionId) ?: mapOf()

    fun clearBundleData() {
        bundleSelections.clear()
        bundleChildModifiers.clear()
    }

    /**
     * A null map adds nothing. Each modifier is loaded by id and its name replaced with the marked
     * line name before it is added; first() throws when the id is unknown.
     */
    private fun addMarkedModifiers(order: Order, lineId: Long, product: Product, marked: Map<Int, String>?) {
        val modifierRepo = ModifierRepository.getExisting()
        val lineModifierRepo = OrderlineModifierRepository.getExisting()
        marked?.forEach { (modifierId, name) ->
            val modifier = modifierRepo.getById(modifierId).first()
            modifier.name = name
            lineModifierRepo.addModifier(order, lineId, product, modifier)
        }
    }

    private fun calcLine(order: Order, lineId: Long) {
        val lineRepo = OrderlineRepository.getExisting()
        // The line is reloaded so that calcItem sees the modifiers just added to it.
        val line = lineRepo.getById(lineId.toInt()).first()
        lineRepo.calcItem(order, line.item!!, line.modifierList!!)
    }

    /**
     * Adds the product with the modifiers marked for it to the current order.
     */
    fun addProductWithModifiers(productId: Int, qty: Double = 1.0) {
        // Steps run in this order: the line, its marked modifiers and the line calculation; then
        // the marks are cleared and the order totals recalculated.
        val order = getCurrentOrder()
        val product = ProductRepository.getExisting().getById(productId)!!
        val lineId = OrderlineRepository.getExisting().addOrderItem(product, order, qty)
        addMarkedModifiers(order, lineId, product, markedModifiers[productId])
        calcLine(order, lineId)
        // Clears the marks of every product, not only this one.
        clearModifierData()
        recalcCurrentTotals()
    }

    /**
     * The line's modifiers become the ones marked for its product; a given qty replaces its qty.
     */
    fun replaceModifiers(lineId: Int, productId: Int, qty: Double? = null) {
        val order = getCurrentOrder()
        val lineRepo = OrderlineRepository.getExisting()
        val product = ProductRepository.getExisting().getById(productId)!!
        // Old modifiers are deleted before the marked ones are added, so the line ends with
        // exactly the marked set; with nothing marked, it ends with none.
        OrderlineModifierRepository.getExisting().deleteByOrderItemId(lineId)
        addMarkedModifiers(order, lineId.toLong(), product, markedModifiers[productId])
        if (qty != null) {
            val line = lineRepo.getById(lineId).first().item!!
            line.qty = qty
            // The new qty is set and passed to applyQtyChange before the line is stored.
            lineRepo.applyQtyChange(order, line)
            lineRepo.update(line)
        }
        calcLine(order, lineId.toLong())
        clearModifierData()
        recalcCurrentTotals()
    }

    /**
     * Adds the bundle product and, under it, the products chosen per selection (at the
     * selection's price) with their marked modifiers.
     */
    fun addBundleProduct(bundleProductId: Int) {
        val order = getCurrentOrder()
        val productRepo = ProductRepository.getExisting()
        val lineRepo = OrderlineRepository.getExisting()
        // The bundle line is added first, so its id can be the parent of each chosen product's
        // line.
        val bundleLineId = lineRepo.addOrderItem(productRepo.getById(bundleProductId)!!, order)
        bundleSelections[bundleProductId]?.forEach { (selectionId, products) ->
            val selectionPrice = BundleItemRepository.getExisting().load(selectionId)?.price?.takeIf { !it.isNaN() } ?: 0.0
            products.forEach { (productId, qty) ->
                val product = productRepo.getById(productId)!!
                val lineId = lineRepo.addOrderItem(product, order, qty, selectionPrice, parentId = bundleLineId.toInt())
                addMarkedModifiers(order, lineId, product, bundleChildModifiers[selectionId]?.get(productId))
                calcLine(order, lineId)
            }
        }
        // The bundle line is calculated only after all of its children exist.
        calcLine(order, bundleLineId)
        // Choices are cleared only after all lines are written.
        clearBundleData()
        recalcCurrentTotals()
    }
}
