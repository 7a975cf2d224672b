/*
 * Robolectric test of entering the API key on a new station's Settings tab, with a BackendStandIn
 * as the server. A wrong key must be refused and saved nowhere. The right key must be saved and
 * must load the catalogue, after which the key button is hidden and the locations spinner is
 * shown. The server is stopped in finally, and SettingsScreen.finish cleans up after each test.
 */
package com.evvitor.mobilepos.settings

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.settings.SettingsScreen.all
import com.evvitor.mobilepos.settings.SettingsScreen.dialog
import com.evvitor.mobilepos.settings.SettingsScreen.press
import com.evvitor.mobilepos.settings.SettingsScreen.settings
import com.evvitor.mobilepos.settings.SettingsScreen.waitForDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Issue 11: the API key entered on a new station's Settings tab; the catalogue then loads from the server. */
@RunWith(RobolectricTestRunner::class)
class ApiKeyTest {
    @After fun reset() = SettingsScreen.finish()

    /**
     * Opens the key dialog and types the key into its first EditText before pressing Ok.
     */
    private fun enterKey(activity: MainActivity, key: String) {
        activity.settings().findViewById<Button>(R.id.setup_apikey_button).performClick()
        all(dialog().window!!.decorView).filterIsInstance<EditText>().first().setText(key)
        press("Ok")
    }

    @Test fun aWrongKeyIsRefusedAndTheRightOneLoadsTheCatalogue() {
        val standIn = PosTestSupport.startStandIn()
        try {
            val activity = SettingsScreen.openSettings(Robolectric.buildActivity(MainActivity::class.java).setup().get())
            val keyButton = activity.settings().findViewById<View>(R.id.setup_apikey_button)
            assertEquals(View.VISIBLE, keyButton.visibility)

            enterKey(activity, "not-a-key")
            waitForDialog("The key you entered is incorrect")
            // A refused key must not be stored.
            assertNull(SettingRepository.getExisting().getSetting("api_key"))

            enterKey(activity, PosTestSupport.API_KEY)
            // Loading the catalogue from the server is given 60 seconds. It is done when product 1
            // and the receipt header have arrived.
            waitUntil("the catalogue from the server", 60000) {
                io { ProductRepository.getExisting().getById(1) }?.name == "Coffee" &&
                    SettingRepository.getExisting().getSetting("receipt_header") == "Main Street Coffee"
            }
            assertEquals(PosTestSupport.API_KEY, SettingRepository.getExisting().getSetting("api_key"))
            // Once a key is set, its button is hidden and the location choice is shown.
            assertEquals(View.GONE, keyButton.visibility)
            assertEquals(View.VISIBLE, activity.settings().findViewById<View>(R.id.locations_spinner).visibility)
        } finally {
            standIn.stop()
        }
    }
}
