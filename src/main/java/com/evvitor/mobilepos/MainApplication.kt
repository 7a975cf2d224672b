package com.evvitor.mobilepos

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Build
import com.sunmi.pos.router.SunmiPOSRouterService
import com.sunmi.pos.router.SunmiPosRouterInterface

class MainApplication : Application() {
    val activityLifecycleCallbacks = AppActivityLifecycleCallbacks()
    var sunmiPOSRouterService: SunmiPOSRouterService? = null
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        DeviceManager.getInstance().initPeripherals(applicationContext)
        // Set after peripheral setup; until this runs, currentActivity() throws because instance
        // is still null.
        instance = this
    }

    /**
     * Initialize SunmiPOSRouterService connection on supported Sunmi models
     * @param callback
     */
    fun initService(callback: SunmiPOSRouterService.ConnectCallback) {
        // Only an exact Build.MODEL match connects; on other devices no connection is attempted
        // and callback is never called.
        if (listOf("P2_PRO-LA", "P2mini-8766WB", "P2-EU").contains(Build.MODEL)) {
            sunmiPOSRouterService = SunmiPOSRouterService.getInstance()
            sunmiPOSRouterService!!.connectService(this, callback)
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: MainApplication? = null
        var sunmiPosRouterInterface: SunmiPosRouterInterface? = null
        fun currentActivity(): Activity? {
            return instance!!.activityLifecycleCallbacks.currentActivity
        }
    }
}
