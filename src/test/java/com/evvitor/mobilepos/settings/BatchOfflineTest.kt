/*
 * Robolectric tests of the Settings tab's card batch controls: closing the batch, going offline
 * for an hour and the offline upload. One test uses a local PAX terminal and reads its output with
 * SettingsScreen.out. The other uses a custom terminal served through another station and checks
 * the journal and offline flag of a CustomTerminalStandIn. Each dialog is dismissed or confirmed
 * before the next button is pressed.
 */
package com.evvitor.mobilepos.settings

import android.widget.Button
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.service.PaxServiceActor
import com.evvitor.mobilepos.service.SyncService
import com.evvitor.mobilepos.settings.SettingsScreen.out
import com.evvitor.mobilepos.settings.SettingsScreen.press
import com.evvitor.mobilepos.settings.SettingsScreen.settings
import com.evvitor.mobilepos.settings.SettingsScreen.waitForDialog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.CustomTerminalStandIn

/** Issue 11: closing the card batch, offline mode for an hour and the offline upload, from the Settings tab. */
@RunWith(RobolectricTestRunner::class)
class BatchOfflineTest {
    @After fun reset() = SettingsScreen.finish()

    /**
     * Card settings that enable the batch and offline buttons.
     */
    private val cc = mapOf("allow_close_batch" to "true", "allow_offline" to "true")
    /**
     * Waits until the button is shown before clicking it, because the buttons appear once the
     * settings load.
     */
    private fun MainActivity.click(id: Int) = settings().findViewById<Button>(id).also { b -> waitUntil("the button") { b.isShown } }.performClick()

    @Test fun theLocalTerminalClosesItsBatchGoesOfflineAndUploadsWithAReport() {
        val activity = SettingsScreen.start(cc = cc, devices = listOf(
            Device(device_type = "printer", device_model = "TM-T88", int_addr = "USB:1"),
            Device(device_type = "pax_terminal", device_name = "Counter", device_model = "A920", int_addr = "127.0.0.1", device_id = "term-1")))
        // the sync service (which MainActivity starts and Robolectric does not run) holds the terminal's actor
        PaxServiceActor.getInstance(Robolectric.buildService(SyncService::class.java).get())

        activity.click(R.id.close_batch_button)
        waitForDialog("Closed batch successfully.")
        assertTrue(out("pax").contains("batch BATCHCLOSE"))
        // Closes the success dialog so that the next waitForDialog finds the dialog opened next.
        SettingsScreen.dialog().dismiss()

        activity.click(R.id.set_offline_mode)
        waitForDialog("offline mode for 1 hour")
        press("Ok")
        waitUntil("the terminal offline") { out("pax").contains("offline mode ") }

        activity.click(R.id.saf_upload)
        waitForDialog("Total offline:")
        assertTrue(out("pax").contains("batch SAFUPLOAD"))
        // The upload also prints a report with the offline total on the receipt printer.
        waitUntil("the upload report printed") { out("epson").let { it.contains("Upload report") && it.contains("Total offline:") } }
    }

    @Test fun aTerminalServedByAnotherStationIsClosedAndSetOfflineThroughIt() {
        val terminal = CustomTerminalStandIn.start()
        try {
            // proxy_id names another station, so requests go through the custom terminal's HTTP
            // port and not through a local actor.
            val activity = SettingsScreen.start(cc = cc, devices = listOf(Device(device_type = "pax_terminal", device_name = "Bar",
                device_model = "custom", int_addr = "127.0.0.1:${CustomTerminalStandIn.PORT}", proxy_id = "other-station")))
            activity.click(R.id.close_batch_button)
            waitForDialog("Closed batch")
            // The close request reaches the terminal as a path starting with /closebatch.
            assertTrue(terminal.journal.any { it.startsWith("/closebatch") })

            SettingsScreen.dialog().dismiss()
            activity.click(R.id.set_offline_mode)
            waitForDialog("offline mode for 1 hour")
            press("Ok")
            waitUntil("the terminal offline") { terminal.offline }
        } finally {
            terminal.stop()
        }
    }
}
