/*
 * Syncs orders through the loader, passes the result to its processing under "orders", then clears
 * locally saved orders unless the service is Freepos.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.repo.SavedorderRepository
import com.evvitor.mobilepos.network.Loader

fun syncAndProcessOrders(loader: Loader, self: MainActivity) {
        val res = loader.syncOrders()
        loader.processSubmissionResults(self, "orders",res)
        if (!loader.service.isFreepos)
            SavedorderRepository.existing.clearOrders()
    }
