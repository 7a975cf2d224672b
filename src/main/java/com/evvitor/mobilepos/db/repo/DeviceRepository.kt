/*
 * Keeps track of the POS device rows and of which device fills each role for this station: payment
 * terminal, receipt printer, printers 2 to 7, label printer, cash drawer, front-facing screen,
 * four KDS slots and a scale. getInstance builds the single instance and registers forever
 * observers on DAO LiveData queries, one per role plus one over every device. Each role observer
 * copies the first row of its query, or null, into a public field that getters and fallback
 * helpers such as paymentDevice read. The all-devices observer also resolves currentStation, the
 * row for this physical device, and copies its per-device settings into the app settings. An
 * upsert of that row reapplies its selected_* role choices through DAO reset and set calls.
 */
package com.evvitor.mobilepos.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.PosDatabase
import com.evvitor.mobilepos.db.dao.DeviceDao
import com.evvitor.mobilepos.db.entity.Device
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class DeviceRepository(val context: Context) : EntityRepositoryInterface<Device> {
    /**
     * Fetched once when the instance is built; the !! throws if PosDatabase.getInstance returns
     * null.
     */
    private var DeviceDao: DeviceDao = PosDatabase.getInstance(context.applicationContext)!!.deviceDao()
    private lateinit var allDevicesObservable: LiveData<List<Device>>

    /**
     * In-memory copy of every device row, empty until the first emission of the all-devices query.
     * getDeviceByDeviceId and the employee drawer lookup search this copy instead of the database.
     */
    private var allDevices: List<Device> = emptyList()

    /**
     * Each emission refreshes the copy and then re-resolves currentStation, so a row for this
     * device that arrives through sync is picked up without any further call.
     */
    private val allDevicesObserver = Observer<List<Device>> { devices ->
        allDevices = devices
        updateCurrentStation()
    }

    var currentPaymentDevice: Device? = null
    private lateinit var currentPaymentDeviceObservable: LiveData<List<Device>>
    /**
     * Every role observer below follows this shape: it keeps only the first row of its query and
     * sets the field to null when the query returns no rows.
     */
    private val currentPaymentDeviceObserver = Observer<List<Device>> {
        currentPaymentDevice = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentPrintDevice: Device? = null
    private lateinit var currentPrintDeviceObservable: LiveData<List<Device>>
    private val currentPrintDeviceObserver = Observer<List<Device>> {
        currentPrintDevice = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentPrintDevice2: Device? = null
    private lateinit var currentPrintDevice2Observable: LiveData<List<Device>>
    private val currentPrintDevice2Observer = Observer<List<Device>> {
        currentPrintDevice2 = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentPrintDevice3: Device? = null
    private lateinit var currentPrintDevice3Observable: LiveData<List<Device>>
    private val currentPrintDevice3Observer = Observer<List<Device>> {
        currentPrintDevice3 = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentPrintDevice4: Device? = null
    private lateinit var currentPrintDevice4Observable: LiveData<List<Device>>
    private val currentPrintDevice4Observer = Observer<List<Device>> {
        currentPrintDevice4 = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentPrintDevice5: Device? = null
    private lateinit var currentPrintDevice5Observable: LiveData<List<Device>>
    private val currentPrintDevice5Observer = Observer<List<Device>> {
        currentPrintDevice5 = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentPrintDevice6: Device? = null
    private lateinit var currentPrintDevice6Observable: LiveData<List<Device>>
    private val currentPrintDevice6Observer = Observer<List<Device>> {
        currentPrintDevice6 = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentPrintDevice7: Device? = null
    private lateinit var currentPrintDevice7Observable: LiveData<List<Device>>
    private val currentPrintDevice7Observer = Observer<List<Device>> {
        currentPrintDevice7 = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentLabelDevice: Device? = null
    private lateinit var currentPrintLabelObservable: LiveData<List<Device>>
    private val currentPrintLabelObserver = Observer<List<Device>> {
        currentLabelDevice = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentDrawerDevice: Device? = null
    private lateinit var currentDrawerObservable: LiveData<List<Device>>
    private val currentDrawerObserver = Observer<List<Device>> {
        currentDrawerDevice = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentFfsDevice: Device? = null
    private lateinit var currentFfsObservable: LiveData<List<Device>>
    private val currentFfsObserver = Observer<List<Device>> {
        currentFfsDevice = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentKdsDevice: Device? = null
    private lateinit var currentKdsObservable: LiveData<List<Device>>
    private val currentKdsObserver = Observer<List<Device>> {
        currentKdsDevice = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentKds2Device: Device? = null
    private lateinit var currentKds2Observable: LiveData<List<Device>>
    private val currentKds2Observer = Observer<List<Device>> {
        currentKds2Device = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentKds3Device: Device? = null
    private lateinit var currentKds3Observable: LiveData<List<Device>>
    private val currentKds3Observer = Observer<List<Device>> {
        currentKds3Device = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentKds4Device: Device? = null
    private lateinit var currentKds4Observable: LiveData<List<Device>>
    private val currentKds4Observer = Observer<List<Device>> {
        currentKds4Device = if (it.isNotEmpty()) it?.get(0) else null
    }

    var currentScaleDevice: Device? = null
    private lateinit var currentScaleObservable: LiveData<List<Device>>
    private val currentScaleObserver = Observer<List<Device>> {
        currentScaleDevice = if (it.isNotEmpty()) it?.get(0) else null
    }

    /**
     * Set only through setProxy; no observer writes it.
     */
    var currentProxy: Device? = null


    /**
     * load returns a list; the first row is returned, or null when no row has this id.
     */
    fun getById(deviceId: Int): Device? {
        val device = DeviceDao.load(deviceId)
        return if (device.isNotEmpty()) device.firstOrNull() else null
    }

    /**
     * Searches allDevices, not the database, so it returns null before the all-devices observer
     * has delivered its first list, even when the row is stored. The first match by device_id
     * wins.
     */
    fun getDeviceByDeviceId(deviceId: String): Device? {
        for ((_, d) in allDevices.withIndex()) {
            if (d.device_id == deviceId) {
                return d
            }
        }
        return null
    }

    /**
     * Keys of additional values on this station's row that updateStationSettings copies over the
     * app-wide settings of the same name.
     */
    fun getDeviceSpecificSettings(): List<String> {
        return listOf(
            "allow_barcode_scanner",
            "pos_grid_size_app",
            "pos_grid_height_app",
            "payment_methods",
            "website_url",
            "print_web",
        )
    }

    var currentStation: Device? = null

    /**
     * Looks this device's id up in allDevices. With no match, currentStation keeps its previous
     * value and no settings are copied. With a match, the settings copy runs on an IO coroutine,
     * so the observer that calls this returns at once.
     */
    fun updateCurrentStation() {
        val deviceId = Utils().getDeviceId(context)
        val station = getDeviceByDeviceId(deviceId)
        station?.let {
            currentStation = station
            val deviceSpecificSettings = getDeviceSpecificSettings()
            GlobalScope.launch(Dispatchers.IO) {
                updateStationSettings(deviceSpecificSettings)
            }
        }
    }

    /**
     * Returns the cached station when there is one. Otherwise it searches allDevices and caches
     * the result; that result may be null, in which case the search repeats on the next call.
     */
    fun getCurrentDevice(): Device? {
        currentStation?.let {
            return it
        }
        val deviceId = Utils().getDeviceId(context)
        currentStation = getDeviceByDeviceId(deviceId)
        return currentStation
    }

    /**
     * Every assignment of currentStation in this class uses a row whose device_id equals
     * Utils().getDeviceId(context), so both branches give the same id. The fallback lets callers
     * get an id before the station row is known.
     */
    fun getCurrentDeviceId(): String? {
        currentStation?.let {
            return it.device_id
        }
        return Utils().getDeviceId(context)
    }

    /**
     * The LiveData is fetched on the caller's thread, but observeForever is posted to the main
     * dispatcher because LiveData accepts observer registration only on the main thread. The field
     * is assigned before the launch, so the coroutine always sees it set.
     */
    fun observeAllDevices() {
        allDevicesObservable = DeviceDao.getAllDevices()
        GlobalScope.launch(Dispatchers.Main) {
            allDevicesObservable.observeForever(allDevicesObserver)
        }
    }

    /**
     * Each observeCurrent* method below repeats this pattern for one role, pairing one DAO query
     * with the observer declared for that role.
     */
    fun observeCurrentPaymentDevice() {
        currentPaymentDeviceObservable = DeviceDao.selectCurrentPaymentDeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentPaymentDeviceObservable.observeForever(currentPaymentDeviceObserver)
        }
    }

    fun observeCurrentPrintDevice() {
        currentPrintDeviceObservable = DeviceDao.selectCurrentPrintDeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentPrintDeviceObservable.observeForever(currentPrintDeviceObserver)
        }
    }

    fun observeCurrentPrintDevice2() {
        currentPrintDevice2Observable = DeviceDao.selectCurrentPrint2DeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentPrintDevice2Observable.observeForever(currentPrintDevice2Observer)
        }
    }

    fun observeCurrentPrintDevice3() {
        currentPrintDevice3Observable = DeviceDao.selectCurrentPrint3DeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentPrintDevice3Observable.observeForever(currentPrintDevice3Observer)
        }
    }

    fun observeCurrentPrintDevice4() {
        currentPrintDevice4Observable = DeviceDao.selectCurrentPrint4DeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentPrintDevice4Observable.observeForever(currentPrintDevice4Observer)
        }
    }

    fun observeCurrentPrintDevice5() {
        currentPrintDevice5Observable = DeviceDao.selectCurrentPrint5DeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentPrintDevice5Observable.observeForever(currentPrintDevice5Observer)
        }
    }
    fun observeCurrentPrintDevice6() {
        currentPrintDevice6Observable = DeviceDao.selectCurrentPrint6DeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentPrintDevice6Observable.observeForever(currentPrintDevice6Observer)
        }
    }

    fun observeCurrentPrintDevice7() {
        currentPrintDevice7Observable = DeviceDao.selectCurrentPrint7DeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentPrintDevice7Observable.observeForever(currentPrintDevice7Observer)
        }
    }

    fun observeCurrentLabelDevice() {
        currentPrintLabelObservable = DeviceDao.selectCurrentLabelDeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentPrintLabelObservable.observeForever(currentPrintLabelObserver)
        }
    }

    fun observeCurrentDrawerDevice() {
        currentDrawerObservable = DeviceDao.selectCurrentDrawerDeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentDrawerObservable.observeForever(currentDrawerObserver)
        }
    }

    fun observeCurrentFfsDevice() {
        currentFfsObservable = DeviceDao.selectCurrentFfsDeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentFfsObservable.observeForever(currentFfsObserver)
        }
    }

    fun observeCurrentKdsDevice() {
        currentKdsObservable = DeviceDao.selectCurrentKdsDeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentKdsObservable.observeForever(currentKdsObserver)
        }
    }

    fun observeCurrentKds2Device() {
        currentKds2Observable = DeviceDao.selectCurrentKds2DeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentKds2Observable.observeForever(currentKds2Observer)
        }
    }

    fun observeCurrentKds3Device() {
        currentKds3Observable = DeviceDao.selectCurrentKds3DeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentKds3Observable.observeForever(currentKds3Observer)
        }
    }

    fun observeCurrentKds4Device() {
        currentKds4Observable = DeviceDao.selectCurrentKds4DeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentKds4Observable.observeForever(currentKds4Observer)
        }
    }

    fun observeCurrentScaleDevice() {
        currentScaleObservable = DeviceDao.selectCurrentScaleDeviceObservable()
        GlobalScope.launch(Dispatchers.Main) {
            currentScaleObservable.observeForever(currentScaleObserver)
        }
    }

    companion object {
        private var instance: DeviceRepository? = null

        /**
         * The first call builds the instance and registers 17 observers: 16 for roles and one over
         * all devices. Each registration is posted to the main dispatcher and the queries emit
         * later, so the role fields and currentStation are still null right after the first call
         * returns. Later calls only return the instance.
         */
        fun getInstance(context: Context): DeviceRepository? {
            if (instance == null) {
                instance = DeviceRepository(context)
                instance!!.observeCurrentPaymentDevice()
                instance!!.observeCurrentPrintDevice()
                instance!!.observeCurrentLabelDevice()
                instance!!.observeCurrentDrawerDevice()

                instance!!.observeCurrentPrintDevice2()
                instance!!.observeCurrentPrintDevice3()
                instance!!.observeCurrentPrintDevice4()
                instance!!.observeCurrentPrintDevice5()
                instance!!.observeCurrentPrintDevice6()
                instance!!.observeCurrentPrintDevice7()

                instance!!.observeCurrentFfsDevice()
                instance!!.observeCurrentKdsDevice()
                instance!!.observeCurrentKds2Device()
                instance!!.observeCurrentKds3Device()
                instance!!.observeCurrentKds4Device()
                instance!!.observeCurrentScaleDevice()
                instance!!.observeAllDevices()
            }
            return instance
        }

        /**
         * Java-facing property for the single instance; like getExisting, it throws if getInstance
         * has never run.
         */
        val existing: DeviceRepository @JvmName("existingDeviceRepository") get() = getExisting()
        fun getExisting(): DeviceRepository {
            return instance!!
        }
    }

    override fun createNew(): Device {
        return Device()
    }

    override fun insert(entity: Device): Long {
        return DeviceDao.insert(entity)
    }

    override fun delete(entity: Device) {
        return DeviceDao.delete(entity)
    }

    override fun update(entity: Device): Int {
        return DeviceDao.update(entity)
    }

    override fun deleteById(entityId: Int) {
        DeviceDao.deleteById(entityId)
    }

    override fun deleteAll() {
        DeviceDao.deleteAllDevices()
    }

    /**
     * The property's default JVM getter would be getAll(), clashing with the getAll() override
     * below, so it is renamed.
     */
    val all: LiveData<List<Device>> @JvmName("allLive") get() = getAll()
    val currentFfs: Device? @JvmName("currentFfsValue") get() = getCurrentFfs()
    val currentDevice: Device? @JvmName("currentDeviceValue") get() = getCurrentDevice()
    val currentDeviceId: String? @JvmName("currentDeviceIdValue") get() = getCurrentDeviceId()
    /**
     * currentScaleDevice already has a JVM getter named getCurrentScaleDevice, so this function
     * gets a different JVM name. The same holds for each getter function down to
     * getLastUpdatedDevice.
     */
    @JvmName("currentScaleDeviceOrNull") fun getCurrentScaleDevice() = currentScaleDevice
    @JvmName("currentLabelDeviceOrNull") fun getCurrentLabelDevice() = currentLabelDevice
    @JvmName("currentDrawerDeviceOrNull") fun getCurrentDrawerDevice() = currentDrawerDevice
    @JvmName("currentKdsDeviceOrNull") fun getCurrentKdsDevice() = currentKdsDevice
    @JvmName("currentKds2DeviceOrNull") fun getCurrentKds2Device() = currentKds2Device
    @JvmName("currentKds3DeviceOrNull") fun getCurrentKds3Device() = currentKds3Device
    @JvmName("currentKds4DeviceOrNull") fun getCurrentKds4Device() = currentKds4Device
    @JvmName("currentProxyOrNull") fun getCurrentProxy() = currentProxy
    @JvmName("lastUpdatedDeviceOrNull") fun getLastUpdatedDevice() = lastUpdatedDevice
    /**
     * Each call returns a new LiveData from the DAO, separate from the one the all-devices
     * observer watches.
     */
    override fun getAll(): LiveData<List<Device>> {
        return DeviceDao.getAllDevices();
    }

    /**
     * The row last written by updateFromJson; only this class can set it.
     */
    var lastUpdatedDevice: Device? = null
        private set

    @Throws(JSONException::class)
    override fun updateFromJson(id: Int, entity: JSONObject): Int {
        // The id must exist, because an empty result from load makes the [0] access throw.
        val data = DeviceDao.load(id)[0]
        // Save values for additional fields
        val imgFields = listOf("promo_pic_1", "promo_pic_2")
        val saveValues = HashMap<String, String>()
        for (f in imgFields) {
            val updatedAt = data.getAdditional("${f}_updated_at")
            saveValues[f] = updatedAt
        }
        // Update the data
        data.fromJSON(entity)
        // Restore saved values for additional fields
        for (f in imgFields) {
            // Every key was filled in the first loop, so the empty-string fallback is not reached.
            data.setAdditional("${f}_updated_at_last", saveValues[f] ?: "")
        }
        // Save the lastUpdatedDevice
        lastUpdatedDevice = data
        // return the update record result
        return DeviceDao.update(data)
    }

    /**
     * Applies this station's role choices. For each role, the station's additional value under a
     * selected_* key holds a device row id as a decimal string; an empty value, or no
     * currentStation, leaves the role untouched. A role is rewritten only when it is unassigned or
     * holds a different id, and only if the target row exists. Example: selected_print is "12" and
     * currentPrintDevice has id 7, so row 12 is loaded and made the receipt printer. A non-numeric
     * value makes toInt throw NumberFormatException. The role fields themselves are not set here;
     * they change only when their observers next emit.
     */
    fun setManageDevices(){
        // payment
        var selectedPayment = currentStation?.getAdditional("selected_payment") ?: ""
        if (selectedPayment.isNotEmpty()) {
            val paymentDeviceId = selectedPayment!!.toInt()
            // Comparing ids skips the reset and set when the terminal already assigned matches the
            // station's choice.
            if (currentPaymentDevice == null || paymentDeviceId != currentPaymentDevice!!.id){
                val newPayDevice = getById(paymentDeviceId)
                if (newPayDevice != null) {
                    updateCurrentPaymentTerminal(newPayDevice)
                }
            }
        }

        // receipt printer
        var selectedPrintDevice = currentStation?.getAdditional("selected_print") ?: ""
        if (selectedPrintDevice.isNotEmpty()){
            val printerDeviceId = selectedPrintDevice!!.toInt()
            if (currentPrintDevice == null || printerDeviceId != currentPrintDevice!!.id){
                val thermalPrinter = getById(printerDeviceId)
                if (thermalPrinter != null) {
                    updateCurrentReceiptPrinter(thermalPrinter)
                }
            }
        }

        // kitchen printer
        selectedPrintDevice = currentStation?.getAdditional("selected_print2") ?: ""
        // Slots 2 to 7 read selected_print2 to selected_print7 and follow the same rules as the
        // receipt printer.
        if (selectedPrintDevice.isNotEmpty()){
            val printerDeviceId = selectedPrintDevice!!.toInt()
            if (currentPrintDevice2 == null || printerDeviceId != currentPrintDevice2!!.id){
                val kithenPrinter = getById(printerDeviceId)
                if (kithenPrinter != null) {
                    updateCurrentPrint2(kithenPrinter)
                }
            }
        }

        // kitchen printer 3
        selectedPrintDevice = currentStation?.getAdditional("selected_print3") ?: ""
        if (selectedPrintDevice.isNotEmpty()){
            val printerDeviceId = selectedPrintDevice!!.toInt()
            if (currentPrintDevice3 == null || printerDeviceId != currentPrintDevice3!!.id){
                val kithenPrinter = getById(printerDeviceId)
                if (kithenPrinter != null) {
                    updateCurrentPrint3(kithenPrinter)
                }
            }
        }

        // kitchen printer 4
        selectedPrintDevice = currentStation?.getAdditional("selected_print4") ?: ""
        if (selectedPrintDevice.isNotEmpty()){
            val printerDeviceId = selectedPrintDevice!!.toInt()
            if (currentPrintDevice4 == null || printerDeviceId != currentPrintDevice4!!.id){
                val kithenPrinter = getById(printerDeviceId)
                if (kithenPrinter != null) {
                    updateCurrentPrint4(kithenPrinter)
                }
            }
        }

        // kitchen printer 5
        selectedPrintDevice = currentStation?.getAdditional("selected_print5") ?: ""
        if (selectedPrintDevice.isNotEmpty()){
            val printerDeviceId = selectedPrintDevice!!.toInt()
            if (currentPrintDevice5 == null || printerDeviceId != currentPrintDevice5!!.id){
                val kithenPrinter = getById(printerDeviceId)
                if (kithenPrinter != null) {
                    updateCurrentPrint5(kithenPrinter)
                }
            }
        }
        // kitchen printer 6
        selectedPrintDevice = currentStation?.getAdditional("selected_print6") ?: ""
        if (selectedPrintDevice.isNotEmpty()){
            val printerDeviceId = selectedPrintDevice!!.toInt()
            if (currentPrintDevice6 == null || printerDeviceId != currentPrintDevice6!!.id){
                val kithenPrinter = getById(printerDeviceId)
                if (kithenPrinter != null) {
                    updateCurrentPrint6(kithenPrinter)
                }
            }
        }
        // kitchen printer 7
        selectedPrintDevice = currentStation?.getAdditional("selected_print7") ?: ""
        if (selectedPrintDevice.isNotEmpty()){
            val printerDeviceId = selectedPrintDevice!!.toInt()
            if (currentPrintDevice7 == null || printerDeviceId != currentPrintDevice7!!.id){
                val kithenPrinter = getById(printerDeviceId)
                if (kithenPrinter != null) {
                    updateCurrentPrint7(kithenPrinter)
                }
            }
        }

        // drawer
        var selectedDrawerDevice = currentStation?.getAdditional("selected_drawer") ?: ""
        // The drawer, front-facing screen, KDS slots, scale and label printer below repeat the
        // same check with their own selected_* keys and update methods.
        if (selectedDrawerDevice.isNotEmpty()){
            val drawerDeviceId = selectedDrawerDevice!!.toInt()
            if (currentDrawerDevice == null || drawerDeviceId != currentDrawerDevice!!.id){
                val drawer = getById(drawerDeviceId)
                if (drawer != null) {
                    updateCurrentDrawer(drawer)
                }
            }
        }

        // frontfacing
        var selectedFrontfacingDevice = currentStation?.getAdditional("selected_frontfacing") ?: ""
        if (selectedFrontfacingDevice.isNotEmpty()){
            val ffsDeviceId = selectedFrontfacingDevice!!.toInt()
            if (currentFfsDevice == null || ffsDeviceId != currentFfsDevice!!.id){
                val ffsDevice = getById(ffsDeviceId)
                if (ffsDevice != null) {
                    updateCurrentFrontfacing(ffsDevice)
                }
            }
        }

        // kds
        var selectedKdsDevice = currentStation?.getAdditional("selected_kds") ?: ""
        if (selectedKdsDevice.isNotEmpty()){
            val kdsDeviceId = selectedKdsDevice!!.toInt()
            if (currentKdsDevice == null || kdsDeviceId != currentKdsDevice!!.id){
                val kdsDevice = getById(kdsDeviceId)
                if (kdsDevice != null) {
                    updateCurrentKds(kdsDevice)
                }
            }
        }

        // kds2
        selectedKdsDevice = currentStation?.getAdditional("selected_kds2") ?: ""
        if (selectedKdsDevice.isNotEmpty()){
            val kdsDeviceId = selectedKdsDevice!!.toInt()
            if (currentKds2Device == null || kdsDeviceId != currentKds2Device!!.id){
                val kdsDevice = getById(kdsDeviceId)
                if (kdsDevice != null) {
                    updateCurrentKds2(kdsDevice)
                }
            }
        }

        // kds3
        selectedKdsDevice = currentStation?.getAdditional("selected_kds3") ?: ""
        if (selectedKdsDevice.isNotEmpty()){
            val kdsDeviceId = selectedKdsDevice!!.toInt()
            if (currentKds3Device == null || kdsDeviceId != currentKds3Device!!.id){
                val kdsDevice = getById(kdsDeviceId)
                if (kdsDevice != null) {
                    updateCurrentKds3(kdsDevice)
                }
            }
        }

        // kds4
        selectedKdsDevice = currentStation?.getAdditional("selected_kds4") ?: ""
        if (selectedKdsDevice.isNotEmpty()){
            val kdsDeviceId = selectedKdsDevice!!.toInt()
            if (currentKds4Device == null || kdsDeviceId != currentKds4Device!!.id){
                val kdsDevice = getById(kdsDeviceId)
                if (kdsDevice != null) {
                    updateCurrentKds4(kdsDevice)
                }
            }
        }

        // scale
        var selectedScaleDevice = currentStation?.getAdditional("selected_scale") ?: ""
        if (selectedScaleDevice.isNotEmpty()){
            val scaleDeviceId = selectedScaleDevice!!.toInt()
            if (currentScaleDevice == null || scaleDeviceId != currentScaleDevice!!.id){
                val scaleDevice = getById(scaleDeviceId)
                if (scaleDevice != null) {
                    updateCurrentScale(scaleDevice)
                }
            }
        }

        // label printer
        var selectedLabelPrinter = currentStation?.getAdditional("selected_label") ?: ""
        if (selectedLabelPrinter.isNotEmpty()){
            val labelPrinterId = selectedLabelPrinter!!.toInt()
            if (currentLabelDevice == null || labelPrinterId != currentLabelDevice!!.id){
                val labelPrinter = getById(labelPrinterId)
                if (labelPrinter != null) {
                    updateCurrentLabelsPrinter(labelPrinter)
                }
            }
        }

    }

    /**
     * Returns the new row id, the updated row count, or -1 when neither the insert nor the update
     * wrote a row.
     */
    @Throws(JSONException::class)
    override fun upsert(entity: JSONObject): Long {
        val newEntity = createNew().fromJSON(entity)
        var response = insert(newEntity)

        // update entity when insert fails
        if (response.toInt() == -1) {
            response = updateFromJson(newEntity.id, entity).toLong()
            if (response.toInt() == 0) {
                response = -1
            }
        }

        // When the upserted row is this device, the entity parsed from the JSON, not the stored
        // row, becomes currentStation, and its role choices are applied at once. This runs even
        // when the returned result is -1.
        if (newEntity.device_id == Utils().getDeviceId(context)) {
            currentStation = newEntity
            setManageDevices()
        }
        return response
    }

    override fun getPendingData(): List<Device> {
        return emptyList()
    }

    override fun markAsSynced(entityid: Int) {
    }

    /**
     * Issues the DAO reset for the payment role and then the set for device.id, in that order.
     * Each update* method below follows the same two-step pattern for its own role.
     */
    fun updateCurrentPaymentTerminal(device: Device) {
        DeviceDao.resetCurrentPayment()
        return DeviceDao.setCurrentPayment(device.id)
    }

    fun updateCurrentReceiptPrinter(device: Device) {
        DeviceDao.resetCurrentReceiptPrinter()
        return DeviceDao.setCurrentReceiptPrinter(device.id)
    }

    fun updateCurrentPrint2(device: Device) {
        DeviceDao.resetCurrentPrinter2()
        return DeviceDao.setCurrentPrint2(device.id)
    }

    fun updateCurrentPrint3(device: Device) {
        DeviceDao.resetCurrentPrinter3()
        return DeviceDao.setCurrentPrint3(device.id)
    }

    fun updateCurrentPrint4(device: Device) {
        DeviceDao.resetCurrentPrinter4()
        return DeviceDao.setCurrentPrint4(device.id)
    }

    fun updateCurrentPrint5(device: Device) {
        DeviceDao.resetCurrentPrinter5()
        return DeviceDao.setCurrentPrint5(device.id)
    }
    fun updateCurrentPrint6(device: Device) {
        DeviceDao.resetCurrentPrinter6()
        return DeviceDao.setCurrentPrint6(device.id)
    }
    fun updateCurrentPrint7(device: Device) {
        DeviceDao.resetCurrentPrinter7()
        return DeviceDao.setCurrentPrint7(device.id)
    }

    fun updateCurrentLabelsPrinter(device: Device) {
        DeviceDao.resetCurrentLabel()
        return DeviceDao.setCurrentLabel(device.id)
    }

    fun updateCurrentDrawer(device: Device) {
        DeviceDao.resetCurrentDrawer()
        return DeviceDao.setCurrentDrawer(device.id)
    }

    fun updateCurrentFrontfacing(device: Device) {
        DeviceDao.resetCurrentFrontfacing()
        return DeviceDao.setCurrentFrontfacing(device.id)
    }

    fun updateCurrentKds(device: Device) {
        DeviceDao.resetCurrentKds()
        return DeviceDao.setCurrentKds(device.id)
    }

    fun updateCurrentKds2(device: Device) {
        DeviceDao.resetCurrentKds2()
        return DeviceDao.setCurrentKds2(device.id)
    }

    fun updateCurrentKds3(device: Device) {
        DeviceDao.resetCurrentKds3()
        return DeviceDao.setCurrentKds3(device.id)
    }

    fun updateCurrentKds4(device: Device) {
        DeviceDao.resetCurrentKds4()
        return DeviceDao.setCurrentKds4(device.id)
    }

    fun updateCurrentScale(device: Device) {
        DeviceDao.resetCurrentScale()
        return DeviceDao.setCurrentScale(device.id)
    }

    /**
     * These location-scoped queries return LiveData for observing. The print and KDS queries also
     * take a parent id, which defaults to 0 for KDS.
     */
    fun getLocationPaymentDevicesObservable(locationId: Int): LiveData<List<Device>> {
        return DeviceDao.selectLocationPaymentDevicesObservable(locationId)
    }

    fun getLocationPrintDevicesObservable(locationId: Int, parentId: Int): LiveData<List<Device>> {
        return DeviceDao.selectLocationPrintDevicesObservable(locationId, parentId)
    }

    fun getLocationDrawerDevicesObservable(locationId: Int): LiveData<List<Device>> {
        return DeviceDao.selectLocationDrawerDevicesObservable(locationId)
    }

    fun getLocationFrontfacingObservable(locationId: Int): LiveData<List<Device>> {
        return DeviceDao.selectLocationFrontfacingDevicesObservable(locationId)
    }

    fun getLocationKdsObservable(locationId: Int, parentId:Int  = 0): LiveData<List<Device>> {
        return DeviceDao.selectLocationKdsDevicesObservable(locationId, parentId)
    }

    fun getLocationScaleObservable(locationId: Int): LiveData<List<Device>> {
        return DeviceDao.selectLocationScaleDevicesObservable(locationId)
    }

    /**
     * Unlike the queries above, this one runs synchronously on the calling thread and returns a
     * plain list.
     */
    fun getLocationProxyDevices(locationId: Int): List<Device> {
        return DeviceDao.selectLocationProxyDevices(locationId)
    }

    fun setProxy(device: Device): Unit {
        this.currentProxy = device
    }

    /**
     * Chooses a fallback when no device holds a role. A single candidate is returned whatever its
     * type or proxy, and an empty list gives null. Otherwise the first device wins whose proxy_id
     * equals this device's id from the network Utils and whose device_type matches; "pax_terminal"
     * also accepts "sunmi_terminal". Example: of two printers, the one with proxy_id equal to this
     * id and type "printer" is returned; if neither matches, the result is null.
     */
    fun nonselectedDevicePreference(deviceType: String, devices: List<Device>): Device? {
        if (devices.size == 1) {
            return devices[0]
        }
        val myMac = com.evvitor.mobilepos.network.Utils.getDeviceId(context)
        if (deviceType == "pax_terminal") {
            val validTypes = listOf("pax_terminal", "sunmi_terminal")
            for (device in devices) {
                if (device.proxy_id == myMac && validTypes.contains(device.device_type)) {
                    return device
                }
            }
        } else {
            for (device in devices) {
                if (device.proxy_id == myMac && device.device_type == deviceType) {
                    return device
                }
            }
        }
        return null
    }

    /**
     * Returns the assigned payment terminal. When none is assigned and a current location exists,
     * it falls back to choosing among that location's payment devices; with no location it returns
     * null.
     */
    fun paymentDevice(): Device? {
        if (currentPaymentDevice == null) {
            val lr = LocationRepository.getExisting()
            val location = lr!!.currentLocation
            if (location == null) {
                return currentPaymentDevice
            } else {
                // Runs a synchronous DAO query on the calling thread.
                val paymentDevices = DeviceDao.selectLocationPaymentDevices(location.id)
                return nonselectedDevicePreference("pax_terminal", paymentDevices)
            }
        } else {
            return currentPaymentDevice
        }
    }

    /**
     * Same fallback as paymentDevice, over the location's print devices with type "printer".
     */
    fun printDevice(): Device? {
        if (currentPrintDevice == null) {
            val lr = LocationRepository.getExisting()
            val location = lr!!.currentLocation
            if (location == null) {
                return currentPrintDevice
            } else {
                val printerDevices = DeviceDao.selectLocationPrintDevices(location.id)
                return nonselectedDevicePreference("printer", printerDevices)
            }
        } else {
            return currentPrintDevice
        }
    }

    /**
     * When the allow_employee_drawer setting is exactly "true" and the current employee has a
     * drawer_id, only that drawer counts. It is looked up in allDevices, and a miss returns null
     * without falling back to the station's drawer. Otherwise the station's assigned drawer is
     * returned, or a location fallback of type "cashdrawer".
     */
    fun drawerDevice(): Device? {
        val sr = SettingRepository.getExisting()
        val allowEmployeeDrawer = sr!!.getSetting("allow_employee_drawer")
        if (allowEmployeeDrawer == "true") {
            val er = EmployeeRepository.getExisting()
            val employee = er!!.currentEmployee
            val drawerId = employee?.drawer_id
            if (drawerId != null) {
                for ((_, device) in allDevices.withIndex()) {
                    if (device.id == drawerId) {
                        return device
                    }
                }
                return null
            }
        }

        if (currentDrawerDevice == null) {
            val lr = LocationRepository.getExisting()
            val location = lr!!.currentLocation
            if (location == null) {
                return currentDrawerDevice
            } else {
                val drawerDevices = DeviceDao.selectLocationDrawerDevices(location.id)
                return nonselectedDevicePreference("cashdrawer", drawerDevices)
            }
        } else {
            return currentDrawerDevice
        }
    }

    /**
     * Printers 2 to 7 and the scale are returned as assigned, with no location fallback.
     */
    fun printDevice2(): Device? {
        return currentPrintDevice2
    }

    fun printDevice3(): Device? {
        return currentPrintDevice3
    }

    fun printDevice4(): Device? {
        return currentPrintDevice4
    }

    fun printDevice5(): Device? {
        return currentPrintDevice5
    }

    fun printDevice6(): Device? {
        return currentPrintDevice6
    }

    fun printDevice7(): Device? {
        return currentPrintDevice7
    }

    fun scaleDevice(): Device? {
        return currentScaleDevice
    }

    /**
     * KDS slots 1 to 4 in order, with unassigned ones dropped; the list is empty when none is
     * assigned.
     */
    fun allKds(): List<Device> {
        return listOfNotNull(
            currentKdsDevice,
            currentKds2Device,
            currentKds3Device,
            currentKds4Device
        )
    }

    /**
     * Printers 2 to 7 in slot order, with unassigned ones dropped; the receipt printer is not
     * included.
     */
    fun allKitchenPrinters(): List<Device> {
        return listOfNotNull(
            printDevice2(),
            printDevice3(),
            printDevice4(),
            printDevice5(),
            printDevice6(),
            printDevice7()
        )
    }

    fun updateLocation(locationId: Int) {
        DeviceDao.updateLocation(locationId)
    }

    fun getCurrentFfs():Device?{
        return currentFfsDevice
    }

    /**
     * Launches its own IO coroutine and returns at once. For each key, a non-empty value on
     * currentStation overwrites the app setting, and an empty value leaves it alone. For
     * payment_methods the value is also split on commas. Every cached method whose lowercased code
     * is listed and that is still enabled is switched off in the cache and through disableMethod.
     * Example: "cash,card" disables an active method with code "CARD"; codes are not trimmed, so "
     * card" would not match. currentStation!! throws if currentStation is null when the coroutine
     * runs.
     */
    fun updateStationSettings(deviceSpecificSettings : List<String>) {
        CoroutineScope(Dispatchers.IO).launch {
            deviceSpecificSettings.forEach {
                val d = currentStation!!.getAdditional(it)
                if(d.isNotEmpty()) {
                    SettingRepository.getExisting().setSetting(it, d)
                }

                // Payment methods listed for this device are hidden
                if (it == "payment_methods" && d.isNotEmpty()) {
                    val hideMethods = d.split(",")
                    PaymentMethodRepository.getExisting().let { methods ->
                        methods.getMethodsFromCache().forEach { m ->
                            if(hideMethods.contains(m.code.lowercase(Locale.getDefault())) && m.status) {
                                m.status = false
                                methods.disableMethod(m.code)
                            }
                        }
                    }
                }
            }
        }
    }
}
