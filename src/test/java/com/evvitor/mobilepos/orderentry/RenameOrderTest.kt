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
        OrderEntrySupport.tearDown()
    }

    @Test fun openOrderIsRenamedOnTheServerAndComesBackUnderTheNewName() {
        val activity = launchUnlocked()
        openDrinks(activity, "Walk in")
        cartRow(activity, 0).itemView.findViewById<Button>(R.id.cart_rename_order).performClick()
        typeInDialog("patio")
        press("Rename")
        waitUntil("the renamed order") { io { OrderRepository.getExisting().getOrderByScreen("seat-999999-patio") } != null }
    }

    @Test fun nameHoldingAnAmpersandComesBackWhole() {
        val activity = launchUnlocked()
        openDrinks(activity, "Walk in")
        cartRow(activity, 0).itemView.findViewById<Button>(R.id.cart_rename_order).performClick()
        typeInDialog("fish&chips")
        press("Rename")
        waitUntil("the renamed order") { io { OrderRepository.getExisting().getOrderByScreen("seat-999999-fish&chips") } != null }
    }
}
