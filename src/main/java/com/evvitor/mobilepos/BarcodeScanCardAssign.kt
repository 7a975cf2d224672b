/*
 * Shows a card-assign confirmation for the barcode; the order's customer_guid and customer_name
 * must be non-null.
 */
package com.evvitor.mobilepos

import com.evvitor.mobilepos.db.entity.Order

fun barcodeScanCardAssign(deviceManager: DeviceManager, barcode: String, order: Order) = deviceManager
    .confirmCardAssign(barcode, order.customer_guid!!, order.customer_name!!)
    .show()
