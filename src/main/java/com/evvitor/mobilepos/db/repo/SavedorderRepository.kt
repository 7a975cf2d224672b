/*
 * Keeps saved orders in the local database and turns incoming order JSON into rows, with their
 * order lines, payments and line modifiers. It also answers lookups by card, auth code, SKU,
 * customer and other keys, and prunes old orders. When a web order arrives through upsert,
 * printOrders is started on the IO dispatcher under the shared printLock mutex. printOrders sends
 * each web order of the current location to kitchen printers, a receipt printer and up to four KDS
 * devices. Per-device "printer_", "kds_" and "receipt_done" flags go into the order's additional
 * data, so a later run skips any device already done. getInstance must run before getExisting or
 * existing is used.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import com.evvitor.mobilepos.DeviceManager
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.MainApplication
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.SavedorderDao
import com.evvitor.mobilepos.db.dao.SavedorderlineDao
import com.evvitor.mobilepos.db.dao.SavedorderpaymentDao
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.Location
import com.evvitor.mobilepos.db.entity.Savedorder
import com.evvitor.mobilepos.db.entity.SavedorderFullData
import com.evvitor.mobilepos.db.entity.SavedorderFullDataWithCustomer
import com.evvitor.mobilepos.printing.Kitchen
import com.evvitor.mobilepos.printing.Receipt
import com.evvitor.mobilepos.printing.TextPrinting

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONObject

/**
 * Implements the generic entity repository contract for Savedorder and adds order-specific queries
 * on the saved order, line and payment DAOs.
 */
class SavedorderRepository(val context: Context) : EntityRepositoryInterface<Savedorder> {
    private val savedorderDao: SavedorderDao
    private val savedorderpaymentDao: SavedorderpaymentDao
    private val savedorderlineDao: SavedorderlineDao
    /**
     * Fetched once in init, so every caller of getAll shares the same observable query.
     */
    private val allSavedorder: LiveData<List<Savedorder>>
    private var appContext: Context? = null

    init {
        val applicationContext = context.applicationContext
        // The !! throws at construction if the database instance cannot be obtained.
        val db = PosDatabase.getInstance(applicationContext)!!
        savedorderDao = db.savedorderDao()
        savedorderpaymentDao = db.savedorderpaymentDao()
        savedorderlineDao = db.savedorderlineDao()
        allSavedorder = savedorderDao.getAll()
        appContext = context.applicationContext
    }

    override fun createNew(): Savedorder {
        return Savedorder()
    }


    override fun insert(entity: Savedorder): Long {
        return savedorderDao.insert(entity)
    }

    override fun delete(entity: Savedorder) {
        savedorderDao.delete(entity)
    }

    override fun deleteById(entityId: Int) {
        savedorderDao.deleteById(entityId)
    }

    override fun deleteAll() {
        savedorderDao.deleteAll()
    }

    override fun update(entity: Savedorder): Int {
        return savedorderDao.update(entity)
    }

    /**
     * Loads the row by id and takes element 0, so a missing id throws instead of returning 0.
     * fromJSONData is applied over the stored fields before the write. Only upsertOrder calls
     * this, after its insert returned -1.
     */
    fun updateFromJsonData(id: Int, entity: JSONObject): Int {
        val current = savedorderDao!!.load(id)[0]
        current.fromJSONData(entity)
        return savedorderDao.update(current)
    }

