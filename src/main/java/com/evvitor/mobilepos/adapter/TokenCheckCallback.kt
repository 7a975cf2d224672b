package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.repo.OrderRepository
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.db.repo.ProductRepository
import com.evvitor.mobilepos.db.repo.SettingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class TokenCheckCallback(
    private val checkTokenAndRun: () -> Unit,
    private val settingRepo: SettingRepository,
    private val adapter: PaymentmethodAdapter
) : (Boolean) -> Unit {

    /**
     * A true result adds the donation product, unless the order holds it already, before
     * continuing; false continues at once.
     */
    override fun invoke(result: Boolean) {
        if (result) {
            GlobalScope.launch(Dispatchers.IO) {
                val orderRepo = OrderRepository.getExisting()
                // The donation setting must exist and parse as an Int, or the coroutine throws.
                val donationProductId = settingRepo.getSetting("donation_product_id")!!.toInt()
                val currentFull = orderRepo.selectCurrentOrderFullData().first()
                // Add the donation product only if the order does not contain it yet
                if (currentFull.itemList!!.firstOrNull { it.item!!.product_id == donationProductId } == null) {
                    OrderlineRepository.getExisting().addOrderItem(
                        ProductRepository.getExisting().getById(donationProductId)!!,
                        currentFull.order!!
                    )
                    // Totals are recalculated first so the due and charge amounts include the
                    // donation line.
                    orderRepo.recalcCurrentTotals()
                    adapter.setTotalDue(orderRepo.getCurrentOrder())
                    adapter.setCharge(adapter.totalDue)
                }
                // Continues on the main thread after the database work on IO, with or without a
                // new donation line.
                GlobalScope.launch(Dispatchers.Main) {
                    checkTokenAndRun()
                }
            }
        } else {
            checkTokenAndRun()
        }
    }
}
