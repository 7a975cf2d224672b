/*
 * Runs app startup. It makes sure a db_key setting exists, starts the sync service if SyncListener
 * reports it is not running, and stops there when no api_key is stored. With a key, it gives both
 * keys to the shared Loader, syncs, reloads settings and the current station, schedules the daily
 * print and batch alarms, sets up the drawer on wide screens, and refreshes front-facing orders. A
 * failure while syncing or loading settings shows an alert and is sent to Sentry, but the later
 * steps still run.
 */
package com.evvitor.mobilepos

import android.content.Intent
import android.util.Log
import com.evvitor.mobilepos.cart.Utils
import com.evvitor.mobilepos.db.repo.DeviceRepository
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.service.SyncListener
import com.evvitor.mobilepos.service.SyncService
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StartupTask(private val settingsRepo: SettingRepository, private val activity: MainActivity, private val self: MainActivity, private val width: Int) {
	suspend fun run() {
		val dbKey = settingsRepo.getSetting("db_key")
		if (dbKey.isNullOrEmpty()) {
			Log.i("ACADIA", "dbKey is empty, generating a new one")
			// The new key is the current epoch time in milliseconds as text, and storing it here
			// keeps the later non-null read of db_key from throwing.
			settingsRepo.setSetting("db_key", System.currentTimeMillis().toString())
		}

		activity.mSyncService = SyncService()
		activity.mSyncServiceIntent = Intent(self, activity.mSyncService.javaClass)
		if (!SyncListener.isServiceRunning()) {
			activity.startService(activity.mSyncServiceIntent)
		}

		// Without an API key, none of the following steps run, including the alarms and the drawer
		// setup.
		if (settingsRepo.getSetting("api_key") == null) {
			return
		}

		Loader.existing.setKeys(settingsRepo.getSetting("api_key")!!, settingsRepo.getSetting("db_key")!!)

		try {
			self.initialSync()
			val loadedSettings = Loader.existing.service.loadSettings()
			settingsRepo.writeSettings(loadedSettings)
			DeviceRepository.existing.updateCurrentStation()
		} catch (e: Exception) {
			Utils().showAlert(self, "Error", "Failed to load the settings")
			Sentry.capture(e)
		}

		val drawer = DeviceRepository.existing.drawerDevice()
		val currentFfs = DeviceRepository.existing.currentFfsDevice

		val dailyAlarm = DailyAlarm()
		dailyAlarm.setAlarmDailyPrint(self)
		dailyAlarm.setAlarmDailyBatch(self)

		// The drawer is set up only when the width is above 1023 and a drawer device exists; it is
		// launched on the main thread because it touches views.
		if (width > 1023 && drawer != null) {
			GlobalScope.launch(Dispatchers.Main) {
				DrawerSetup(activity, self, settingsRepo).setUp()
			}
		}

		if (currentFfs != null) {
			OrderRepository.existing.refreshFrontFacing(null)
		}
	}
}
