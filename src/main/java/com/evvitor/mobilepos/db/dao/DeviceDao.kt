/*
 * Room access to the device table, which holds a location's hardware plus, for each role, a flag
 * marking the current device. Each role (payment, four KDS slots, the receipt printer and printers
 * 2 to 7, the front-facing screen, the drawer, the label printer and the scale) has three queries:
 * a LiveData query of rows whose flag is 1, a reset that clears the flag on every row, and a set
 * that raises it on one entityId. Choosing a device therefore takes reset followed by set; run
 * both in one transaction so observers never see an intermediate state. The location queries list
 * candidate devices by role column, sorted by name ignoring case.
 */
package com.evvitor.mobilepos.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Update
import com.evvitor.mobilepos.db.entity.Device

@Dao public interface DeviceDao {

    /**
     * [Queries] without args
     */
    @Query("SELECT * from device ORDER BY name COLLATE NOCASE")
    public fun getAllDevices(): LiveData<List<Device>>

    /**
     * [Queries] with args
     */
    @Query("SELECT * FROM device WHERE device.entityId = :entityId")
    fun load(entityId: Int): List<Device>

    @Query("DELETE FROM device WHERE entityId = :entityId")
    public fun deleteById(entityId: Int)

    /**
     * ABORT makes an insert with an existing key throw. The Long returned is the new row's rowid.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Insert(onConflict = OnConflictStrategy.ABORT)
    //long is return type of id
    fun insert(device: Device): Long

    /**
     * IGNORE leaves a row unchanged when the update would break a constraint. The Int counts only
     * the rows actually changed.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    public fun update(device: Device): Int

    @Delete
    public fun delete(device: Device)

    /**
     * Removes every device, current flags included, so every current-device observable then emits
     * an empty list.
     */
    @Query("DELETE FROM device")
    public fun deleteAllDevices()

    /**
     * Current (defaults) devices
     */

    /*Current PAYMENT DEVICE*/
    @Query("SELECT * from device WHERE current_payment = 1")
    public fun selectCurrentPaymentDeviceObservable(): LiveData<List<Device>>

    /**
     * Clears the payment flag on every row that has it. setCurrentPayment raises the flag without
     * clearing the others, so calling set alone leaves two flagged devices, and the observable
     * list then holds both.
     */
    @Query("UPDATE device SET current_payment = 0 WHERE current_payment = 1")
    public fun resetCurrentPayment()

    /**
     * Has no effect when deviceId matches no row, so after a reset there is then no current
     * payment device.
     */
    @Query("UPDATE device SET current_payment = 1 WHERE entityId = :deviceId")
    public fun setCurrentPayment(deviceId: Int)

    //kds -------------------- start
    @Query("SELECT * from device WHERE current_kds = 1")
    public fun selectCurrentKdsDeviceObservable(): LiveData<List<Device>>
    /**
     * The four KDS slots use separate columns, current_kds through current_kds4. One device can
     * therefore be current in several slots at once, and each slot has its own reset and set pair.
     */
    @Query("UPDATE device SET current_kds = 0 WHERE current_kds = 1")
    public fun resetCurrentKds()
    @Query("UPDATE device SET current_kds = 1 WHERE entityId = :deviceId")
    public fun setCurrentKds(deviceId: Int)
    //kds -------------------- end

    //kds2 -------------------- start
    @Query("SELECT * from device WHERE current_kds2 = 1")
    public fun selectCurrentKds2DeviceObservable(): LiveData<List<Device>>
    @Query("UPDATE device SET current_kds2 = 0 WHERE current_kds2 = 1")
    public fun resetCurrentKds2()
    @Query("UPDATE device SET current_kds2 = 1 WHERE entityId = :deviceId")
    public fun setCurrentKds2(deviceId: Int)
    //kds2 -------------------- end
    //kds3 -------------------- start
    @Query("SELECT * from device WHERE current_kds3 = 1")
    public fun selectCurrentKds3DeviceObservable(): LiveData<List<Device>>
    @Query("UPDATE device SET current_kds3 = 0 WHERE current_kds3 = 1")
    public fun resetCurrentKds3()
    @Query("UPDATE device SET current_kds3 = 1 WHERE entityId = :deviceId")
    public fun setCurrentKds3(deviceId: Int)
    //kds3 -------------------- end

    //kds4 -------------------- start
    @Query("SELECT * from device WHERE current_kds4 = 1")
    public fun selectCurrentKds4DeviceObservable(): LiveData<List<Device>>
    @Query("UPDATE device SET current_kds4 = 0 WHERE current_kds4 = 1")
    public fun resetCurrentKds4()
    @Query("UPDATE device SET current_kds4 = 1 WHERE entityId = :deviceId")
    public fun setCurrentKds4(deviceId: Int)
    //kds4 -------------------- end


