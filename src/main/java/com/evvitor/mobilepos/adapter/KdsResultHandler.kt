/*
 * Records one submit result against every order line for every KDS device in the list: each line
 * gets a success or error print result keyed by device id and carrying the result message, then is
 * saved through the repository.
 */
package com.evvitor.mobilepos.adapter

import com.evvitor.mobilepos.db.entity.Device
import com.evvitor.mobilepos.db.entity.OrderFullData
import com.evvitor.mobilepos.db.repo.OrderlineRepository
import com.evvitor.mobilepos.network.Loader
import com.evvitor.mobilepos.printing.TextPrinting

internal class KdsResultHandler(
    private val fullData: OrderFullData,
    private val orderlineRepo: OrderlineRepository,
) : (List<Device>, Loader.SubmitterResult) -> Unit {
    override fun invoke(kds: List<Device>, result: Loader.SubmitterResult) {
        for (k in kds) {
            for (orderline in fullData.itemList!!) {
                orderline.item!!.setPrintResult(
                    k.id,
                    TextPrinting.PrintResult(if (result.result) "success" else "error", result.message)
                )

                // Lines with a non-empty guid are saved by guid; the others are saved by their
                // numeric id.
                if (orderline.item!!.guid.isNotEmpty()) {
                    orderlineRepo.setPrintResultByGuid(orderline.item!!.guid, orderline.item!!.print_result)
                } else {
                    orderlineRepo.setPrintResult(orderline.item!!.id, orderline.item!!.print_result)
                }
            }
        }
    }
}