    /**
     * Same load-merge-update path as updateFromJsonData but uses fromJSON; upsert uses it to
     * refresh an order that already exists.
     */
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        val current = savedorderDao!!.load(id)[0]
        current.fromJSON(entity)
        return savedorderDao.update(current)
    }

    /**
     * Only the order id and its additional data go to the DAO, which is how printOrders records
     * per-device flags after each device.
     */
    fun updateOrderAdditional(order: Savedorder) {
        savedorderDao.updateOrderAdditional(order.id, order.additional)
    }

    /**
     * Builds a fresh TextPrinting for the given operation type on the application context and
     * returns its PrintResult unchanged. printOrders treats result == "success" as accepted.
     */
    suspend fun sendWithErrorCheck(
        itemsText: String,
        opType: TextPrinting.OPERATION_TYPE,
        device: Device
    ):  TextPrinting.PrintResult {
        val printing = TextPrinting(appContext!!, opType)
        return printing.print(device, itemsText)
    }

    suspend fun printOrders() {
        val repository = this
        val currentLoc = LocationRepository.getExisting().currentLocation
        // Orders are looked up under the parent location when there is one. For example, parent_id
        // 7 gives 7, a null parent_id with id 3 gives 3, and no current location gives 0.
        val parentId = currentLoc?.parent_id ?: currentLoc?.id ?: 0
        val savedorders = repository.getLocationWebOrders(parentId)
        val deviceRepo = DeviceRepository.getExisting()
        val settingRepo = SettingRepository.getExisting()
        for (savedorder in savedorders) {
            // The setting is read again for every order, so a change takes effect partway through
            // a run.
            val webPrinter_id = settingRepo.getSetting("printitems_web_printer")
            val filterPrinters: List<Device>

            // A configured web printer that resolves to a device is the only target. An empty
            // setting or an unknown device id falls back to all kitchen printers.
            if (!webPrinter_id.isNullOrEmpty()) {
                val device = deviceRepo.getDeviceByDeviceId(webPrinter_id)
                filterPrinters = if (device != null) {
                    mutableListOf(device)
                } else
                    deviceRepo.allKitchenPrinters()
            } else
                filterPrinters = deviceRepo.allKitchenPrinters()
            // Set only by kitchen printer failures; receipt and KDS results never change it, so
            // they do not hold back the status change.
            var errored = false
            // Printer ids are assigned to each line's item from its category before Kitchen builds
            // per-printer text. A null itemList or item throws here.
            savedorder.itemList!!.forEach { savedorderline ->
                var item = savedorderline.item!!
                SavedorderlineRepository.getExisting().assignPrinterIds(item, item.category_id)
            }
            // Print to kitchen printers
            for (printer in filterPrinters) {

                // The printer lines come back with the text; an empty list means no item is routed
                // to this printer, so it is skipped and no flag is written.
                val result = Kitchen().printItemsSaved(
                    savedorder, true,
                    printer
                )
                if (result.lines.isNotEmpty()) {
                    // A printer whose "printer_<id>" flag is already "true" is skipped, which
                    // keeps reruns from printing twice. For example, printer 5 that succeeded
                    // earlier holds printer_5=true. A failure stores the message under
                    // "error_<id>" and leaves the flag unset, so the next run tries that printer
                    // again.
                    if(savedorder.order!!.getAdditional("printer_"+printer.id)!="true") {
                        val printResult= repository.sendWithErrorCheck(
                            result.text, TextPrinting.OPERATION_TYPE.OPERATION_ITEMS, printer
                        )
                        if (printResult.result=="success") {
                            savedorder.order!!.setAdditional("printer_" + printer.id, "true")
                            repository.updateOrderAdditional(savedorder.order!!)
                        } else {
                            errored = true
                            savedorder.order!!.setAdditional("error_" + printer.id, printResult.message)
                            repository.updateOrderAdditional(savedorder.order!!)
                        }
                    }
                }
            }
            val printWebReceipt = settingRepo.getSetting("print_web_receipt")
            // firstRun is computed once, before receipt_done is written below. The receipt, the
            // sound and the marker are therefore all decided by the same value.
            val firstRun = savedorder.order!!.getAdditional("receipt_done") != "true"
            if (firstRun && printWebReceipt=="true") {

                val loc: Location = LocationRepository.getExisting().currentLocation!!
                // Print receipt printer
                val printer = DeviceRepository.getExisting().printDevice()
                if (printer != null) {
                    // The printer's line width is used so the receipt text wraps to that printer.
                    val maxChars = TextPrinting(repository.context).maxCharsPerLine(printer)
                    val rctext = Receipt(maxChars, savedorder, null, loc).getTextReceipt()
                    val printing = TextPrinting(repository.context!!)
                    printing.print(printer, rctext!!)
                }
            }

            val order_notification_sound=settingRepo.getSetting("order_notification_sound")
            if (firstRun && order_notification_sound == "true") {
                DeviceManager.getInstance().playOrderNotificationSound()
            }
            // receipt_done is written on the first run whether or not the receipt setting was on
            // or a receipt printer existed, so later runs never print a receipt for this order.
            if (firstRun) {
                savedorder.order!!.setAdditional("receipt_done", "true")
                repository.updateOrderAdditional(savedorder.order!!)
            }

            // The same block repeats for the KDS, KDS2, KDS3 and KDS4 slots. Each slot sends only
            // when a device is set and its "kds_<id>" flag is not "true". A failed send stores
            // "error_<id>" and is retried on the next run.
            if (DeviceRepository.getExisting().currentKdsDevice != null && savedorder.order!!.getAdditional("kds_" + DeviceRepository.getExisting().currentKdsDevice!!.id) != "true") {
                val device = DeviceRepository.getExisting().currentKdsDevice
                val result = DeviceManager.getInstance().submitKdsSaved(device!!,savedorder)
                if (result.result) {
                    savedorder.order!!.setAdditional("kds_" + device!!.id,
                        "true")
                    repository.updateOrderAdditional(savedorder.order!!)
                } else {
                    savedorder.order!!.setAdditional("error_" + device!!.id, result.message)
                    repository.updateOrderAdditional(savedorder.order!!)
                }
            }

            if (DeviceRepository.getExisting().currentKds2Device != null && savedorder.order!!.getAdditional("kds_" + DeviceRepository.getExisting().currentKds2Device!!.id) != "true") {
                val device = DeviceRepository.getExisting().currentKds2Device
                val result = DeviceManager.getInstance().submitKdsSaved(device!!,savedorder)
                if (result.result) {
                    savedorder.order!!.setAdditional("kds_" + device!!.id,
                        "true")
                    repository.updateOrderAdditional(savedorder.order!!)
                } else {
                    savedorder.order!!.setAdditional("error_" + device!!.id, result.message)
                    repository.updateOrderAdditional(savedorder.order!!)
                }
            }

            if (DeviceRepository.getExisting().currentKds3Device != null && savedorder.order!!.getAdditional("kds_" + DeviceRepository.getExisting().currentKds3Device!!.id) != "true") {
                val device = DeviceRepository.getExisting().currentKds3Device
                val result = DeviceManager.getInstance().submitKdsSaved(device!!,savedorder)
                if (result.result) {
                    savedorder.order!!.setAdditional("kds_" + device!!.id,
                        "true")
                    repository.updateOrderAdditional(savedorder.order!!)
                } else {
                    savedorder.order!!.setAdditional("error_" + device!!.id, result.message)
                    repository.updateOrderAdditional(savedorder.order!!)
                }
            }

            if (DeviceRepository.getExisting().currentKds4Device != null && savedorder.order!!.getAdditional("kds_" + DeviceRepository.getExisting().currentKds4Device!!.id) != "true") {
                val device = DeviceRepository.getExisting().currentKds4Device
                val result = DeviceManager.getInstance().submitKdsSaved(device!!,savedorder)
                if (result.result) {
                    savedorder.order!!.setAdditional("kds_" + device!!.id,
                        "true")
                    repository.updateOrderAdditional(savedorder.order!!)
                } else {
                    savedorder.order!!.setAdditional("error_" + device!!.id, result.message)
                    repository.updateOrderAdditional(savedorder.order!!)
                }
            }

            // Only move the order on when every kitchen printer accepted it
            if (!errored) repository.updateOrderStatus(savedorder.order!!.id, "processing")
        }
    }



    /**
     * Returns -2 when push settings filter the order out. Otherwise it returns the inserted row
     * id, or the update count when the row already exists, with a count of 0 turned into -1.
     * order_type!! throws when the JSON has no order type.
     */
    override fun upsert(entity: JSONObject): Long {
        val toInsert = createNew().fromJSON(entity)
        val settingRepo=SettingRepository.getExisting()
        val push_stations = settingRepo.getSetting("push_stations") ?: ""
        var push_to_all: Boolean
        val is_web_print_enabled = settingRepo.getSetting("print_web") == "true"
        val is_web_print_order = is_web_print_enabled && toInsert.order_type!!.startsWith("web_")
        // A missing setting becomes "" above, so push_to_all is true only for a non-empty value
        // other than "false".
        if (push_stations.equals("false") || push_stations.isEmpty()) push_to_all =
            false else push_to_all = true;
        // For example, push_stations "" with print_web "true" lets "web_pickup" through but
        // returns -2 for any order type that does not start with "web_".
        if (! push_to_all &&  ! is_web_print_order) {
            return -2
        }
        // The location filter also applies to web orders let through by print_web. location_id!!
        // throws if the JSON has no location.
        if (push_stations.equals("same_location")) {
            // check if current location id same as entity's location id
            // if not same location return -2
            val currentLoc:Location? = LocationRepository.getExisting().currentLocation
            if ((currentLoc == null) || (toInsert.location_id!! != currentLoc.id)) return -2
        }
        var resp: Long
        resp = insert(toInsert)
        // A -1 from insert is taken to mean the row already exists, and the JSON is merged into
        // the stored row instead.
        if (resp.toInt() == -1) {
            resp = updateFromJson(toInsert.id, entity).toLong()
            if (resp.toInt() == 0) resp = -1L
        }
        // getJSONArray throws when "orderlines" or "orderpayments" is absent, while modifiers are
        // optional through optJSONArray. Children are written after the parent row.
        val arrOrderLines = entity.getJSONArray("orderlines")
        for (i in 0 until arrOrderLines.length()) {
            SavedorderlineRepository.getExisting().upsert(arrOrderLines.getJSONObject(i))
        }
        val arrOrderPayments = entity.getJSONArray("orderpayments")
        for (i in 0 until arrOrderPayments.length()) {
            SavedorderpaymentRepository.getExisting()
                .upsert(arrOrderPayments.getJSONObject(i))
        }
        val arrOrderLineModifiers = entity.optJSONArray("orderlinemodifiers")
        if (arrOrderLineModifiers != null) {
            for (i in 0 until arrOrderLineModifiers.length()) {
                SavedorderlineModifierRepository.getExisting()
                    .upsert(arrOrderLineModifiers.getJSONObject(i))
            }
        }
        // printOrders runs in GlobalScope, so upsert returns before any printing happens.
        // printLock lets only one run work at a time, because flags are saved only after each
        // device responds and two concurrent runs could both see an unset flag.
        val printWebOrders = settingRepo.getSetting("print_web") == "true"
        if (printWebOrders && toInsert.order_type!!.startsWith("web_")) {
            GlobalScope.launch(Dispatchers.IO) { printLock.withLock { printOrders() } }
        }
        // The notifications button is changed on the Main dispatcher because it touches UI. Both
        // it and the sound happen only when the current activity is a MainActivity.
        if (toInsert.status.equals("unconfirmed")) {
            val activity: MainActivity? = MainApplication.currentActivity() as? MainActivity
            if (activity != null) {
                GlobalScope.launch(Dispatchers.Main) { activity.setNotificationsButton(true) }
                val order_notification_sound = settingRepo.getSetting("order_notification_sound")
                if (order_notification_sound.equals("true")) DeviceManager.getInstance()
                    .playOrderNotificationSound()
            }
        }
        return resp
    }

    /**
     * Unlike upsert, this applies no push filter, writes no child rows and starts no printing.
     * Void and refund orders return -1, the same value as a failed update.
     */
    fun upsertOrder(entity: JSONObject): Long {
        val toInsert = createNew().fromJSONData(entity)
        var resp: Long
        if (toInsert.status.equals("void")) return -1;
        if (toInsert.status.equals("refund")) return -1;
        resp = insert(toInsert)
        if (resp.toInt() == -1) {
            resp = updateFromJsonData(toInsert.id, entity).toLong()
            if (resp.toInt() == 0) resp = -1L
        }
        return resp
    }

    override fun getAll(): LiveData<List<Savedorder>> {
        return allSavedorder
    }

    fun getOrders(): List<Savedorder> {
        return savedorderDao.getOrders()
    }

    /**
     * Returns the first loaded row, or null when the id has no row.
     */
    fun loadOrder(orderId: Int): Savedorder? {
        val orders = savedorderDao.load(orderId)
        return if (orders.isNotEmpty()) orders[0] else null
    }

    /**
     * Order ids are gathered from every payment with that card name. An order with several
     * matching payments is listed more than once in the id list passed to loadByIds.
     */
    fun getOrderByCardName(cardName: String): List<SavedorderFullData> {
        val payments = savedorderpaymentDao.getByCardName(cardName)
        val ids = ArrayList<Int>()
        for (p in payments) {
            ids.add(p.order_id)
        }
        return savedorderDao.loadByIds(ids)
    }

    /**
     * Only the first payment with the auth code is used; with none, an empty list is returned.
     */
    fun getOrderByAuth(authCode: String): List<SavedorderFullData> {
        val payment = savedorderpaymentDao.getByAuthCode(authCode).firstOrNull()
        return if (payment != null) savedorderDao.loadFull(payment.order_id) else ArrayList()
    }

    fun getOrderByRefNo(refNo: String): List<SavedorderFullData> {
        return savedorderDao.getByRefNo(refNo)
    }

    fun getOrderByTotal(total: Double): List<SavedorderFullData> {
        return savedorderDao.getByTotal(total)
    }

    fun getOrderById(entityId: Int): List<SavedorderFullData> {
        return savedorderDao.loadFull(entityId)
    }

    /**
     * Same pattern as the card lookup, but through order lines matching the SKU.
     */
    fun getOrderBySKU(sku: String): List<SavedorderFullData> {
        val lines = savedorderlineDao.getBySKU(sku)
        val ids = ArrayList<Int>()
        for (p in lines) {
            ids.add(p.order_id)
        }
        return savedorderDao.loadByIds(ids)
    }

    fun getLastOrders(limit: Int): List<SavedorderFullData> {
        return savedorderDao.getLastOrders(limit)
    }

    fun getLastOrdersObservable(limit: Int): LiveData<List<SavedorderFullData>> {
        return savedorderDao.getLastOrdersObservable(limit)
    }

    fun getLastUnassignedOrdersObservable(locationId: Int, limit: Int): LiveData<List<SavedorderFullDataWithCustomer>> {
        return savedorderDao.getLastUnassignedOrdersObservable(locationId, limit)
    }

    fun getLastAssignedOrdersObservable(locationId: Int, limit: Int): LiveData<List<SavedorderFullDataWithCustomer>> {
        return savedorderDao.getLastAssignedOrdersObservable(locationId, limit)
    }

    fun getLastOrdersExclVoids(limit: Int): List<SavedorderFullData> {
        return savedorderDao.getLastOrdersExclVoids(limit)
    }

    fun getOrderByCustomer(customerName: String): List<SavedorderFullData> {
        return savedorderDao.getOrdersByCustomer(customerName)
    }

    fun getOrderByEmployee(employeeName: String): List<SavedorderFullData> {
        return savedorderDao.getOrdersByEmployee(employeeName)
    }

    /**
     * The default limit of 9999 stands in for no limit in callers that omit it.
     */
    fun getOrderByCustomerId(customerId: Int, limit: Int = 9999): List<SavedorderFullData> {
        return savedorderDao.getOrdersByCustomerId(customerId, limit)
    }

    /**
     * Saved orders are never reported as pending, and markAsSynced does nothing for them.
     */
    override fun getPendingData(): List<Savedorder> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {
    }


    /**
     * First match or null, like loadOrder but with the full order data.
     */
    fun getOrder(orderId: Int): SavedorderFullData? {
        val list = savedorderDao.getOrder(orderId)
        return if (list.isNotEmpty()) list[0] else null
    }

    fun updateOrderStatus(orderId: Int, status: String) {
        savedorderDao.updateOrderStatus(orderId, status)
    }

    fun updateNote(orderId: Int, note: String) {
        savedorderDao.updateNote(orderId, note)
    }

    fun getWebOrders(): List<SavedorderFullData> {
        return savedorderDao.getWebOrders()
    }

    fun getLocationWebOrders(locationId: Int): List<SavedorderFullData> {
        return savedorderDao.getLocationWebOrders(locationId)
    }

    fun getLocationUnconfirmedOrders(locationId: Int): List<SavedorderFullData> {
        return savedorderDao.getLocationUnconfirmedOrders(locationId)
    }

    /**
     * The retention period in months comes from settings; a missing or non-numeric value means 1.
     * A value of 0 or below uses a cutoff of one day. For example, "3" passes the time three
     * months before now, and "0" passes this time yesterday, to the DAO's clearOrders.
     */
    fun clearOrders(){
        val pos_orders_months = SettingRepository.getExisting()
            .getSetting("pos_orders_months")
        val month = pos_orders_months?.toIntOrNull() ?: 1
        if (month>0) {
            val today = Date()
            val c = Calendar.getInstance()
            c.time = today
            c.add(Calendar.MONTH, -month)
            val date = c.time
            savedorderDao.clearOrders(date)
        } else {
            val today = Date()
            val c = Calendar.getInstance()
            c.time = today
            c.add(Calendar.DAY_OF_MONTH, -1)
            val date = c.time
            savedorderDao.clearOrders(date)
        }
    }

    fun assignDriver(orderId: Int, driverId: Int?) {
        savedorderDao.assignDriver(orderId, driverId)
    }

    /**
     * The first getInstance call creates and caches the repository. Later calls return that same
     * object whatever context they pass.
     */
    companion object {
        private var instance: SavedorderRepository? = null
        /**
         * Shared by every upsert-triggered print run, so printOrders runs never overlap within the
         * process.
         */
        private val printLock = Mutex()
        fun getInstance(context: Context): SavedorderRepository {
            if (instance == null) {
                instance = SavedorderRepository(context)
            }
            return instance!!
        }

        /**
         * The JvmName keeps this getter's JVM name from clashing with the getExisting() function
         * declared next to it.
         */
        val existing: SavedorderRepository @JvmName("existingSavedorderRepository") get() = getExisting()
        /**
         * Throws a NullPointerException if getInstance has not been called yet.
         */
        fun getExisting(): SavedorderRepository {
            return instance!!
        }
    }
}