    /*CURRENT PRINT DEVICE*/
    @Query("SELECT * from device WHERE current_print = 1")
    public fun selectCurrentPrintDeviceObservable(): LiveData<List<Device>>
    /**
     * The receipt-printer slot is stored in current_print, so resetCurrentReceiptPrinter and
     * setCurrentReceiptPrinter act on that column.
     */
    @Query("UPDATE device SET current_print = 0 WHERE current_print = 1")
    public fun resetCurrentReceiptPrinter()
    @Query("UPDATE device SET current_print = 1 WHERE entityId = :deviceId")
    public fun setCurrentReceiptPrinter(deviceId: Int)

    /*CURRENT PRINT 2 DEVICE*/
    @Query("SELECT * from device WHERE current_p2 = 1")
    public fun selectCurrentPrint2DeviceObservable(): LiveData<List<Device>>
    /**
     * Printers 2 to 7 use columns current_p2 to current_p7. Each is its own slot, independent of
     * current_print.
     */
    @Query("UPDATE device SET current_p2 = 0 WHERE current_p2 = 1")
    public fun resetCurrentPrinter2()
    @Query("UPDATE device SET current_p2 = 1 WHERE entityId = :deviceId")
    public fun setCurrentPrint2(deviceId: Int)

    /*CURRENT PRINT 3 DEVICE*/
    @Query("SELECT * from device WHERE current_p3 = 1")
    public fun selectCurrentPrint3DeviceObservable(): LiveData<List<Device>>
    @Query("UPDATE device SET current_p3 = 0 WHERE current_p3 = 1")
    public fun resetCurrentPrinter3()
    @Query("UPDATE device SET current_p3 = 1 WHERE entityId = :deviceId")
    public fun setCurrentPrint3(deviceId: Int)

    /*CURRENT PRINT 4 DEVICE*/
    @Query("SELECT * from device WHERE current_p4 = 1")
    public fun selectCurrentPrint4DeviceObservable(): LiveData<List<Device>>
    @Query("UPDATE device SET current_p4 = 0 WHERE current_p4 = 1")
    public fun resetCurrentPrinter4()
    @Query("UPDATE device SET current_p4 = 1 WHERE entityId = :deviceId")
    public fun setCurrentPrint4(deviceId: Int)

    /*CURRENT PRINT 5 DEVICE*/
    @Query("SELECT * from device WHERE current_p5 = 1")
    public fun selectCurrentPrint5DeviceObservable(): LiveData<List<Device>>
    @Query("UPDATE device SET current_p5 = 0 WHERE current_p5 = 1")
    public fun resetCurrentPrinter5()
    @Query("UPDATE device SET current_p5 = 1 WHERE entityId = :deviceId")
    public fun setCurrentPrint5(deviceId: Int)

    /*CURRENT PRINT 6 DEVICE*/
    @Query("SELECT * from device WHERE current_p6 = 1")
    public fun selectCurrentPrint6DeviceObservable(): LiveData<List<Device>>
    @Query("UPDATE device SET current_p6 = 0 WHERE current_p6 = 1")
    public fun resetCurrentPrinter6()
    @Query("UPDATE device SET current_p6 = 1 WHERE entityId = :deviceId")
    public fun setCurrentPrint6(deviceId: Int)

    /*CURRENT PRINT 7 DEVICE*/
    @Query("SELECT * from device WHERE current_p7 = 1")
    public fun selectCurrentPrint7DeviceObservable(): LiveData<List<Device>>
    @Query("UPDATE device SET current_p7 = 0 WHERE current_p7 = 1")
    public fun resetCurrentPrinter7()
    @Query("UPDATE device SET current_p7 = 1 WHERE entityId = :deviceId")
    public fun setCurrentPrint7(deviceId: Int)


    /*Current FRONTFACING DEVICE*/
    @Query("SELECT * from device WHERE current_ffs = 1")
    public fun selectCurrentFfsDeviceObservable(): LiveData<List<Device>>
    /**
     * The front-facing screen slot is stored in current_ffs. Candidates come from
     * selectLocationFrontfacingDevicesObservable, which filters on ffs = 1.
     */
    @Query("UPDATE device SET current_ffs = 0 WHERE current_ffs = 1")
    public fun resetCurrentFrontfacing()
    @Query("UPDATE device SET current_ffs = 1 WHERE entityId = :deviceId")
    public fun setCurrentFrontfacing(deviceId: Int)


    /*Current DRAWER DEVICE*/
    @Query("SELECT * from device WHERE current_drawer = 1")
    public fun selectCurrentDrawerDeviceObservable(): LiveData<List<Device>>
    /**
     * The drawer slot is stored in current_drawer. Candidates come from
     * selectLocationDrawerDevices or its LiveData twin.
     */
    @Query("UPDATE device SET current_drawer = 0 WHERE current_drawer = 1")
    public fun resetCurrentDrawer()
    @Query("UPDATE device SET current_drawer = 1 WHERE entityId = :deviceId")
    public fun setCurrentDrawer(deviceId: Int)


