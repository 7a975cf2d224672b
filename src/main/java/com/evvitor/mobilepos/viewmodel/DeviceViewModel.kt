package com.evvitor.mobilepos.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository

/**
 * Every property is a getter with no backing field, so each read goes to the repository and
 * reflects the latest set call.
 */
class DeviceViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Throws NullPointerException at construction if getInstance returns null.
     */
    private val deviceRepo: DeviceRepository = DeviceRepository.getInstance(application)!!
    val allDevices: LiveData<List<Device>> get() = deviceRepo.all
    val currentPaymentTerminal: Device get() = deviceRepo.currentPaymentDevice
    val currentReceiptPrinter: Device get() = deviceRepo.currentPrintDevice
    val currentLabelsPrinter: Device get() = deviceRepo.currentLabelDevice
    /**
     * Printers 2 to 7 are nullable, unlike the other current devices, so callers must handle an
     * unassigned slot.
     */
    val currentPrinter2: Device? get()  = deviceRepo.currentPrintDevice2
    val currentPrinter3: Device? get()  = deviceRepo.currentPrintDevice3
    val currentPrinter4: Device? get()  = deviceRepo.currentPrintDevice4
    val currentPrinter5: Device? get()  = deviceRepo.currentPrintDevice5
    val currentPrinter6: Device? get()  = deviceRepo.currentPrintDevice6
    val currentPrinter7: Device? get()  = deviceRepo.currentPrintDevice7
    val currentDrawer: Device get() = deviceRepo.currentDrawerDevice
    val currentFfs: Device get() = deviceRepo.currentFfsDevice
    val currentKds: Device get() = deviceRepo.currentKdsDevice
    val currentKds2: Device get() = deviceRepo.currentKds2Device
    val currentKds3: Device get() = deviceRepo.currentKds3Device
    val currentKds4: Device get() = deviceRepo.currentKds4Device
    val currentScale: Device get() = deviceRepo.currentScaleDevice
    /**
     * Each setter only forwards to the matching repository update. The names differ in pairs:
     * setPrinter updates the receipt printer and setFfs the front-facing device, so keep them
     * aligned when adding slots.
     */
    fun setPaymentTerminal(device: Device) { deviceRepo.updateCurrentPaymentTerminal(device) }
    fun setPrinter(device: Device) { deviceRepo.updateCurrentReceiptPrinter(device) }
    fun setPrinter2(device: Device) { deviceRepo.updateCurrentPrint2(device) }
    fun setPrinter3(device: Device) { deviceRepo.updateCurrentPrint3(device) }
    fun setPrinter4(device: Device) { deviceRepo.updateCurrentPrint4(device) }
    fun setPrinter5(device: Device) { deviceRepo.updateCurrentPrint5(device) }
    fun setPrinter6(device: Device) { deviceRepo.updateCurrentPrint6(device) }
    fun setPrinter7(device: Device) { deviceRepo.updateCurrentPrint7(device) }
    fun setLabelsPrinter(device: Device) { deviceRepo.updateCurrentLabelsPrinter(device) }
    fun setCashDrawer(device: Device) { deviceRepo.updateCurrentDrawer(device) }
    fun setFfs(device: Device) { deviceRepo.updateCurrentFrontfacing(device) }
    fun setKds(device: Device) { deviceRepo.updateCurrentKds(device) }
    fun setKds2(device: Device) { deviceRepo.updateCurrentKds2(device) }
    fun setKds3(device: Device) { deviceRepo.updateCurrentKds3(device) }
    fun setKds4(device: Device) { deviceRepo.updateCurrentKds4(device) }
    fun setScale(device: Device) { deviceRepo.updateCurrentScale(device) }

    /** Gets observable list of all location payment devices    */
    fun getLocationPaymentDevices(locationId: Int): LiveData<List<Device?>?> { return deviceRepo.getLocationPaymentDevicesObservable(locationId) }

    /** Gets observable list of all location printers   */
    fun getLocationPrintDevices(locationId: Int, parentId: Int): LiveData<List<Device?>?> { return deviceRepo.getLocationPrintDevicesObservable(locationId, parentId) }

    /** Gets observable list of all location cash drawers   */
    fun getLocationDrawerDevices(locationId: Int): LiveData<List<Device?>?>{ return deviceRepo.getLocationDrawerDevicesObservable(locationId) }

    /** Gets observable list of all location ffs */
    fun getLocationFrontfacingDevices(locationId: Int): LiveData<List<Device?>?> { return deviceRepo.getLocationFrontfacingObservable(locationId) }

    /** Gets observable list of all location kds  */
    fun getLocationKdsDevices(locationId: Int, parentId: Int = 0): LiveData<List<Device?>?> { return deviceRepo.getLocationKdsObservable(locationId, parentId) }

    /** Gets observable list of all location scale Devices   */
    fun getLocationScaleDevices(locationId: Int): LiveData<List<Device?>?>{ return deviceRepo.getLocationScaleObservable(locationId) }

}
