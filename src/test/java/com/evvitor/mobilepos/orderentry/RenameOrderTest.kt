/*
 * Renames an open order from the cart header and checks that it comes back under the new name.
 * Setup starts the local backend, seeds the shop, gives the loader its keys and turns on
 * open-order sync. Each test then waits until an order is found under the renamed screen key.
 */
package com.evvitor.mobilepos.orderentry

import android.widget.Button
import com.evvitor.mobilepos.PosTestSupport
import com.evvitor.mobilepos.PosTestSupport.io
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.cartRow
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.launchUnlocked
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.openDrinks
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.press
import com.evvitor.mobilepos.orderentry.OrderEntrySupport.typeInDialog
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStandIn

/** Issue 7: renaming an open order, which the open-orders server (its stand-in here) does. */
@RunWith(RobolectricTestRunner::class)
class RenameOrderTest {
    private lateinit var standIn: BackendStandIn

    @Before fun seed() {
        standIn = PosTestSupport.startStandIn()
        OrderEntrySupport.seed()
        Loader.getInstance(RuntimeEnvironment.getApplication()).setKeys(PosTestSupport.API_KEY, "db-1")
        io { SettingRepository.getExisting().setSetting("sync_open_orders", "true") }
    }
    @After fun reset() {
        standIn.stop()
        // The backend is stopped before tearDown closes the app and resets the process.
        OrderEntrySupport.tearDown()
    }

    /** The walk-in order renamed from its cart row; it comes back from the server under the new name. */
    private fun renameTo(name: String) {
        val activity = launchUnlocked()
        openDrinks(activity, "Walk in")
        // Adapter position 0 of the cart is its header, the row that holds the rename button.
        cartRow(activity, 0).itemView.findViewById<Button>(R.id.cart_rename_order).performClick()
        typeInDialog(name)
        press("Rename")
        // The key is "seat-999999-" followed by the new name, so the "patio" run waits for
        // "seat-999999-patio".
        waitUntil("the renamed order") { io { OrderRepository.getExisting().getOrderByScreen("seat-999999-$name") } != null }
    }

    @Test fun openOrderIsRenamedOnTheServerAndComesBackUnderTheNewName() = renameTo("patio")

    /**
     * The order must come back under "seat-999999-fish&chips" in full; a name cut short at the
     * ampersand never matches, and the wait fails.
     */
    @Test fun nameHoldingAnAmpersandComesBackWhole() = renameTo("fish&chips")
}