    /*Current LABEL DEVICE*/
    @Query("SELECT * from device WHERE current_label = 1")
    public fun selectCurrentLabelDeviceObservable(): LiveData<List<Device>>
    /**
     * The label-printer slot is stored in current_label. Its observable can hold several rows if
     * set was called without a prior reset.
     */
    @Query("UPDATE device SET current_label = 0 WHERE current_label = 1")
    public fun resetCurrentLabel()
    @Query("UPDATE device SET current_label = 1 WHERE entityId = :deviceId")
    public fun setCurrentLabel(deviceId: Int)

    /*Current SCALE DEVICE*/
    @Query("SELECT * from device WHERE current_scale = 1")
    public fun selectCurrentScaleDeviceObservable(): LiveData<List<Device>>
    /**
     * The scale slot is stored in current_scale. selectLocationScaleDevicesObservable lists the
     * candidates, which have scale = 1.
     */
    @Query("UPDATE device SET current_scale = 0 WHERE current_scale = 1")
    public fun resetCurrentScale()
    @Query("UPDATE device SET current_scale = 1 WHERE entityId = :deviceId")
    public fun setCurrentScale(deviceId: Int)

    /**
     * There is no WHERE clause, so every row in device gets this location_entityId, whatever
     * location it had before.
     */
    @Query("UPDATE device SET location_entityId = :locationId")
    public fun updateLocation(locationId: Int)


    /*PAYMENT*/
    /*Location  Payment  Devices*/
    /*locationId -->  location_entityId*/
    @Query("SELECT * from device where location_entityId = :locationId AND payment_dev = 1 ORDER BY name COLLATE NOCASE")
    public fun selectLocationPaymentDevices(locationId: Int): List<Device>

    /**
     * Uses the same filter as selectLocationPaymentDevices, as LiveData that re-emits on any
     * change to the device table. Only rows of this location with payment_dev 1 match, and, unlike
     * the printer queries, parent_id is not checked.
     */
    @Query("SELECT * from device where location_entityId = :locationId AND payment_dev = 1 ORDER BY name COLLATE NOCASE")
    public fun selectLocationPaymentDevicesObservable(locationId: Int): LiveData<List<Device>>

    /**
     * Lists the devices of the location whose proxy column is 1, sorted by name ignoring ASCII
     * case.
     */
    @Query("SELECT * ${"" +
            "" +
            "" +
            "" +
            ""} from device where location_entityId = :locationId AND proxy = 1 ORDER BY name COLLATE NOCASE")
    public fun selectLocationProxyDevices(locationId: Int): List<Device>

    /* PRINTERS*/
    /*Location  Print Devices*/
    @Query("SELECT * from device WHERE (parent_id = :locationId OR  location_entityId = :locationId) AND (print_dev = 1 OR kds = 1 OR kds2 = 1 OR kds3 = 1 OR receipt_printer = 1 ) ORDER BY name COLLATE NOCASE")
    public fun selectLocationPrintDevices(locationId: Int): List<Device>

    //Observables
    @Query("SELECT * from device WHERE (parent_id = :parentId OR  location_entityId = :locationId) AND (print_dev = 1 OR kds = 1 OR kds2 = 1 OR kds3 = 1 OR receipt_printer = 1 ) ORDER BY name COLLATE NOCASE")
    public fun selectLocationPrintDevicesObservable(locationId: Int, parentId: Int): LiveData<List<Device>>

    /*Location  Scale Devices*/
    @Query("SELECT * from device where (parent_id = :locationId OR  location_entityId = :locationId) AND scale = 1 ORDER BY name COLLATE NOCASE")
    public fun selectLocationScaleDevicesObservable(locationId: Int): LiveData<List<Device>>

    /*Location  KDS Devices*/
    @Query("SELECT * from device WHERE category_ids = -1 AND (parent_id = :parentId  OR location_entityId = :locationId) AND (kds = 1 OR kds2 = 1) ORDER BY name COLLATE NOCASE")
    public fun selectLocationKdsDevicesObservable(locationId: Int, parentId: Int): LiveData<List<Device>>

    /*Location  Forefacing Devices*/
    @Query("SELECT * from device WHERE (parent_id = :locationId OR location_entityId = :locationId) AND ffs = 1 ORDER BY name COLLATE NOCASE")
    public fun selectLocationFrontfacingDevicesObservable(locationId: Int): LiveData<List<Device>>

    /*Location  Drawer Devices*/
    @Query("SELECT * from device WHERE (parent_id = :locationId OR location_entityId = :locationId) AND drawer = 1 ORDER BY name COLLATE NOCASE")
    public fun selectLocationDrawerDevices(locationId: Int): List<Device>

    /**
     * Matches devices whose parent_id or location_entityId equals locationId and whose drawer
     * column is 1. Because the same id is compared with both columns, a device tied to the
     * location either way is listed once.
     */
    @Query("SELECT * from device WHERE (parent_id = :locationId OR location_entityId = :locationId) AND drawer = 1 ORDER BY name COLLATE NOCASE")
    public fun selectLocationDrawerDevicesObservable(locationId: Int): LiveData<List<Device>>
}
