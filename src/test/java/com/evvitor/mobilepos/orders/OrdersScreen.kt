/*
 * Shared helpers for the orders tests: ordersTab opens the orders tab of a running MainActivity
 * and returns its view once shown, and table lays out that view's TableView so its row views exist
 * and findViewById can reach buttons inside rows. table should be called again before each lookup.
 */
package com.evvitor.mobilepos.orders

import android.os.Looper
import android.view.View
import com.evvitor.mobilepos.MainActivity
import com.evvitor.mobilepos.OrdersFragment
import com.evvitor.mobilepos.PosTestSupport.waitUntil
import com.evvitor.mobilepos.R
import com.evrencoskun.tableview.TableView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Shadows.shadowOf

/** The orders tab as the orders tests reach it. */
object OrdersScreen {
    /**
     * Selects the orders item, then waits until the current fragment is an OrdersFragment with a
     * view.
     */
    fun ordersTab(activity: MainActivity): View {
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_orders
        waitUntil("the orders tab") { (activity.currentFragment as? OrdersFragment)?.view != null }
        return activity.currentFragment!!.view!!
    }

    /** The orders table, laid out so that its rows are made. */
    fun table(screen: View): View {
        val t = screen.findViewById<TableView>(R.id.orders_view)
        // Idling before layout applies pending updates, and idling after runs work posted during
        // layout.
        shadowOf(Looper.getMainLooper()).idle()
        t.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        t.layout(0, 0, 3000, 3000)
        shadowOf(Looper.getMainLooper()).idle()
        return t
    }
}
