package com.evvitor.mobilepos.backend

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.settings.SettingsScreen
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The backend tests' path: the shop stored, the program started and unlocked by an employee with backend permissions, then the backend tab. */
object BackendScreen {
    const val ALL = "backend_catalog backend_taxrates backend_web_dashboard backend_reports backend_employees backend_locations backend_tendertypes backend_settings"

    fun start(settings: Map<String, String> = mapOf(), permissions: String = ALL): MainActivity {
        val activity = SettingsScreen.start(settings + ("allow_backend_tab" to "native"), permissions = permissions)
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_backend
        waitUntil("the backend tab") { (activity.currentFragment as? MobilebackendFragment)?.view != null }
        return activity
    }

    /** Presses a button of the current screen and waits for the screen it opens. */
    inline fun <reified T> open(activity: MainActivity, button: Int): T {
        activity.currentFragment!!.view!!.findViewById<Button>(button).performClick()
        return shown(activity)
    }

    inline fun <reified T> shown(activity: MainActivity): T {
        waitUntil("${T::class.java.simpleName} on screen") { (activity.currentFragment as? T)?.let { (it as androidx.fragment.app.Fragment).view } != null }
        return activity.currentFragment as T
    }

    fun type(screen: View, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)
}
