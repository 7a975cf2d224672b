package com.evvitor.mobilepos

import android.app.Activity
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * After an API key is saved in the settings: hands the keys to the loader and runs the startup
 * sync that was skipped while the key was missing.
 */
object ApiKeyController {
    fun loadApiKey(activity: Activity) {
        GlobalScope.launch(Dispatchers.IO) {
            val settingsRepo = SettingRepository.getExisting()
            val apiKey = settingsRepo.getSetting("api_key") ?: return@launch
            Loader.getInstance(activity).setKeys(apiKey, settingsRepo.getSetting("db_key") ?: "")
            if (activity is MainActivity) {
                StartupTask(settingsRepo, activity, activity, activity.resources.displayMetrics.widthPixels).run()
            }
        }
    }
}
