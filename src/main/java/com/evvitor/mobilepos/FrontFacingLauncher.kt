/*
 * Shows an order's full data on the first attached presentation display. Data is loaded on the
 * calling thread, and the display work is then posted to the main thread. A single presentation
 * stored on the DeviceManager is created once and refreshed on every later call.
 */
package com.evvitor.mobilepos

import android.content.Context
import android.hardware.display.DisplayManager
import com.evvitor.mobilepos.db.entity.Order
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FrontFacingLauncher(
    private val order: Order?,
    private val manager: DeviceManager
) {
    operator fun invoke() {
        val data: OrderFullData? = order?.let {
            // A null order, or no matching row, leaves data null.
            OrderRepository.existing.selectOrderFullData(it.id).firstOrNull()
        }
        GlobalScope.launch(Dispatchers.Main) {
            val displayManager =
                manager.context!!.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            val displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
            if (displays.isNotEmpty()) {
                val display = displays[0]
                // Reused across launches; refresh below replaces whatever data it was built with.
                if (manager.frontFacingPresentation === null) {
                    manager.frontFacingPresentation = FrontFacingPresentation(manager.context!!, display, data)
                }
                manager.frontFacingPresentation!!.let {
                    it.refresh(data)
                    it.show()
                }
            }
        }
    }
}
