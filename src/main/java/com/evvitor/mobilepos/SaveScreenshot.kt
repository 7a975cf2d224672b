/*
 * Deletes the first given setting, then, if a bitmap is present, writes it through the activity
 * and passes the path with the device id to dumpScreenshot. Any exception is sent to Sentry.
 */
package com.evvitor.mobilepos

import android.graphics.Bitmap
import com.evvitor.mobilepos.db.entity.Setting
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Utils
import io.sentry.Sentry

suspend fun saveScreenshot(setting:List<Setting>, bitmap: Bitmap?, activity:MainActivity){
    try{
        val repository: SettingRepository = SettingRepository.getExisting()
        // An empty list throws here; the exception is caught below, so nothing is written.
        repository.delete(setting[0])

        bitmap?.let{
            val path = activity.writeScreenshot(it)
            // This is the cart Utils; the imported network Utils only supplies the device id.
            val utils = com.evvitor.mobilepos.cart.Utils()
            utils.dumpScreenshot(Utils.getDeviceId(activity.applicationContext), path)

        }
    }catch(e:Exception){Sentry.capture(e)}
}
