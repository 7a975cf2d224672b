/*
 * Finds the current location's unconfirmed saved orders, keeps only recent web orders, and either
 * opens the order dialog for them or hides the notification button. The kitchen receipt is built
 * on the calling thread from only the first kept order. The dialog and the button change are both
 * posted to the main dispatcher through GlobalScope.
 */
package com.evvitor.mobilepos

import android.view.View
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.printing.Kitchen
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun checkUnconfirmedOrders(
        settingsRepo: SettingRepository,
        self: MainActivity,
        notificationButton: FloatingActionButton,
        outer: MainActivity,
        settingRepo: SettingRepository
    ) {
        val currentLocation = LocationRepository.existing.currentLocation
        // With no current location, nothing is checked and the button keeps its current
        // visibility.
        if (currentLocation == null)
            return
        val unconfirmedOrders = SavedorderRepository.existing.getLocationUnconfirmedOrders(currentLocation.id)
        val uberEmployeeIdStr = settingsRepo.getSetting("ubereats_employee_id")
        // A missing or non-numeric setting yields null instead of throwing, and both ids go to the
        // dialog unchanged.
        val uberEmployeeId = uberEmployeeIdStr?.toIntOrNull()
        val websiteEmployeeIdStr = settingsRepo.getSetting("website_employee_id")
        val websiteEmployeeId = websiteEmployeeIdStr?.toIntOrNull()
        // only web orders from the last 12 hours
        val limitTimestampThreshold = Date((System.currentTimeMillis() - 43200000).toLong())
        // Every unconfirmed order must carry a non-null order or the !! throws. Only the three web
        // order types inserted at or after the threshold pass.
        val confirmOrders = unconfirmedOrders.filter {
                        (it.order!!.order_type == "web_delivery" || it.order!!.order_type == "web_pickup" ||
                        it.order!!.order_type == "web_inhouse")
                            && it.order!!.inserted_at >= limitTimestampThreshold
                }
        // Maps slot 0 to its notification, reject, info and accept views for the dialog.
        val visibilityMap = mapOf(
            0 to listOf(R.id.notification_1, R.id.reject_1, R.id.order_info_1, R.id.accept_1)
        )
        if (confirmOrders.isNotEmpty()) {
            // Falls back to a default Device when no print device is set, so the receipt can still
            // be built.
            val printDevice = DeviceRepository.existing.currentPrintDevice ?: Device()
            val kitchenReceipt: Kitchen.KitchenPrinting = Kitchen().printItemsSaved(confirmOrders[0], true, printDevice)
            GlobalScope.launch(Dispatchers.Main) {
                showUberOrderDialog(self, visibilityMap, confirmOrders, kitchenReceipt, notificationButton,
                    outer, websiteEmployeeId, settingRepo, uberEmployeeId)
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                notificationButton.visibility = View.GONE
            }
        }
    }
