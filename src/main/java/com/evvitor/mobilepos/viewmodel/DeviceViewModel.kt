/*
 * Lets the UI read and assign the devices a station uses: payment terminal, receipt and label
 * printers, printers 2 to 7, cash drawer, ffs, four kds slots and a scale. It also offers device
 * lists filtered by location. It keeps no state of its own. Each getter reads the matching field
 * of the DeviceRepository singleton, and each setter sends a non-null device to that repository's
 * update method. Null only clears the repository field. paymentTerminal, printer and labelsPrinter
 * delegate to the three current* properties, so both names share one slot.
 */
package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository

/**
 * Every property reads the repository on each access, so it reflects the latest set call.
 */
class DeviceViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The only dependency; every property and method below reads or writes through this
     * repository.
     */
    private val deviceRepo: DeviceRepository = DeviceRepository.getInstance(application)!!
    /**
     * Calls getAll on every read instead of caching, so observers should keep the LiveData they
     * were given rather than reading the property again.
     */
    val allDevices: LiveData<List<Device>> get() = deviceRepo.getAll()
    /**
     * A device goes through updateCurrentPaymentTerminal. Null is written straight to
     * currentPaymentDevice and bypasses the update method.
     */
    var currentPaymentTerminal: Device?
        get() = deviceRepo.currentPaymentDevice
        set(value) { if (value != null) deviceRepo.updateCurrentPaymentTerminal(value) else deviceRepo.currentPaymentDevice = null }
    /**
     * Same split as the payment terminal: a device is passed to updateCurrentReceiptPrinter, and
     * null clears currentPrintDevice directly.
     */
    var currentReceiptPrinter: Device?
        get() = deviceRepo.currentPrintDevice
        set(value) { if (value != null) deviceRepo.updateCurrentReceiptPrinter(value) else deviceRepo.currentPrintDevice = null }
    /**
     * A device is passed to updateCurrentLabelsPrinter, and null clears currentLabelDevice
     * directly.
     */
    var currentLabelsPrinter: Device?
        get() = deviceRepo.currentLabelDevice
        set(value) { if (value != null) deviceRepo.updateCurrentLabelsPrinter(value) else deviceRepo.currentLabelDevice = null }
    /** Written by PaymentTerminalSelect, PrinterSelect and LabelsPrinterSelect. */
    var paymentTerminal: Device? by this::currentPaymentTerminal
    /**
     * Delegating to a property reference runs the currentReceiptPrinter getter and setter, so
     * printer = null clears currentPrintDevice just as currentReceiptPrinter = null does.
     */
    var printer: Device? by this::currentReceiptPrinter
    /**
     * Reads and writes currentLabelsPrinter, including its null handling.
     */
    var labelsPrinter: Device? by this::currentLabelsPrinter
    /**
     * Setting a device assigns it to this station; setting null only clears the slot in memory.
     */
    var currentPrinter2: Device?
        get() = deviceRepo.currentPrintDevice2
        set(value) { if (value != null) setPrinter2(value) else deviceRepo.currentPrintDevice2 = null }
    /**
     * Follows the currentPrinter2 pattern: a device goes through setPrinter3 to
     * updateCurrentPrint3, and null clears currentPrintDevice3.
     */
    var currentPrinter3: Device?
        get() = deviceRepo.currentPrintDevice3
        set(value) { if (value != null) setPrinter3(value) else deviceRepo.currentPrintDevice3 = null }
    /**
     * Same pattern for slot 4, using setPrinter4 and currentPrintDevice4.
     */
    var currentPrinter4: Device?
        get() = deviceRepo.currentPrintDevice4
        set(value) { if (value != null) setPrinter4(value) else deviceRepo.currentPrintDevice4 = null }
    var currentPrinter5: Device?
        get() = deviceRepo.currentPrintDevice5
        set(value) { if (value != null) setPrinter5(value) else deviceRepo.currentPrintDevice5 = null }
    var currentPrinter6: Device?
        get() = deviceRepo.currentPrintDevice6
        set(value) { if (value != null) setPrinter6(value) else deviceRepo.currentPrintDevice6 = null }
    var currentPrinter7: Device?
        get() = deviceRepo.currentPrintDevice7
        set(value) { if (value != null) setPrinter7(value) else deviceRepo.currentPrintDevice7 = null }
    /**
     * A device is routed through setCashDrawer to updateCurrentDrawer, and null clears
     * currentDrawerDevice.
     */
    var currentDrawer: Device?
        get() = deviceRepo.currentDrawerDevice
        set(value) { if (value != null) setCashDrawer(value) else deviceRepo.currentDrawerDevice = null }
    /**
     * A device goes through setFfs to updateCurrentFrontfacing, and null clears currentFfsDevice.
     */
    var currentFfs: Device?
        get() = deviceRepo.currentFfsDevice
        set(value) { if (value != null) setFfs(value) else deviceRepo.currentFfsDevice = null }
    /**
     * The first kds slot maps to currentKdsDevice, and the next three map to currentKds2Device to
     * currentKds4Device.
     */
    var currentKds: Device?
        get() = deviceRepo.currentKdsDevice
        set(value) { if (value != null) setKds(value) else deviceRepo.currentKdsDevice = null }
    var currentKds2: Device?
        get() = deviceRepo.currentKds2Device
        set(value) { if (value != null) setKds2(value) else deviceRepo.currentKds2Device = null }
    var currentKds3: Device?
        get() = deviceRepo.currentKds3Device
        set(value) { if (value != null) setKds3(value) else deviceRepo.currentKds3Device = null }
    var currentKds4: Device?
        get() = deviceRepo.currentKds4Device
        set(value) { if (value != null) setKds4(value) else deviceRepo.currentKds4Device = null }
    /**
     * A device goes through setScale to updateCurrentScale, and null clears currentScaleDevice.
     */
    var currentScale: Device?
        get() = deviceRepo.currentScaleDevice
        set(value) { if (value != null) setScale(value) else deviceRepo.currentScaleDevice = null }
    /**
     * Each setter only forwards to the matching repository update; setFfs updates the
     * front-facing device.
     */
    fun setPrinter2(device: Device) { deviceRepo.updateCurrentPrint2(device) }
    /**
     * These setters are public and take only a non-null Device. To clear a slot, assign null to
     * the matching property instead.
     */
    fun setPrinter3(device: Device) { deviceRepo.updateCurrentPrint3(device) }
    fun setPrinter4(device: Device) { deviceRepo.updateCurrentPrint4(device) }
    fun setPrinter5(device: Device) { deviceRepo.updateCurrentPrint5(device) }
    fun setPrinter6(device: Device) { deviceRepo.updateCurrentPrint6(device) }
    fun setPrinter7(device: Device) { deviceRepo.updateCurrentPrint7(device) }
    fun setCashDrawer(device: Device) { deviceRepo.updateCurrentDrawer(device) }
    fun setFfs(device: Device) { deviceRepo.updateCurrentFrontfacing(device) }
    fun setKds(device: Device) { deviceRepo.updateCurrentKds(device) }
    fun setKds2(device: Device) { deviceRepo.updateCurrentKds2(device) }
    fun setKds3(device: Device) { deviceRepo.updateCurrentKds3(device) }
    fun setKds4(device: Device) { deviceRepo.updateCurrentKds4(device) }
    /**
     * Setting the scale this way has the same effect as assigning a device to currentScale.
     */
    fun setScale(device: Device) { deviceRepo.updateCurrentScale(device) }

    /** Gets observable list of all location payment devices    */
    fun getLocationPaymentDevices(locationId: Int): LiveData<List<Device>> { return deviceRepo.getLocationPaymentDevicesObservable(locationId) }

    /** Gets observable list of all location printers   */
    fun getLocationPrintDevices(locationId: Int, parentId: Int): LiveData<List<Device>> { return deviceRepo.getLocationPrintDevicesObservable(locationId, parentId) }

    /** Gets observable list of all location cash drawers   */
    fun getLocationDrawerDevices(locationId: Int): LiveData<List<Device>>{ return deviceRepo.getLocationDrawerDevicesObservable(locationId) }

    /** Gets observable list of all location ffs */
    fun getLocationFrontfacingDevices(locationId: Int): LiveData<List<Device>> { return deviceRepo.getLocationFrontfacingObservable(locationId) }

    /** Gets observable list of all location kds  */
    fun getLocationKdsDevices(locationId: Int, parentId: Int = 0): LiveData<List<Device>> { return deviceRepo.getLocationKdsObservable(locationId, parentId) }

    /** Gets observable list of all location scale Devices   */
    fun getLocationScaleDevices(locationId: Int): LiveData<List<Device>>{ return deviceRepo.getLocationScaleObservable(locationId) }

}
