/*
 * Looks for unconfirmed orders at the current location that were inserted in the last twelve
 * hours. If any exist, it shows the notification button on the main thread and plays a sound when
 * the order_notification_sound setting is exactly "true". With no current location it does
 * nothing.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.repo.LocationRepository
import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Date

class UnconfirmedOrdersTask(private val settingsRepo: SettingRepository, private val notificationButton: FloatingActionButton) {
	suspend fun run() {
		val currentLocation = LocationRepository.existing.currentLocation
		if (currentLocation == null) {
			return
		}
		val orders = SavedorderRepository.existing.getLocationUnconfirmedOrders(currentLocation.id)
		// 60 × 60 × 12 × 1000 = 43,200,000 ms, which still fits in an Int before it is subtracted
		// from the Long time.
		val twelveHoursAgo = Date(System.currentTimeMillis() - 60 * 60 * 12 * 1000)
		val last12HoursUnconfirmedOrders = orders.filter {
			it.order!!.inserted_at >= twelveHoursAgo
		}
		if (last12HoursUnconfirmedOrders.isNotEmpty()) {
			GlobalScope.launch(Dispatchers.Main) {
				ShowNotificationButtonTask(notificationButton).run()
			}

			if (settingsRepo.getSetting("order_notification_sound") == "true") {
				DeviceManager.instance.playOrderNotificationSound()
			}
		}
	}
}
